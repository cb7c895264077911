package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Pool job that runs one interactor on a worker thread of the executor that took it.
 */
class InteractorTask implements Runnable {

    private final ThreadExecutor executor;
    private final AbstractInteractor interactor;

    InteractorTask(ThreadExecutor executor, AbstractInteractor interactor) {
        this.executor = executor;
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.run();
    }
}
