/*
 * Single-method callback that receives a progress value as a double.
 */
package app.ui;

public interface ProgressListener {
    void onProgress(double progress);
}
