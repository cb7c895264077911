/*
 * Turns accelerometer readings into one of four orientations (0 upright, 1 and 2 the two
 * landscapes, 3 upside down) and passes changes to a GravityDetectorListener. The constructor
 * looks up the sensor, but nothing is delivered until enable() registers sensorListener, because
 * orientationState starts disabled (-3). handleSensorEvent looks at one sample in five and
 * classifies it. When the result differs from the last one dispatched, dispatchOrientationChange
 * picks a callback, based on auto-rotation or the fixed flag, or else on getCurrentOrientation.
 * disablePortrait/disableLandscape only narrow what is reported while enabled, and release()
 * unregisters and drops every reference.
 */
package gravity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import logging.DebugLog;
import app.log.LogUtils;
import app.brivolio.BrivoLioUtils;
import utils.DeviceUtils;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;

public class GravityDetector {
    // 屏幕旋转的传感器 开始
    private SensorManager sensorManager;
    /**
     * Looked up once in initSensor; if it stays null, enable() marks the state enabled but
     * registers nothing.
     */
    private Sensor accelerometer;
    private int orientationState = -3; // -3 disable 1 portrait 2 landscape 3 both
    /**
     * Counts the samples skipped since the last one that was classified.
     */
    private int sampleCount = 0;
    /**
     * The last orientation passed to dispatchOrientationChange; -1 makes the first classified
     * reading always count as a change.
     */
    private int lastOrientation = -1;
    /**
     * When true, dispatch and getCurrentOrientation behave as if system auto-rotation were on.
     */
    private boolean fixed = false;
    private GravityDetectorListener listener;
    // 当前设备竖屏还是横屏：0,竖屏  1 横屏
    private int currentOrientation = -1;
    private Activity activity;

    /**
     * Only looks up the sensor; the caller must still call enable() to start receiving readings.
     */
    public GravityDetector(Activity activity) {
        this.activity = activity;
        initSensor();
    }

