/*
 * Holds the focus marker view and hides it when run, so posting it with a delay clears the marker
 * after a successful focus.
 */
package com.dalvonix.stitch.client.view;

import android.view.View;

/**
 * Hides the focus marker a moment after a successful focus.
 */
final class SuccessResetTask implements Runnable {
    final FocusImageView view;

    SuccessResetTask(FocusImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
