/*
 * Callbacks an upload observer receives, one per upload state; the error callback also gets a
 * numeric status.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.observer;

public interface UploadStateObserver<T>{
    void onDeleteUpload(T data);

    void onErrorUpload(T data, int status);

    void onFinishUpload(T data);

    void onPauseUpload(T data);

    void onPrepareUpload(T data);

    void onStartUpload(T data);

    void onUploadingProgress(T data);
}
