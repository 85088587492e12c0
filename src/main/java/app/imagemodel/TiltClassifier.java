/*
 * Wraps a ModelInterpreter for the tilt model and caches one shared instance. The constructor
 * loads tilt2.so1 from the stitch directory when present, else the bundled asset, so a downloaded
 * model is used only after release() clears the instance and getInstance(context, true) rebuilds
 * it. checkUpdate downloads the update info file for TiltModelUpdater, which either records the
 * version or starts the model download that TiltModelInstaller installs. Both update
 * tiltModelVersion and its stored preference.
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
 * 图片倾斜度分类器.
 */
public final class TiltClassifier {
    //倾斜度
    public static String tiltModelVersion = "v10";//模型版本
    /**
     * Null after a load failure or release(); classify guards against it.
     */
    private ModelInterpreter interpreter;

    public TiltClassifier(Context context) {
        // The current static value is passed as the fallback when reading the stored version.
        tiltModelVersion = FileUtils.getPref(context, "tiltmodel_ver", tiltModelVersion);
        String modelFile = FileUtils.getStitchDir(context) + "data/tf/tilt2.so1";
        try {
            File dataTf = new File(modelFile);
            if (dataTf.exists() && dataTf.isFile()) {
                ErrorLogger.appendLog(context, "使用倾斜度大模型:" + FileUtils.getFileMd5(dataTf));
                interpreter = ModelInterpreter.fromFile(modelFile, 2);
            } else {
                ErrorLogger.appendLog(context, "使用倾斜度小模型");
                interpreter = ModelInterpreter.fromAsset(context.getAssets(), "db/tilt2.so1", 2);
            }
            ErrorLogger.appendLog(context, "倾斜度模型版本:" + tiltModelVersion);
        } catch (IOException e) {
            ErrorLogger.appendLog(context, "Failed to initialize an image tilt classifier." + e);
            interpreter = null;
        }
    }

    private static TiltClassifier instance;

    /**
     * With create false this only returns what is cached, possibly null. The application context
     * keeps the cached object from holding a shorter-lived context.
     */
    public static TiltClassifier getInstance(final Context context, boolean create) {
        if (instance == null) {
            if (create) {
                instance = new TiltClassifier(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static void checkUpdate(final Context context) {
        final String tfDir = FileUtils.getStitchDir(context) + "data/tf/";
        // The info file is saved as tiltupdate.json in the model directory, under a base address
        // taken from stitch.model.base when that property is set.
        FileUtils.startDownload(System.getProperty("stitch.model.base", "https://image.vendor.example") + "/platform/ai/tilt_f.info",
                tfDir, "tiltupdate.json", new TiltModelUpdater(context, tfDir));
    }

    /**
     * Returns null when no model is loaded or the bitmap is null or recycled.
     */
    public ArrayList classify(Bitmap bitmap) {
        if (interpreter == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ArrayList out = interpreter.recognize(bitmap);

        return out;
    }

    /**
     * Also drops the static instance, so the next getInstance(context, true) reloads the model.
     */
    public void release() {
        if (interpreter != null) {
            interpreter.close();
        }
        interpreter = null;
        instance = null;
    }
}
