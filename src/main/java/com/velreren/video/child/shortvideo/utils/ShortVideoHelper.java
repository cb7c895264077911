package com.velreren.video.child.shortvideo.utils;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velreren.video.child.baseview.BaseNewActivity;

/**
 * Keeps a short video camera page full screen: each time the page comes to the front, the status
 * and navigation bars are hidden (they come back for a moment on a swipe from the edge).
 */
public class ShortVideoHelper implements LifecycleObserver {
    private final BaseNewActivity activity;

    public ShortVideoHelper(BaseNewActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
