package org.velreren.basecore.jobquequ;

/**
 * Where a job's result goes: {@code what} tells what happened (2 for a failure that will not be
 * retried) and {@code result} is the job's result, null on failure.
 */
public interface IJobHandler {

    void postResult(int what, Object result);
}
