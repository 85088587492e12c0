/*
 * Download listener for the tilt update info file. It reads tiltupdate.json, decrypts the text
 * with DesCipher and parses url, md5 and ver from the JSON. If tilt2.so1 already hashes to md5,
 * only the version is recorded. Otherwise it downloads url to tilt2.so1back, with a
 * TiltModelInstaller holding md5 and ver to finish the swap.
 */
package app.imagemodel;

import android.content.Context;

import app.download.DesCipher;
import app.download.ErrorLogger;
import app.download.FileUtils;

import listener.DownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

final class TiltModelUpdater implements DownloadListener {
    /**
     * Must end with a separator, because file names are appended to it directly.
     */
    final String modelDir;
    final Context context;

    TiltModelUpdater(Context applicationContext, String tfDir) {
        context = applicationContext;
        modelDir = tfDir;
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadStart() {
        ErrorLogger.appendLog(context, "开始下载倾斜度模型检测文件");
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onDownloadError(String msg) {
        ErrorLogger.appendLog(context, "下载倾斜度模型检测文件失败:" + msg);
    }

    @Override
    public void onDownloadSuccess() {
        File f = new File(modelDir + "tiltupdate.json");
        if (f.exists() && f.isFile()) {
            try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                StringBuilder json = new StringBuilder();
                String line;
                // readLine strips line terminators, so the lines are concatenated without them
                // before decryption.
                while ((line = br.readLine()) != null) {
                    json.append(line);
                }
                ErrorLogger.appendLog(context, "下载倾斜度模型检测文件成功:" + json);
                JSONObject jsonObject = new JSONObject(new DesCipher().decrypt(json.toString()));
                // optString returns an empty string for any missing key.
                String url = jsonObject.optString("url", "");
                String md5 = jsonObject.optString("md5", "");
                String ver = jsonObject.optString("ver", "");
                File dataTf = new File(FileUtils.getStitchDir(context) + "data/tf/tilt2.so1");
                // When the model file is absent, no hash is taken and the download always starts.
                if (dataTf.exists() && dataTf.isFile() && md5.equals(FileUtils.getFileMd5(dataTf))) {
                    TiltClassifier.tiltModelVersion = ver;
                    FileUtils.putPref(context, "tiltmodel_ver", ver);
                    ErrorLogger.appendLog(context, "倾斜度模型已经最新");
                    return;
                } else {
                    FileUtils.startDownload(url, modelDir, "tilt2.so1back", new TiltModelInstaller(context, md5, ver));
                }
            } catch (Exception e) {
                // Any read, decrypt, parse or hash failure ends here, and no model download is
                // started.
                e.printStackTrace();
                ErrorLogger.appendLog(context, "下载倾斜度模型检测文件失败:" + e.getMessage());
            }
        }
    }
}
