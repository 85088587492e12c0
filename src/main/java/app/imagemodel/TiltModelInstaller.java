/*
 * Download listener that installs a tilt model saved as tilt2.so1 with a "back" suffix. On success
 * it verifies the file's MD5 against the expected value, deletes the live model and renames the
 * download into its place. TiltClassifier.tiltModelVersion and the preference change only if the
 * rename succeeds.
 */
package app.imagemodel;

import android.content.Context;

import app.download.ErrorLogger;
import app.download.FileUtils;

import listener.DownloadListener;

import java.io.File;

final class TiltModelInstaller implements DownloadListener {
    final Context context;
    final String expectedMd5;
    // Recorded as the model's version once the download is in place.
    final String version;

    /**
     * Passes a null MD5 and version, so the hash check is skipped and no version is stored.
     */
    TiltModelInstaller(Context applicationContext) {
        this(applicationContext, null, null);
    }

    TiltModelInstaller(Context applicationContext, String md5, String ver) {
        context = applicationContext;
        expectedMd5 = md5;
        version = ver;
    }

    /**
     * Exceptions during hashing yield null, which never matches a non-null expected MD5.
     */
    private static String md5Of(File file) {
        try {
            return FileUtils.getFileMd5(file);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadStart() {
        ErrorLogger.appendLog(context, "开始下载倾斜度模型文件");
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onDownloadError(String msg) {
        ErrorLogger.appendLog(context, "下载倾斜度模型文件失败:" + msg);
    }

    @Override
    public void onDownloadSuccess() {
        String modelFile = FileUtils.getStitchDir(context) + "data/tf/tilt2.so1";
        File backFile = new File(modelFile + "back");
        // A download with the wrong hash is deleted and the live model is kept.
        if (expectedMd5 != null && !expectedMd5.equals(md5Of(backFile))) {
            backFile.delete();
            ErrorLogger.appendLog(context, "下载倾斜度模型文件失败: md5不一致");
            return;
        }
        // The live file is removed first; a failed rename then reports false and keeps the old
        // version.
        new File(modelFile).delete();
        boolean renamed = new File(modelFile + "back")
                .renameTo(new File(modelFile));
        if (renamed && version != null) {
            TiltClassifier.tiltModelVersion = version;
            FileUtils.putPref(context, "tiltmodel_ver", version);
        }
        ErrorLogger.appendLog(context, "下载倾斜度模型文件成功 renameSuc:" + renamed);
    }
}
