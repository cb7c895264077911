package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the cover picture is uploaded (step 2 done).
 */
class PicUploadedPost implements Runnable {

    private final LargeTaskInteractor interactor;

    PicUploadedPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishUploadPicture(interactor.currentItem);
    }
}
