/*
 * Turns per-activity start and stop callbacks into one app-wide foreground/background lifecycle
 * that other code can observe. register must be called with the Application so that
 * activityCallbacks receives events. The callbacks count started activities and push ON_START into
 * lifecycleRegistry when the count rises from zero, and ON_STOP when it falls back to zero.
 * Observers added through addObserver extend AbstractAppLifecycleObserver, which turns those two
 * events into onAppStart and onAppStop.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class PassportFontObserver implements LifecycleOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

        // startCount is the number of activities between onActivityStarted and onActivityStopped,
        // and isStarted makes sure each transition is sent to the registry once.
        int startCount = 0;
        boolean isStarted = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

            // Clamps a count that went negative, for example when register ran after an activity
            // had already started and its stop arrived first: the count goes 0 to -1, then the
            // next start resets it to 0 and raises it to 1, so ON_START still fires.
            if (startCount < 0) {
                startCount = 0;
            }
            startCount += 1;
            if (startCount >= 1) {
                if (!isStarted) {
                    //应用从后台到前台切换
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    isStarted = true;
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
            // Uses <= 0 rather than == 0, so ON_STOP is still sent when an unmatched stop has
            // pushed the count below zero.
            if (startCount <= 0) {
                if (isStarted) {
                    //应用从前台到后台切换
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    isStarted = false;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * LifecycleRegistry brings a new observer up to its current state, so an observer added while
     * the app is started is sent ON_START and calls onAppStart at once.
     */
    public void addObserver(AbstractAppLifecycleObserver o) {
        lifecycleRegistry.addObserver(o);
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public static abstract class AbstractAppLifecycleObserver implements LifecycleEventObserver {
        public abstract void onAppStart();

        public abstract void onAppStop();

        /**
         * Every event other than ON_START and ON_STOP, such as the ON_CREATE the registry replays
         * to new observers, is ignored.
         */
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                onAppStart();
            } else if (event == Lifecycle.Event.ON_STOP) {
                onAppStop();
            }
        }
    }
}
