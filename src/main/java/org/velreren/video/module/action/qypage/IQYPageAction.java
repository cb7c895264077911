/*
 * Defines a fixed table of integer action codes, with values from 102 to 409, as public static
 * final constants on a final class that has no methods or instance state. Each constant is a
 * compile-time constant, so Java copies its value into any class that reads it, and code compiled
 * against an old value keeps that old value until it is recompiled. No two constants share a
 * value; switch statements over these codes depend on that, because a repeated case label will not
 * compile. The values are not contiguous and are not always declared in ascending order, so the
 * largest value in use cannot be read from the last line alone. Because the codes are plain ints
 * and not an enum, the compiler accepts any int where one of them is expected.
 */
package org.velreren.video.module.action.qypage;

import keep.KeepAnnotation;

@KeepAnnotation
public final class IQYPageAction {

    /**
     * Lowest code in the table. The values 103 and 104 are not assigned anywhere, so the numbering
     * neither starts at 100 nor runs without gaps from its first value.
     */
    public static final int ACTION_SHOW_REDDOT_SERVICE = 102;

    public static final int ACTION_CLEAR_MESSAGE_DOT = 105;

    public static final int ACTION_CLEAR_SKIN = 106;

    public static final int ACTION_IS_VIP_NEED_REQUEST_REDDOT = 107;
    /**
     * open vip recommend page
     */
    public static final int ACTION_TO_VIP_RECOMMEND_PAGE = 108;
    /**
     * From 105 upward the values run with no gap through 157, so every number in 105..157 is
     * already taken.
     */
    public static final int ACTION_TO_VIP_CLUB_PAGE = 109;
    public static final int ACTION_NOTIFY_INVITATION = 110;

    /**
     * Takes 111, and the code just below takes 112; the two are separate ints, and only their
     * adjacent numbering groups them.
     */
    public static final int ACTION_SET_HOT_LAUNCH = 111;

    public static final int ACTION_IS_HOT_LAUNCH = 112;

    public static final int ACTION_HAS_FOLLOWED = 113;

    public static final int ACTION_ADD_USER = 114;

    public static final int ACTION_REMOVE_USER = 115;

    public static final int ACTION_GET_PAGEID = 116;

    /**
     * Takes 117, and the next line takes 118. Both values are fixed, and each reader has its copy
     * inlined at compile time, so renumbering only one of them leaves the pair split across any
     * classes that were not recompiled.
     */
    public static final int ACTION_SET_SEARCH_FROM_TYPE = 117;
    public static final int ACTION_GET_SEARCH_FROM_TYPE = 118;
    public static final int ACTION_REPORT_CRASH_BIZ_ERROR = 119;
    /**
     * The three constants that start here take 120, 121 and 122 in order, with no other code
     * between them.
     */
    public static final int ACTION_IS_SUBSCRIBE_MOVIE = 120;
    public static final int ACTION_SUBSCRIBE_MOVIE = 121;
    public static final int ACTION_CANCEL_SUBSCRIBE_MOVIE = 122;
    /**
     * ads action
     */
    public static final int ACTION_NOTIFY_UPDATE_AD_ID = 123;
    /**
     * Takes 124, directly after 123 above, so the comment block before 123 does not mark a jump in
     * numbering.
     */
    public static final int ACTION_START_ARTICLE_PUBLISH = 124;
    public static final int ACTION_IS_PLAY_FOR_IMAX_AD = 125;
    public static final int ACTION_LOCAL_HAS_FOLLOWED = 126;
    public static final int ACTION_START_FEED_PUBLISHER = 127;
    public static final int ACTION_IMAX_AD_PLAYER = 128;
    public static final int ACTION_SHOW_PUSH_SWITCH_DIALOG = 129;
    public static final int ACTION_IS_SEARCH_TOP_HOME_UI = 130;
    public static final int ACTION_REPORT_MSG = 131;
    public static final int ACTION_CREATE_CARDV3_PAGE = 132;

