package com.iqiyi.video.download.engine.task.runnable;

/**
 * A task's work that is retried until it is done or cancelled.
 */
public abstract class XInfiniteRetryRunnable<B> extends XRetryRunnable<B> {

    protected XInfiniteRetryRunnable() {
        super(-1);
    }
}
