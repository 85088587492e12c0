package listener;

/**
 * Callbacks of one download started by app.download.FileUtils.startDownload. The downloader's
 * start, progress, success, error and finish reach onDownloadStart, onProgress, checkUpdate,
 * onDownloadError and onCancel.
 */
public interface DownloadListener {
    void onProgress();

    void onDownloadStart();

    void onCancel();

    void onDownloadError(String msg);

    void checkUpdate();
}
