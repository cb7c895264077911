package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the whole upload is done (100%, the community side
 * told): the service moves the item to its finished list, then marks it finished and reports it.
 */
class PicUploadDonePost implements Runnable {

    private final LargeTaskInteractor interactor;

    PicUploadDonePost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishNotifyPaopaoCompleted(interactor.currentItem);
        interactor.delegate.didFinishUploadModel(interactor.currentItem);
    }
}
