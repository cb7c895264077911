/*
 * Defines ten distinct integer action codes, 1 through 10, each annotated with what it fetches or
 * triggers. It also exposes one shared INSTANCE. Because the constructor is private, no other
 * instance can be created outside the class.
 */
package org.velreren.video.module.player.exbean;

import keep.KeepAnnotation;

@KeepAnnotation
public final class HalfPlayAction {

    public static final HalfPlayAction INSTANCE = new HalfPlayAction();


    public static final int ACTION_GET_CURRENT_PLAY_VIDEO_TV_ID = 1;   //获取当前播放的视频的id
    public static final int ACTION_GET_CURRENT_CONTEXT_HASH_CODE = 2;   //获取当前所在页面的类的hashcode
    public static final int ACTION_GET_CURRENT_PLAY_VIDEO_ALBUM_ID = 3; //获取当前播放的视频的album id
    public static final int ACTION_GET_UI_TOKEN = 4; //获取浮层的token
    public static final int ACTION_GET_AUDIO_EPISODE_PANEL_VIEW = 5; //获取音频的view
    public static final int ACTION_DO_OPEN_GIFT_SHARE_PANEL = 6; //打开礼物分享面板
    public static final int ACTION_ON_EXTERNAL_EVENT_FOR_AUDIO_EPISODE_PANEL = 7; //发送一些事件给音频浮层
    public static final int ACTION_GET_CARD_HEIGHT = 8; //获取默认卡片高度
    public static final int ACTION_DO_TAODOU_BUBBLE_CHANGE = 9; //气泡展示和隐藏
    public static final int ACTION_GET_EPISODE_PLAY_DATA = 10; //获取剧集播放数据

    private HalfPlayAction() {
    }

}
