/*
 * Finishes activities, optionally after a delay or after hiding the soft keyboard, and shows the
 * keyboard on the focused view after a fixed delay. The delayed paths post Runnable tasks to a
 * Handler created on the calling thread. Each task holds its activity only through a
 * WeakReference, so a pending post does not keep the activity reachable, and a task whose activity
 * was already collected does nothing.
 */
package forpay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * Activity 工具类
 */
public class ActivityUtils {

    /**
     * 关闭Activity并隐藏键盘
     */
    public static void finishAndHideKeyboard(Activity activity) {
        // The keyboard is hidden before the liveness check, so it is dismissed even when the
        // activity is already finishing.
        CommonUtils.hideKeyboard(activity);
        if (isActivityAlive(activity)) {
            activity.finish();
        }
    }

    /**
     * 延迟关闭Activity
     */
    public static void finishDelayed(Activity activity, int delay) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread; delay is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new FinishActivityTask(activity), delay);
    }

    /**
     * 检查Activity是否存活
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * 延迟显示键盘
     */
    public static void showKeyboardDelayed(Activity activity) {
        Handler handler = new Handler();
        // The delay is fixed at 500 ms, and unlike finishDelayed there is no liveness check before
        // posting.
        handler.postDelayed(new ShowKeyboardTask(activity), 500);
    }

    /**
     * 内部任务类：关闭Activity
     */
    private static class FinishActivityTask implements Runnable {
        WeakReference<Activity> weakReference;

        public FinishActivityTask(Activity webViewActivity) {
            weakReference = new WeakReference<Activity>(webViewActivity);
        }

        @Override
        public void run() {
            Activity activity = weakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 内部任务类：显示键盘
     */
    private static class ShowKeyboardTask implements Runnable {
        WeakReference<Activity> weakReference;

        public ShowKeyboardTask(Activity targetActivity) {
            weakReference = new WeakReference<Activity>(targetActivity);
        }

        @Override
        public void run() {
            Activity targetActivity = weakReference.get();
            if (targetActivity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) targetActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing is shown when no view in the window has focus at the moment the task runs.
            if (targetActivity.getCurrentFocus() != null) {
                imm.showSoftInput(targetActivity.getCurrentFocus(), 0);
            }
        }
    }
}
