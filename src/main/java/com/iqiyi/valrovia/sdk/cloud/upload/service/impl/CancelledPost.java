package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: cancelled after step 1 (error code 105, which the service takes silently).
 */
class CancelledPost implements Runnable {

    private final LargeTaskInteractor interactor;

    CancelledPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenVideoFileId(interactor.currentItem, interactor.errorCode);
    }
}
