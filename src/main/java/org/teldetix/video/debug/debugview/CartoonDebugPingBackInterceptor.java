package org.teldetix.video.debug.debugview;

import logging.DebugLog;

import org.velreren.android.pingback.Pingback;

import pingback.filter.PingbackInterceptor;

/**
 * Added to the pingback SDK in debug builds only: writes each pingback that goes out to the debug
 * log, so that it can be checked while testing, and lets every pingback through.
 */
public class CartoonDebugPingBackInterceptor implements PingbackInterceptor {
    private static final String TAG = "DebugPingback";

    @Override
    public boolean intercept(Pingback pingback) {
        if (pingback != null) {
            DebugLog.d(TAG, pingback.getUrl(), " ", pingback.getParams());
        }
        return true;
    }
}
