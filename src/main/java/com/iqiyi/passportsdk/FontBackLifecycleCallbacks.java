package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells the helper's listener when the app comes to the foreground
 * (first activity started) or goes to the background (last activity stopped).
 */
class FontBackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final PassportFontBackHelper helper;
    private int startCount = 0;
    private boolean isStarted = false;

    FontBackLifecycleCallbacks(PassportFontBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startCount < 0) {
            startCount = 0;
        }
        startCount += 1;
        if (!isStarted) {
            isStarted = true;
            if (helper.listener != null) {
                helper.listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startCount -= 1;
        if (startCount <= 0 && isStarted) {
            isStarted = false;
            if (helper.listener != null) {
                helper.listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
