package org.teldetix.video.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The sensor listener GravityDetector registers: hands every sensor event to the detector;
 * accuracy changes are of no use to it.
 */
class SensorEventForwarder implements SensorEventListener {
    private final GravityDetector detector;

    SensorEventForwarder(GravityDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        detector.handleSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
