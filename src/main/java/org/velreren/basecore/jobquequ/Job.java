package org.velreren.basecore.jobquequ;

/**
 * A job built from {@link JobOptions}: it runs on the job threads with the options' priority, and
 * carries their job id and group id.
 */
public abstract class Job<Result> extends AsyncJob<Object, Result> {

    public Job(JobOptions options, Class<Result> resultClass) {
        super(resultClass);
        if (options != null) {
            priority(options.getPriority());
            this.jobId = options.getJobId();
            this.groupId = options.getGroupId();
        }
    }
}
