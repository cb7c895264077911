/*
 * Keeps an app-wide foreground flag by counting activities between onActivityStarted and
 * onActivityStopped; only these two callbacks do any work.
 */
package com.iqiyi.hcim.core.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Number of started activities; the app counts as foreground while it is above zero.
     */
    private var startedActivityNum: Int = 0

    @JvmStatic
    var isAppForeground: Boolean = false
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * The flag turns true only on the step from 0 to 1. Starting A sets it, and starting B while A
     * is still started leaves it true.
     */
    override fun onActivityStarted(activity: Activity) {
        if (startedActivityNum == 0) {
            isAppForeground = true
        }
        startedActivityNum ++
    }

    /**
     * It turns false only when the count returns to zero, so stopping A while B is still started
     * keeps the app in the foreground.
     */
    override fun onActivityStopped(activity: Activity) {
        startedActivityNum --
        if (startedActivityNum == 0) {
            isAppForeground = false
        }
    }

}
