package com.iqiyi.iig.shai.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.velreren.context.QyContext;

/**
 * The device's gravity reading for the AR camera's orientation: the first getInstance starts
 * listening to the accelerometer (with the application context); the getters return the latest
 * x/y/z in m/s^2, and isWorking says whether any reading has arrived (never, without the sensor).
 */
public class SensorManager implements SensorEventListener {
    private static volatile SensorManager instance;

    private volatile float sensorX;
    private volatile float sensorY;
    private volatile float sensorZ;
    private volatile boolean working;

    public static SensorManager getInstance() {
        if (instance == null) {
            synchronized (SensorManager.class) {
                if (instance == null) {
                    instance = new SensorManager();
                    instance.start(QyContext.getAppContext());
                }
            }
        }
        return instance;
    }

    private void start(Context context) {
        if (context == null) {
            return;
        }
        android.hardware.SensorManager system =
                (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = system != null ? system.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer != null) {
            system.registerListener(this, accelerometer, android.hardware.SensorManager.SENSOR_DELAY_UI);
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

    public boolean isWorking() {
        return working;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorX = event.values[0];
        sensorY = event.values[1];
        sensorZ = event.values[2];
        working = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
