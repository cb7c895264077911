package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer (gravity) reading a detector needs for the frame orientation: listening starts
 * at construction and ends with closeSensor; the getters give the latest x/y/z in m/s^2, or
 * 0/10/0 (upright) before any reading.
 */
public class SensorHelper implements SensorEventListener {

    private final SensorManager sensorManager;
    private volatile float sensorX;
    private volatile float sensorY = 10f;
    private volatile float sensorZ;

    public SensorHelper(Context context) {
        sensorManager = context != null
                ? (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE) : null;
        Sensor accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public float getSensorX() {
        return sensorX;
    }

    public float getSensorY() {
        return sensorY;
    }

    public float getSensorZ() {
        return sensorZ;
    }

    public void closeSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorX = event.values[0];
        sensorY = event.values[1];
        sensorZ = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
