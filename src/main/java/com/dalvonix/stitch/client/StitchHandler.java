/*
 * Receives the two outcomes of the use-photos step on the main looper. Either outcome first closes
 * the progress dialog. Success sets RESULT_OK with the JSON string and finishes the screen.
 * Failure logs the failure and shows a short toast.
 */
package com.dalvonix.stitch.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.download.ErrorLogger;

/**
 * The screen's handler: UsePhotoThread's result reaches the UI thread through it. A result hands
 * the photos back to the caller of the screen as the "data" extra and finishes it; a failure
 * leaves the screen open.
 */
final class StitchHandler extends Handler {
    static final int MSG_USE_PHOTO = 1;
    static final int MSG_USE_PHOTO_FAIL = 2;

    final StitchingCameraActivity activity;

    StitchHandler(StitchingCameraActivity activity) {
        // The main looper is bound explicitly, so messages sent from the worker thread are always
        // handled on the UI thread, whichever thread built the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed before the branch, so it closes for every message, including a
        // what value that matches neither constant.
        activity.dismissProgress();
        if (msg.what == MSG_USE_PHOTO) {
            ErrorLogger.appendLog(activity, "usephoto result:" + msg.obj);
            Intent data = new Intent();
            // msg.obj must be a String, which it is, because UsePhotoThread sends
            // result.toString().
            data.putExtra("data", (String) msg.obj);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (msg.what == MSG_USE_PHOTO_FAIL) {
            ErrorLogger.appendLog(activity, "usephoto fail");
            Toast.makeText(activity, activity.getString(R.string.camera_stitch_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
