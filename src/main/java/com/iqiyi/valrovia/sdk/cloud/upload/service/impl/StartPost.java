package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the upload has begun.
 */
class StartPost implements Runnable {

    private final LargeTaskInteractor interactor;

    StartPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didStartUploadModel(interactor.currentItem);
    }
}