    /**
     * Takes 133, and the next two lines take 134 and 135. These three values form one contiguous
     * run.
     */
    public static final int ACTION_SHOW_JOIN_ACTION_TIPS = 133;
    public static final int ACTION_DISMISS_JOIN_ACTION_TIPS = 134;
    public static final int ACTION_IS_JOIN_ACTION_TIPS_SHOWING = 135;

    public static final int ACTION_CREATE_BKTW_PICTURE = 136;

    public static final int ACTION_PINGBACK_SWITCH = 137;
    public static final int ACTION_PINGBACK_CLICK = 138;
    public static final int ACTION_PINGBACK_DOUBLE_CLICK = 139;
    /**
     * Takes 140; 141 follows, and 142 on the line after them is a separate value, not the sum or
     * bitwise OR of 140 and 141.
     */
    public static final int ACTION_INIT_LOCAL_SITE_CHANGED = 140;
    public static final int ACTION_INIT_TIMESTAMP_CHANGED = 141;
    public static final int ACTION_INIT_TIMESTAMP_LOCAL_SITE_CHANGED = 142;

    public static final int ACTION_CLEAR_NAVIGATION_REDDOT = 143;
    public static final int ACTION_CREATE_CARD_FRAGMENT = 144;
    public static final int ACTION_GET_PAGESTORAGE = 145;
    /**
     * fetch PageIntentHelper instance
     */
    public static final int ACTION_GET_PAGE_INTENT_HELPER = 146;
    public static final int ACTION_UPDATE_TOP_MENU_TAB = 147;
    public static final int ACTION_INTENT_TO_CATEGORY_DETAIL_ACTIVITY = 148;
    /**
     * home page action.
     */
    public static final int ACTION_INIT_HOME_DATA_CONTROLLER = 149;
    public static final int ACTION_SET_HOME_DATA_CACHE_TIME = 150;
    public static final int ACTION_TRIGGER_DATASET_OBSERVER_CHANGED = 151;
    public static final int ACTION_SET_SERVICE_ORDER_CHANGE_STR = 152;
    public static final int ACTION_SEND_REWARD_PAY_RESULT = 153;
    public static final int ACTION_SHOW_REWARD_DIALOG = 154;
    public static final int ACTION_NOTIFY_REDDOT = 155;
    public static final int ACTION_GET_NAVIGATION_LIFECYCLE = 156;
    /**
     * Highest code of the first run. The values 158, 159 and 160 are not assigned, so the next
     * declared constant jumps to 161.
     */
    public static final int ACTION_CREATE_CARD_PAGE = 157;

    /**
     * Numbering resumes here at 161 and runs without a gap through 179.
     */
    public static final int ACTION_DOWNLOAD_DUBI_SKIN_PKG = 161;
    public static final int ACTION_GET_DOMAIN_MAP_FOR_IMAGE_FLOW = 162;
    public static final int ACTION_REQUST_DOMAIN_LIST_FOR_IMAGE_FLOW = 163;
    public static final int ACTION_SAVE_VERSION_FOR_IMAGE_FLOW = 164;
    public static final int ACTION_PREPARE_LAYOUT = 165;
    public static final int ACTION_CHECK_SCORE_ICON = 166;
    /**
     * 判断是否首页
     */
    public static final int ACTION_IS_FIRST_TAB = 167;
    public static final int ACTION_SEND_PING_BACK_FOR_BI_SWTICH = 168;
    /**
     * 找一个合适的时机去显示一个需要显示的view
     */
    public static final int ACTION_SHOW_IF_NEED_BY_INDEX = 169;
    public static final int ACTION_SHOW_IF_NEED_BY_INDEX_DELAY = 170;
    public static final int ACTION_FLUSH_HUGE_SCREEN_AD_UI = 171;
    public static final int ACTION_HUGE_SCREEN_AD_UI_INIT_DATA = 172;
    public static final int ACTION_HUGE_SCREEN_AD_UI_SET_FINISHED = 173;
    public static final int ACTION_LIVE_CENTER_NOTIFY_ICON = 174;
    public static final int ACTION_REQUEST_LOCATION = 175;
    public static final int ACTION_INIT_CARD_APPLICATION = 176;
    public static final int ACTION_JUMP_TO_CINEMA_LIST_BY_TK_URI = 177;
    public static final int ACTION_JUMP_TO_MOVIE_DETAIL_BY_TK_URI = 178;
    /**
     * Last code of the 161..179 run. The value 180 is unused, and the next declaration jumps ahead
     * to 182.
     */
    public static final int ACTION_JUMP_TO_BAIDU_TICKET_PAGE_WITH_PASSPORT = 179;

