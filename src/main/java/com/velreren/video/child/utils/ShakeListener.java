/*
 * Detects a shake from accelerometer readings and reports it through one callback. start registers
 * this object for readings at the UI rate, and stop unregisters it. Each reading arriving at least
 * 70 ms after the last kept one is compared with that reading. Movement scaled by elapsed time
 * that reaches 3000 fires onShake, at most once every 2 seconds. setOnShakeListener has to be
 * called before start, because onSensorChanged calls the callback directly.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听
 */
public class ShakeListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener shakeListener;
    /**
     * Last kept reading; all start at 0, so the first reading is compared with (0, 0, 0).
     */
    private float lastX, lastY, lastZ;
    /**
     * Both start at 0, so the first reading always passes the 70 ms check.
     */
    private long lastShakeTime, lastSensorTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    public void start() {
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // With no accelerometer nothing is registered and onShake never fires.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        long diffTime = curTime - lastSensorTime;
        // Readings closer than 70 ms are dropped, which also keeps diffTime well above zero for
        // the division below.
        if (diffTime < 70) {
            return;
        }

        lastSensorTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float diffX = x - lastX;
        float diffY = y - lastY;
        float diffZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Distance moved per millisecond, times 10000. Example: a change of 25 on x alone over 80
        // ms gives 25 / 80 * 10000 = 3125, a shake. A change of 3 on every axis over 100 ms gives
        // about 5.2 / 100 * 10000 = 520, which is not.
        double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ)
                / diffTime * 10000;

        // The 2000 ms gap since the last shake turns one continuous shaking motion into a single
        // callback.
        if (speed >= 3000 && (curTime - lastShakeTime) > 2000) {
            shakeListener.onShake();
            lastShakeTime = curTime;
        }
    }
}
