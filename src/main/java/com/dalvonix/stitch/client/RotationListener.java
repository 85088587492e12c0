/*
 * Maps the raw device orientation angle to one of four rotation steps stored in rotationDegrees.
 * Only when that step differs from rotationOffset are the flash icon and the current thumbnail
 * re-rotated.
 */
package com.dalvonix.stitch.client;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import app.download.ImageStitcher;

final class RotationListener extends OrientationEventListener {
    final StitchingCameraActivity activity;

    RotationListener(StitchingCameraActivity activity, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int angle) {
        // The device is flat and the orientation is unknown; the last rotation is kept.
        if (ORIENTATION_UNKNOWN == angle) {
            return;
        } else {
            // Angles from 45 up to 314 fall into the 90, 180 and 270 buckets. Angles 315 to 359
            // and 0 to 44 fall to 0. For example, 100 gives 90 and 300 gives 270, while exactly
            // 315 gives 0.
            if (angle < 315 && angle >= 45) {
                if (angle >= 45 && angle < 135) {
                    activity.rotationDegrees = 90;
                } else if (angle >= 135 && angle < 225) {
                    activity.rotationDegrees = 180;
                } else if (angle >= 225 && angle < 315) {
                    activity.rotationDegrees = 270;
                }
            } else {
                activity.rotationDegrees = 0;
            }
            if (activity.rotationOffset != activity.rotationDegrees) {
                try {
                    // 屏幕旋转，其它图标跟着旋转
                    ImageStitcher.setFlashIcon(activity.getApplicationContext(), activity.rotationDegrees, activity.flashMode, activity.flashSwitchView);
                    ImageStitcher.setRotatedThumbnail(activity.rotationDegrees, activity.photoBitmap, activity.currentPictureView);
                } catch (Exception ignored) {
                }
                activity.rotationOffset = activity.rotationDegrees;
            }
        }
    }
}
