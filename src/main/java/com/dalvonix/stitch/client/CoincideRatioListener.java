/*
 * Receives the overlap ratio and routes it by the activity's takingPhoto flag. Outside a capture,
 * a ScoreUpdateRunnable carries the ratio to the UI thread. During a capture, the three guide tips
 * are hidden straight away.
 */
package com.dalvonix.stitch.client;

import android.view.View;

import app.ui.ProgressListener;

final class CoincideRatioListener implements app.ui.ProgressListener {
    /**
     * The activity's fields are read directly here, and ScoreUpdateRunnable reaches the activity's
     * tip views through this field.
     */
    final StitchingCameraActivity activity;

    CoincideRatioListener(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final double ratio) {
        // Outside a capture, the score update is posted to the UI thread; during a capture the
        // three guide tips are hidden instead.
        if (!activity.takingPhoto) {
            activity.runOnUiThread(new ScoreUpdateRunnable(this, ratio));
            return;
        }
        activity.nextTakeTip.setVisibility(View.GONE);
        activity.reduceCoincideTip.setVisibility(View.GONE);
        activity.addCoincideTip.setVisibility(View.GONE);
    }
}
