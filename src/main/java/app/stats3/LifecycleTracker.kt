/*
 * Forwards each activity's pause and resume to StatsReporter, tagged with the key ActivityUtils
 * derives for that activity. Once registered as lifecycle callbacks, resume reports entering a
 * page and pause reports leaving it; every other callback does nothing.
 */
package app.stats3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import util.ActivityUtils

internal class LifecycleTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        StatsReporter.reportActivityLeave(activity, ActivityUtils.getActivityKey(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        StatsReporter.reportActivityEnter(activity, ActivityUtils.getActivityKey(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