    /**
     * Holds 182 although it is declared before the constant holding 181, so declaration order is
     * not numeric order; any new code must avoid every listed value, not just values above the
     * previous line.
     */
    public static final int ACTION_NEW_INSTANCE_REC_APP_DOWNLOAD_DIALOG = 182;
    /**
     * Holds 181, one below the value declared just above it; the pair 181/182 is out of
     * declaration order, but both values are distinct.
     */
    public static final int ACTION_CAN_SHOW_REC_APP_DOWNLOAD_DIALOG = 181;
    public static final int ACTION_SHOW_BILLBOARD_WEBVIEW = 183;
    public static final int ACTION_JUMP_TO_CINEMA_DETAIL_BY_TK_URI = 184;
    public static final int ACTION_JUMP_TO_MAIN_FTK_URI = 185;
    public static final int ACTION_SHOW_FILM_TICKETS_WEBVIEW = 186;
    public static final int ACTION_HAS_POP_SHOWING = 187;
    public static final int ACTION_HANDLE_CLICK_AD_TMP = 188;
    public static final int ACTION_BASE_CARD_ON_CLICK_TMP = 189;
    public static final int ACTION_OPEN_CATEGORY_REC_PAGE = 190;
    /**
     * Takes 191. From 183 onward the values are contiguous up to 267, without gaps or reordering.
     */
    public static final int ACTION_SEND_BATCH_PINGBACK = 191;

    public static final int ACTION_REPORT_CLICK = 192;
    public static final int ACTION_REPORT_CLICK_WITH_ID = 193;

    public static final int ACTION_NEW_INSTANCE_CARD_ACTION_FINDER = 194;

    public static final int ACTION_SERVICE_CARD_ORDER_CHANGE = 195;
    public static final int ACTION_GET_SERVICE_CARD_ORDER = 196;

    public static final int ACTION_BUILD_PINGBACK_SOURCE_URL = 197;

    public static final int ACTION_OPEN_INSIDE_WEBVIEW = 198;

    /**
     * Takes 199, and the next line takes 200; the blank line between them does not mark any
     * skipped value.
     */
    public static final int ACTION_OPEN_PLAYER = 199;
    public static final int ACTION_RESET_TOPMENU_CACHE_INFO = 200;

    public static final int ACTION_NOTIFY_HOME_PAGE_TEENAGER_MODE_CHANGED = 201;

    public static final int ACTION_PAGE_TIPS_VISIT_TAB = 202;

    public static final int ACTION_HUGE_AD_JUMP_PLUGIN = 203;
    public static final int ACTION_SET_TEENAGER_MODE = 204;

    /**
     * Takes 205, and the next line takes 206; the two stay adjacent.
     */
    public static final int ACTION_SET_SAVE_LIVE_CATEGORY_ID = 205;
    public static final int ACTION_GET_SAVE_LIVE_CATEGORY_ID = 206;
    public static final int ACTION_CREATE_BAIKE_CARD_V3_PAGE = 207;

    public static final int ACTION_HUGE_ADS_VIDEO_PAUSE = 208;
    public static final int ACTION_HUGE_ADS_VIDEO_RESUME = 209;

    public static final int ACTION_JUMP_TO_ACTION_INDEX = 210;

    public static final int ACTION_GOTO_I_SHOW_PAGE = 211;

    public static final int ACTION_HUGE_AD_REGISTER_NAVI_CHANGE = 212;

    public static final int ACTION_FIRST_OUT_PLAYER = 213;

    public static final int ACTION_MAIN_PAGE_LAUNCH_NODE = 214;

