/*
 * Carries per-job options: a priority fixed by the constructor and a job id set through setJobId,
 * which returns the same object so calls can be chained.
 */
package org.velreren.basecore.jobquequ;

public class JobOptions {
    private long jobId;
    private String groupId = null;
    private boolean persistent = false;
    private int priority;

    public JobOptions(int priorityIn) {
        priority = priorityIn;
    }

    public JobOptions setJobId(long jobIdIn) {
        jobId = jobIdIn;
        return this;
    }

    public long getJobId() {
        return jobId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getPriority() {
        return priority;
    }
}
