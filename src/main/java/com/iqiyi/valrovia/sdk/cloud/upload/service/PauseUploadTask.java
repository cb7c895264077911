package com.iqiyi.valrovia.sdk.cloud.upload.service;

import com.iqiyi.valrovia.sdk.cloud.upload.api.observer.UploadStateObservable;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;

/**
 * Tells the upload's observers (on the main thread) that the upload was paused.
 */
class PauseUploadTask implements Runnable {
    private final LargeUploadServiceImpl service;
    private final UploadSimpleData ui;

    PauseUploadTask(LargeUploadServiceImpl service, UploadSimpleData ui) {
        this.service = service;
        this.ui = ui;
    }

    @Override
    public void run() {
        UploadStateObservable.getInstance().onPauseUpload(ui.getObserverKey(), ui);
    }
}
