/*
 * Shows a Lottie hint half a second after scheduleShow, and only when a single accelerometer
 * reading says the device is turned sideways; any other reading hides the view. The delayed task,
 * setShown and the sensor callback share the shown flag. A caller can set it to true to suppress
 * the hint, or back to false to allow another attempt. Constructing the util registers it on the
 * activity's lifecycle. On destroy it cancels that activity's requests and drops any delayed task
 * that has not run yet.
 */
package com.velreren.video.child.elrenia.ugc.ugctools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;

import app.webbridge.WebBridge;

public class ClubUGCScreenUtil implements LifecycleObserver {

    private BaseNewActivity activity;
    /**
     * Uses the looper of the thread that constructs the util; onDestroy clears every message it
     * holds, which cancels a show that has not fired yet.
     */
    private Handler handler = new Handler();
    private boolean shown = false;


    public ClubUGCScreenUtil(BaseNewActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
    }


    public void scheduleShow(LottieAnimationView animView) {
        /* 启动0.5s后再开启动画 */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so two quick scheduleShow
                // calls still run the orientation check only once.
                if (shown) {
                    return;
                }
                shown = true;
                checkOrientation(animView);
            }
        }, 500);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    private void checkOrientation(final LottieAnimationView animView) {
        final SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service no check runs and the view keeps its current visibility.
        if (sm == null) {
            return;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            @SuppressWarnings("SuspiciousNameCombination")
            public void onSensorChanged(SensorEvent event) {
                float x = -event.values[0];
                float y = -event.values[1];
                float z = -event.values[2];
                float magnitude = x * x + y * y;
                // Don't trust the angle if the magnitude is small compared to the z value
                int result;
                // Tilt test: 4·(x²+y²) ≥ z² means the in-plane gravity is at least half of |z|;
                // otherwise the device is treated as flat and gets -1, which hides the view.
                if (magnitude * 4 >= z * z) {
                    float oneEightyOverPi = 57.29578F;
                    float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                    // Example: held upright, values 0 and 9.8 give x=0, y=-9.8, atan2(9.8,0)=90°
                    // and orientation 0, which hides; turned with values[0]≈9.8, x=-9.8 gives
                    // 180°, orientation -90, normalised to 270, which shows.
                    int orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                    result = orientation;
                } else {
                    // Device lies flat, no usable orientation
                    result = -1;
                }
                // Shows only for 46–135 or 226–315, the two sideways bands; 0–45, 136–225, 316–359
                // and the flat value -1 all hide.
                if ((result > 45 && result <= 135) ||
                        (result > 225 && result <= 315)) {
                    showWithAnimation(animView);
                } else {
                    hideView(animView);
                }
                // Unregisters after the first event, so each checkOrientation call acts on exactly
                // one reading.
                sm.unregisterListener(this);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                , SensorManager.SENSOR_DELAY_UI);
    }

    private void showWithAnimation(LottieAnimationView animView) {
        animView.setVisibility(View.VISIBLE);
        animView.playAnimation();
        // The view stays visible and animating until the callback delivers a value, whatever that
        // value is; then stopAnimation hides it.
        WebBridge.evaluateJsWithCallback("竖屏拍摄效果更佳", new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                stopAnimation(animView);
            }
        });
    }

    /**
     * Cancels the animation as well as hiding the view, unlike hideView, which only changes
     * visibility.
     */
    public void stopAnimation(LottieAnimationView animView) {
        animView.cancelAnimation();
        animView.setVisibility(View.GONE);
    }

    private void hideView(LottieAnimationView animView) {
        animView.setVisibility(View.GONE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Requests are keyed by the activity's hash code, so only this activity's requests are
        // cancelled.
        CartoonRequestManager.getInstance().cancelByKey(activity.hashCode());
        handler.removeCallbacksAndMessages(null);
    }
}
