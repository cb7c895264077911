/*
 * Closes activities at once or after a delay, and shows the soft keyboard after 500 ms. The
 * delayed tasks hold the activity only through a WeakReference, so a pending Handler post does not
 * keep a closed activity in memory, and each task checks for null when it runs.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class WUtitls {
    private WUtitls() {

    }

    public static boolean isActivityRunning(Activity activity) {
        // Running here means non-null and not already finishing.
        return activity != null && !activity.isFinishing();
    }

    public static void closeActivity(Activity activity) {
        // The keyboard is hidden even when the activity is not then finished.
        BaseCoreUtil.hideSoftkeyboard(activity);
        if (isActivityRunning(activity))
            activity.finish();
    }

    public static void delayCloseActivity(Activity activity, int delay) {
        if (isActivityRunning(activity)) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread; otherwise it throws RuntimeException.
            // delay is in milliseconds.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new FinishActivityTask(activity), delay);

        }
    }

    private static class FinishActivityTask implements Runnable {
        WeakReference<Activity> mReference;

        public FinishActivityTask(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = mReference.get();
            // the activity may already have been collected
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    }

    private static class ShowKeyboardTask implements Runnable {
        WeakReference<Activity> mReference;

        public ShowKeyboardTask(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = mReference.get();
            // the activity may already have been collected
            if (activity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is nothing to attach the keyboard to, so nothing
            // happens.
            if (activity.getCurrentFocus() != null) {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        // A null activity is allowed: the WeakReference then yields null and the task returns at
        // once. The same Looper requirement as delayCloseActivity applies.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new ShowKeyboardTask(activity), 500);
    }

}
