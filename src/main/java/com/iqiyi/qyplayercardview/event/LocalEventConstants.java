package com.iqiyi.qyplayercardview.event;

/**
 * 播放页卡片之间传递的本地事件
 */
public class LocalEventConstants {

    public enum Event {
        /** 全屏选集面板返回 */
        FULL_EPISODE_BACK,
        /** 竖屏页返回 */
        PORTRAIT_BACK,
        /** 选中了某一集 */
        EPISODE_SELECTED,
        /** 播放的视频切换了 */
        PLAYER_PLAY_CHANGE
    }
}
