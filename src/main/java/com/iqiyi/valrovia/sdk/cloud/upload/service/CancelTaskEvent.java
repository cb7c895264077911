package com.iqiyi.valrovia.sdk.cloud.upload.service;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.UploadDelegate;

/**
 * Main-thread post of SmallUploadServiceImpl: tells the UI that the cancelled task stops, as a pause.
 */
class CancelTaskEvent implements Runnable {

    private final UploadDelegate delegate;
    private final UploadSimpleData data;

    CancelTaskEvent(UploadDelegate delegate, UploadSimpleData data) {
        this.delegate = delegate;
        this.data = data;
    }

    @Override
    public void run() {
        delegate.willUIPauseUploadModel(data);
    }
}
