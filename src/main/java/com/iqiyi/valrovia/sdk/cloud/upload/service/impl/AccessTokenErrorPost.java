package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: no upload token, so no file id (step 1 failed).
 */
class AccessTokenErrorPost implements Runnable {

    private final LargeTaskInteractor interactor;

    AccessTokenErrorPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenVideoFileId(interactor.currentItem, interactor.errorCode);
    }
}
