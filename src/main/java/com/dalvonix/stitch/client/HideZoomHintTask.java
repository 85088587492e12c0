/*
 * Hides the zoom-ratio text. PinchZoomListener posts it one second after each zoom change and
 * removes any pending copy first.
 */
package com.dalvonix.stitch.client;

import android.view.View;

final class HideZoomHintTask implements Runnable {
    final StitchingCameraActivity activity;

    HideZoomHintTask(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scaleRatioText.setVisibility(View.GONE);
    }
}
