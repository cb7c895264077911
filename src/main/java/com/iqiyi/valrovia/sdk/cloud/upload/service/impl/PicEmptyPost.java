package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the picture answer held no upload url (step 2).
 */
class PicEmptyPost implements Runnable {

    private final LargeTaskInteractor interactor;

    PicEmptyPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenUploadPicture(interactor.currentItem, interactor.errorCode);
    }
}
