/*
 * Runs after a photo has been processed. It restores the capture controls, appends the new
 * ImageItem to photoList and updates the display. In stitch mode, the first photo is shown
 * directly, and each later one re-stitches the whole list into stitchPath. A failed stitch shows a
 * toast and calls retakePhoto. Outside stitch mode, it shows the thumbnail and the photo count.
 */
package com.dalvonix.stitch.client;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import app.download.ErrorLogger;
import app.download.ImageStitcher;
import config.ImageItem;

final class SavePhotoTask implements Runnable {
    final StitchingCameraActivity activity;
    final config.ImageItem page;

    SavePhotoTask(StitchingCameraActivity activity, config.ImageItem page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        activity.dismissProgress();
        activity.takePhotoButton.setEnabled(true);
        activity.resumeCameraAfterCapture();
        activity.enableOrientationListener();

        activity.usePhotoButton.setVisibility(View.VISIBLE);
        // Retake removes the newest photo in either mode (retakePhoto restores the thumbnail or
        // the stitch).
        activity.retakeButton.setVisibility(View.VISIBLE);
        // The page is added before stitching so that stitchImages sees it, and so that retakePhoto
        // can remove it when stitching fails.
        activity.photoList.add(page);

        if (activity.config.isStitchMode()) {
            if (activity.photoList.size() == 1) {
                activity.stitchImageView.setImageBitmap(ImageStitcher.scaleBitmapByWidth(activity.photoBitmap));

            } else {
                activity.stitchResult = ImageStitcher.stitchImages(activity, activity.photoList, activity.stitchPath);
                // A stitch result of 0 means success; any other value takes the failure path.
                if (activity.stitchResult != 0) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.camera_stitch_fail), Toast.LENGTH_SHORT).show();
                    ErrorLogger.appendLog(activity.getApplicationContext(), "takePhotoSuc stitch fail");
                    activity.retakePhoto();
                } else {
                    ErrorLogger.appendLog(activity.getApplicationContext(), "takePhotoSuc 放置拼接图");
                    // The displayed image is decoded back from stitchPath, where stitchImages
                    // wrote its output.
                    activity.stitchImageView.setImageBitmap(ImageStitcher.scaleBitmapByWidth(BitmapFactory.decodeFile(activity.stitchPath)));
                }
            }
        } else {
            activity.currentPictureView.setVisibility(View.VISIBLE);
            activity.currentPictureView.setImageBitmap(activity.thumbBitmap);
            // The count reads as taken over allowed, for example "3/10" after the third photo with
            // a maximum of 10.
            activity.picNumText.setText(activity.photoList.size() + "/" + activity.config.getMaxPhotoCount());
            activity.picNumText.setVisibility(View.VISIBLE);
        }
        ErrorLogger.appendLog(activity.getApplicationContext(), "savePic suc path:" + page.filePath);
    }
}
