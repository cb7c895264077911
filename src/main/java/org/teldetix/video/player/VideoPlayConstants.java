/*
 * Shared timeout values and an enum naming the screen or playback state a player can be in, each
 * constant annotated with the overlay or phase it marks.
 */
package org.teldetix.video.player;

public class VideoPlayConstants {
	public static int defaultTimeout = 10000;
    /**
     * Same value as defaultTimeout, held as a long.
     */
    public static long defaultLongTimeout = 10000;
    public static int shortTimeout = 6000;

    public enum ONRESUME_STAUTS {
        DIALOG_SHOWING,    //对话框显示
        INIT,              //刚开始进入的检测
        RECOMMEND_SHOWING, //推荐幕
        SLEEPING_DIALOG_SHOWING,//休眠对话框
        PRE_AD_JUMPING,    //处于片头广告跳转状态
        MID_AD_JUMPING,    //处于中插广告跳转状态
        PRE_AD_PLAYING,    //处于片头广告播放状态
        MID_AD_PLAYING,    //处于中插广告播放状态
        VIDEO_PLAYING,     //处于片源剧集播放状态
        PAUSE_AD_SHOWING,   //暂停广告
        VIP_RATE_LOGIN      //登录
    }
}
