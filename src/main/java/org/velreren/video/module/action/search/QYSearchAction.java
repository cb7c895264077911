/*
 * Defines integer codes for search-page requests: speech and wake handling, default-word updates,
 * local search history, tiny-video lists, suggestions and account changes. Each request is passed
 * as one number in place of a method call. The fields are public final static int, so their values
 * are compile-time constants inlined into every class that reads them, and editing a number takes
 * effect only after those classes are rebuilt.
 */
package org.velreren.video.module.action.search;

public final class QYSearchAction {
    /**
     * The codes in this class run from 100 to 168. 144 is not assigned, and 168 is the
     * highest value in use. Each code must stay unique within this class, because a shared
     * dispatcher can only tell actions apart by their number.
     */
    public final static int ACTION_ADD_DRAWABLE = 124;
    public final static int ACTION_AI_SEARCH_RETRY = 164;
    public final static int ACTION_BEGIN_SPEECH = 103;
    public final static int ACTION_CANCEL_RECOGNITION = 115;
    public final static int ACTION_CLEAR_LOCAL_SEARCH_HISTORY = 137;
    public final static int ACTION_CLICK_LOCAL_SEARCH_HISTORY = 135;
    public final static int ACTION_DELETE_LOCAL_SEARCH_HISTORY = 136;
    public final static int ACTION_END_SPEECH = 105;
    public final static int ACTION_GET_DEFAULT_WORD = 118;
    public final static int ACTION_GET_DEFAULT_WORD_SHOW_REASON = 142;
    public final static int ACTION_GET_DISPLAY_QUERY = 120;
    public final static int ACTION_GET_HISTORY_CACHE_LIST = 149;
    public final static int ACTION_GET_HISTORY_SIZE = 148;
    public final static int ACTION_GET_LOCAL_SEARCH_STRING = 132;
    public final static int ACTION_GET_PERF_SWITCH = 155;
    public final static int ACTION_GET_REAL_QUERY = 119;
    public final static int ACTION_GET_SEARCH_SUGGEST_DATA = 165;
    public final static int ACTION_GET_TINY_VIDEO_LIST = 127;
    public final static int ACTION_GET_TINY_VIDEO_LIST_ALL = 131;
    /**
     * The NEW list codes 133 and 134 sit beside the older 131 and 126, and each has its own
     * number, so moving a caller to a NEW code changes the case it selects without affecting
     * callers of the old one.
     */
    public final static int ACTION_GET_TINY_VIDEO_LIST_ALL_NEW = 133;
    public final static int ACTION_GET_TINY_VIDEO_LIST_FIRST = 126;
    public final static int ACTION_GET_TINY_VIDEO_LIST_FIRST_NEW = 134;
    public final static int ACTION_HISTORY_CHECK_MIGRATION = 159;
    public final static int ACTION_INIT_CATEGORY_SEARCH_VIEW = 145;
    public final static int ACTION_INIT_DATABASE = 121;
    public final static int ACTION_INIT_PAGE_FROM = 146;
    /**
     * History codes are spread over the range: init at 163, migration check at 159, size at 148
     * and cache list at 149, plus the local-history actions at 135 to 137 and 141.
     */
    public final static int ACTION_INIT_SEARCH_HISTORY = 163;
    public final static int ACTION_INIT_VOICE = 143;
    public final static int ACTION_IS_TOPVIEW_CAN_PLAY = 158;
    public final static int ACTION_MID_CLOSE_AD = 138;
    public final static int ACTION_MID_SCROLL_Y = 139;
    public final static int ACTION_NOTIFY_MID_RANK_SHOW = 151;
    public final static int ACTION_ON_ERROR = 106;
    public final static int ACTION_ON_EVENT = 110;
    /**
     * Login, logout and account switch take the consecutive codes 160, 161 and 162, and each is
     * distinct, so a receiver can tell the three account changes apart.
     */
    public final static int ACTION_ON_LOGIN = 160;
    public final static int ACTION_ON_LOGOUT = 161;
    public final static int ACTION_ON_RESULT = 107;
    public final static int ACTION_ON_SWITCH_ACCOUNT = 162;
    public final static int ACTION_PART_RESULT = 108;
    public final static int ACTION_PRE_REQUEST_MID = 156;
    public final static int ACTION_READY_FOR_SPEECH = 102;
    public final static int ACTION_RELEASE = 116;
    public final static int ACTION_REMOVE_BAR_COLOR = 157;
    public final static int ACTION_REST_SEARCH_SUGGEST_TASK = 166;
    public final static int ACTION_RMS_CHANGED = 104;
    public final static int ACTION_SCROLL_FOR_PINGBACK = 140;
    public final static int ACTION_SEARCH_RECORD_QUERY_STR = 125;
    public final static int ACTION_SEND_LOCAL_HISTORY_PINGBACK = 141;
    public final static int ACTION_SET_DEFAULT_QUERY_ACTION = 168;
    public final static int ACTION_SHOULD_OPEN_BAIDU = 122;
    public final static int ACTION_START_LISTEN = 111;
    public final static int ACTION_START_WAKE = 112;
    public final static int ACTION_STOP_LISTEN = 113;
    public final static int ACTION_STOP_UPDATE_DEFAULT_QUERY = 123;
    public final static int ACTION_STOP_WAKE = 114;
    public final static int ACTION_TIPS_RETRY = 152;
    public final static int ACTION_TIPS_SEARCH = 153;
    public final static int ACTION_UPDATE_DEFAULT_WORD = 117;
    /**
     * The default word has four update codes, 117, 150, 154 and 167, and a stop code, 123. Because
     * all five numbers are distinct, a receiver can route plain, UG, UI and forced updates
     * separately.
     */
    public final static int ACTION_UPDATE_DEFAULT_WORD_FORCE = 167;
    public final static int ACTION_UPDATE_DEFAULT_WORD_UG = 150;
    public final static int ACTION_UPDATE_DEFAULT_WORD_UI = 154;
    public final static int ACTION_UPDATE_VIDEO_POSITION = 128;
    public final static int ACTION_UPDATE_VIDEO_POSITION_SOURCE = 147;
    public final static int ACTION_VOICE_INTENT = 129;
    public final static int ACTION_VOICE_NEED_INTENT = 130;
    public final static int ACTION_VOICE_RECOGNITION = 101;
    /**
     * 100 is the lowest code in the class. The run from 100 to 116 holds the speech-recognition
     * names, and ACTION_WAKE_UP at 109 is a separate number from this one.
     */
    public final static int ACTION_VOICE_WAKE_UP = 100;
    public final static int ACTION_WAKE_UP = 109;
}
