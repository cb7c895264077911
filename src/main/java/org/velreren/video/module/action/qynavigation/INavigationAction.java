/*
 * Lists integer codes for navigation-bar requests, such as opening pages, reading bar sizes,
 * switching skins and driving red dots and tab configs, so that a sender can name a request with a
 * single number. Every member is a public static final int, so the values are compile-time
 * constants inlined into the classes that use them, and a changed number reaches those classes
 * only when they are recompiled. Apart from the first field, the codes lie between 101 and 188.
 */
package org.velreren.video.module.action.qynavigation;

public final class INavigationAction {
    /**
     * At 0x1, which is decimal 1, this value lies outside the 101 to 188 band of the action codes
     * below, and no other field in the class holds 1.
     */
    public static final int ACTION_NAV_COMMON_EVENT_TYPE1 = 0x1;
    public static final int ACTION_ADD_NAVIGATION_LISTENER = 132;
    public static final int ACTION_ASPECT_RATIO_CHANGE = 168;
    public static final int ACTION_CHANGE_BG_COLOR = 182;
    public static final int ACTION_CLEAR_NAVIGATION_CONTROLLER = 135;
    public static final int ACTION_EXIT_PAGE = 109;
    public static final int ACTION_FORCE_CHANGE_DARK_SKIN = 144;
    public static final int ACTION_FORCE_CHANGE_DARK_SKIN_INNER = 162;
    /**
     * The dark-skin switches each have their own number: 144 for the first form, 154 for V2 and
     * 162 for the inner form. A receiver that matches only 144 therefore does not match the other
     * two.
     */
    public static final int ACTION_FORCE_CHANGE_DARK_SKIN_V2 = 154;
    public static final int ACTION_FORCE_CHANGE_LIGHT_SKIN = 149;
    public static final int ACTION_GET_BOTTOM_NAVIGATION_HEIGHT = 176;
    public static final int ACTION_GET_CHECK_TAB_SELECT = 156;
    public static final int ACTION_GET_CONFIGS = 123;
    public static final int ACTION_GET_CURRENT_PAGE = 107;
    public static final int ACTION_GET_INIT_NAVIGATION_STEPS = 137;
    public static final int ACTION_GET_NAVIGATION_BAR_BG_DRAWABLE = 148;
    public static final int ACTION_GET_NAVIGATION_BAR_BG_DRAWABLE_ID = 147;
    public static final int ACTION_GET_NAVIGATION_BOTTOM_HEIGHT = 150;
    public static final int ACTION_GET_NAVIGATION_BUTTON = 127;
    public static final int ACTION_GET_NAVIGATION_BUTTON_LIST = 113;
    public static final int ACTION_GET_NAVIGATION_HEIGHT = 136;
    /**
     * Height has two codes, 136 and 171, and bottom height has two more, 150 and 176. Because each
     * is a separate number, moving a caller from one to another changes which case a receiver
     * runs.
     */
    public static final int ACTION_GET_NAVIGATION_HEIGHT2 = 171;
    public static final int ACTION_GET_NAVIGATION_WIDTH = 180;
    public static final int ACTION_GET_NAVI_TEXT = 104;
    public static final int ACTION_GET_NAV_AB = 172;
    public static final int ACTION_GET_SHORT_VIDEO_OR_MICRO_DRAMA = 184;
    public static final int ACTION_GET_TAB_CFG = 158;
    public static final int ACTION_GET_TAODOU_AB = 173;
    public static final int ACTION_GET_TIPS_ANCHOR_VIEW = 142;
    public static final int ACTION_GET_UNREAD_COUNT = 140;
    public static final int ACTION_HAS_INIT = 114;
    public static final int ACTION_INIT_NAVIGATION = 105;
    public static final int ACTION_KEY_DOWN = 110;
    public static final int ACTION_LEFT_NAVI_ANIMATION = 185;
    public static final int ACTION_LEFT_POP_ANIMATION = 186;
    public static final int ACTION_NAV_COMMON_EVENT = 187;
    /**
     * At 188 this is the highest code here, so a new action added above the used band would start
     * at 189.
     */
    public static final int ACTION_NAV_UPDATE_TOP_LINE = 188;
    public static final int ACTION_ON_DESTROY = 143;
    public static final int ACTION_OPEN_DEFAULT_PAGE = 164;
    public static final int ACTION_OPEN_PAGE = 101;
    public static final int ACTION_OPEN_PAGE_CONFIG = 106;
    public static final int ACTION_OPEN_PAGE_PARAM = 102;
    public static final int ACTION_POST_EVENT = 103;
    public static final int ACTION_RECOVER_INSTANCE_STATE = 112;
    public static final int ACTION_REMOVE_NAVIGATION_LISTENER = 133;
    public static final int ACTION_REMOVE_TAB_CFG = 166;
    public static final int ACTION_RESET_INIT_FLAG = 138;
    public static final int ACTION_RESET_SKIN = 151;
    public static final int ACTION_SAVE_INSTANCE_STATE = 111;
    public static final int ACTION_SEND_PRELOAD_END = 157;
    public static final int ACTION_SEND_PRELOAD_RETRY = 161;
    public static final int ACTION_SEND_PRELOAD_UI_END = 160;
    public static final int ACTION_SEND_PRELOAD_UI_START = 159;
    public static final int ACTION_SEND_REGISTER_NAV_EVENT = 174;
    public static final int ACTION_SEND_TD_MOTION_EVENT = 179;
    public static final int ACTION_SEND_TD_VOICE_RESULT = 177;
    public static final int ACTION_SEND_TOUCH_EVENT = 175;
    public static final int ACTION_SEND_UPDATE_ANIM = 155;
    public static final int ACTION_SEND_VER_UGC_FOLLOW_SHOW = 163;
    public static final int ACTION_SET_NAVIGATION_STYLE = 127;
    public static final int ACTION_SET_NAVIGATION_VISIBLE = 141;
    public static final int ACTION_SET_PARAM_INJECTOR = 126;
    public static final int ACTION_SET_RED_MODE = 169;
    public static final int ACTION_SET_REFRESH_REDDOT = 128;
    public static final int ACTION_SET_SHORT_VIDEO_OR_MICRO_DRAMA = 183;
    public static final int ACTION_SET_START_COLOR = 170;
    public static final int ACTION_SHOW_RED_DOT = 139;
    public static final int ACTION_TRANSPARENT_NAVIGATION = 181;
    public static final int ACTION_UPDATE_NAVIGATION_BAR = 134;
    /**
     * The V2 bar update uses 178, a number separate from the 134 of the first update code, so
     * senders of either one keep reaching their own case.
     */
    public static final int ACTION_UPDATE_NAVIGATION_BAR_V2 = 178;
    public static final int ACTION_UPDATE_NAVI_TOP_MASK = 145;
    public static final int ACTION_UPDATE_TAB_CFG = 165;
    public static final int ACTION_UPDATE_TAB_TXT = 153;
    public static final int ACTION_UPDATE_TXT = 152;
    public static final int ACTION_UPDATE_TXT_DRAWABLE = 131;
    public static final int ACTION_UPDATE_TXT_DRAWABLE_BY_TYPE = 167;
    public static final int ACTION_UPDATE_TXT_DRAWABLE_SYNC = 146;

}
