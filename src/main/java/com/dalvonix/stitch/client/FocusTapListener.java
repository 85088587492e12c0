/*
 * A single tap on the preview runs manual focus at the tap point, showing focusImageView.
 * Returning false leaves the tap unconsumed.
 */
package com.dalvonix.stitch.client;

import android.view.MotionEvent;

import app.download.ImageStitcher;
import app.download.SimpleGestureListener;

final class FocusTapListener extends app.download.SimpleGestureListener {
    final StitchingCameraActivity activity;

    FocusTapListener(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        ImageStitcher.manualFocus(activity, activity.camera, activity.focusImageView, e);
        return false;
    }
}
