/*
 * Collects a short burst of motion data. A lazily created singleton looks up the magnetic,
 * accelerometer and gyroscope sensors through the context stored in AppContextHolder. As a
 * listener, it records each accelerometer reading and, once a magnetic reading has arrived, a
 * derived orientation. Readings go into two static queues sized ten, and when both hold ten the
 * next event unregisters the listener. The instance must be registered by other code, since
 * stopCollecting only unregisters it.
 */
package app.device4;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fpsdk.internal.collect.env.AppContextHolder;
import fpsdk.internal.collect.env.queue.BoundedQueue;

public class SensorCollector implements SensorEventListener {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile SensorCollector instance;
    public Sensor accelerometerSensor;
    public Sensor gyroscopeSensor;
    public Sensor magneticSensor;
    public SensorManager sensorManager;
    /**
     * These queues are shared by all instances. Their capacity of 10 matches the size check in
     * onSensorChanged.
     */
    public static BoundedQueue<String> accelerometerRecords = new BoundedQueue<>(10);
    public static BoundedQueue<String> orientationRecords = new BoundedQueue<>(10);
    /**
     * Holds the latest magnetic values, kept between events so accelerometer events can compute
     * orientation. It is null until the first magnetic event.
     */
    public float[] magneticValues;
    public float[] rotationMatrix;
    public float[] orientationAngles;
    
    public SensorCollector() {
        this.sensorManager = null;
        this.rotationMatrix = null;
        this.orientationAngles = null;
        
        // With no stored context, sensorManager stays null, no sensors are looked up and
        // stopCollecting returns at once.
        Context context = AppContextHolder.context;
        if (context != null) {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        
        if (this.sensorManager != null) {
            if (this.magneticSensor == null) {
                // Types 2, 1 and 4 are Sensor.TYPE_MAGNETIC_FIELD, TYPE_ACCELEROMETER and
                // TYPE_GYROSCOPE. getDefaultSensor returns null for a sensor the device lacks.
                this.magneticSensor = this.sensorManager.getDefaultSensor(2);
            }
            if (this.accelerometerSensor == null) {
                this.accelerometerSensor = this.sensorManager.getDefaultSensor(1);
            }
            if (this.gyroscopeSensor == null) {
                this.gyroscopeSensor = this.sensorManager.getDefaultSensor(4);
            }
        }
        
        if (this.rotationMatrix == null) {
            // These sizes match what getRotationMatrix writes (a 3x3 matrix) and what
            // getOrientation writes (azimuth, pitch, roll).
            this.rotationMatrix = new float[9];
        }
        if (this.orientationAngles == null) {
            this.orientationAngles = new float[3];
        }
    }
    
    public static SensorCollector getInstance() {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                if (instance == null) {
                    instance = new SensorCollector();
                }
            }
        }
        return instance;
    }
    
    // Rounds to three decimal places
    public static float roundTo3Decimals(float val) {
        // For example, 9.80665 gives Math.round(9806.65) = 9807, divided by 1000 to 9.807. Float
        // output may show extra digits when turned into text.
        return ((float) Math.round(val * 1000.0f)) / 1000.0f;
    }
    
    public void stopCollecting() {
        FpDebugLog.log("============stopCollect==============");
        if (this.sensorManager == null) {
            return;
        }
        FpDebugLog.log("============unregisterListener==============");
        this.sensorManager.unregisterListener(this);
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
    
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // Collection stops only when both queues report size 10. The check runs on the next
            // event, and that event is not recorded.
            if (accelerometerRecords.size() == 10 && orientationRecords.size() == 10) {
                stopCollecting();
            } else if (sensorEvent.sensor.getType() == 2) {
                this.magneticValues = sensorEvent.values;
            } else if (sensorEvent.sensor.getType() == 1) {
                float[] accelValues = sensorEvent.values;
                float x = roundTo3Decimals(accelValues[0]);
                float y = roundTo3Decimals(accelValues[1]);
                float z = roundTo3Decimals(accelValues[2]);
                // Stored as "x,y,z" after rounding, while the unrounded values feed the rotation
                // matrix below.
                accelerometerRecords.add(x + "," + y + "," + z);

                if (this.magneticValues != null && this.rotationMatrix != null && this.orientationAngles != null) {
                    try {
                        SensorManager.getRotationMatrix(this.rotationMatrix, null, accelValues, this.magneticValues);
                        SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
                        // getOrientation fills azimuth, pitch and roll in radians. They are
                        // recorded in degrees in the order pitch, roll, azimuth.
                        float degrees = (float) Math.toDegrees(this.orientationAngles[0]);
                        float degrees2 = (float) Math.toDegrees(this.orientationAngles[1]);
                        float degrees3 = (float) Math.toDegrees(this.orientationAngles[2]);

                        orientationRecords.add(roundTo3Decimals(degrees2) + "," + roundTo3Decimals(degrees3) + "," + roundTo3Decimals(degrees));
                    } catch (Exception e) {
                        FpDebugLog.log(e);
                    }
                }
            } else if (sensorEvent.sensor.getType() == 4) {
                float[] gyroValues = sensorEvent.values;
                float x = gyroValues[0];
                float y = gyroValues[1];
                float z = gyroValues[2];
            }
        } catch (Exception e2) {
            FpDebugLog.log(e2);
        }
    }
}
