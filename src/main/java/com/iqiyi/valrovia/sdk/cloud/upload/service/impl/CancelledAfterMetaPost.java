package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: cancelled after step 3 (error code 105).
 */
class CancelledAfterMetaPost implements Runnable {

    private final LargeTaskInteractor interactor;

    CancelledAfterMetaPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenMetaData(interactor.currentItem, interactor.errorCode);
    }
}
