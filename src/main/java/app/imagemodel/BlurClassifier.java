/*
 * Wraps a ModelInterpreter for the blur model and caches one shared instance in a static field.
 * The constructor loads the downloaded model from the stitch directory when that file exists, and
 * otherwise loads the bundled asset. Because the model is read only at construction, a newly
 * installed download takes effect only after release() clears the instance and
 * getInstance(context, true) builds a new one. checkUpdate fetches the update info file, which
 * BlurModelUpdater reads; when the local model is out of date, BlurModelInstaller installs the new
 * one, and both can overwrite blurModelVersion and its stored preference.
 */
package app.imagemodel;

import android.content.Context;
import android.graphics.Bitmap;

import app.download.FileUtils;
import app.download.ErrorLogger;

import interpreter.ModelInterpreter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片模糊度分类器.
 */
public final class BlurClassifier {
    //模糊度
    public static String blurModelVersion = "v10";
    /**
     * Null when loading failed or after release(); classify checks it before every call.
     */
    private ModelInterpreter interpreter;

    public BlurClassifier(Context context) {
        // Reads the stored version, passing the current static value as the fallback.
        blurModelVersion = FileUtils.getPref(context, "blurmodel_ver", blurModelVersion);
        String modelFile = FileUtils.getStitchDir(context) + "data/tf/blur2.so1";
        try {
            File dataTf = new File(modelFile);
            if (dataTf.exists() && dataTf.isFile()) {
                ErrorLogger.appendLog(context, "使用模糊度大模型:" + FileUtils.getFileMd5(dataTf));
                interpreter = ModelInterpreter.fromFile(modelFile, 2);
            } else {
                ErrorLogger.appendLog(context, "使用模糊度小模型");
                interpreter = ModelInterpreter.fromAsset(context.getAssets(), "db/blur2.so1", 2);
            }
            ErrorLogger.appendLog(context, "模糊度模型版本:" + blurModelVersion);
        } catch (IOException e) {
            ErrorLogger.appendLog(context, "Failed to initialize an image blur classifier." + e);
            interpreter = null;
        }
    }

    private static BlurClassifier instance;

    /**
     * With create false this only returns the cached instance, which may be null. Using the
     * application context keeps the cached object from holding a shorter-lived context.
     */
    public static BlurClassifier getInstance(final Context context, boolean create) {
        if (instance == null) {
            if (create) {
                instance = new BlurClassifier(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static void checkUpdate(final Context context) {
        final String tfDir = FileUtils.getStitchDir(context) + "data/tf/";
        FileUtils.startDownload(System.getProperty("stitch.model.base", "https://image.vendor.example") + "/platform/ai/blur_f.info",
                tfDir, "blurupdate.json", new BlurModelUpdater(context, tfDir));
    }

    /**
     * Returns null instead of calling the interpreter when no model is loaded or the bitmap is
     * null or recycled.
     */
    public ArrayList classify(Bitmap bitmap) {
        if (interpreter == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ArrayList out = interpreter.recognize(bitmap);

        return out;
    }

    /**
     * Also clears the static instance, so the next getInstance(context, true) reloads the model
     * from disk.
     */
    public void release() {
        if (interpreter != null) {
            interpreter.close();
        }
        interpreter = null;
        instance = null;
    }
}
