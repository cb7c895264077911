package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

/**
 * End of LargeTaskInteractor's chunk upload (step 4, on an OkHttp thread). Success: the block step
 * is marked done with the total time and the average speed (bytes per millisecond of the chunk
 * upload, as the small-file task measures it), the service hears it, then the completion notice
 * is sent and, when the server takes it, the upload is finished (100%). Failure: the service hears
 * the block error (105 when the task was cancelled meanwhile).
 */
class BlockUploadListener implements LargeTaskInteractor.BlockUploadCallback {

    private final LargeTaskInteractor interactor;
    private final long taskStart;
    private final long blockStart;

    BlockUploadListener(LargeTaskInteractor interactor, long taskStart, long blockStart) {
        this.interactor = interactor;
        this.taskStart = taskStart;
        this.blockStart = blockStart;
    }

    @Override
    public void onSuccess() {
        long now = System.currentTimeMillis();
        interactor.currentItem.setFinishedBlockModel(true);
        interactor.currentItem.setUploadTotalTime(now - taskStart);
        long elapsed = now - blockStart;
        if (elapsed > 0) {
            interactor.currentItem.setUploadSpeed(interactor.currentItem.getVideoFileSize() / elapsed);
        }
        interactor.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                interactor.delegate.didFinishBlockModel(interactor.currentItem);
            }
        });
        if (interactor.isCancelled()) {
            postError();
            return;
        }
        if (interactor.notifyCompleted()) {
            interactor.onPicUploadFinished(interactor.currentItem.getFileId(),
                    interactor.currentItem.getVideoCoverPath(), interactor.currentItem);
        } else {
            LogUtils.loge(LargeTaskInteractor.TAG, "notifyCompleted failed, error = " + interactor.errorCode);
            interactor.mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    interactor.delegate.didErrorWhenNotifyCompleted(interactor.currentItem, interactor.errorCode);
                }
            });
        }
    }

    @Override
    public void onFailure() {
        if (!interactor.isCancelled() && interactor.errorCode == 0) {
            interactor.errorCode = 207;
        }
        postError();
    }

    private void postError() {
        interactor.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                interactor.delegate.didErrorWhenBlockModel(interactor.currentItem, interactor.errorCode);
            }
        });
    }
}
