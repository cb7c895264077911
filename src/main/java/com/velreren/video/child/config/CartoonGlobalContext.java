package com.velreren.video.child.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

import org.velreren.context.QyContext;

/**
 * The application context of the cartoon app, set once when the application attaches, and the
 * count of its live activities, which it keeps by watching the activity lifecycle.
 */
public class CartoonGlobalContext {

    private static final String MAIN_ACTIVITY_NAME = "MainActivity";

    private static Context sAppContext;
    private static int sActivityCounter;
    private static boolean sMainLaunch;
    private static boolean sCallbacksRegistered;
    /** Id of this run of the app, sent as rid with the start-up statistics. */
    private static final String sRid = UUID.randomUUID().toString().replace("-", "");

    private CartoonGlobalContext() {
    }

    public static synchronized void setAppContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sAppContext = app != null ? app : context;
        Application application = context instanceof Application ? (Application) context
                : sAppContext instanceof Application ? (Application) sAppContext : null;
        if (application != null && !sCallbacksRegistered) {
            sCallbacksRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityCounter());
        }
    }

    public static Context getAppContext() {
        Context context = sAppContext;
        return context != null ? context : QyContext.getAppContext();
    }

    /** How many activities of the app are alive (created and not yet destroyed). */
    public static synchronized int getActivityCounter() {
        return sActivityCounter;
    }

    /** Whether the main page was launched in this process. */
    public static synchronized boolean isMainLaunch() {
        return sMainLaunch;
    }

    public static String getRid() {
        return sRid;
    }

    public static String getIqid() {
        return QyContext.getIqid(getAppContext());
    }

    public static String getBIqid() {
        return QyContext.getBiqid(getAppContext());
    }

    private static final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (CartoonGlobalContext.class) {
                sActivityCounter++;
                String name = activity.getClass().getSimpleName();
                if (name.startsWith(MAIN_ACTIVITY_NAME)) {
                    sMainLaunch = true;
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (CartoonGlobalContext.class) {
                if (sActivityCounter > 0) {
                    sActivityCounter--;
                }
            }
        }
    }
}
