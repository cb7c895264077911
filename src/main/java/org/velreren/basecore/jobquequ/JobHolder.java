package org.velreren.basecore.jobquequ;

/**
 * A job as the queue holds it: the job with its queue id, priority (higher runs first), group,
 * creation time and the time before which it must not run (both {@link System#nanoTime()}), and
 * how many times it has run.
 */
public class JobHolder {

    /** What one run of a job gave: its result, and whether the run is over (false: run it again). */
    public static class JobCallbackResult {
        public Object resultObject;
        public boolean isSafe;
    }

    private Long id;
    private final int priority;
    private final String groupId;
    private final long createdNs;
    private long delayUntilNs;
    private int runCount;
    private long runningSessionId = Long.MIN_VALUE;
    private final BaseJob<?, ?> job;

    public JobHolder(int priority, BaseJob<?, ?> job, long createdNs, long delayUntilNs) {
        this.priority = priority;
        this.job = job;
        this.groupId = job != null ? job.getRunGroupId() : null;
        this.createdNs = createdNs;
        this.delayUntilNs = delayUntilNs;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getCreatedTime() {
        return createdNs;
    }

    public long getDelayUntilNs() {
        return delayUntilNs;
    }

    /** The same time as {@link #getDelayUntilNs()}. */
    public long getDelayUntil() {
        return delayUntilNs;
    }

    public void setDelayUntil(long delayUntilNs) {
        this.delayUntilNs = delayUntilNs;
    }

    /**
     * The session the job was last handed out in: the queue's delay when it polls the job,
     * Long.MIN_VALUE when the job is queued again.
     */
    public void setRunningSessionId(long runningSessionId) {
        this.runningSessionId = runningSessionId;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public BaseJob<?, ?> getJob() {
        return job;
    }

    /** Runs the job once, as its run number {@code runCount}; null when the job was cancelled. */
    public JobCallbackResult runJob(int runCount) {
        return job != null ? job.safeRun(runCount) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JobHolder) || id == null) {
            return false;
        }
        return id.equals(((JobHolder) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
