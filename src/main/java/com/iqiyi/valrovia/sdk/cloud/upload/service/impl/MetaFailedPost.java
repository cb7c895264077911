package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the meta data request failed (step 3).
 */
class MetaFailedPost implements Runnable {

    private final LargeTaskInteractor interactor;

    MetaFailedPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenMetaData(interactor.currentItem, interactor.errorCode);
    }
}
