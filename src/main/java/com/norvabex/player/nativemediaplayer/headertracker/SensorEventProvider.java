package com.norvabex.player.nativemediaplayer.headertracker;

import android.hardware.SensorEventListener;

/**
 * Source of the orientation sensor events HeadTracker reads: listeners registered here get the
 * events between start and stop.
 */
public interface SensorEventProvider {
    void start();

    void stop();

    void registerListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener);
}
