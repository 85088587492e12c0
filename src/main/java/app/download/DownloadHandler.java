/*
 * Turns numeric messages posted from a download worker into DownloadListener callbacks on the
 * thread whose Looper the handler was created on. Code 1 reports progress, 2 success and 3 an
 * error, and a null listener makes every code a no-op.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import listener.DownloadListener;

final class DownloadHandler extends Handler {
    final DownloadListener listener;

    DownloadHandler(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Codes 1, 2 and 3 are sent by DownloadTask. Success and error are each followed by
        // onDownloadFinish; progress is not.
        if (what == 1) {
            if (this.listener == null) {
                return;
            }
            this.listener.onProgress();
            return;
        }
        if (what == 2) {
            if (this.listener != null)
                this.listener.onDownloadSuccess();
        } else {
            if (what != 3)
                return;
            if (this.listener != null)
                this.listener.onDownloadError(message.obj + "");
            if (this.listener != null)
                this.listener.onDownloadFinish();
            return;
        }

        if (this.listener != null)
            this.listener.onDownloadFinish();

    }
}
