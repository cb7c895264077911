/*
 * Finds the most recent activity in ActivityStack whose class name is one of two player activity
 * names, then calls a public no-argument method on it by reflection. Both public checks report
 * false when no such activity is found, the method is missing or throws, or it returns something
 * other than a Boolean. Nothing is cached; each call walks the stack again.
 */
package app.util6;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PlayerModeUtil {
    public static boolean isAudioMode() {
        Activity activity = getTopPlayerActivity();
        if (activity == null) {
            return false;
        }
        Boolean invokeBooleanMethod = invokeBooleanMethod(activity, "isAudioMode");
        return invokeBooleanMethod != null && invokeBooleanMethod.booleanValue();
    }

    public static boolean isEduPlayerV2() {
        Activity activity = getTopPlayerActivity();
        if (activity == null) {
            return false;
        }
        Boolean invokeBooleanMethod = invokeBooleanMethod(activity, "isEduPlayerV2");
        return invokeBooleanMethod != null && invokeBooleanMethod.booleanValue();
    }

    private static Activity getTopPlayerActivity() {
        Activity activity;
        List<WeakReference<Activity>> activityList = getActivityList();
        if (activityList == null) {
            return null;
        }
        // Walks from the last entry backward, so the last matching entry wins. Null references and
        // cleared weak references yield null and are skipped by isPlayerActivity.
        for (int size = activityList.size() - 1; size >= 0; size--) {
            WeakReference<Activity> weakReference = activityList.get(size);
            if (weakReference != null) {
                activity = weakReference.get();
            } else {
                activity = null;
            }
            if (isPlayerActivity(activity)) {
                return activity;
            }
        }
        return null;
    }

    private static List<WeakReference<Activity>> getActivityList() {
        return ActivityStack.getActivities();
    }

    private static boolean isPlayerActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        // Exact class-name match, so a subclass with another name does not count.
        return "org.teldetix.video.activity.PlayerActivity".equals(name) || "org.teldetix.video.portrait.activity.PortPlayerActivity".equals(name);
    }

    private static Boolean invokeBooleanMethod(Activity activity, String str) {
        try {
            // getMethod finds only public methods, including inherited ones.
            Object invoke = activity.getClass().getMethod(str, new Class[0]).invoke(activity, new Object[0]);
            // invoke boxes a primitive boolean return, so it passes this check.
            if (invoke instanceof Boolean) {
                return (Boolean) invoke;
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
