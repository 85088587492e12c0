/*
 * Receives the result of a still capture. On success it copies the first plane's bytes, closes the
 * image and passes the bytes to StitchingCameraActivity.processPhoto. On error it logs the message
 * and shows the save-error dialog.
 */
package com.dalvonix.stitch.client;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import app.download.ErrorLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class CaptureCallback extends ImageCapture.OnImageCapturedCallback {
    final StitchingCameraActivity activity;

    CaptureCallback(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCaptureSuccess(@NonNull ImageProxy image) {
        // Setting isSaving makes FrameAnalyzer turn its next stitch-mode frame into the stitch
        // bitmap instead of tracking it.
        activity.isSaving = true;
        ErrorLogger.appendLog(activity, "CaptureSize W" + ":" + image.getWidth() + "/H" + ":" + image.getHeight());
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ((Buffer) buffer).rewind();
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        image.close();
        StitchingCameraActivity.processPhoto(activity, bytes);
        // photoBitmap is read after processPhoto returns, so it depends on that call having set
        // it.
        ErrorLogger.appendLog(activity, "DealPhotoSize W" + ":" + activity.photoBitmap.getWidth() + "/H" + ":" + activity.photoBitmap.getHeight());
    }

    @Override
    public final void onError(@NonNull ImageCaptureException exception) {
        ErrorLogger.appendLog(activity.getApplicationContext(), "takePicture ex:" + exception.getMessage());
        activity.showSaveErrorDialog();
    }
}
