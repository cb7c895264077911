package com.velreren.video.child.imageloader;

import android.graphics.Bitmap;

/**
 * Callback pair for one image load, keyed by the requested uri so a listener can match results to
 * requests.
 */
public interface ImageLoaderInterface {

    /**
     * 图片下载失败
     * @param uri
     */
    void onLoadFailed(String uri);

    /**
     * 图片下载成功
     * @param uri
     * @param bitmap
     */
    void onLoadSuccess(String uri, Bitmap bitmap);
}
