/*
 * Feeds every touch event on a view to both a gesture detector and a scale detector, so taps and
 * pinch-zoom are recognized from the same event stream.
 */
package app.download;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

final class DualGestureTouchListener implements View.OnTouchListener {
    final GestureDetector gestureDetector;
    final ScaleGestureDetector scaleDetector;

    DualGestureTouchListener(GestureDetector gestureDetector, ScaleGestureDetector scaleGestureDetector) {
        this.gestureDetector = gestureDetector;
        this.scaleDetector = scaleGestureDetector;
    }

    /**
     * Returning true consumes the event whatever the detectors report, which keeps the view
     * receiving the rest of each gesture after ACTION_DOWN.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        this.scaleDetector.onTouchEvent(motionEvent);
        return true;
    }
}
