package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the cover picture upload failed (step 2).
 */
class PicFailedPost implements Runnable {

    private final LargeTaskInteractor interactor;

    PicFailedPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenUploadPicture(interactor.currentItem, interactor.errorCode);
    }
}
