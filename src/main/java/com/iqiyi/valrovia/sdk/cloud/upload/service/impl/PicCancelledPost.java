package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: cancelled after step 2 (error code 105).
 */
class PicCancelledPost implements Runnable {

    private final LargeTaskInteractor interactor;

    PicCancelledPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenUploadPicture(interactor.currentItem, interactor.errorCode);
    }
}
