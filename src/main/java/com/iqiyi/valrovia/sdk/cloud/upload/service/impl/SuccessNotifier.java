package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of SmallTaskInteractor: reports the finished upload.
 */
class SuccessNotifier implements Runnable {

    private final SmallTaskInteractor interactor;

    SuccessNotifier(SmallTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishUploadModel(interactor.data);
    }
}
