package com.dalvonix.stitch.client;

import android.view.View;

import app.ui.ProgressListener;

final class ZoomCallback implements app.ui.ProgressListener {
    final StitchingCameraActivity activity;

    ZoomCallback(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final double time) {
        // Outside a capture, the score update is posted to the UI thread; during a capture the
        // three guide tips are hidden instead.
        if (!activity.takingPhoto) {
            activity.runOnUiThread(new ScoreUpdateRunnable(this, time));
            return;
        }
        activity.nextTakeTip.setVisibility(View.GONE);
        activity.reduceCoincideTip.setVisibility(View.GONE);
        activity.addCoincideTip.setVisibility(View.GONE);
    }
}
