package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the environment check failed (no network, no file) or the task was cancelled before it began.
 */
class EnvironmentErrorPost implements Runnable {

    private final LargeTaskInteractor interactor;

    EnvironmentErrorPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenStartUploadModel(interactor.currentItem, interactor.errorCode);
    }
}
