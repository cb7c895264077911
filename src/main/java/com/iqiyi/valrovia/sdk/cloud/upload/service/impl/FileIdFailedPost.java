package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the file id request failed (step 1).
 */
class FileIdFailedPost implements Runnable {

    private final LargeTaskInteractor interactor;

    FileIdFailedPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didErrorWhenVideoFileId(interactor.currentItem, interactor.errorCode);
    }
}
