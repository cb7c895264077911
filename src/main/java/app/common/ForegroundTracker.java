/*
 * Turns Activity start and stop callbacks into app-level foreground and background notifications.
 * A single lazily created instance registers lifecycle callbacks on the Application and counts
 * currently started activities. When a start brings the count to 1, every listener receives false,
 * meaning foreground. When a stop brings it to 0, every listener receives true, meaning
 * background. Listeners are added at any time and are never removed.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.database.LifecycleCallbacksAdapter;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.persist.AppInstallDataSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class ForegroundTracker {
    private static volatile ForegroundTracker instance;

    /**
     * A copy-on-write set lets listeners be added while a notification loop is iterating. Adding
     * the same callback twice keeps one entry.
     */
    private final CopyOnWriteArraySet<AppInstallDataSource.ResultCallback<Boolean>> listeners = new CopyOnWriteArraySet<>();

    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background.
     */
    private int activityCount = 0;  // 全局 Activity 计数器

    /**
     * The context is cast straight to Application, so passing an Activity context throws
     * ClassCastException.
     */
    private ForegroundTracker(final Context context) {
        ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter() {

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                notifyForegroundChanged();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Stops that leave the count above 0 are not forwarded, because the activity being
                // shown next has already been started.
                if (activityCount == 0) {
                    notifyForegroundChanged();
                }
            }
        });
    }

    /**
     * Only the 0 and 1 crossings notify; moving between activities while one stays started keeps
     * the count above 1 and stays silent. A stop only notifies when the count reaches 0.
     */
    private void notifyForegroundChanged() {
        if (activityCount == 1 || activityCount == 0) {
            // 程序从后台切回前台, 或者 从前台切换到后台
            boolean isBackground = activityCount == 0;
            Logger.logDebugChunked("app background:" + isBackground);
            // Each callback runs synchronously on the thread delivering the lifecycle event, in
            // the order the callbacks were added.
            for (AppInstallDataSource.ResultCallback<Boolean> callback : listeners) {
                callback.onResult(isBackground);
            }
        }
        // 程序内部切换Activity, 不通知
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ForegroundTracker getInstance(final Context context) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker(context);
                }
            }
        }
        return instance;
    }

    public void addListener(AppInstallDataSource.ResultCallback<Boolean> listener) {
        listeners.add(listener);
    }

}
