package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.Executor;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.Interactor;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.MainThread;

/**
 * Base of the upload tasks: execute() hands the task to the shared thread pool, which calls
 * run() on a worker thread; results go back to the caller through mMainThread.
 */
public abstract class AbstractInteractor implements Interactor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor() {
        this.mThreadExecutor = ThreadExecutor.getInstance();
        this.mMainThread = MainThreadImpl.getInstance();
    }

    /** The task's work; runs on a worker thread of the executor. */
    public abstract void run();

    @Override
    public void execute() {
        mThreadExecutor.execute(this);
    }
}
