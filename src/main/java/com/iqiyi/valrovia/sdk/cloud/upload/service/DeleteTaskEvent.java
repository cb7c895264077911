package com.iqiyi.valrovia.sdk.cloud.upload.service;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.UploadDelegate;

/**
 * Main-thread post of SmallUploadServiceImpl: tells the UI that the task was deleted.
 */
class DeleteTaskEvent implements Runnable {

    private final UploadDelegate delegate;
    private final UploadSimpleData data;

    DeleteTaskEvent(UploadDelegate delegate, UploadSimpleData data) {
        this.delegate = delegate;
        this.data = data;
    }

    @Override
    public void run() {
        delegate.didUIDeleteUploadModel(data);
    }
}
