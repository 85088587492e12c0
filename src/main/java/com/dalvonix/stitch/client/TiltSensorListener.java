/*
 * Converts accelerometer readings into two tilt angles in degrees, rollAngle and pitchAngle,
 * stored on the activity. Events from other sensor types are ignored.
 */
package com.dalvonix.stitch.client;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class TiltSensorListener implements android.hardware.SensorEventListener {
    final StitchingCameraActivity activity;

    TiltSensorListener(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == android.hardware.Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Each angle is the tilt of gravity out of a device plane. Lying flat face up (x = y =
            // 0, z ≈ 9.8) gives rollAngle 90. Held upright in portrait (y ≈ 9.8) gives rollAngle 0
            // and pitchAngle 90.
            activity.rollAngle = Math.atan2(z, Math.sqrt(x * x + y * y)) / Math.PI * 180f;
            activity.pitchAngle = Math.atan2(y, Math.sqrt(x * x + z * z)) / Math.PI * 180f;
        }
    }

    @Override
    public final void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {

    }
}
