/*
 * Base for scheduler work: a Runnable with a mutable submission time and blocking flag. The
 * no-argument constructor defaults them to zero and false.
 */
package app.dispatch;

/**
 * 调度任务
 */
public abstract class SchedulerTask implements Runnable {

    public long submissionTime;
    public boolean blocking;
    
    public SchedulerTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
    
    public SchedulerTask() {
        this(0, false);
    }
}
