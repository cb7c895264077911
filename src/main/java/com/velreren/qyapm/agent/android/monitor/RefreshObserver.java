package com.velreren.qyapm.agent.android.monitor;

/**
 * Told when the screen starts and stops refreshing (a scroll or an animation); the FPS monitor
 * counts frames only inside such a window. One shared instance.
 */
public class RefreshObserver {

    private static final RefreshObserver INSTANCE = new RefreshObserver();

    public static RefreshObserver obtain() {
        return INSTANCE;
    }

    public void onRefreshStart() {
        FPSMonitorImpl.getInstance().onRefreshStart();
    }

    public void onRefreshStop() {
        FPSMonitorImpl.getInstance().onRefreshStop();
    }
}
