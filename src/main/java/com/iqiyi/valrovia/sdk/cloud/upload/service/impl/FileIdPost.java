package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the file id is assigned (step 1 done).
 */
class FileIdPost implements Runnable {

    private final LargeTaskInteractor interactor;

    FileIdPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishVideoFileId(interactor.currentItem);
    }
}
