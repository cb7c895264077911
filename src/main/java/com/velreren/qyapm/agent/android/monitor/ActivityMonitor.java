package com.velreren.qyapm.agent.android.monitor;

/**
 * Forwards activity lifecycle events so each activity's class name becomes an FPS trace tag of
 * type "page".
 */
public class ActivityMonitor {

    public static void onCreateEnter(Object activity) {
    }

    public static void onResumeEnter(Object activity) {
        // add fps monitor for activity
        FPSMonitor.enter("page", activity.getClass().getName());
    }

    public static void onResumeLeave(Object activity) {
    }

    public static void onPauseLeave(Object activity) {
        // remove fps monitor for activity
        FPSMonitor.leave("page", activity.getClass().getName());
    }

}
