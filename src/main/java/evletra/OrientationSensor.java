/*
 * Shares one accelerometer-plus-magnetometer registration among many listeners and delivers angles
 * from SensorManager.getOrientation. register creates the singleton on first use, which starts
 * both sensors. Each event stores the latest reading; once both kinds have arrived since the last
 * delivery, it computes rotation and orientation and calls every live listener. When no listeners
 * remain, after unregister or after weak references clear, the sensors are unregistered and the
 * singleton is dropped, so the next register starts again.
 */
package evletra;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class OrientationSensor implements SensorEventListener {

    static OrientationSensor instance;

    private SensorManager sensorManager;

    private Sensor accelSensor;
    private Sensor magSensor;
    private static int sensorDelay = SensorManager.SENSOR_DELAY_UI;

    float[] accel = new float[3];
    float[] magnet = new float[3];
    float[] rotation = new float[16];
    float[] tempMatrix = new float[16];
    float[] orientation = new float[3];

    int readyFlags = 0;

    /**
     * Listeners are held weakly, so callers must keep their own strong reference or the listener
     * silently disappears.
     */
    LinkedList <WeakReference<OrientationListener> > listeners = new LinkedList<>();

    public interface OrientationListener {
        void onOrientation(float [] param);
    }

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        accelSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        sensorManager.registerListener(this, accelSensor,
                sensorDelay);
        sensorManager.registerListener(this, magSensor,
                sensorDelay);

    }

    private void addListener(OrientationListener listener) {

        // A listener already present is not added twice.
        for (Object wref : this.listeners) {

            if (((WeakReference<OrientationListener>)wref).get() == listener) {
                return;
            }
        }

        this.listeners.add(new WeakReference<OrientationListener>(listener));
    }

    /**
     * Later calls reuse the existing instance and ignore the new context.
     */
    public static void register(Context context, OrientationListener listener) {
        if (instance == null)
            instance = new OrientationSensor(context);
        instance.addListener(listener);
    }

    /**
     * Also prunes cleared references, and returns true only when the list ends empty and the
     * sensors were unregistered.
     */
    private boolean removeListener(OrientationListener listener) {
        for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
            WeakReference<OrientationListener> ref = (WeakReference<OrientationListener>) iterator.next();
            if (ref.get() == null || ref.get() == listener) {
                iterator.remove();
            }
        }

        if (!this.listeners.isEmpty())
            return false;

        this.sensorManager.unregisterListener(this);

        return true;
    }

    public static void unregister(OrientationListener listener) {
        if (instance != null) {
            if (instance.removeListener(listener))
                instance = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accel = event.values.clone();
            readyFlags |= 0x1;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnet = event.values.clone();
            readyFlags |= 0x2;
        }

        // Both bits must be set, so a delivery waits for at least one new reading from each
        // sensor.
        if (readyFlags == 0x3) {
            readyFlags = 0;
            SensorManager.getRotationMatrix(rotation, null, accel,  magnet);
            SensorManager.getOrientation(rotation, orientation );

            for (Iterator<WeakReference<OrientationListener>> iterator = this.listeners.iterator(); iterator.hasNext();) {

                WeakReference<OrientationListener> ref = iterator.next();

                OrientationListener l = ref.get();
                if (l != null) {
                    // Every listener receives the same orientation array, which holds azimuth,
                    // pitch and roll in radians and is overwritten on the next delivery.
                    l.onOrientation(orientation);
                } else
                    iterator.remove();
            }

            if (this.listeners.isEmpty()) {
                this.sensorManager.unregisterListener(this);
                if (instance == this)
                    instance = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