    /**
     * Takes 215, one above the code on the line before it. Blank lines in this table separate
     * groups but never stand for skipped values in this range.
     */
    public static final int ACTION_MAIN_PAGE_LAUNCH_REMOVE_SYNC_BARRIER = 215;

    public static final int ACTION_CREATE_ANCHOR_BAIKE_CARD_V3_PAGE = 216;
    public static final int ACTION_IS_BIND_RECOMMEND_PAGE_DATA = 217;

    public static final int ACTION_SEND_PINGBACK_POP_LOW = 218;
    public static final int ACTION_SET_HAS_SEARCHED = 219;
    public static final int ACTION_CREATE_BAIKE_CARD_V3_PAGE_WITH_CALLBACK = 220;
    public static final int ACTION_NOTIFY_BAIKE_CARD_V3_PAGE_PLAYER_VISIBLITY_CHANGED = 221;

    public static final int ACTION_HOT_FROM_S2_SET_RPAGE = 222;
    public static final int ACTION_HOT_FROM_S2_GET_LAST_RPAGE = 223;
    public static final int ACTION_IMAX_AD_PLAYER_LAYER = 224;

    public static final int ACTION_SET_BI_PARAMS = 225;
    public static final int ACTION_GET_BI_PARAMS = 226;

    public static final int ACTION_BIZ_TRACE = 227;

    public static final int ACTION_GET_JETPACK_FRAGMENT = 228;
    public static final int ACTION_GET_PRELOAD_XML_VIEW = 229;

    public static final int ACTION_GET_RECOMMEND_CACHE_KEY = 230;
    public static final int ACTION_IS_HTTP_DNS_CATEGORY = 231;

    public static final int ACTION_GET_BD_TASK_COMPLETE_POPWINDOW = 232;
    public static final int ACTION_FORWARD_TO_SWAN = 233;
    public static final int ACTION_SEND_BIZ_TRACE = 234;
    /**
     * Takes 235, one above the code on the line before it, which continues the unbroken 183..267
     * run.
     */
    public static final int ACTION_SEND_BIZ_TRACE_LIST = 235;
    public static final int ACTION_NOTIFY_HOME_RED_DOT = 236;
    public static final int ACTION_COLLECT_SEARCH_BEHAVIOR = 237;

    public static final int ACTION_GET_DISCOVERY_FRAGMENT = 238;
    public static final int ACTION_INFLATE_MAIN_ASYNC = 239;
    public static final int ACTION_SHOW_NEGATIVE_DIALOG = 240;
    public static final int ACTION_GET_PARAMS_HOT_FOLLOW_FLOW = 241;
    public static final int ACTION_GET_PARAMS_HOT_REC_DIVERSION = 242;
    public static final int ACTION_SHOW_NEGATIVE_DIALOG_WITH_LISTENER = 243;
    /**
     * second floor
     */
    public static final int ACTION_FINISH_SECOND_FLOOR_ANIM = 244;
    public static final int ACTION_COLLECT_PUSH_BEHAVIOR = 245;
    public static final int ACTION_ON_KEY_BACK_SECOND_FLOOR = 246;
    public static final int ACTION_REQUEST_MP_LIVE = 247;
    public static final int ACTION_HANDLE_PLAY_RECORD_PAGE_GUIDE = 248;

    public static final int ACTION_CARD_VIDEO_IS_IN_TRIAL_WATCH_END_STATE = 249;
    public static final int ACTION_CARD_VIDEO_SET_IN_TRIAL_WATCH_END_STATE = 250;

    public static final int ACTION_DISCOVERY_GET_INIT_REDDOT_MSG_INFO_LIST = 251;

    public static final int ACTION_DISCOVERY_NOTIFY_NEW_REDDOT_INFO = 252;

    public static final int ACTION_UPDATE_BOOK_INFO = 253;

    public static final int ACTION_GET_HOT_SPOT_CURRENT_TAB_TYPE = 254;

    public static final int ACTION_SET_HOT_SPOT_TITLE_BAR_VISIBLE = 255;

    //请求是否首次签到
    public static final int ACTION_REQUEST_FIRST_SIGN_IN = 256;
    /**
     * Takes 257, directly after 256 declared above it under its own comment.
     */
    public static final int ACTION_IS_TABLET_DEVICE = 257;

