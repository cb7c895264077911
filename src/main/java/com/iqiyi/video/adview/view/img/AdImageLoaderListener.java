package com.iqiyi.video.adview.view.img;

/** Result of loading an ad image: the loaded image's info, or the failure code. */
public interface AdImageLoaderListener {

    void onSuccess(AdImageInfo imageInfo);

    void onFail(int errorCode);
}
