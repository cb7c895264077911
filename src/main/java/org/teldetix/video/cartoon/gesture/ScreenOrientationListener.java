package org.teldetix.video.cartoon.gesture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Sensor listener of a ScreenOrientationManager: keeps the latest accelerometer (gravity) and
 * magnetic-field readings and then lets the manager work out the orientation.
 */
final class ScreenOrientationListener implements SensorEventListener {
    private final ScreenOrientationManager manager;

    ScreenOrientationListener(ScreenOrientationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            manager.gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            manager.geomagnetic = event.values.clone();
        }
        manager.updateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
