/*
 * Holds a focus marker view, and its run only hides that view, so it can be posted with a delay
 * after a failed focus.
 */
package com.dalvonix.stitch.client.view;

import android.view.View;

/**
 * Hides the focus marker a moment after a failed focus.
 */
final class FailResetTask implements Runnable {
    final FocusImageView view;

    FailResetTask(FocusImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
