package com.norvabex.player.nativemediaplayer.headertracker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor events of the device, delivered on a thread of their own: while started, the game
 * rotation vector (or, where the device has none, the rotation vector) is read and every event
 * is passed to the registered listeners.
 */
public class DeviceSensorLooper implements SensorEventProvider {
    private final SensorManager sensorManager;
    private final List<SensorEventListener> registeredListeners = new ArrayList<>();
    private SensorEventListener sensorEventListener;
    private Looper sensorLooper;
    private boolean isRunning;

    public DeviceSensorLooper(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        if (isRunning) {
            return;
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                synchronized (registeredListeners) {
                    for (SensorEventListener listener : registeredListeners) {
                        listener.onSensorChanged(event);
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                synchronized (registeredListeners) {
                    for (SensorEventListener listener : registeredListeners) {
                        listener.onAccuracyChanged(sensor, accuracy);
                    }
                }
            }
        };
        final SensorEventListener listener = sensorEventListener;
        HandlerThread sensorThread = new HandlerThread("sensor") {
            @Override
            protected void onLooperPrepared() {
                Handler handler = new Handler(Looper.myLooper());
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
                if (sensor == null) {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                }
                if (sensor != null) {
                    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME, handler);
                }
            }
        };
        sensorThread.start();
        sensorLooper = sensorThread.getLooper();
        isRunning = true;
    }

    @Override
    public void stop() {
        if (!isRunning) {
            return;
        }
        sensorManager.unregisterListener(sensorEventListener);
        sensorEventListener = null;
        sensorLooper.quit();
        sensorLooper = null;
        isRunning = false;
    }

    @Override
    public void registerListener(SensorEventListener listener) {
        synchronized (registeredListeners) {
            registeredListeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(SensorEventListener listener) {
        synchronized (registeredListeners) {
            registeredListeners.remove(listener);
        }
    }
}
