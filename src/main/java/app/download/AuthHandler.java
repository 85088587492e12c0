/*
 * Reacts on the activity's handler thread to the result of the authorize call. A server code of
 * "1" with a sufficient operation set records the authorization time in the "qincecamera"
 * preferences, optionally storing the front-splicing flag and tenant id. Any other outcome shows a
 * one-button dialog whose button clears that time and closes the activity. The dialog is kept in
 * the shared ImageStitcher.callback field so the button handler can dismiss it.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import api.AuthorizeResponse;

import app.ui.AlertMessageDialog;

import com.dalvonix.stitch.client.R;
import com.dalvonix.stitch.client.StitchingCameraActivity;

final class AuthHandler extends Handler {
    final StitchingCameraActivity camera;

    /**
     * Acts only for the view whose id is AlertMessageDialog.button3Id: it writes 0 to
     * serverauth_time with commit(), which writes before returning, then dismisses the shared
     * dialog and finishes the activity.
     */
    private static void clearAuthAndExit(StitchingCameraActivity activity, View v) {
        if (v.getId() == AlertMessageDialog.button3Id) {
            SharedPreferences.Editor spEditor = activity.getSharedPreferences("qincecamera", 0).edit();
            spEditor.putLong("serverauth_time", 0);
            spEditor.commit();
            ImageStitcher.callback.dismiss();
            activity.finish();
        }
    }

    private static void clearAuthAndExitRetry(StitchingCameraActivity activity, View v) {
        if (v.getId() == AlertMessageDialog.button3Id) {
            SharedPreferences.Editor spEditor = activity.getSharedPreferences("qincecamera", 0).edit();
            spEditor.putLong("serverauth_time", 0);
            spEditor.commit();
            ImageStitcher.callback.dismiss();
            activity.finish();
        }
    }

    AuthHandler(StitchingCameraActivity mainActivity) {
        this.camera = mainActivity;
    }

    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Messages other than 273 are ignored, and arg1 is not read; the decision rests on
        // auth.code alone, so a failed network call, whose reply has a null code, lands in the
        // failure branch.
        if (msg.what == 273) {
            AuthorizeResponse auth = (AuthorizeResponse) msg.obj;
            this.camera.dismissProgress();
            if ("1".equals(auth.code)) {
                // "all" grants front splicing outright; otherwise "sdk_basic" is required and
                // "sdk_frontsplicing" adds front splicing. For example, {"sdk_basic"} passes
                // without storing anything, while {"sdk_frontsplicing"} alone is rejected.
                if (!auth.operations.contains("all")) {
                    if (auth.operations.contains("sdk_basic")) {
                        if (auth.operations.contains("sdk_frontsplicing")) {
                            FileUtils.putPref(this.camera, "hasFrontSplicing", "1");
                            FileUtils.putPref(this.camera, "tenantId", auth.tenantId);
                        }
                    } else {
                        ImageStitcher.callback = new AlertMessageDialog(this.camera, this.camera.getString(R.string.camera_authsdkerror), 1, v -> clearAuthAndExit(this.camera, v));
                        ImageStitcher.callback.show();
                        // Returning here skips the timestamp write, so this rejection is never
                        // recorded as an authorization.
                        return;
                    }
                } else {
                    FileUtils.putPref(this.camera, "hasFrontSplicing", "1");
                    FileUtils.putPref(this.camera, "tenantId", auth.tenantId);
                }
                Context context = this.camera;
                long now = System.currentTimeMillis();
                SharedPreferences.Editor spEditor = context.getSharedPreferences("qincecamera", 0).edit();
                // The current time marks a successful authorization; the dialog buttons reset it
                // to 0.
                spEditor.putLong("serverauth_time", now);
                spEditor.commit();
                return;
            }
            String hint = this.camera.getString(R.string.camera_authfailhint);
            // A server message replaces the default hint and is logged; with an empty message the
            // default hint is shown and nothing is logged.
            if (!TextUtils.isEmpty(auth.message)) {
                hint = auth.message;
                ErrorLogger.appendLog(this.camera, "auth fail :" + hint);
            }
            ImageStitcher.callback = new AlertMessageDialog(this.camera, hint, 1, v -> clearAuthAndExitRetry(this.camera, v));
            ImageStitcher.callback.show();
        }
    }
}
