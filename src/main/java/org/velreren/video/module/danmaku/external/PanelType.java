package org.velreren.video.module.danmaku.external;

/**
 * 弹幕Panel的类型
 */
public enum PanelType {
    /**
     * Values are matched by name or ordinal elsewhere, so add new types before UNKNOW rather than
     * reordering.
     */
    PLAYER, // 播放器
    SHOW_SETTING, // 点击设置的弹幕面板
    SMALL_VIDEO_SHOW_SETTING,
    DANMAKU_COMMON_PANEL,
    FILTER_KEYWORDS, //屏蔽设置
    BLOCK_USERS,    //用户设置
    UNKNOW;
}
