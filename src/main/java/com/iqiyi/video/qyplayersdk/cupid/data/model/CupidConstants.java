package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 广告相关常量。
 */
public class CupidConstants {
    private CupidConstants() {
    }

    /**
     * 站外广告的类型：来自播放器之外（由业务方交给 QYAdFacade.showOutsideAd）的广告。
     */
    public enum OutsideAdType {
        /** 站外定向视频广告：展示、点击、关闭不走 Cupid 投递，而由业务方经 onOutsiteAdPingbackEvent 上报。 */
        OUTSIDE_VIDEO_DIRECTED_AD
    }

    /**
     * 站外广告要业务方上报的事件。
     */
    public enum OutsideAdPingbackType {
        OUTSIDE_AD_SHOW,
        OUTSIDE_AD_CLICK,
        OUTSIDE_AD_CLOSE
    }
}
