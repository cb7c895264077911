package org.teldetix.video.jobmanager;

import org.velreren.basecore.jobquequ.AsyncJob;

/**
 * A job of the player for the job threads (JobManagerUtils), queued by its priority. A job does
 * its work in onRun, or, when it needs no parameters and gives no result, in execute, which the
 * default onRun calls.
 */
public abstract class PlayerJob extends AsyncJob<Object, Object> {

    public PlayerJob(int priority) {
        super(Object.class);
        priority(priority);
    }

    @Override
    public Object onRun(Object... params) throws Throwable {
        execute();
        return null;
    }

    /** The work of a job that overrides neither onRun's parameters nor its result. */
    public void execute() {
    }
}
