/*
 * Gives gesture listeners final no-op versions of every OnGestureListener callback except
 * onSingleTapUp, which subclasses must supply.
 */
package app.download;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SimpleGestureListener implements GestureDetector.OnGestureListener {
    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    /**
     * These false results are not consulted by DualGestureTouchListener, which always consumes the
     * touch.
     */
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
