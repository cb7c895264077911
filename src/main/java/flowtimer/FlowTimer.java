/*
 * Singleton that runs FlowTask on a java.util.Timer at a fixed interval. Each run drains
 * FlowRecordStore and reports any non-empty batch through NetFlowDeliver. startTimer is the only
 * entry point. It starts the schedule once, and on a later call with a different interval it
 * cancels and rebuilds the timer. Both startTimer and the task's run catch all exceptions and
 * print them, so a failure never propagates to the caller or kills the timer thread.
 */
package flowtimer;

import app.delivery.NetFlowDeliver;
import app.stats2.CounterMap;

import logging2.Logger2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量统计计时器，定时获取流量
 */
public class FlowTimer {

    private static FlowTimer instance = new FlowTimer();

    private FlowTask task;

    private Timer timer;

    /**
     * Default of 1800000 ms, which is 30 minutes. It is overwritten by every call that starts or
     * restarts scheduling.
     */
    private long intervalMillis = 1800000;

    private boolean started = false;

    /**
     * If construction fails, timer and task stay null and every startTimer call becomes a no-op.
     */
    private FlowTimer() {
        try {
            task = new FlowTask();
            timer = new Timer();
        } catch (Exception ex) {
            task = null;
            timer = null;
        }
    }

    public static FlowTimer getInstance() {
        return instance;
    }

    /**
     * 开启定时器
     * @param intervalMillis 刷新的频率
     */
    public synchronized void startTimer(long intervalMillis) {
        try {
            if (null != timer && null != task) {
                if (!started) {
                    this.intervalMillis = intervalMillis;
                    // The first run happens one full interval after scheduling, not immediately.
                    // Example: 60000 gives runs at 60 s, 120 s, and so on.
                    timer.schedule(task, intervalMillis, intervalMillis);
                    started = true;
                } else if (this.intervalMillis != intervalMillis) {
                    timer.cancel();
                    started = false;
                    // 已取消的 Timer 和已调度的 TimerTask 不能复用
                    timer = new Timer();
                    task = new FlowTask();
                    this.intervalMillis = intervalMillis;
                    timer.schedule(task, intervalMillis, intervalMillis);
                    started = true;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 流量统计
     */
    private class FlowTask extends TimerTask {
        /**
         * Runs on the timer's background thread. A null drain result means nothing was recorded
         * since the last run, so nothing is sent.
         */
        @Override
        public void run() {
            try {
                Logger2.logError("[FlowTimer]: running");

                CounterMap map = FlowRecordStore.getInstance().drain();
                if (null != map) {
                    Logger2.logError("[FlowTimer]: send");
                    NetFlowDeliver.reportNetFlow(map);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