    public static final int ACTION_PRELOAD_THEATRE = 258;

    public static final int ACTION_SEND_PUSH_STATISTICS = 259;
    public static final int ACTION_GET_TOP_NAVI_SKIN_COLOR = 260;
    public static final int ACTION_GET_HAS_POPUP_WINDOW_FOR_CAHTROOM = 261;
    public static final int ACTION_GET_SHOW_POPUP_FOR_CHATROOM = 262;
    public static final int ACTION_SET_PLUGIN_VISIT_TIME = 263;

    public static final int ACTION_SET_HOT_SPOT_FULL_SCREEN_CLEAN_MODE = 264;
    public static final int ACTION_BAIDU_TASK_OBSERVE_PLAY_VIEWPORT_CHANGED = 265;
    public static final int ACTION_BAIDU_TASK_REGISTER_OBSERVE_PLAY_TIME = 266;
    /**
     * Takes 267, which ends the contiguous run that began at 183; the value 268 is declared two
     * lines further down, after 269.
     */
    public static final int ACTION_BAIDU_TASK_UNREGISTER_OBSERVE_PLAY_TIME = 267;

    /**
     * Holds 269 although it is declared before the constant holding 268, so scanning this table by
     * line order alone would show 269 before 268.
     */
    public static final int ACTION_GET_TOP_MENU_HEIGHT = 269;
    /**
     * Holds 268, the value that sits between 267 two lines up and 269 on the line above.
     */
    public static final int ACTION_SET_MAIN_TITLE_BAR_VISIBLE = 268;
    /**
     * add calendar event
     */
    public static final int ACTION_ADD_CALENDAR_EVENT = 270;
    public static final int ACTION_DELETE_CALENDAR_EVENT = 271;
    public static final int ACTION_OPEN_SHARE_WEBVIEW = 272;

    public static final int ACTION_GET_RECALL_USER_REWARD_DATA = 273;
    //获取缓存的预约状态
    public static final int ACTION_GET_CACHE_RESERVE_STATUS = 274;
    public static final int ACTION_IS_LIKED = 275;
    public static final int ACTION_CHANGE_LIKED = 276;
    public static final int ACTION_RESET_LIKED = 277;
    public static final int ACTION_SHOW_INTEREST_SELECT_PAGE = 278;
    public static final int ACTION_SUBSCRIBE_AND_SHOW_VIP_DIALOG = 279;
    public static final int ACTION_AD_SAVE_GALLERY = 280;
    public static final int ACTION_GET_THEME_STYLE_COLOE = 281;
    public static final int ACTION_GET_HOME_NAV_HEIGHT = 282;
    public static final int ACTION_GET_HAS_FULL_SCREEN = 283;
    public static final int ACTION_GET_CHANNEL_SUPPORT_GRADIENT = 284;
    public static final int ACTION_GET_THEME_STYLE_COLOE_V2 = 285;
    public static final int ACTION_GET_IS_SUPPORT_ROUND_SCREENT = 286;

    public static final int ACTION_SHOW_POPUP_FOR_CHATROOM_MAIN = 287;
    public static final int ACTION_DISMISS_POPUP_FOR_CHATROOM_MAIN = 288;

    public static final int ACTION_COLLECT_PAGE_QOS_BIZ_TRACE = 289;

    public static final int ACTION_DOWNLOAD_IMAGE = 290;
    public static final int ACTION_JUMP_TO_CLOUD_CINEMA = 291;
    /**
     * Takes 292. Ascending order with no gaps holds again from 270 up to 309.
     */
    public static final int ACTION_SYNC_LAST_PLAY_RECORD = 292;
    public static final int ACTION_GET_BOOKSHELF_FRAGMENT = 293;
    public static final int ACTION_IS_FIRST_TAB_V2 = 294;
    public static final int ACTION_RELEASE_POPUP_FOR_CHATROOM = 295;
    public static final int ACTION_ADD_CALENDAR_EVENT_FOR_PLAYER = 296;
    public static final int ACTION_DELETE_CALENDAR_EVENT_FOR_PLAYER = 297;
    public static final int ACTION_IS_SPLASH_PAGE = 298;
    public static final int ACTION_IS_HUGE_FINISHED = 299;

