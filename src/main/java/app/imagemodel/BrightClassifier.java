/*
 * Wraps a ModelInterpreter for the brightness model, held in one cached static instance. The
 * constructor prefers bright3.so1 in the stitch directory and falls back to the bundled asset, so
 * an installed download is used only once release() drops the instance and getInstance(context,
 * true) builds another. checkUpdate fetches the update info file for BrightModelUpdater, which
 * either records the version when the local model is current or hands the model download to
 * BrightModelInstaller. Both can rewrite brightModelVersion and its stored preference.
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
 * 图片明亮度分类器.
 */
public final class BrightClassifier {
    //明亮度
    public static String brightModelVersion = "v10";
    /**
     * Stays null if loading threw or after release(); classify returns null in that case.
     */
    private ModelInterpreter interpreter;

    public BrightClassifier(Context context) {
        // The current static value serves as the fallback passed to the stored-preference lookup.
        brightModelVersion = FileUtils.getPref(context, "brightmodel_ver", brightModelVersion);
        String modelFile = FileUtils.getStitchDir(context) + "data/tf/bright3.so1";
        try {
            File dataTf = new File(modelFile);
            if (dataTf.exists() && dataTf.isFile()) {
                ErrorLogger.appendLog(context, "使用明亮度大模型:" + FileUtils.getFileMd5(dataTf));
                interpreter = ModelInterpreter.fromFile(modelFile, 3);
            } else {
                ErrorLogger.appendLog(context, "使用明亮度小模型");
                interpreter = ModelInterpreter.fromAsset(context.getAssets(), "db/bright3.so1", 3);
            }

            ErrorLogger.appendLog(context, "明亮度模型版本:" + brightModelVersion);
        } catch (IOException e) {
            ErrorLogger.appendLog(context, "Failed to initialize an image bright classifier." + e);
            interpreter = null;
        }
    }

    private static BrightClassifier instance;

    /**
     * With create false this never builds an instance and may return null. The application context
     * keeps the cached object from holding a shorter-lived context.
     */
    public static BrightClassifier getInstance(final Context context, boolean create) {
            if (instance == null) {
                if (create) {
                    instance = new BrightClassifier(context.getApplicationContext());
                }
            }
            return instance;
    }

    public static void checkUpdate(final Context context) {
        final String tfDir = FileUtils.getStitchDir(context) + "data/tf/";
        // The base address comes from the stitch.model.base system property when set. The info
        // file is saved as brightupdate.json in the model directory.
        FileUtils.startDownload(System.getProperty("stitch.model.base", "https://image.vendor.example") + "/platform/ai/brightness_f.info",
                tfDir, "brightupdate.json", new BrightModelUpdater(context, tfDir));
    }

    /**
     * Returns null without touching the interpreter when no model is loaded or the bitmap is null
     * or recycled.
     */
    public ArrayList classify(Bitmap bitmap) {
        if (interpreter == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ArrayList out = interpreter.recognize(bitmap);

        return out;
    }

    /**
     * Nulls the shared instance, so a later getInstance(context, true) loads the model file again.
     */
    public void release() {
        if (interpreter != null) {
            interpreter.close();
        }
        interpreter = null;
        instance = null;
    }
}
