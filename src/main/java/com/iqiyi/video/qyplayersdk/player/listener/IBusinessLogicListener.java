/*
 * Defines the integer event type codes and the callbacks through which the player reports business
 * events, loading, pingback, mute and concurrency-tip changes to its host.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import org.teldetix.video.constants.PlayerStyle;

public interface IBusinessLogicListener {
    int EVENT_TYPE_VIP_STATE = 3;
    int EVENT_TYPE_AUTO_BOSS_RESULT = 6;
    int EVENT_TYPE_VIDEO_RENDERING_START = 7;
    int EVENT_TYPE_PLAY_DOLBY_ERROR = 8;
    int EVENT_TYPE_VIDEO_GRADE_PLAY_START = 12;
    int EVENT_TYPE_DOLBY_WILL_END = 13;
    int EVENT_TYPE_VIDEO_DECODER_START = 15;
    int EVENT_TYPE_CAPTURE_VIDEO = 16;
    int EVENT_TYPE_FEED_PRELOAD_HIT = 17;
    int EVENT_TYPE_FEDD_CACHE_DELET = 18;
    int EVENT_TYPE_BOSS_CALLBACK = 19;
    int EVENT_HDR_FAIL_RETRY = 20;
    int EVENT_TYPE_PLAY_MEDIA_TYPE = 21;
    int EVENT_TYPE_PLAY_AUDIO_SWITCH = 22;
    int EVENT_DOLBY_VISION_FAIL_RETRY = 23;
    int EVENT_H265_PLAY_FAIL = 25;
    int EVENT_TYPE_PLAY_RENDER_SUCESS = 26;
    int EVENT_TYPE_OFFLINE_PLAY_WAITING_REASON = 27;
    int EVENT_TYPE_PLAY_LOOP = 28;
    int EVENT_H265_FAIL_RETRY = 29;
    int EVENT_H264_FAIL_RETRY = 30;
    /**
     * Shares the value 29 with EVENT_H265_FAIL_RETRY, and the next constant shares 30 with
     * EVENT_H264_FAIL_RETRY, so code switching on the type sees each pair as one event.
     */
    int EVENT_TYPE_PLAY_RETRY_H265 = 29;
    int EVENT_TYPE_PLAY_RETRY_H264 = 30;
    int EVENT_QIBUBBLE_POST_ROLL = 31;
    /**
     * At 10000 this code sits apart from every other constant here, which range from 3 to 78 plus
     * 500.
     */
    int INNER_EVENT_TYPE_MULTI_DEVICE_PLAY_FREE = 10000;

    /**
     * Values from here on are not in numeric order, and none repeats a value from the block above.
     */
    int EVENT_BULLET_TIME_CALLBACK = 54;
    int EVENT_MULTIPE_SYNC_CALLBACK = 48;
    int EVENT_MULTIPE_SYNC_FAIL_CALLBACK = 49;
    int EVENT_MULTIPE_SYNC_SEEK_SUCCESS = 50;
    int EVENT_ABS_RATE_CHANGE_CALLBACK = 57;
    int EVENT_HDR_MAX_RATE_CHANGE = 60;
    int EVENT_VIDEO_SIZE_CHANGE = 61;
    int EVENT_AUDIO_TRACK_TRAIL = 63;
    int EVENT_SKIP_TITLE_TAIL = 74;
    int EVENT_SUBTITLE_IN_VIDEO = 75;
    int EVENT_FAST_MODE_TVID_CHANGE = 71;
    int EVENT_AUDIO_MODE_AD_BEGIN = 78;
    int EVENT_SEI_SUBTILTE_DATA = 47;
    int EVENT_SUBTITLE_CALLBACK = 46;
    int EVENT_UNICOM_FREE_DATA_OVER = 39;
    int EVENT_WIFI_SLOW = 500;
    int EVENT_MULTI_VIEW_DOWNLOAD_CALLBACK = 44;
    int EVENT_WIDE_VINE_FAIL_RETRY = 41;

    int EVENT_ZOOM_AI_PROCESS_ERROR = 66;
    int EVENT_ZOOM_MODE_CLOSE = 67;
    boolean isForceIgnoreFlow();

    void showOrHideLoading(boolean isNeedShow);

    void onSendPingback(int stage, int errorcode);

    void onSetMute(boolean isMute);

    void onBusinessEvent(int type, String s);

    /**
     * Same event path as the two-argument overload, with one more string payload.
     */
    void onBusinessEvent(int type, String s, String s1);

    PlayerStyle getPlayerStyle();

    void onConcurrentTip(boolean hit, String tip);
}
