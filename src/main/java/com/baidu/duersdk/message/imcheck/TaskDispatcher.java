/*
 * A background thread that takes tasks one at a time from a shared blocking queue and runs each
 * one on itself. quit() sets a flag and interrupts the thread, so a blocked take() throws
 * InterruptedException, and the loop ends only when that flag is set. A CheckPassagewayRunnable
 * that is running at that moment is also asked to quit.
 */
package com.baidu.duersdk.message.imcheck;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class TaskDispatcher extends Thread {

    private BlockingQueue<Task> mQueue;
    /**
     * Volatile so that quit(), called from another thread, sees the task that is currently
     * running.
     */
    private volatile Task task;
    private boolean mQuit = false;

    public TaskDispatcher(BlockingQueue<Task> queue) {
        this.mQueue = queue;
    }

    public void quit() {
        this.mQuit = true;
        interrupt();
        Task current = task;
        if(current instanceof CheckPassagewayRunnable) {
            CheckPassagewayRunnable checkPassagewayRunnable = (CheckPassagewayRunnable) current;
            checkPassagewayRunnable.quit();
        }
    }


    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            try {
                // take() blocks until a task is available.
                task = mQueue.take();
                task.run();
            } catch (InterruptedException e) {
                // An interrupt that arrives without the quit flag is ignored, and the loop goes on
                // to take the next task.
                if (mQuit) {
                    Log.v("jianchuanli,im", "退出");
                    return;
                }
            }

        }

    }
}
