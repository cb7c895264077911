package com.iqiyi.valrovia.sdk.cloud.upload.service;

import com.iqiyi.valrovia.sdk.cloud.upload.api.observer.UploadStateObservable;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;

/**
 * Tells the upload's observers (on the main thread) that the upload was started.
 */
class StartUploadTask implements Runnable {
    private final LargeUploadServiceImpl service;
    private final UploadSimpleData ui;

    StartUploadTask(LargeUploadServiceImpl service, UploadSimpleData ui) {
        this.service = service;
        this.ui = ui;
    }

    @Override
    public void run() {
        UploadStateObservable.getInstance().onStartUpload(ui.getObserverKey(), ui);
    }
}