    public static final int ACTION_SEND_SHOW_SV_GUIDE = 300;
    public static final int ACTION_GET_SV_GUIDE_STATUS = 301;
    public static final int ACTION_SEND_SHOW_FOLLOW_GUIDE = 302;

    public static final int ACTION_GET_FOLLOW_GUIDE_STATUS = 303;
    public static final int ACTION_GET_TOP_MARGIN_FOR_CLOUD_CINEMA = 304;

    public static final int ACTION_CLOUD_CINEMA_CHECK_TICKET = 305;

    public static final int ACTION_KID_JUMP_PLAYER = 306;


    /**
     * Takes 307. The two blank lines above it do not correspond to skipped values, because 306
     * sits directly before it.
     */
    public static final int ACTION_GET_SECOND_FLOOR = 307;

    //点击搜索按钮
    public static final int ACTION_RP_CLICK_SEARCH = 308;
    //详情页点击播放
    public static final int ACTION_RP_CLICK_PLAY = 309;
    //详情页追加是否支持点击rpage
    public static final int ACTION_RP_IS_SUPPORT_RELA_PINGBACK = 311;
    /**
     * Holds 310 although it is declared after the constant holding 311, which is the third pair in
     * this table whose line order and numeric order disagree.
     */
    public static final int ACTION_RP_GET_RELA_PINGBACK = 310;

    /**
     * Takes 312, the next value above both 310 and 311, so ascending order resumes here and holds
     * through 363.
     */
    public static final int ACTION_REFRESH_HOME_PAGE_AND_TOP = 312;

    public static final int ACTION_RP_IS_SUPPORT_PB_PINGBACK = 313;

    //自动播放的pingback配置信息
    public static final int ACTION_RP_CLICK_AUTO_PLAY = 314;
    public static final int ACTION_IS_DISCOVERY_TAB = 315;
    /**
     * 获取频道的加载颜色
     */
    public static final int ACTION_GET_CHANNEL_LOADING_COLOR_TAB = 316;
    public static final int ACTION_NOTIFY_REQUEST_INIT_LOGIN = 317;
    public static final int ACTION_NOTIFY_INIT_WEATHER_INFO = 318;
    public static final int ACTION_LOCAL_IS_TIME_TO_EXPIRATION = 319;

    public static final int ACTION_GET_USER_GPS_STATUS = 320;

    /**
     * Takes 321; the codes around it run 319, 320, 321, 322 with no gap.
     */
    public static final int ACTION_GTE_DEV_CFG = 321;

    /**
     * 查询当前定位用户是否选择过城市
     */
    public static final int ACTION_GET_USER_IS_SELECTED_CITY = 322;

    public static final int ACTION_GET_IS_CITY_CHANGE_DIALOG_HAS_POP = 323;

    public static final int ACTION_UPDATE_LOCAL_SITE_TIME = 324;

    /**
     * 上报订阅/取消订阅预约状态
     */
    public static final int ACTION_SUBSCRIBE_BOOK = 325;
    public static final int ACTION_UNSUBSCRIBE_BOOK = 326;

    //是否是短视频页
    public static final int ACTION_GET_IS_SHORT_VIDEO_PAGE = 327;
    //是否是热点页
    public static final int ACTION_GET_IS_HOT_SPOT_PAGE = 328;
    //retry预加载short video
    public static final int ACTION_NOTIFY_TRY_PRELOAD_SHORT_VIDEO = 329;

    //当前是否是主页面
    public static final int ACTION_GET_IS_HOME_PAGE = 330;
    /**
     * Takes 331, directly after 330 declared just above it.
     */
    public static final int ACTION_GET_IS_PRELOAD_PAGE = 331;

    //ui主页面初始化完成之后的抛出工作
    public static final int ACTION_POST_TASK_IN_MAIN_UI_SHOW = 332;
    public static final int ACTION_CREATE_CARDV3_PAGE_V2 = 333;

