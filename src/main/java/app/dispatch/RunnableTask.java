/*
 * Wraps a plain Runnable as a SchedulerTask carrying a submission time and blocking flag. run
 * delegates straight to it, and toString shows its class, identity hash, time and mode.
 */
package app.dispatch;

import app.coroutines2.DebugNames;

/**
 * 可运行任务
 */
final class RunnableTask extends SchedulerTask {

    public final Runnable runnable;
    
    public RunnableTask(Runnable runnable, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        runnable.run();
    }
    
    @Override
    public String toString() {
        // The mode text comes from SchedulerConfig.modeName applied to the blocking flag.
        return "Task[" + DebugNames.simpleClassName(runnable) + "@" + DebugNames.identityHex(runnable) + 
               ", " + submissionTime + ", " + SchedulerConfig.modeName(blocking) + "]";
    }
}
