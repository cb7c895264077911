/*
 * Names each player UI area, from download and DLNA panels to ad slots, lists and placeholders,
 * for visibility rules to refer to.
 */
package org.teldetix.video.portrait.redux.state;

public enum UIMgrType {
    DOWNLOAD_PANEL,
    DLNA_PANEL,
    SETTINGS_PANEL,
    AUDIO_PLAYER,
    TITLE_AREA,
    FUNCTION_BAR,
    EPISODE_LIST,
    VIDEO_LIST,
    VIDEO_LIST_EXPAND,
    ADS_VIP_TIP,
    ADS_VIP_BTN,
    ADS_BANNER,
    BABY_LOCK_AREA,
    PLACE_HOLDER,
    VIDEO_CONTAINER,
    LANGUE_SWITCH,
    PAGE_LOADING_PLACEHOLDER
}
