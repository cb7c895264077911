package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.listener.CloudUploadProgressListener;

/**
 * Turns the step progress of a small upload (step of total) into the task's percent.
 */
class ProgressListenerAdapter implements CloudUploadProgressListener {

    private final SmallTaskInteractor interactor;

    ProgressListenerAdapter(SmallTaskInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onProgress(int progressPercent, int currentTask) {
        if (currentTask <= 0) {
            return;
        }
        interactor.updatePercent(progressPercent * 100 / currentTask);
    }
}
