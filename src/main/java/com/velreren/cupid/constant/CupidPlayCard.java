/*
 * Lists the smart-play card contexts as fixed integer codes read through value(); only 0 (none)
 * and 1 are defined.
 */
package com.velreren.cupid.constant;

/**
 * 卡片智能播放
 */
public enum CupidPlayCard {

    // 无
    PLAY_CARD_UNKNOWN(0),

    // 猜你喜欢、资讯列表、我的收藏列表等静态卡片播放相关列表
    // play_card_video_realted表示视频内关联推荐，即视频详情页面的「猜你喜欢」框内的视频卡片列表
    PLAY_CARD_VIDEO_REALTED(1);

    private int value;

    private CupidPlayCard(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

}
