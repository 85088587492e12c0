/*
 * Appends timestamped lines to data/error.txt under the stitch directory and echoes each message
 * to standard output; once the file exceeds 5 MiB it is renamed to error_back.txt and a fresh file
 * is started.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ErrorLogger {
    /**
     * Being static synchronized, calls from different threads write one at a time, so lines do not
     * interleave.
     */
    public static synchronized void appendLog(Context context, String msg) {
        System.out.println("stitchcamera log:" + msg);
        String logPath = FileUtils.getStitchDir(context) + "data/error.txt";
        String logBackPath = FileUtils.getStitchDir(context) + "data/error_back.txt";
        File logFile = new File(logPath);
        if (logFile.exists()) {
            try {
                // 5242880 bytes is 5 × 1024 × 1024; a file of e.g. 6,000,000 bytes is rotated
                // before this message is written.
                if (logFile.length() > 5242880) {
                    logFile.renameTo(new File(logBackPath));
                    logFile = new File(logPath);
                    try {
                        logFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        } else {
            FileUtils.createFile(logPath);
        }
        // Append mode adds after the existing content; exceptions in this block are swallowed, so
        // a failed write loses the line without telling the caller.
        try (FileOutputStream out = new FileOutputStream(logFile, true)) {
            StringBuilder sb = new StringBuilder();
            // Each line is the local time to milliseconds, a colon, the message and CRLF.
            sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
            sb.append(":");
            sb.append(msg);
            sb.append("\r\n");
            try {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                out.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
        }
    }
}
