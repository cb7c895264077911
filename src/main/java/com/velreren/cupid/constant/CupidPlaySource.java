package com.velreren.cupid.constant;

/**
 * 播放来源
 */
public enum CupidPlaySource {

    //正常播放
    PLAY_SOURCE_NORNAL(0),
    //泡泡
    PLAY_SOURCE_PAOPAO(1),
    //热点专辑频道
    PLAY_SOURCE_HOT_CHANNEL(2),
    //UGC主播播放
    PLAY_SOURCE_UGC_LIVE(3),
    //轮播台
    PLAY_SOURCE_CAROUSEL_STATION(4),
    //奇秀个人app
    PLAY_SOURCE_QISHOW_INDIVIDUAL_APP(5),
    //小窗播放
    PLAY_SOURCE_MINI_PLAYER(6),
    //娱乐火车站
    PLAY_SOURCE_ENTERTAINMENT_TRAIN(7),
    //资讯火车站
    PLAY_SOURCE_INFORMATION_TRAIN(8),
    //电影票
    PLAY_SOURCE_MOVIE_TICKET(9),
    //外部播放
    PLAY_SOURCE_EXTERNAL_RESOURCE(10),
    //推荐位
    PLAY_SOURCE_GUESS_YOU_LIKE(11),
    //订阅
    PLAY_SOURCE_SUBSCRIPTION(12),
    //推送消息
    PLAY_SOURCE_PUSH_MESSAGE(13),
    //原生视频
    PLAY_SOURCE_NATIVE_VIDEO(14);

    /**
     * The codes run 0 to 14 in declaration order; adding a constant out of order would make
     * ordinal() and value() diverge.
     */
    private int value;

    private CupidPlaySource(int value) {
        this.value = value;
    }

    /**
     * Returns the integer code given at declaration, which is the form the parameter models store.
     */
    public int value() {
        return value;
    }

}
