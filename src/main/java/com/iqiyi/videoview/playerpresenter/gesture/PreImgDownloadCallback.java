/*
 * Receives download events for preview-image files and logs each one when debug logging is on. On
 * completion it asks the owning seek view to refresh, but only when the finished path equals the
 * online save path for the owner's current second. The refresh is posted through
 * previewImage.post, so it runs on that view's thread.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;
import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadObject;

import logging.DebugLog;

/**
 * progress条上预览图下载回调
 */
class PreImgDownloadCallback implements PlayerFileDownloadCallback {
    /**
     * Held strongly until the owner's hide() drops its reference to this callback.
     */
    final PlayerSeekViewWithPreImg owner;

    PreImgDownloadCallback(PlayerSeekViewWithPreImg seekView) {
        owner = seekView;
    }

    @Override
    public void onAbort(PlayerFileDownloadObject downloadObject) {
        if (DebugLog.isDebug()) {
            DebugLog.log("PlayerSeekViewWithPreImg", "add download task callback onAbort: url---> " +  downloadObject.getDownloadUrl()
                    + "path --->" + downloadObject.getDownloadPath());
        }
    }

    @Override
    public void onComplete(String url, String path) {
        if (DebugLog.isDebug()) {
            DebugLog.log("PlayerSeekViewWithPreImg", "add download task callback onComplete: url---> " + url
                    + "path --->" + path);
        }

        // The path is compared with previewInfo's save path even for downloaded videos, so a
        // finished file for a second that is no longer current triggers no refresh.
        if (owner.previewInfo != null && owner.previewImage != null) {
            if (TextUtils.equals(owner.previewInfo.
                    getSaveImgPath(owner.previewInfo.getIndex(owner.currentPosition/1000)), path)) {
                // Posting lets refreshPreview, which changes views, run on the UI thread rather
                // than on the download thread.
                owner.previewImage.post(() -> owner.refreshPreview());
            }
        }

    }

    @Override
    public void onDownloading(PlayerFileDownloadObject downloadObject) {
        if (DebugLog.isDebug()) {
            DebugLog.log("PlayerSeekViewWithPreImg", "add download task callback onDownloading: url---> " +  downloadObject.getDownloadUrl()
                    + "path --->" + downloadObject.getDownloadPath());
        }
    }

    @Override
    public void onError(PlayerFileDownloadObject downloadObject) {
        if (DebugLog.isDebug()) {
            DebugLog.log("PlayerSeekViewWithPreImg", "add download task callback onError: url---> " +  downloadObject.getDownloadUrl()
                    + "path --->" + downloadObject.getDownloadPath());
        }
    }

    @Override
    public void onStart(PlayerFileDownloadObject downloadObject) {
        if (DebugLog.isDebug()) {
            DebugLog.log("PlayerSeekViewWithPreImg", "add download task callback onStart: url---> " +  downloadObject.getDownloadUrl()
                    + "path --->" + downloadObject.getDownloadPath());
        }
    }
}