    /**
     * Any exception from handling a reading is swallowed, so one bad sample never reaches the
     * sensor framework; it is logged only in debug builds.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                handleSensorEvent(event);
            } catch (Exception exception) {
                if (DebugLog.isDebug()) {
                    ExceptionLogger.log(exception);
                }
            }
        }
    };

    /**
     * Example: (0, 9.8, 0.5) is classified as 0 and (9.5, 0.3, 1) as 1. A device lying flat, about
     * (0, 0, 9.8), fails every z limit and is ignored.
     */
    private void handleSensorEvent(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (sampleCount < 4) {
                ++sampleCount;
                return;
            }
            // The classified sample resets the counter, so the next four are skipped again.
            sampleCount = 0;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (x >= -4 && x < 4 && y > 5 && z <= 9) {
                // y >5
                currentOrientation = 0; // 竖屏
            } else if (x > 4 && y >= -3 && y <= 3 && z <= 7) {
                // 左横屏
                currentOrientation = 1;
            } else if (x < -4 && y >= -3 && y <= 3 && z <= 7) {
                // 右横屏
                currentOrientation = 2; // 横屏
            } else if (x >= -4 && x < 4 && y <= -5 && z <= 9) {
                // 反向竖屏
                currentOrientation = 3;
            } else {
                // Readings between the bands leave currentOrientation and lastOrientation
                // unchanged.
                return;
            }
            if (currentOrientation != lastOrientation) {
                // Read before the filters below. With auto-rotation on or fixed set, this already
                // returns the new currentOrientation.
                int current = getCurrentOrientation();
                // When portrait is disabled (2), upright and upside-down readings are dropped
                // without touching lastOrientation, so the same reading is checked again on each
                // classified sample.
                if (orientationState == 2 && (currentOrientation == 0 || currentOrientation == 3)) {
                    return;
                }
                if (orientationState == 1 && (currentOrientation == 1 || currentOrientation == 2)) {
                    return;
                }
				dispatchOrientationChange(current, currentOrientation);
            }
        }
    }

    /**
     * Reuses an existing manager and sensor. A null activity leaves both null, which turns
     * enable() and disable() into state-only changes or no-ops.
     */
    @SuppressLint("WrongConstant")
    private void initSensor() {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            if (accelerometer != null) {
                return;
            }
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * Used only for debug logs; 3 has no name and prints as "3".
     */
    private String orientationName(int orientation) {
        switch (orientation) {
        case 0:
            return "ORIENTATION_PORTRAIT";
        case 1:
            return "ORIENTATION_LANDSCAPE";
        case 2:
            return "ORIENTATION_REVERSE_LANDSCAPE";
        default:
            return orientation + "";
        }
    }

	/**
	 * With auto-rotation on or fixed set, each orientation maps straight to its callback.
	 * Otherwise the screen's current side decides: from landscape only landscape targets pass, and
	 * from portrait only 0 and 3 pass. Any other target is reported as ScreenChangeEvent(1,
	 * current, orientation). Example: auto-rotation off, current 0, orientation 1 gives
	 * onScreenChangeEvent(1, 0, 1).
	 */
	private void dispatchOrientationChange(int current, int orientation) {
        if (DeviceUtils.isAutoRotationOn(activity) || fixed) {
            if (orientation == 0) {
                if (listener != null) {
                    listener.onScreenChangeToPortrait();
                }
            } else if (orientation == 1) {
                if (listener != null) {
                    listener.onScreenChangeToLandscape();
                }
            } else if (orientation == 2) {
				if (listener != null) {
					listener.onScreenChangeToReverseLandscape();
				}
			}
			else if(orientation == 3){
				if (listener != null) {
					listener.onScreenChangeToLargeScreen();
				}
			}
        } else {
            if (current == 1 || current == 2) {
				if (orientation == 1) {
					if (listener != null) {
						listener.onScreenChangeToLandscape();
					}
				}
                else if (orientation == 2) {
					if (listener != null) {
						listener.onScreenChangeToReverseLandscape();
					}
				}
				else {
					if (listener != null) {
						listener.onScreenChangeEvent(new ScreenChangeEvent(1,current,orientation));
                    }
					if (DebugLog.isDebug()) {
						DebugLog.log("VideoGravityDetechor","ignore current screen change from gravity detector, because current= ",
								orientationName(current)
								,", target= "
								,orientationName(orientation));
                    }
                }

			}
			else{
				if (orientation == 0) {
					if (listener != null) {
						listener.onScreenChangeToPortrait();
					}
				} else if (orientation == 3) {
					if (listener != null) {
						listener.onScreenChangeToLargeScreen();
					}
				} else {
					if (listener != null) {
						listener.onScreenChangeEvent(new ScreenChangeEvent(1,current,orientation));
                    }
                    if (DebugLog.isDebug()) {
						DebugLog.log("VideoGravityDetechor","ignore current screen change from gravity detector, because current= ",
								orientationName(current),
								", target=",
								orientationName(orientation));
                    }
                }
            }
        }
        // Updated on every path, including the ones that only sent an event, so the same
        // orientation is not dispatched twice in a row.
        lastOrientation = orientation;
    }

    /**
     * The state returns to -3 only when a sensor manager exists; without one, the state is left as
     * it was.
     */
    public void disable() {
        if (orientationState == -3) {
            LogUtils.log("VideoGravityDetechor",
                      " prepare diable GravityDetector, but current is disable.");
            return;
        }
        LogUtils.log("VideoGravityDetechor", " disable GravityDetector.");
        if (sensorManager != null) {
            orientationState = -3;
			sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Changes only what handleSensorEvent filters, not the registration. It is ignored while
     * disabled, so it must come after enable().
     */
    public void disableLandscape() {
        if(orientationState == -3){
            LogUtils.log("VideoGravityDetechor", "current state is disable both portrait/landscape. no need to change again");
            return;
        }
        LogUtils.log("VideoGravityDetechor", "disble [portrait --> landscape]");
        orientationState = 1;
    }

    /**
     * Like disableLandscape, it must come after enable(); it drops upright and upside-down
     * readings.
     */
    public void disablePortrait() {
        if (orientationState == -3) {
            LogUtils.log("VideoGravityDetechor",
                      " prepare diable portrait GravityDetector, but current is disable.");
            return;
        }
        LogUtils.log("VideoGravityDetechor", " disable portrait GravityDetector.");
        orientationState = 2;
    }

    /**
     * The early return happens only in state 3, so calling it after disablePortrait or
     * disableLandscape registers the listener again.
     */
    public void enable() {
        if (orientationState == 3) {
            LogUtils.log("VideoGravityDetechor", " prepare enable GravityDetector, but current is enable.");
            return;
        }
        LogUtils.log("VideoGravityDetechor", "enable GravityDetector.");
        if (sensorManager != null) {
            orientationState = 3;
            if (accelerometer != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Returns the last classified reading when rotation follows the sensor. Otherwise it derives
     * the value from the activity's requested orientation, e.g. SENSOR_LANDSCAPE gives 1. A pad
     * that is already in landscape also counts as 1, and everything else, including a null
     * activity, gives 0.
     */
    public int getCurrentOrientation() {
        if (activity == null) {
            return 0;
        }
        if (DeviceUtils.isAutoRotationOn(activity) || fixed) {
            return currentOrientation;
        }
        int requestedOrientation = activity.getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return 2;
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
            return 3;
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            return 1;
        }
        if (BrivoLioUtils.detectPad(activity) && ScreenUtil.isLandscape(activity)) {
            return 1;
        }
        return 0;
    }

    /**
     * After this, sensorManager is null, so enable() can no longer register; a new detector is
     * needed.
     */
    public void release() {
        disable();
        listener = null;
        sensorManager = null;
        accelerometer = null;
        activity = null;
    }

    public void setListener(GravityDetectorListener listener) {
        this.listener = listener;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
