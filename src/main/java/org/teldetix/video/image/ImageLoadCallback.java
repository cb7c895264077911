package org.teldetix.video.image;

/**
 * Result of one image load into a player image view: the loaded image's size, or a failure code.
 */
public interface ImageLoadCallback {

    void onSuccess(PatchReportDispatcher info);

    void onFail(int failCode);
}
