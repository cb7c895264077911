package com.iqiyi.basepay.imageloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片下载器接口
 */
public interface ImageDownloader {

    /**
     * 下载图片
     * @param uri The image URI (photo url or file path).
     */
    void downloadImage(String uri, Callback callback);

    /**
     * Exactly one of these methods is expected per download.
     */
    interface Callback {
        /**
         * 下载成功回调
         * @param inputStream 输入流
         * @param len 流长度
         * @throws IOException
         */
        void onResponse(InputStream inputStream, int len) throws IOException;

        /**
         * 下载失败回调
         * @param error 异常信息
         */
        void onFailure(Throwable error);
    }
}
