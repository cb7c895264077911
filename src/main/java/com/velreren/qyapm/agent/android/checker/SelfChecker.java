/*
 * Schedules a one-shot self-check when the check switch is on. It posts a task to the main thread
 * after a delay, and that task only queues a CheckSelfEvent on TaskQueue to be handled later.
 */
package com.velreren.qyapm.agent.android.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.utils.TaskQueue;

public class SelfChecker {

    /**
     * The holder class is loaded on the first getInstance call, and class initialization makes
     * creation of the single instance thread-safe.
     */
    private static class InstanceHolder {
        private static final SelfChecker instance = new SelfChecker();
    }

    public static SelfChecker getInstance() {
        return InstanceHolder.instance;
    }

    public void postCheck(Context context) {
        if (!QyApm.isCheckSelfSwitch()) {
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The delay is 3 seconds in debug mode and 15 seconds otherwise; each call posts its own
        // task, so two calls queue two events.
        mHandler.postDelayed(new CheckEventTask(context), QyApm.isDebug() ? 3000 : 15000);
    }

    private class CheckEventTask implements Runnable {
        private Context context;

        public CheckEventTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Runs on the main thread and only enqueues the event, leaving the check itself to
            // whoever drains the queue.
            TaskQueue.getInstance().queue(new CheckSelfEvent(context));
        }
    }
}
