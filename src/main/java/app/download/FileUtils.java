/*
 * Static helpers for file storage, MD5 hashing, preferences and the package signature.
 * startDownload checks its arguments, then hands the work to a DownloadTask thread whose messages
 * a DownloadHandler turns into listener callbacks.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import listener.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class FileUtils {
    public static String getStitchDir(Context context) {
        // The returned path ends with a slash, so callers can append a file name directly; the
        // directory is created on first use.
        String fileDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/stitch/";
        File stitchDir = new File(fileDir);

        if (!stitchDir.exists()) {
            stitchDir.mkdirs();
        }
        return fileDir;
    }

    public static boolean createFile(String fullFileName) {
        boolean created = false;
        File newFile = new File(fullFileName);

        // An existing file is deleted first so createNewFile can report true for a fresh empty
        // file.
        if (newFile.exists())
            newFile.delete();

        try {
            created = newFile.createNewFile();
        } catch (Exception e) {
            // createNewFile throws when the parent directory is missing; this branch creates the
            // parent directories and tries once more, leaving created false if that also fails.
            try {
                String dirName = newFile.getParent() + "/";
                File newDir = new File(dirName);
                newDir.mkdirs();
                created = newFile.createNewFile();
            } catch (Exception ex) {
            }
        }

        return created;
    }

    public static String getFileMd5(File file) {
        // Returns null for a missing path or a directory, and also when opening or reading fails.
        if (!file.isFile())
            return null;

        MessageDigest digest;

        try (FileInputStream fileContent = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            byte[] buff = new byte[1024];
            while (true) {
                int len = fileContent.read(buff, 0, 1024);
                if (len == -1) {
                    break;
                }
                digest.update(buff, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // Signum 1 keeps the digest positive, and toString(16) drops leading zero digits that the
        // loop below restores; e.g. a 30-digit hex string gets two zeros.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5Hash = bigInt.toString(16);

        /*
         * MD5是一个128位的长整数，用16进制表示需要32个字符,如果不足32个将高位补0
         */
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < (32 - md5Hash.length()); k++) {
            sb.append("0");
        }
        sb.append(md5Hash);
        return sb.toString();
    }

    public static String orEmpty(String input) {
        // input must not be null, since toString is called on it; an empty string and the literal
        // text null both map to an empty string.
        if (TextUtils.isEmpty(input.toString())) {
            return "";
        }
        if ("null".equals(input.toString())) {
            return "";
        }
        return input.toString();
    }

    public static void deleteRecursively(File file) {
        // A plain file is deleted directly; for a directory each child is removed, recursing into
        // subdirectories, before the directory itself. When listFiles returns null only the final
        // delete is tried, and delete results are ignored.
        if (file.isFile()) {
            file.delete();
            return;
        } else {
            File[] children = file.listFiles();
            if (children != null) {
                for (int i = 0, length = children.length; i < length; i++) {
                    if (children[i].isDirectory()) {
                        deleteRecursively(children[i]);
                    } else {
                        children[i].delete();
                    }
                }
            }
        }
        file.delete();
    }

    /**
     * onDownloadStart always comes first. An empty url, dir or name gets onDownloadError and
     * onDownloadFinish synchronously. Otherwise callbacks go through a handler built here, so the
     * caller's thread needs a Looper.
     */
    public static void startDownload(String url, String dir, String fileName, DownloadListener listener) {
        listener.onDownloadStart();

        if (TextUtils.isEmpty(url)) {
            listener.onDownloadError("下载地址有误");
            listener.onDownloadFinish();
            return;
        }

        if (TextUtils.isEmpty(dir)) {
            listener.onDownloadError("文件保存路径有误");
            listener.onDownloadFinish();
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            listener.onDownloadError("文件名称有误");
            listener.onDownloadFinish();
            return;
        }

        // Built on the calling thread so its messages are handled there; each call starts a new
        // thread that nothing here keeps a reference to.
        DownloadHandler handler = new DownloadHandler(listener);

        new Thread(new DownloadTask(dir, fileName, url, handler)).start();
    }

    public static void putPref(Context context, String key, String value) {
        // Both preference helpers use the same private preferences file; commit writes
        // synchronously and its boolean result is ignored.
        SharedPreferences pref = context.getSharedPreferences("qincecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getPref(Context context, String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences("qincecamera", Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * e.g. bytes 0x0A and 0xFF give 0A:FF. Returns an empty string if the package or algorithm
     * lookup fails.
     */
    public static String getSignatureSha1(Context context) {
        String signature = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            byte[] hash = MessageDigest.getInstance("SHA1").digest(sign.toByteArray());
            StringBuilder sb = new StringBuilder();
            for(byte b : hash) {
                // Masking with 0xff stops sign extension, so byte -1 becomes FF rather than
                // FFFFFFFF; single digits get a leading 0 below.
                String str = Integer.toHexString(b&0xff).toUpperCase(Locale.US);
                if(str.length() == 1)
                    sb.append("0");
                sb.append(str).append(":");
            }
            signature = sb.toString();
            // Drops the colon appended after the last byte.
            signature = signature.substring(0, signature.length() - 1);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signature;
    }
}
