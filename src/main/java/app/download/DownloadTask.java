/*
 * Downloads one URL to a file on a background thread and reports through the handler. It ensures
 * the target directory exists and takes the stream and its length from HttpClient.fetchStream. It
 * then overwrites the file chunk by chunk, posting a what=1 progress message for each chunk and
 * what=2 on completion. Any exception instead posts what=3 carrying the exception text.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final class DownloadTask implements Runnable {
    final Handler handler;
    final String url;
    final String dir;
    final String fileName;

    DownloadTask(String dir, String name, String url, Handler handler) {
        this.dir = dir;
        this.fileName = name;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        InputStream is = null;
        byte[] buf = new byte[4096];

        long read = 0;

        long contentSize;
        FileOutputStream fos = null;

        try {
            String dir = this.dir;
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Adds a slash only when dir lacks one, so dir /a/b with name f.apk and dir /a/b/ both
            // give /a/b/f.apk.
            String pathname = (!dir.endsWith("/") ? dir + "/" : dir) + fileName;

            HashMap<String, Object> hashMap = HttpClient.fetchStream(url);
            is = (InputStream) hashMap.get("inputStream");
            contentSize = (Long) hashMap.get("contentLength");

            File file = new File(pathname);
            // Append is false, so an existing file is truncated and rewritten.
            fos = new FileOutputStream(file, false);
            int nRead = is.read(buf);
            while (nRead != -1) {
                fos.write(buf, 0, nRead);
                read += nRead;
                Message message = handler.obtainMessage();
                message.what = 1;
                // Percentage of contentLength read so far, computed in long arithmetic; e.g. 8192
                // of 16384 bytes gives arg1 50.
                message.arg1 = (int) (100L * read / contentSize);
                handler.sendMessage(message);
                nRead = is.read(buf);
            }
            handler.sendEmptyMessage(2);
            fos.close();
            is.close();
        } catch (Exception e) {
            // Failures from directory setup, fetching, writing or the casts of the map values all
            // land here, and the exception's toString text travels in obj as the listener's error
            // message.
            e.printStackTrace();
            Message errorMessage = handler.obtainMessage();
            errorMessage.what = 3;
            errorMessage.obj = e.toString();
            handler.sendMessage(errorMessage);
        } finally {
            // Closes whatever an exception left open; on the normal path both streams were already
            // closed above.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
