package com.iqiyi.video.adview.commonverlay;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener of the twist ("rotation") ads (common overlay, pause ad, pause max ad):
 * it reads the phone's tilt in the screen plane, takes the first reading as the anchor and calls
 * Callback.triggerRotation() once the phone has been turned by the ad's angle for the ad's number of
 * readings in a row (portrait or landscape count). The twist guide arrow, if given, follows the
 * share of the angle already turned. Register it for Sensor.TYPE_ACCELEROMETER.
 */
public class OrientationSensorListener implements SensorEventListener {

    public interface Callback {
        /** The phone was turned far enough; called once per listener until clearHistoryEvent(). */
        void triggerRotation();
    }

    private static final int NO_ANCHOR = Integer.MIN_VALUE;
    private static final int DEFAULT_ANGLE = 45;
    private static final int DEFAULT_POINTS = 5;

    private final Callback mCallback;
    private final int mActAngle;
    private boolean mFullScreen;
    private int mMinPointsPortrait = DEFAULT_POINTS;
    private int mMinPointsLandscape = DEFAULT_POINTS;
    private ShakeArrowAnimation mShakeArrowAnimation;

    private int mAnchorAngle = NO_ANCHOR;
    /** Readings in a row that were past the angle. */
    private int mReachedCount;
    private boolean mTriggered;

    public OrientationSensorListener(Callback callback, int actAngle, boolean fullScreen) {
        mCallback = callback;
        mActAngle = actAngle > 0 ? actAngle : DEFAULT_ANGLE;
        mFullScreen = fullScreen;
    }

    public void setShakeArrowAnimation(ShakeArrowAnimation shakeArrowAnimation) {
        mShakeArrowAnimation = shakeArrowAnimation;
    }

    /** Readings in a row past the angle that make a twist, in portrait and in landscape (full screen). */
    public void setMinHistoryCount(int portraitCount, int landscapeCount) {
        mMinPointsPortrait = portraitCount > 0 ? portraitCount : DEFAULT_POINTS;
        mMinPointsLandscape = landscapeCount > 0 ? landscapeCount : DEFAULT_POINTS;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    /** Forgets the anchor and the readings (after a screen change); the next reading is the new anchor. */
    public void clearHistoryEvent() {
        mAnchorAngle = NO_ANCHOR;
        mReachedCount = 0;
        mTriggered = false;
        if (mShakeArrowAnimation != null) {
            mShakeArrowAnimation.setProgress(0f);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER
                || event.values == null || event.values.length < 3 || mTriggered) {
            return;
        }
        int orientation = computeOrientation(event.values);
        if (orientation < 0) {
            // lying flat: no tilt to measure, start over from the next upright reading
            mAnchorAngle = NO_ANCHOR;
            mReachedCount = 0;
            return;
        }
        if (mAnchorAngle == NO_ANCHOR) {
            mAnchorAngle = orientation;
            return;
        }
        int turned = Math.abs(angleDiff(orientation, mAnchorAngle));
        if (mShakeArrowAnimation != null) {
            mShakeArrowAnimation.setProgress(Math.min(1f, (float) turned / mActAngle));
        }
        if (turned >= mActAngle) {
            mReachedCount++;
            int need = mFullScreen ? mMinPointsLandscape : mMinPointsPortrait;
            if (mReachedCount >= need) {
                mTriggered = true;
                if (mCallback != null) {
                    mCallback.triggerRotation();
                }
            }
        } else {
            mReachedCount = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Tilt of gravity in the screen plane, 0..359 with upright 0, or -1 when the phone lies too flat
     * (horizontal part of gravity under half the z part), as the shake guide computes it.
     */
    private static int computeOrientation(float[] values) {
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        float magSq = x * x + y * y;
        if (magSq * 4 < z * z) {
            return -1;
        }
        int orientation = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
        while (orientation >= 360) {
            orientation -= 360;
        }
        while (orientation < 0) {
            orientation += 360;
        }
        return orientation;
    }

    /** Signed difference a - b folded into -180..180. */
    private static int angleDiff(int a, int b) {
        int d = a - b;
        while (d > 180) {
            d -= 360;
        }
        while (d < -180) {
            d += 360;
        }
        return d;
    }
}
