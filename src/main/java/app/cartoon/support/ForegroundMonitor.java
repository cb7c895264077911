/*
 * Tracks whether the app has any started activity and reports foreground and background
 * transitions to one listener. register stores the listener and installs a lifecycle callback on
 * the Application. That callback counts started activities, firing onFront when the count goes
 * from 0 to 1 and onBack when it drops back to 0. The front flag and last activity name are
 * static, so every instance shares them and isFront and getCurrentActivityName read them. Resume
 * and pause also drive the debug overlay when the debug flag is on.
 */
package app.cartoon.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.debug.DebugViewManager;
import app.debug3.DebugFlags;
import logging.Logger2;

public class ForegroundMonitor {
    /**
     * Written only on a background transition, so it holds the class name of the activity whose
     * stop sent the app to the background; it is empty until the first such transition.
     */
    private static String lastActivityName="";
    private static boolean front;
    private ForegroundListener listener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks=new Application.ActivityLifecycleCallbacks() {
        // Number of started activities; 0 means the app is in the background
        private int startedCount=0;

        @Override
        public void onActivityCreated(Activity activity,Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            this.startedCount++;
            // Only the start that lifts the count to 1 reports; with no listener set, the front
            // flag is not updated either.
            if(this.startedCount == 1 && getListener(ForegroundMonitor.this) != null) {
                setFront(true);
                Logger2.info("ParentControlSync","AppFrontBack onFront activity=" + (activity != null ? activity.getClass().getName() : "null"));
                getListener(ForegroundMonitor.this).onFront(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(DebugFlags.isDebugShow()) {
                DebugViewManager.INSTANCE.show(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(DebugFlags.isDebugShow()) {
                DebugViewManager.INSTANCE.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            this.startedCount--;
            // Example: with two started activities the first stop takes the count from 2 to 1 and
            // reports nothing; the second takes it to 0, clears front, records that activity's
            // name and calls onBack.
            if(this.startedCount == 0 && getListener(ForegroundMonitor.this) != null) {
                setFront(false);
                if(activity != null) {
                    setLastActivityName(activity.getClass().getName());
                }
                Logger2.info("ParentControlSync","AppFrontBack onBack activity=" + (activity != null ? activity.getClass().getName() : "null") + ", lastBackgroundActivityName=" + getBackActivityName());
                getListener(ForegroundMonitor.this).onBack(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    static ForegroundListener getListener(ForegroundMonitor monitor) {
        return monitor.listener;
    }
    static String getBackActivityName() {
        return lastActivityName;
    }
    static void setFront(boolean value) {
        front = value;
    }
    static void setLastActivityName(String name) {
        lastActivityName = name;
    }
    public static String getCurrentActivityName() {
        return lastActivityName;
    }
    public static boolean isFront() {
        return front;
    }
    /**
     * The counter only sees lifecycle events delivered after this registration, so it should run
     * before any activity starts.
     */
    public void register(Application application,ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }
    public interface ForegroundListener {
        void onFront(Activity activity);
        void onBack(Activity activity);
    }
}
