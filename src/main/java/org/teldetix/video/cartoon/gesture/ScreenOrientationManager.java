/*
 * Watches the accelerometer and magnetic sensors and posts an EventMessage with id 4099, carrying
 * true or false, when the device roll moves across the landscape limit.
 * registerSensorEventListener attaches a ScreenOrientationListener to both sensors, and
 * unRegisterSensorEventListener detaches it. updateOrientation combines the gravity and
 * geomagnetic readings held in this class and reports a change only when isLandscape flips.
 */
package org.teldetix.video.cartoon.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

public class ScreenOrientationManager {
    private  SensorManager sensorManager;
    private long lastCheckTime;
    private boolean isLandscape;
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];
    private SensorEventListener sensorListener;
    float[] gravity = null;
    float[] geomagnetic = null;

    public ScreenOrientationManager() {
        sensorListener = new ScreenOrientationListener(this);
    }

    final void updateOrientation() {

        // Nothing happens until both readings exist and getRotationMatrix can build a rotation
        // from them.
        if (geomagnetic != null && gravity != null) {
            if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                // orientationAngles[2]为设备的翻滚角，根据它判断设备的状态
                double rotateAngle = (Math.toDegrees(orientationAngles[2]) + 180.0);
                // At most one check every 2 seconds (2,000,000,000 ns). Readings in between are
                // dropped, and the event is posted only when isLandscape actually changes.
                if (System.nanoTime() - lastCheckTime >= 2000000000L) {
                    lastCheckTime = System.nanoTime();
                    if (rotateAngle < 80) {
                        if(!isLandscape) {
                            EventBusUtils.post(new EventMessage<>().setEventID(4099).setData(true));
                            isLandscape = true;
                        }
                    } else {
                        if(isLandscape) {
                            EventBusUtils.post(new EventMessage<>().setEventID(4099).setData(false));
                            isLandscape = false;
                        }
                    }
                }
            }
        }
    }

    public void registerSensorEventListener(Context context) {
        if(sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Must follow registerSensorEventListener, because sensorManager is only set there.
     */
    public void unRegisterSensorEventListener() {
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }
}
