/*
 * Click listener that dismisses the given ProgressDialog, which attaches it to its progress bar.
 */
package app.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ProgressDialog dialog;

    DismissClickListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
