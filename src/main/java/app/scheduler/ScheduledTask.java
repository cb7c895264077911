/*
 * Base for Runnable tasks bound to one Handler. start posts the task after its initial delay, and
 * a subclass's run can call scheduleWithDelay to post itself again. A delay of 0 or less means an
 * immediate post, and nothing repeats unless run asks for it.
 */
package app.scheduler;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {

    private Handler handler;
    private final long initialDelay;
    private final long interval;

    ScheduledTask(Handler handler, long initialDelay, long interval) {
        this.handler = handler;
        this.initialDelay = initialDelay;
        this.interval = interval;
    }

    /**
     * 开始执行
     */
    void start() {
        if (getInitialDelay() > 0) {
            handler.postDelayed(this, getInitialDelay());
        } else {
            handler.post(this);
        }
    }

    /**
     * 执行一次，带延时
     * 
     * @param interval
     *            间隔时长
     */
    void scheduleWithDelay(long interval) {
        if (interval > 0) {
            handler.postDelayed(this, interval);
        } else {
            handler.post(this);
        }
    }

    long getInitialDelay() {
        return initialDelay;
    }

    long getInterval() {
        return interval;
    }

}
