package app.dispatch;

/**
 * Settings of the task scheduler that its tasks read.
 */
final class SchedulerConfig {
    private SchedulerConfig() {
    }

    /** The name of a task's mode, as a task's debug text shows it. */
    static String modeName(boolean blocking) {
        return blocking ? "Blocking" : "Non-blocking";
    }
}
