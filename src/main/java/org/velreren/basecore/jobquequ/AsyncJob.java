package org.velreren.basecore.jobquequ;

/**
 * A job for the job threads (JobManagerUtils / JobScheduler2): onRun runs on a job thread, and its
 * result, if it is of the result class, goes to onPostExecutor. Also the handle that the post
 * methods return for a Runnable, whose id cancels it.
 */
public abstract class AsyncJob<Params, Result> extends BaseJob<Params, Result> {

    /** Queue priority; larger runs first. */
    private int priority = JobManagerUtils.PRIORITY_NORMAL;

    public AsyncJob(Class<Result> resultClass) {
        super();
        this.resultClassType = resultClass;
    }

    public AsyncJob<Params, Result> priority(int priority) {
        this.priority = priority;
        return this;
    }

    public AsyncJob<Params, Result> jobTag(String tag) {
        this.jobTag = tag;
        if (getJobName() == null) {
            setJobName(tag);
        }
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public String getJobTag() {
        return jobTag;
    }

    public long getJobId() {
        return jobId;
    }
}
