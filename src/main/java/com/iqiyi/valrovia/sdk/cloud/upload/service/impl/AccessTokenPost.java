package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.AccessTokenResult;

/**
 * Main-thread post of LargeTaskInteractor: the fresh upload token goes to the service (which keeps
 * it for the later steps and for resuming).
 */
class AccessTokenPost implements Runnable {

    private final LargeTaskInteractor interactor;
    private final AccessTokenResult result;

    AccessTokenPost(LargeTaskInteractor interactor, AccessTokenResult result) {
        this.interactor = interactor;
        this.result = result;
    }

    @Override
    public void run() {
        interactor.delegate.didRefreshOpToken(result.getAccessToken());
    }
}
