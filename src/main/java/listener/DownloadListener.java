/*
 * Receives the progress and outcome callbacks of one download. The implementer supplies all five,
 * with the error carrying a message string.
 */
package listener;

/**
 * Callbacks of one download started by app.download.FileUtils.startDownload. The downloader's
 * start, progress, success, error and finish reach onDownloadStart, onProgress, onDownloadSuccess,
 * onDownloadError and onDownloadFinish.
 */
public interface DownloadListener {
    void onProgress();

    void onDownloadStart();

    void onDownloadFinish();

    void onDownloadError(String msg);

    void onDownloadSuccess();
}
