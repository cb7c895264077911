/*
 * Enumerates how a tapped ad is opened, each constant carrying a fixed integer code read through
 * value(); codes run -1 to 12 in order and then jump to 67 for registration.
 */
package com.velreren.cupid.constant;

/**
 * 广告点击交互类型
 */
public enum CupidClickThroughType {

    CLICK_THROUGH_TYPE_UNKNOWN(-1),           //未知

    CLICK_THROUGH_TYPE_DEFAULT(0),            //默认类型（用于容错）

    CLICK_THROUGH_TYPE_WEBVIEW(1),            //webview打开

    CLICK_THROUGH_TYPE_BROWSER(2),            //浏览器打开

    CLICK_THROUGH_TYPE_VIP(3),                //VIP跳转

    CLICK_THROUGH_TYPE_DOWNLOAD(4),           //下载

    CLICK_THROUGH_TYPE_VIDEO(5),              //视频广告

    CLICK_THROUGH_TYPE_PREDOWNLOAD(6),        //预下载

    CLICK_THROUGH_TYPE_APP_CENTER(7),         //应用中心

    CLICK_THROUGH_TYPE_MOVIE_TICKET(8),       //电影票点击

    CLICK_THROUGH_TYPE_QIXIU(9),              //奇秀地址

    CLICK_THROUGH_TYPE_INNER_START(10),      //内部uri跳转

    CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD(11),   //直接下载

    CLICK_THROUGH_TYPE_IMAGE(12),       //图片广告，不跳转

    CLICK_THROUGH_TYPE_REGISTRATION(67);

    /**
     * Set once by the constructor; ordinal() differs from it (UNKNOWN has ordinal 0 but code -1),
     * so exchange codes through value().
     */
    private int value;

    private CupidClickThroughType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

}
