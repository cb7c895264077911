package com.velreren.video.child.shortvideo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * One reading of the accelerometer decides the guide: a phone held sideways shows the animation
 * that asks to hold it upright; upright or lying flat hides it. The listener then unregisters.
 */
class RecordSensorListener implements SensorEventListener {
    final UGCRecordActivity activity;
    final SensorManager sensorManager;

    RecordSensorListener(UGCRecordActivity activity, SensorManager sensorManager) {
        this.activity = activity;
        this.sensorManager = sensorManager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        int orientation = -1;
        // The angle counts only when the in-plane pull is at least half of z.
        if ((x * x + y * y) * 4 >= z * z) {
            orientation = 90 - Math.round((float) Math.atan2(-y, x) * 57.29578F);
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        if ((orientation > 45 && orientation <= 135) || (orientation > 225 && orientation <= 315)) {
            activity.h2v_anim.setVisibility(View.VISIBLE);
            activity.h2v_anim.playAnimation();
        } else {
            activity.hideGuideAnimation();
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
