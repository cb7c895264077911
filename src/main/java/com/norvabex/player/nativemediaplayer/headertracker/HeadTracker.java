/*
 * Turns rotation-vector sensor events into roll and pitch angles that a caller polls.
 * startTracking registers this object with a SensorEventProvider and then starts it.
 * onSensorChanged passes each event of type 11 or 15 to update, which stores the latest roll and
 * pitch in radians. getRotateAngles copies those two values out, and stopTracking unregisters and
 * stops the provider. The tracking flag stops repeated start or stop calls from registering or
 * unregistering twice.
 */
package com.norvabex.player.nativemediaplayer.headertracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class HeadTracker implements SensorEventListener {
    private float roll_angle = 0;
    private float pitch_angle = 0;
    private volatile boolean tracking;
    private SensorEventProvider sensorEventProvider;

    public HeadTracker(SensorEventProvider sensorEventProvider) {
        this.sensorEventProvider = sensorEventProvider;
    }

    public static HeadTracker createFromContext(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return new HeadTracker(new DeviceSensorLooper(sensorManager));
    }

    /**
     * Converts the rotation vector to a 3x3 matrix and remaps it so the device X axis stays X and
     * the device Z axis becomes Y. It then reads the orientation as azimuth, pitch and roll in
     * radians, and drops azimuth at index 0.
     */
    private void update(float[] rotationVector) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        float[] fixedRotationMatrix = new float[9];
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, fixedRotationMatrix);
        float[] orientation = new float[3];
        SensorManager.getOrientation(fixedRotationMatrix, orientation);

        roll_angle = orientation[2];
        pitch_angle = orientation[1];
    }

    /**
     * The array must hold at least two elements. Index 0 receives roll and index 1 receives pitch,
     * as update last wrote them, or 0 for both before any event arrives.
     */
    public void getRotateAngles(float[] rollAndPitch) {
        rollAndPitch[0] = roll_angle;
        rollAndPitch[1] = pitch_angle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == 11) {
            if (event.values.length > 4) {
                // only the first 4 values of the rotation vector are used
                float[] truncatedRotationVector = new float[4];
                System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
                update(truncatedRotationVector);
            } else {
                update(event.values);
            }
        } else if (event.sensor.getType() == 15) {
            update(event.values);
        }
    }

    public void startTracking() {
        if (!tracking) {
            sensorEventProvider.registerListener(this);
            sensorEventProvider.start();
            tracking = true;
        }
    }

    public void stopTracking() {
        if (tracking) {
            sensorEventProvider.unregisterListener(this);
            sensorEventProvider.stop();
            tracking = false;
        }
    }
}
