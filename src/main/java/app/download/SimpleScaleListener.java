/*
 * Supplies a final no-op onScaleEnd, so subclasses implement only onScale and onScaleBegin.
 */
package app.download;

import android.view.ScaleGestureDetector;

public abstract class SimpleScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }
}
