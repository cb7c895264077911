/*
 * Lists the int action ids for the mymain module, each one distinct, spanning 0x66 to 0x8D (102 to
 * 141 in decimal). 0x67–0x69 and 0x6B are unused, and declaration order does not follow value.
 */
package org.velreren.video.module.action.mymain;

public final class IMyMainAction {
    public static final int ACTION_GET_USED_MIN_APP = 0x0078;
    public static final int ACTION_ADD_MIN_APP = 0x0079;
    public static final int ACTION_REMOVE_MIN_APP = 0x007A;
    public static final int ACTION_GET_USED_INTERNAL_MIN_APP = 0x007C;
    public static final int ACTION_CLEAR_UNUSED_APP_IDS = 0x007B;
    public static final int ACTION_INIT_PAOPAO_DATANASE = 0x006A;
    public static final int ACTION_INIT_DEFAULT_DYNAMIC_SHORTCUTS = 0x0066;
    public static final int ACTION_GET_CURRENT_APPLIED_SKIN_ID = 0x006F;
    public static final int ACTION_SET_IS_FORCE_MYMAIN_ITEM_DISPLAY = 0x006E;
    public static final int ACTION_SET_IS_UPDATE_MYMAIN = 0x006D;
    /**
     * The mobile-net auto-play switch is read with this id and saved with the next one, 0x73.
     */
    public static final int ACTION_SWITCH_OF_AUTO_PLAY_WHEN_MOBILE_NET = 0x0072;
    public static final int ACTION_SAVE_SWITCH_OF_AUTO_PLAY_WHEN_MOBILE_NET = 0x0073;
    public static final int ACTION_SYNC_SYSTEM_PUSH_SWITCH = 0x0087;
    public static final int ACTION_UPLOAD_SYSTEM_PUSH_SWITCH = 0x0074;
    public static final int ACTION_GET_SWIS_STAT_STR = 0x006C;
    /**
     * The five edge-swipe ids fill the block 0x89–0x8D but are declared from highest to lowest,
     * from 0x8D down to 0x89.
     */
    public static final int ACTION_HAS_SET_EDGE_SWIPE_SWITCH_OFF = 0X008D;
    public static final int ACTION_HAS_SET_EDGE_SWIPE_SWITCH_ON = 0X008C;
    public static final int ACTION_HAS_SET_EDGE_SWIPE_SWITCH = 0X008B;
    public static final int ACTION_SET_EDGE_SWIPE_SWITCH = 0X008A;
    public static final int ACTION_GET_EDGE_SWIPE_SWITCH = 0X0089;
    public static final int ACTION_INIT_LITTLE_PROGRAM_CACHE = 0x0075;
    public static final int ACTION_INIT_LITTLE_PROGRAM_DATANASE = 0x0070;
    public static final int ACTION_SAVE_LITTLE_PROGRAM = 0x0071;
    public static final int ACTION_RECORD_MIN_APP = 0x0077;
    public static final int ACTION_REQUEST_NEW_VIP_TASK = 0x0076;
    /**
     * Get and set of the lock-screen auto-play switch are adjacent, 0x7E then 0x7F, and the
     * auto-PIP pair below follows at 0x80 and 0x81.
     */
    public static final int ACTION_GET_AUTO_PLAY_WITH_LOCK_SCREEN = 0x007E;
    public static final int ACTION_SET_AUTO_PLAY_WITH_LOCK_SCREEN = 0x007F;
    public static final int ACTION_GET_MANUAL_AUTO_PLAY = 0x007D;
    public static final int ACTION_GET_PLAYER_AUTO_PIP = 0X0080;
    public static final int ACTION_SET_PLAYER_AUTO_PIP = 0X0081;
    /**
     * This get/set pair is not adjacent: 0x83 between them belongs to
     * ACTION_GET_MY_SPLIT_FRAGMENT, so the set id is 0x84.
     */
    public static final int ACTION_GET_WIFI_USE_MOBILE_NET = 0X0082;
    public static final int ACTION_SET_WIFI_USE_MOBILE_NET = 0X0084;
    public static final int ACTION_GET_MY_SPLIT_FRAGMENT = 0X0083;

    /**
     * Get and reset of the download state tab take 0x85 and 0x86. SYNC_SYSTEM_PUSH_SWITCH holds
     * 0x87 and SYSTEM_MINORS_PASSPORT_VERIFY holds 0x88.
     */
    public static final int ACTION_GET_DOWNLOAD_STATE_TAB = 0X0085;
    public static final int ACTION_RESET_DOWNLOAD_STATE_TAB = 0X0086;
    public static final int ACTION_SYSTEM_MINORS_PASSPORT_VERIFY = 0x0088;
}
