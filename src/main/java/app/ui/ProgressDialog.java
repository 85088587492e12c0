/*
 * A non-cancelable progress dialog that builds its content in onCreate, from a bar layout for
 * style rectangle and a circle layout otherwise. The constructor's values give a circle, an
 * indeterminate bar with maximum 100 and an empty, hidden message. Tapping the progress bar
 * dismisses the dialog while started is false, and setMessage can change the text before or after
 * creation.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvonix.stitch.client.R;

public final class ProgressDialog extends AlertDialog {
    private String message;
    private String style;
    private boolean indeterminate;
    private boolean started;
    private int maxProgress;

    private Context context;

    private TextView messageView;

    private ProgressBar progressBar;

    private View contentView;

    private View createContentView(int type) {
        if (type == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.progressbar_rect, null);
            this.progressBar = view.findViewById(R.id.progress);
            this.progressBar
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            this.context.getResources().getDisplayMetrics().widthPixels - 20,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            this.progressBar.setIndeterminate(this.indeterminate);
            this.progressBar.setMax(this.maxProgress);
            this.progressBar.setProgress(0);
            this.messageView = view.findViewById(R.id.message);
            // A null or empty message hides the text view instead of leaving a blank line.
            if ((this.message == null) || ("".equals(this.message))) {
                this.messageView.setVisibility(View.GONE);
            } else {
                this.messageView.setText(this.message);
            }
            return view;
        }

        View view = LayoutInflater.from(this.context).inflate(R.layout.progressbar_circle, null);
        this.progressBar = view.findViewById(R.id.progress);
        this.messageView = view.findViewById(R.id.message);
        this.messageView.setText(this.message);
        if (TextUtils.isEmpty(this.message))
            this.messageView.setVisibility(View.GONE);
        else
            this.messageView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string rectangle selects the bar layout; any other style, including the
        // default circle, uses the circle layout.
        this.contentView = createContentView(("rectangle".equals(this.style)) ? 1 : 2);
        setContentView(this.contentView);
        // While started is false, a tap on the progress bar dismisses the dialog.
        if (!this.started)
            this.progressBar.setOnClickListener(new DismissClickListener(this));
    }

    public ProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.message = "";
        this.style = "circle";
        this.indeterminate = true;
        this.maxProgress = 100;
    }

    public final void showDialog() {
        try {
            // Resets started before show so onCreate attaches the tap-to-dismiss listener; show
            // failures are only logged.
            this.started = false;
            setCancelable(false);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is null, so only the field is stored and createContentView
        // applies it later.
        if (this.messageView != null) {
            this.messageView.setText(message);
            if (TextUtils.isEmpty(message))
                this.messageView.setVisibility(View.GONE);
            else {
                this.messageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
