package com.iqiyi.webview.container;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * For the old web container only: its core panel already hands pause, resume and destroy to the
 * bridge (through the panel's lifecycle observer), so WebActivity must not hand them on a second
 * time for such an activity. The mark lasts until the activity is destroyed.
 */
public final class DoNotUseOldContainerCompat {

    private static final Map<Activity, Boolean> MARKED =
            Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());

    private DoNotUseOldContainerCompat() {
    }

    /** Marks the activity as one whose core panel notifies the bridge of the lifecycle. */
    public static void setSkipBridgeLifecycleNotificationInCorePanel(Activity activity) {
        if (activity != null) {
            MARKED.put(activity, Boolean.TRUE);
        }
    }

    static boolean isBridgeLifecycleNotifiedByCorePanel(Activity activity) {
        return activity != null && MARKED.containsKey(activity);
    }

    static void forget(Activity activity) {
        if (activity != null) {
            MARKED.remove(activity);
        }
    }
}
