/*
 * Repeating background job on the loop handler: start schedules the first sample after the
 * config's sample interval, and each run reschedules itself every intervalMillis until stop clears
 * the running flag. Both start and stop do nothing without an enabled config.
 */
package block.monitor;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class SamplingTask {

    private AtomicBoolean running = new AtomicBoolean(false); // avoid multiple start
    private MonitorConfig config = null;
    private long intervalMillis;
    private Runnable task = new Runnable() {

        @Override
        public void run() {
            sample();
            if (running.get()) {
                BackgroundHandlers.getLoopHandler().postDelayed(task, intervalMillis);
            }
        }
    };

    SamplingTask(long intervalMillis) {
        // A period of 0 falls back to 300 ms between samples.
        this.intervalMillis = 0 == intervalMillis ? 300 : intervalMillis;
    }

    void setConfig(MonitorConfig config) {
        this.config = config;
    }

    public void start() {
        if (config != null && config.isEnabled() && !running.get()) {
            running.set(true);
            BackgroundHandlers.getLoopHandler().removeCallbacks(task);
            // With a 2000 ms threshold, the first sample comes 1600 ms after start, then one every
            // 300 ms.
            BackgroundHandlers.getLoopHandler().postDelayed(task, config.getSampleInterval());
        }
    }

    public void stop() {
        if (config != null && config.isEnabled() && running.get()) {
            running.set(false);
            BackgroundHandlers.getLoopHandler().removeCallbacks(task);
        }
    }

    abstract void sample();
}
