package com.iqiyi.video.download.engine.task.runnable;

/**
 * A task's work that is retried at most maxRetry times; after that it ends with onPostExecute,
 * which reports the failure.
 */
public abstract class XFiniteRetryRunnable<B> extends XRetryRunnable<B> {

    protected XFiniteRetryRunnable(int maxRetry) {
        super(maxRetry);
    }
}