    public static final int ACTION_ADD_IP_ANIM_TO_PRIORITY = 334;
    public static final int ACTION_REMOVE_IP_ANIM_FROM_PRIORITY = 335;
    public static final int ACTION_PRIORITY_POP_IS_SHOWING = 336;
    public static final int ACTION_CHANGE_LIKED_V2 = 337;
    public static final int ACTION_GET_FULL_CHANNEL_IS_SELECT = 338;
    public static final int ACTION_GET_PAGE_VISIBLE = 339;
    /**
     * Takes 340, one above the code on the line before it, which continues the contiguous run.
     */
    public static final int ACTION_ADD_IP_ANIM_TO_GLOBAL = 340;
    /**
     * 获取qos开关状态
     */
    public static final int ACTION_QOS_IS_OPEN = 341;
    public static final int ACTION_SEND_PLAY_CFG_INIT = 342;
    public static final int ACTION_SEND_QOS = 343;

    /**
     * 收集页面刷新率
     */
    public static final int ACTION_COLLECT_REFRESH_RATE = 344;
    /**
     * 获取预加载时间
     */
    public static final int ACTION_GET_PRELOAD_TIME = 345;
    /**
     * Takes 346; the next code after it takes 347 even though two blank lines separate them.
     */
    public static final int ACTION_SEND_SYC_PRELOAD_STATUS = 346;


    public static final int ACTION_DO_FEED_VIDEO_PRELOAD = 347;
    public static final int ACTION_SEND_PUGC_JUP_CFG = 348;
    public static final int ACTION_SEND_JUMP_TO_YOUTH = 349;
    public static final int ACTION_SEND_JUMP_TO_PARENT_PROTECTION_CENTER = 350;
    public static final int ACTION_IS_TABLET_NEW_MAIN = 351;
    public static final int ACTION_UPDATE_TABLET_NEW_MAIN = 352;
    public static final int ACTION_SEND_MESSAGE_SWITCH = 353;
    public static final int ACTION_SEND_JANKSTATS_SWITCH = 354;
    /**
     * 获取是否直接跳转pugc页面
     */
    public static final int ACTION_IS_PUGC_JUMP_DIRECTLY = 355;

    public static final int ACTION_SEND_SPLASH_AD_TYPE = 356;
    public static final int ACTION_RESET_GPAD_MENU_CACHE_INFO = 357;
    public static final int ACTION_IS_TABLET_NEW_STYLE = 358;

    public static final int ACTION_SEND_DO_CARD_V3_ACTION = 359;

    /**
     * 返回预加载是否成功
     */
    public static final int ACTION_CHECK_HOT_PRELAOD_SUCC = 360;


    /**
     * Takes 361, still inside the unbroken run that ends at 363.
     */
    public static final int ACTION_ADD_OR_DELETE_FOLLOW_CALENDAR = 361;

    public static final int ACTION_ON_PLAY_RECORD_DOWNLOADED = 362;

    public static final int ACTION_SHOW_H5_DESCRIPTION_DIALOG = 363;


    /**
     * Takes 365. The value 364 is unused, so the run that ended at 363 stops here with one missing
     * number.
     */
    public static final int ACTION_USE_NEW_NAVI_GPAD = 365;

    /**
     * Takes 368. The values 366 and 367 are unused, and 369 is not skipped but is declared further
     * down.
     */
    public static final int ACTION_GENERATE_MIXER_REQUEST_URL = 368;

    /**
     * Takes 370 while 369 is still undeclared, which makes this the start of a block where values
     * and line order diverge.
     */
    public static final int ACTION_GET_USER_AUTHORIZE_STATUS = 370;

    public static final int ACTION_JUMP_TO_HONOR = 371;

    public static final int ACTION_CLEAN_STORAGE_DATA = 372;

    public static final int ACTION_GET_HONOR_CALENDAR_STATUS = 373;

