/*
 * Turns one reported overlap ratio into the visibility of the three overlap tips, using the two
 * bounds as thresholds.
 */
package com.dalvonix.stitch.client;

import android.view.View;

/**
 * Runs on the UI thread with the overlap ratio CoincideAreaView reported and shows the one tip
 * that fits it: below 0.4 (the red area) more overlap is needed, above 0.7 less, and in between
 * the next photo can be taken.
 */
final class ScoreUpdateRunnable implements Runnable {
    static final double MIN_RATIO = 0.4;
    static final double MAX_RATIO = 0.7;

    final CoincideRatioListener owner;
    final double ratio;

    ScoreUpdateRunnable(CoincideRatioListener owner, double ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public final void run() {
        StitchingCameraActivity activity = owner.activity;
        activity.addCoincideTip.setVisibility(ratio < MIN_RATIO ? View.VISIBLE : View.GONE);
        activity.reduceCoincideTip.setVisibility(ratio > MAX_RATIO ? View.VISIBLE : View.GONE);
        // Both bounds are inclusive, so a ratio of exactly 0.4 or 0.7 shows the next-take tip. Any
        // other number shows exactly one tip, and NaN fails all three tests and hides them all.
        activity.nextTakeTip.setVisibility(ratio >= MIN_RATIO && ratio <= MAX_RATIO ? View.VISIBLE : View.GONE);
    }
}
