/*
 * Keeps an idle handler on the main looper's queue while at least one holder has called acquire;
 * each time the queue goes idle, the handler runs the next TaskManager task. refCount and
 * idleHandler change under the object lock, while adding and removing the handler is posted to the
 * UI thread through BaseTask. Each release must match an earlier acquire.
 */
package util.log;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import app.parallel.BaseTask;
import app.parallel.TaskManager;

public class IdleTaskScheduler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int refCount;
    private IdleHandlerTask idleHandler;
    private final Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public void release() {
        synchronized (this) {
            // The count is not clamped, and teardown happens only when it reaches exactly 0.
            --refCount;
            if (refCount == 0) {
                if (idleHandler != null) {
                    // Cancelling first makes the next queueIdle return false so the queue drops
                    // the handler, and makes a still-pending add from acquire skip it.
                    idleHandler.cancel();
                }
                final IdleHandlerTask task = idleHandler;
                new BaseTask() {
                    @Override
                    public void execute() {
                        Looper.myQueue().removeIdleHandler(task);
                    }
                }.runOnUiThread();
                idleHandler = null;
            }
        }
        // Once this empty message is handled the queue goes idle again, so idle handlers get
        // another pass and a cancelled one can return false.
        mainHandler.post(noopTask); // 投递空任务唤醒主线程消息队列
    }

    public void acquire() {
        synchronized (this) {
            ++refCount;
            if (idleHandler == null) {
                final IdleHandlerTask task = idleHandler = new IdleHandlerTask();
                new BaseTask() {
                    @Override
                    public void execute() {
                        if (task.keepAlive) { // 可能task执行与release冲突，检测一下
                            Looper.myQueue().addIdleHandler(task);
                        }
                    }
                }.runOnUiThread();
            }
        }
    }

    /**
     * 每次空闲行为调用一次
     */
    static class IdleHandlerTask implements MessageQueue.IdleHandler {
        boolean keepAlive;

        public IdleHandlerTask() {
            keepAlive = true;
        }

        public void cancel() {
            keepAlive = false;
        }

        @Override
        public boolean queueIdle() {
            TaskManager.getInstance().runNextTask();
            // Returning true keeps the handler registered, so one task runs per idle period until
            // cancel sets this to false.
            return keepAlive;
        }
    }
}
