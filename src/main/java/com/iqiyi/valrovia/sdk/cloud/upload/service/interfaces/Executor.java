package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.AbstractInteractor;

/**
 * Runs work asynchronously; whether a given implementation queues, pools or runs calls in parallel
 * is not fixed by this interface.
 */
public interface Executor {
    /**
     * Call this method to instruct the executor to execute the provided interactor. The executor will run the interactor
     * asynchronously. The part of implementation which actually executes the interactor is platform specific.
     * @param interactor The interactor to run.
     */
    void execute(final AbstractInteractor interactor);
    
    /**
     * Plain-task variant for work that is not an AbstractInteractor.
     */
    void execute(final Runnable command);
}
