/*
 * Callback receiving an upload progress percentage together with an integer task value.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.listener;

/**
 * Description: 上传的进度监听
 */
public interface CloudUploadProgressListener {
    void onProgress(int progressPercent, int currentTask);
}
