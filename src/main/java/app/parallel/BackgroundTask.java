package app.parallel;

/**
 * Work repeated on the task manager's background thread: after each pass the next one is
 * scheduled after computeDelay's answer, which starts from the interval.
 */
public abstract class BackgroundTask implements Runnable {

    private final String name;
    private int interval;
    private int retry;

    public BackgroundTask(String name) {
        this.name = name;
    }

    public BackgroundTask setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Runs the first pass after the given delay. */
    public void schedule(int delay) {
        TaskManager.getInstance().getBackgroundHandler().postDelayed(this, delay);
    }

    @Override
    public void run() {
        onWork(retry++);
        // With no interval the work runs once.
        if (interval > 0) {
            TaskManager.getInstance().getBackgroundHandler().postDelayed(this, computeDelay(retry, interval));
        }
    }

    /** The wait before the next pass; by default the interval itself. */
    public int computeDelay(int retry, int delay) {
        return delay;
    }

    public abstract void onWork(int retry);

    @Override
    public String toString() {
        return name;
    }
}
