/*
 * Drains FlowCache on a java.util.Timer thread at a fixed period and passes each non-empty
 * FlowModel to FlowDeliver.send. The singleton is created eagerly, but nothing is scheduled until
 * start. start schedules the task with delay and period both equal to timeout. stop cancels the
 * Timer and builds a fresh Timer and task, so start can schedule again. The public methods
 * synchronize on the instance, and scheduled records whether the current Timer holds the task.
 */
package com.velreren.qyapm.agent.android.networkflow;

import com.velreren.qyapm.agent.android.deliver.FlowDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.FlowModel;

import java.util.Timer;
import java.util.TimerTask;

public class FlowTimer {
    // 单例
    private static FlowTimer instance = new FlowTimer();
    private Timer timer;
    private FlowTimerTask task;
    private long period;
    private boolean scheduled;

    public static FlowTimer getInstance() {
        return instance;
    }

    private FlowTimer() {
        // 30 minutes, or 1,800,000 ms; it is only compared while scheduled, and the first start
        // overwrites it.
        this.period = 30 * 60 * 1000;
        this.scheduled = false;
        try {
            this.task = new FlowTimerTask();
            this.timer = new Timer();
        }
        catch (Exception e) {
            // If construction fails, both fields stay null and start and stop return at once.
            this.task = null;
            this.timer = null;
        }
    }

    public synchronized void start(long timeout) {
        try {
            if (this.timer == null || this.task == null) {
                return;
            }
            if (this.scheduled ) {
                // Example: scheduled at 60000, start(60000) changes nothing, while start(120000)
                // cancels and reschedules at 120000.
                if (this.period != timeout) {
                    this.timer.cancel();
                    this.scheduled = false;
                    // a cancelled Timer and its task cannot be scheduled again
                    this.timer = new Timer();
                    this.task = new FlowTimerTask();
                    this.period = timeout;
                    // A non-positive timeout makes schedule throw IllegalArgumentException, which
                    // is caught below and leaves scheduled false on the fresh Timer.
                    this.timer.schedule(task, timeout, timeout);
                    this.scheduled = true;
                }
            }
            else {
                this.period = timeout;
                this.timer.schedule(task, timeout, timeout);
                this.scheduled = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        try {
            if (this.timer == null || this.task == null) {
                return;
            }
            if (this.scheduled) {
                this.timer.cancel();
                this.scheduled = false;
                // prepare a fresh Timer so that start() works again
                this.timer = new Timer();
                this.task = new FlowTimerTask();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void restart(long timeout) {
        // Behaves exactly like start, so restarting with the current period does not reset the
        // schedule.
        start(timeout);
    }

    private class FlowTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                AgentLog.debug("[FlowTimer]: running");
                // takeOut returns null when nothing is pending, so an idle period sends nothing.
                FlowModel model = FlowCache.getInstance().takeOut();
                if (model != null) {
                    AgentLog.debug("[FlowTimer]: send");
                    FlowDeliver.send(model);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
