/*
 * Download listener for the brightness update info file. It reads brightupdate.json, passes the
 * text through DesCipher.decrypt and parses JSON fields url, md5 and ver. When bright3.so1 already
 * hashes to md5, only the version is stored. Otherwise it downloads url to bright3.so1back and
 * lets a BrightModelInstaller carrying md5 and ver finish the install.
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

final class BrightModelUpdater implements DownloadListener {
    /**
     * Holds a trailing separator, because file names are appended to it directly.
     */
    final String modelDir;
    final Context context;

    BrightModelUpdater(Context applicationContext, String tfDir) {
        context = applicationContext;
        modelDir = tfDir;
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onDownloadStart() {
        ErrorLogger.appendLog(context, "开始下载明亮度模型检测文件");
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onDownloadError(String msg) {
        ErrorLogger.appendLog(context, "下载明亮度模型检测文件失败:" + msg);
    }

    @Override
    public void onDownloadSuccess() {
        File f = new File(modelDir + "brightupdate.json");
        if (f.exists() && f.isFile()) {
            try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                StringBuilder json = new StringBuilder();
                String line;
                // Line terminators are dropped by readLine, so the text is rejoined without them
                // before decryption.
                while ((line = br.readLine()) != null) {
                    json.append(line);
                }
                ErrorLogger.appendLog(context, "下载明亮度模型检测文件成功:" + json);
                JSONObject jsonObject = new JSONObject(new DesCipher().decrypt(json.toString()));
                // optString returns an empty string for any absent key.
                String url = jsonObject.optString("url", "");
                String md5 = jsonObject.optString("md5", "");
                String ver = jsonObject.optString("ver", "");
                File dataTf = new File(FileUtils.getStitchDir(context) + "data/tf/bright3.so1");
                // Without an existing model file, the hash is never computed and the download
                // always starts.
                if (dataTf.exists() && dataTf.isFile() && md5.equals(FileUtils.getFileMd5(dataTf))) {
                    BrightClassifier.brightModelVersion = ver;
                    FileUtils.putPref(context, "brightmodel_ver", ver);
                    ErrorLogger.appendLog(context, "明亮度模型已经最新");
                    return;
                } else {
                    FileUtils.startDownload(url, modelDir, "bright3.so1back", new BrightModelInstaller(context, md5, ver));
                }
            } catch (Exception e) {
                // Read, decrypt, parse and hashing failures all stop here, and no model download
                // begins.
                e.printStackTrace();
                ErrorLogger.appendLog(context, "下载明亮度模型检测文件失败:" + e.getMessage());
            }
        }
    }
}