    /**
     * Holds 369 and closes the gap left between 368 and 370, though it is declared after 373.
     */
    public static final int ACTION_AD_DOWNLOAD_APK = 369;
    /**
     * Takes 374, directly above 373 in value though separated from it by the 369 line.
     */
    public static final int ACTION_AD_DOWNLOAD_APK_TRACKING = 374;
    /**
     * 是否有埋点
     */
    public static final int ACTION_HAS_BEHAVIORS = 377;

    /**
     * 上报视频点击事件
     */
    public static final int ACTION_ADD_VIDEO_CLICK_EVENT = 378;
    /**
     * 上报点击事件
     */
    public static final int ACTION_ADD_CARD_VIDEO_CLICK_EVENT = 376;
    /**
     * Holds 375, the lowest value in a block declared as 377, 378, 376, 375, 380, 379. Every
     * number from 374 through 381 is used exactly once despite the shuffled order.
     */
    public static final int ACTION_GET_PB_BEHAVIORS_PARAM = 375;
    public static final int ACTION_GET_USER_BIRTHDAY_ICON = 380;
    /**
     * Holds 379, one below the 380 declared on the line above it.
     */
    public static final int ACTION_JUMP_TO_CHECK_DESK_FROM_SHARE = 379;
    /**
     * Takes 381. From here on the values again rise by one per line up to the last constant.
     */
    public static final int ACTION_DO_CARD_CLICK_ACTION = 381;

    public static final int ACTION_GET_HOT_NAV_SELECT_ACTION = 382;
    public static final int ACTION_GET_HOT_NAV_AB = 383;
    public static final int ACTION_UPDATE_HOT_TAB_CFG = 384;

    public static final int ACTION_GET_ZJ_VIEW = 385;
    public static final int ACTION_REQUEST_SIGN_UNLOCK = 386;
    public static final int ACTION_OPEN_CFG = 387;
    public static final int ACTION_GET_HOT_CURRENT_CHANNEL_ID = 388;

    public static final int ACTION_GET_HOME_REC_TOP_SKINCOLOR = 389;
    public static final int ACTION_PRELOAD_UNLOCK_AD = 390;
    public static final int ACTION_GET_IS_SUPPORT_ROUND_SCREENT_V2 = 391;
    public static final int ACTION_GET_HOT_HAS_CID = 392;
    public static final int ACTION_SHOW_FREE_TAB_SHORT_VIDEO_GUIDE = 393;
    public static final int ACTION_NOVEL_PROGRESS_CHANGED = 394;
    public static final int ACTION_GET_CURRENT_SHOWING_MICRO_POP = 395;

    public static final int ACTION_NOTIFY_FREE_TAB_GUIDE_SHOW = 396;
    public static final int ACTION_NAV_BOTTOM_CHECK_IS_FULL = 397;
    public static final int ACTION_SHOW_FREE_TAB_MIRCO_MORE_GUIDE = 398;

    public static final int ACTION_NOVEL_PRELOAD = 399;
    /**
     * 获取频道的标题颜色
     */
    public static final int ACTION_GET_CHANNEL_TEXT_COLOR_TAB = 400;
    /**
     * 获取热点tab头部的高度
     */
    public static final int ACTION_GET_HOT_SPORT_HEAD_HEIGHT = 401;

    public static final int ACTION_CREATE_VERTICAL_DETAIL_CARD_FRAGMENT = 402;

    public static final int ACTION_GET_IGOODS_THEME_H5_PLUGIN = 403;
    public static final int ACTION_IS_IGOODS_THTEME = 404;
    public static final int ACTION_UPDATE_IGOODS_BAISC_THTEME = 405;
    public static final int ACTION_UPDATE_IGOODS_ICON_THTEME = 406;
    public static final int ACTION_NOTIFY_UG_DOWNLOAD_FRAGMENT_FINISH = 407;
    public static final int ACTION_IS_UG_DOWNLOAD_FRAGMENT_VISIBLE = 408;
    /**
     * Highest value in the table. The smallest number above every used value is 410, while 103,
     * 104, 158, 159, 160, 180, 364, 366 and 367 remain unassigned below it.
     */
    public static final int ACTION_GET_IGOODS_COMMON_PARAMS = 409;
}
