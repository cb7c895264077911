package com.iqiyi.video.qyplayersdk.adsclient;

/**
 *   广告类型
 */
public enum ADType {
    /**
     * Ad kinds this enum tells apart: video ads and image ads.
     */
    VIDEO,//视频
    IMAGE,//图片
}
