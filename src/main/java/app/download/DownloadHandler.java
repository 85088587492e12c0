package app.download;

import android.os.Handler;
import android.os.Message;

import listener.DownloadListener;

/**
 * Runs listener calls on the looper this handler was built on. Each call is skipped when the
 * listener is null.
 */
final class DownloadHandler extends Handler {
    final DownloadListener listener;

    DownloadHandler(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Codes 1, 2 and 3 are sent by DownloadTask. Success (checkUpdate) and error are each
        // followed by onCancel; progress is not.
        if (what == 1) {
            DownloadListener listener = this.listener;
            if (listener == null) {
                return;
            }
            listener.onProgress();
            return;
        }
        if (what == 2) {
            DownloadListener listener2 = this.listener;
            if (listener2 != null)
                listener2.checkUpdate();
        } else {
            if (what != 3)
                return;
            DownloadListener listener3 = this.listener;
            if (listener3 != null)
                listener3.onDownloadError(message.obj + "");
            if (this.listener != null)
                this.listener.onCancel();
            return;
        }

        if (this.listener != null)
            this.listener.onCancel();

    }
}
