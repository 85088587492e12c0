/*
 * Turns pinch gestures into camera zoom outside stitch mode and shows the resulting ratio briefly
 * over the preview. In stitch mode, pinches leave the zoom unchanged. onScaleBegin resets
 * ImageStitcher.lastScaleFactor to 1 at the start of each gesture.
 */
package com.dalvonix.stitch.client;

import android.os.Handler;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;

import app.download.ImageStitcher;
import app.download.SimpleScaleListener;

import java.util.Locale;

final class PinchZoomListener extends app.download.SimpleScaleListener {
    final StitchingCameraActivity activity;

    PinchZoomListener(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (!activity.config.isStitchMode()) {
            Camera camera = activity.camera;
            TextView scaleText = activity.scaleRatioText;
            Handler handler = activity.handler;
            Runnable hideTask = activity.hideZoomHintTask;
            ImageStitcher.applyPinchZoom(detector, camera);
            // The zoom ratio shows over the preview until hideTask hides it, 1 s after the last change.
            scaleText.setText(String.format(Locale.US, "%.1fx", camera.getCameraInfo().getZoomState().getValue().getZoomRatio()));
            scaleText.setVisibility(View.VISIBLE);
            // Removing before posting keeps a single pending hide, so the text stays while
            // pinching continues.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000);
        }
        // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
        // accumulating the scale factor from the gesture start. This matches lastScaleFactor being
        // reset to 1 only in onScaleBegin.
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        ImageStitcher.lastScaleFactor = 1f;
        return true;
    }
}
