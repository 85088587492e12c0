/*
 * Keeps a reference to the focus marker, and its run sets the marker to GONE whenever it is posted
 * after the focus delay.
 */
package com.dalvonix.stitch.client.view;

import android.view.View;

/**
 * Hides the focus marker when no focus result came within its delay.
 */
final class FocusHideTask implements Runnable {
    final FocusImageView view;

    FocusHideTask(FocusImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
