package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of SmallTaskInteractor: reports the task's current percent (set on the data).
 */
class PercentNotifier implements Runnable {

    private final SmallTaskInteractor interactor;

    PercentNotifier(SmallTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didProgressBlockModel(interactor.data);
    }
}
