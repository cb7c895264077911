package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the meta data is sent (step 3 done).
 */
class MetaSuccessPost implements Runnable {

    private final LargeTaskInteractor interactor;

    MetaSuccessPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishMetaData(interactor.currentItem);
    }
}
