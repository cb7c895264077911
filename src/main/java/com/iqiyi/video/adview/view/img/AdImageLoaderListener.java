package com.iqiyi.video.adview.view.img;

/**
 * Result of loading an ad image: {@link #onSuccess} with the loaded image's info, or
 * {@link #onFail} with an error code.
 */
public interface AdImageLoaderListener {
    void onSuccess(AdImageInfo info);

    void onFail(int errorCode);
}
