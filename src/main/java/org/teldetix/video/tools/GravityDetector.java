/*
 * Turns accelerometer readings into screen-orientation and shake callbacks for an
 * IGravityDetectorListener. initGravityDetector must run first to look up the SensorManager and
 * the accelerometer. enableGravityDetector then registers sensorListener, a SensorEventForwarder
 * that hands events to handleSensorEvent. Each event is checked for a shake, and every fifth one
 * is classified as portrait, landscape or reverse landscape. A result that differs from
 * currentModel goes through dispatchScreenChange, which checks the auto-rotation switch and the
 * current configuration before calling the listener. updateGravityModel seeds currentModel from
 * the activity's requested orientation, so a first reading equal to it causes no callback.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class GravityDetector {
    public static final int GRAVITY_MODEL_PORTRAIT = 0;
    public static final int GRAVITY_MODEL_LANDSCAPE = 1;
    public static final int GRAVITY_MODEL_REVERSE_LANDSCAPE = 2;
    /**
     * -1 matches no model constant, so the first classified reading always differs from it until
     * updateGravityModel or a dispatch sets it.
     */
    private int currentModel = -1;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * True between enableGravityDetector and a disable or release call; when false,
     * handleSensorEvent still dispatches landscape changes but suppresses changes to portrait.
     */
    private boolean sensorRegistered = false;
    private boolean shakeEnabled = false;
    /**
     * Latches at the first shake so SHAKE_COUNT is bumped at most once until disableShake clears
     * it.
     */
    private boolean shakeTriggered = false;
    private IGravityDetectorListener listener;
    /**
     * Counts skipped accelerometer events from 0 to 4; see the sampling step in handleSensorEvent.
     */
    private int sampleCounter = 0;
    private Context context;
    /**
     * The object registered with and unregistered from SensorManager; release sets it to null.
     */
    SensorEventListener sensorListener = new SensorEventForwarder(this);

    public interface IGravityDetectorListener {
        void onScreenChangeToLandscape();

        void onScreenChangeToPortrait();

        void onScreenChangeToReverseLandscape();

        void onDoShake();
    }

    public GravityDetector(Context context) {
        this.context = context;
    }

    /**
     * Both lookups are cached, so repeated calls only replace the listener. Returns false when
     * there is no sensor service or no accelerometer; enableGravityDetector does nothing until
     * sensorManager has been set here.
     */
    public boolean initGravityDetector(IGravityDetectorListener listener) {
        this.listener = listener;
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null) {
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            return sensor != null;
        } else {
            return false;
        }
    }

    /**
     * Reverse landscape maps to GRAVITY_MODEL_REVERSE_LANDSCAPE, the three landscape variants map
     * to GRAVITY_MODEL_LANDSCAPE, and every other requested orientation, such as
     * SCREEN_ORIENTATION_UNSPECIFIED, maps to GRAVITY_MODEL_PORTRAIT.
     */
    public void updateGravityModel(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            this.currentModel = GRAVITY_MODEL_REVERSE_LANDSCAPE;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            this.currentModel = GRAVITY_MODEL_LANDSCAPE;
        } else {
            this.currentModel = GRAVITY_MODEL_PORTRAIT;
        }
    }

    public void disableGravityDetector() {
        DebugLog.log("sensor", "disableGravityDetector");
        // The flag guard stops repeated calls from unregistering twice, and clearing it lets a
        // later enable register again.
        if (sensorRegistered && sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            this.sensorRegistered = false;
        }
    }

    /**
     * Only clears sensorRegistered and leaves the listener registered, so events keep arriving;
     * with the flag false, handleSensorEvent stops dispatching portrait changes while landscape
     * flips still go through.
     */
    public void disableLockScrGravityDetector() {
        DebugLog.log("sensor", "disableLockScrGravityDetector");
        if (sensorRegistered && sensorManager != null) {
            this.sensorRegistered = false;
        }
    }

    public void release() {
        if (sensorManager != null) {
            // Unregisters the listener and drops both listener references; if unregistering
            // throws, the stack trace is printed and the fields keep their values.
            try {
                sensorManager.unregisterListener(sensorListener);
                listener = null;
                sensorListener = null;
                sensorRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disableShake() {
        this.shakeEnabled = false;
        this.shakeTriggered = false;
    }

    public void enableShake() {
        this.shakeEnabled = true;
    }

    public void enableGravityDetector() {
        DebugLog.log("sensor", "enableGravityDetector");
        // The flag is set even when sensor is null, so without an accelerometer no events arrive
        // but the detector counts as registered.
        if (!sensorRegistered && sensorManager != null) {
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            this.sensorRegistered = true;
        }
    }

    void handleSensorEvent(SensorEvent event) {

        int modelType = -1;

        // The shake test runs on every accelerometer event, before the one-in-five sampling below.
        // Any axis above 13 m/s² in magnitude qualifies; a device at rest reads about 9.8 on one
        // axis, so only a jolt passes.
        if (shakeEnabled && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            if (Math.abs(values[0]) > 13 || Math.abs(values[1]) > 13 || Math.abs(values[2]) > 13) {
                if (listener != null) {
                    // Fires on every qualifying event, so one shake spanning several readings may
                    // call it several times.
                    listener.onDoShake();
                }
                if (!this.shakeTriggered) {
                    this.shakeTriggered = true;
                    // Persisted counter capped at 3: a stored 2 becomes 3, and from 3 onward it is
                    // left unchanged.
                    int count = SharedPreferencesFactory.get(context, "SHAKE_COUNT", 0);
                    if (count < 3) {
                        SharedPreferencesFactory.set(context, "SHAKE_COUNT", ++count);
                        if (DebugLog.isDebug()) {
                            DebugLog.e("sensor", "摇一摇 doShakeClose : " + count);
                        }
                    }
                }
            }
        }

        // Other sensor types stop here; the classification below reads values as x, y, z
        // acceleration.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Only every fifth accelerometer event is evaluated.
        if (sampleCounter < 4) {
            sampleCounter++;
            return;
        }
        // Example: counter values 0 through 3 return early, and the fifth event sees 4, resets the
        // counter and is classified.
        sampleCounter = 0;
        float[] values = event.values;
        // Portrait heuristic.
        if (values[0] >= -4 && values[0] < 4 && values[1] > 5 && values[2] <= 9) {
            modelType = GRAVITY_MODEL_PORTRAIT;
        }
        // Landscape heuristic.
        else if (values[0] > 4 && values[1] >= -3 && values[1] <= 3 && values[2] <= 7) {
            modelType = GRAVITY_MODEL_LANDSCAPE;
        }
        // Reverse landscape heuristic.
        else if (values[0] < -4 && values[1] >= -3 && values[1] <= 3 && values[2] <= 7) {
            modelType = GRAVITY_MODEL_REVERSE_LANDSCAPE;
        } else {
            // Leave screen where it is.
            return;
        }
        // Only a change from currentModel is dispatched, and a change to portrait also needs
        // sensorRegistered.
        if (modelType != currentModel && (sensorRegistered || modelType != GRAVITY_MODEL_PORTRAIT)) {
            dispatchScreenChange(modelType);
        }
    }

    /**
     * With auto rotation on, each model goes to its own callback. With it off, only landscape and
     * reverse-landscape readings are forwarded, and only while the configuration is already
     * landscape; everything else is logged in debug builds.
     */
    private void dispatchScreenChange(int modelType) {
        // Auto rotation enabled: follow the detected model.
        if (PlayerTools.isOpenAutoRotationSwitch(context)) {
            if (modelType == GRAVITY_MODEL_PORTRAIT) {
                if (listener != null) {
                    listener.onScreenChangeToPortrait();
                }
            } else if (modelType == GRAVITY_MODEL_LANDSCAPE) {
                if (listener != null) {
                    listener.onScreenChangeToLandscape();
                }
            } else if (modelType == GRAVITY_MODEL_REVERSE_LANDSCAPE)
            {
                if (listener != null) {
                    listener.onScreenChangeToReverseLandscape();
                }
            }
        }
        // Auto rotation disabled: only switch between the landscape sides, but still remember the detected model.
        else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (modelType == GRAVITY_MODEL_LANDSCAPE) {
                    if (listener != null) {
                        listener.onScreenChangeToLandscape();
                    }
                } else if (modelType == GRAVITY_MODEL_REVERSE_LANDSCAPE)
                {
                    if (listener != null) {
                        listener.onScreenChangeToReverseLandscape();
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("sensor", "ignore current screen change from gravity detector, because mCurrentModel= "
                                , modelName(currentModel)
                                , ", targetModel=", modelName(modelType));
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.i("sensor", "ignore current screen change from gravity detector, because mCurrentModel= "
                            , modelName(currentModel)
                            , ", targetModel=", modelName(modelType));
                }
            }
        }
        // Updated whether or not the listener was called, so an ignored reading is not dispatched
        // again on the next sample while the device stays in that pose.
        currentModel = modelType;
    }

    /**
     * Debug label for a model; unknown values such as the initial -1 give an empty string.
     */
    private String modelName(int modelType) {
        String name = "";
        switch (modelType) {
            case GRAVITY_MODEL_PORTRAIT:
                //竖屏
                name = "GRAVITY_MODEL_PORTRAIT";
                break;
            case GRAVITY_MODEL_LANDSCAPE:
                //横屏
                name = "GRAVITY_MODEL_LANDSCAPE";
                break;
            case GRAVITY_MODEL_REVERSE_LANDSCAPE:
                //横屏
                name = "GRAVITY_MODEL_REVERSE_LANDSCAPE";
                break;
        }
        return name;
    }

    @Deprecated
    public void resetLastStoredOritation() {
    }

    /**
     * -1 until updateGravityModel or the first dispatched reading sets it; otherwise one of the
     * three model constants.
     */
    public int getCurrentModel() {
        return currentModel;
    }
}
