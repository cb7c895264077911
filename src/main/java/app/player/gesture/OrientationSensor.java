/*
 * Watches the accelerometer and magnetic sensors and posts an event-bus boolean with limit 4099
 * when the device's roll crosses a threshold. Each sensor event stores its values and recomputes
 * orientation once both kinds are present. The roll is shifted into 0 to 360 degrees: below 80
 * reports true, otherwise false. A value is posted only when it changes, and at most once per two
 * seconds. start must run before stop, because stop uses the SensorManager that start obtains.
 */
package app.player.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

public class OrientationSensor {

    private SensorManager sensorManager;
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];
    private float[] gravityValues = null;
    private float[] magneticValues = null;
    private boolean lastState;
    private long lastCheckTime;

    /**
     * Static setters let the anonymous listener write the private arrays.
     */
    static void setMagneticValues(OrientationSensor sensor, float[] value) {
        sensor.magneticValues = value;
    }

    static void setGravityValues(OrientationSensor sensor, float[] value) {
        sensor.gravityValues = value;
    }

    static void onSensorUpdated(OrientationSensor sensor) {
        sensor.updateOrientation();
    }

    private void updateOrientation() {
        if (magneticValues != null && gravityValues != null) {
            boolean gotRotationMatrix = SensorManager.getRotationMatrix(rotationMatrix,
                    null, gravityValues, magneticValues);
            if (gotRotationMatrix) {

                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                // Roll, index 2 from getOrientation, in degrees from -180 to 180. Adding 180 gives
                // 0 to 360, so -120 becomes 60, which is below 80.
                double yAngle = Math.toDegrees(orientationAngles[2]);
                yAngle += 180;
                // 每两秒最多上报一次状态变化
                if (System.nanoTime() - lastCheckTime >= 2L * 1000L * 1000L * 1000L) {
                    // The time is stored on every check, even when nothing changes, so a crossing
                    // inside the window waits for the next event after it.
                    lastCheckTime = System.nanoTime();
                    if (yAngle < 80) {
                        if (!lastState) {
                            EventBusUtils.post(new ParamBuilder<Boolean>().
                                    setLimit(4099).setValue(true));
                            lastState = true;
                        }
                    } else {
                        if (lastState) {
                            EventBusUtils.post(new ParamBuilder<Boolean>().
                                    setLimit(4099).setValue(false));
                            lastState = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call registers both sensors again with the same listener.
     */
    public void start(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener,
                accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    OrientationSensor.setMagneticValues(OrientationSensor.this, event.values);
                    OrientationSensor.onSensorUpdated(OrientationSensor.this);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    OrientationSensor.setGravityValues(OrientationSensor.this, event.values);
                    OrientationSensor.onSensorUpdated(OrientationSensor.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
