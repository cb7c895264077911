package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

/**
 * Main-thread post of LargeTaskInteractor: the server took the completion notice (99%).
 */
class CompletedPost implements Runnable {

    private final LargeTaskInteractor interactor;

    CompletedPost(LargeTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        interactor.delegate.didFinishNotifyCompleted(interactor.currentItem);
    }
}
