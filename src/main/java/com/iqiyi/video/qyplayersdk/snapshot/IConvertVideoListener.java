package com.iqiyi.video.qyplayersdk.snapshot;

/**
 * Progress of cutting a clip out of the playing video: progress as a fraction (0..1), the
 * finished clip's address, or the error text.
 */
public interface IConvertVideoListener {
    void onConvertProgress(float progress);

    void onConvertCompleted(String result);

    void onConvertError(String error);
}
