/*
 * Background task that trims the task scheduler and the object pools, and lengthens its own delay
 * when the work ran long or reported work done. start schedules a single instance per process with
 * a two-minute interval and a first delay of one second.
 */
package app.pool;

import app.parallel.BackgroundTask;
import app.parallel.TaskScheduler;

public class DebugHelper extends BackgroundTask {
    private static boolean started;
    private int backoffMillis = 0;
    private long elapsedMillis;
    /**
     * Once any trim reports work, this stays true, because it is only ever ORed.
     */
    private boolean busy;

    public DebugHelper() {
        super("CleanUp");
    }

    public static void start() {
        synchronized (DebugHelper.class) {
            if (started) {
                return;
            }
            started = true;
        }

        new DebugHelper().setInterval(2 * 60 * 1000).schedule(1000);
    }

    /**
     * Adds twice the first delay seen while busy, capped at ten minutes. For example, a busy 30 ms
     * run with a delay of 120000 gives 120000 * 2 + 240000 = 480000.
     */
    @Override
    public int computeDelay(int retry, int delay) {
        int backoff = 0;
        if (busy) {
            if (backoffMillis == 0) backoffMillis = delay;

            backoff = backoffMillis << 1;
            if (backoff > 10 * 60 * 1000) {
                backoff = 10 * 60 * 1000;
            }
        }

        long elapsed = elapsedMillis;
        if (elapsed < 10) {
            return delay + backoff;
        }

        int mul = (elapsed < 50) ? 2 : 3;
        return delay * mul + backoff;
    }

    @Override
    public void onWork(int retry) {
        long t1 = System.currentTimeMillis();
        busy |= TaskScheduler.cleanUp();
        busy |= ObjectPool.trimAll();

        long t2 = System.currentTimeMillis();
        elapsedMillis = t2 - t1;
    }
}
