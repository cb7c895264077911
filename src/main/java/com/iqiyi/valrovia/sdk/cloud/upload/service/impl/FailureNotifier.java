package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of SmallTaskInteractor: reports the failed upload with the task's error code.
 */
class FailureNotifier implements Runnable {

    private final SmallTaskInteractor interactor;

    FailureNotifier(SmallTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenStartUploadModel(interactor.data, interactor.errorCode);
    }
}
