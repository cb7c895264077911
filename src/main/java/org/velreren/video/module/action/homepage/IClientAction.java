/*
 * Defines a flat table of named int codes for client actions, with the values kept loosely by
 * number but not by order in the source. The class holds no state and no methods beyond an empty
 * public constructor, so callers read the static final fields through the class name. Every field
 * is a compile-time constant, so javac copies its value into each class that reads it, and
 * changing a number here only reaches those classes once they are recompiled. Fields marked
 * @Deprecated keep their name and value and still compile, but javac warns wherever they are used.
 */
package org.velreren.video.module.action.homepage;

import keep.KeepAnnotation;

/**
 * The class is final, so it cannot be subclassed, and the annotation sits on the class itself
 * rather than on single fields, so it covers every constant below at once.
 */
@KeepAnnotation
public final class IClientAction {
    /**
     * Values here fall into two bands, 99 to 231 and 1000 to 1270, and no field uses a number
     * between 232 and 999. Since these are plain ints, two fields with the same value would be
     * indistinguishable to any code that compares an action code against them, so a new field
     * needs a number not already used here.
     */
    public static final int ACTION_GET_DUBI_SKIN_INFO = 100;
    /**
     * The ACTION_PLAYER_ fields at 1000 to 1008 are mostly deprecated; only 1006 and 1008 lack the
     * annotation. A deprecated field still carries its number, so code passing 1004 compiles and
     * compares equal to 1004 as before, and reusing that number for a new action would make the
     * two indistinguishable.
     */
    @Deprecated
    public static final int ACTION_PLAYER_AD_REGISTER_PLUGIN = 1004;

    /**
     * 115 sits just above ACTION_PLAYER_TO_APPSTORE at 113 and ACTION_PLAYER_TO_GAME_CENTER at
     * 114, while ACTION_PLAYER_TO_GAME_CENTER_MAIN lives in the upper band at 1006, so related
     * names do not imply neighbouring numbers.
     */
    public static final int ACTION_PLAYER_KEEP_APP_TO_BACKGROUND = 115;
    @Deprecated
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_INTENT = 1001;
    @Deprecated
    public static final int ACTION_PLAYER_REGISTER_OBSERVER_FOR_PLUGIN = 1000;

    @Deprecated
    public static final int ACTION_PLAYER_SEARCH_EPISODE_PLAY = 111;

    public static final int ACTION_PLAYER_TO_APPSTORE = 113;
    @Deprecated
    public static final int ACTION_PLUGIN_CONTINUEINSTALLPLUGIN = 146;
    @Deprecated
    public static final int ACTION_PLUGIN_CREATE_POP_WINDOW = 145;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_DOWNLOADUI = 134;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_FEED_BACK = 137;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_LOCAL_VIDEO = 136;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_LOGIN_BY_IPCBEAN = 139;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_REGISTER_BY_IPCBEAN = 138;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_SETTING = 133;
    @Deprecated
    public static final int ACTION_PLUGIN_HANDLEWALLETRESULT = 117;
    /**
     * 132 is distinct from ACTION_INITLOGIN_REQ at 173 and ACTION_INITLOGIN_REQ_ONPLAY at 1121;
     * the three names share a stem but are three separate codes and are not interchangeable.
     */
    public static final int ACTION_PLUGIN_INITLOGIN_REQ = 132;
    @Deprecated
    public static final int ACTION_PLUGIN_LOGIN = 120;
    @Deprecated
    public static final int ACTION_PLUGIN_NOTIFYAPPDOWNLOADSTATUS = 116;
    @Deprecated
    public static final int ACTION_PLUGIN_ONPLUGINCALLBACK = 131;
    @Deprecated
    public static final int ACTION_PLUGIN_OPENPAYMENTPLATFORM = 130;
    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_FORUMPAGE = 147;
    /**
     * The portrait share award fields take 1018 for the URL, 1019 for the image, 1020 for the
     * title, 1021 for the validity check, 1023 for the popup window image and 1024 for the active
     * time, while 1022 belongs to ACTION_LANDSCAPE_VR_BUY_DISPLAY. The source order differs from
     * the numeric order.
     */
    public static final int ACTION_PORTRAIT_SHARE_AWARD_IMG = 1019;
    public static final int ACTION_PORTRAIT_SHARE_AWARD_TITLE = 1020;
    public static final int ACTION_PORTRAIT_SHARE_AWARD_URL = 1018;
    public static final int ACTION_PORTRAIT_SHARE_POPUP_WINDOW_IMG = 1023;

    @Deprecated
    public static final int ACTION_QYREACT_START_BIZ = 196;
    /**
     * 208 lies in the lower band, next to 207 and 209, whereas ACTION_RETRY_GET_INIT_PROXY is 1193
     * and ACTION_REGISTER_INIT_PROXY_RESP is 229.
     */
    public static final int ACTION_REQUEST_INIT = 208;
    @Deprecated
    public static final int ACTION_RESET_PAOPAO_MESSAGE = 188;

    public static final int ACTION_SEARCH_DEBUG = 1031;
    @Deprecated
    public static final int ACTION_SEND_PINGBACK_FOR_PLUGINOFFLINE = 1034;
    /**
     * ACTION_SHOW_TIPS_JOIN_ACTION is 1011, this one is 1012 and
     * ACTION_DISMISS_TIPS_JOIN_ACTION_POPUP is 1013, so the three form a consecutive run even
     * though they are spread through the file.
     */
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION = 1012;
    public static final int ACTION_SET_AD_STATUS = 1127;
    public static final int ACTION_SET_SCREEN_ON = 202;
    public static final int ACTION_SHOW_MAIN_CONTENT = 1094;
    /**
     * The push dialog codes are 1110 for OTHER, 1111 for PLAYER and 1117 for ACTION; the first two
     * are adjacent and the third is not.
     */
    public static final int ACTION_SHOW_PUSH_DIALOG_ACTION = 1117;
    public static final int ACTION_SHOW_PUSH_DIALOG_OTHER = 1110;
    public static final int ACTION_SHOW_PUSH_DIALOG_PLAYER = 1111;
    public static final int ACTION_SHOW_TIPS_JOIN_ACTION = 1011;
    /**
     * 1118 and 1119 are the image codes and 1120 the URL code, three consecutive numbers that sit
     * together in the source as well.
     */
    public static final int ACTION_SPEED_AD_IMG = 1118;
    public static final int ACTION_SPEED_AD_IMG_WEBP = 1119;
    public static final int ACTION_SPEED_AD_URL = 1120;
    public static final int ACTION_SWITCH_PPS_MODE = 214;
    public static final int ACTION_SWITCH_REGION = 179;
    public static final int ACTION_TRACK_LAUNCH_POINT = 1148;
    public static final int ACTION_TRACK_STARTUP_TIME = 1129;
    /**
     * 1244 is one above ACTION_REGISTER_POP_SHOW_CALLBACK at 1243, and ACTION_BLOCK_POP_SHOW at
     * 1189 is a separate code in the lower part of the upper band.
     */
    public static final int ACTION_UNREGISTER_POP_SHOW_CALLBACK = 1244;
    public static final int ACTION_PUSH_PIGNBACK = 1132;
    /**
     * 1061 differs from ACTION_JUMP_TO_MAINACTIVITY at 176, ACTION_BACK_TO_MAINACTIVITY at 194 and
     * ACTION_GET_MAINACTIVITY at 99; each is its own code even though the names overlap.
     */
    public static final int ACTION_OPEN_MAIN_ACTIVITY = 1061;
    public static final int ACTION_CLICK_HOMEKEY = 204;
    public static final int ACTION_ON_VERIFY_LIB_ITEM_FAILED = 1133;
    @Deprecated
    public static final int ACTION_APPSTORE_TRANSFER = 1045;
    public static final int ACTION_AUTO_UPGRADE = 203;
    public static final int ACTION_CREATE_NOTIFICATION_FOR_APP = 1064;
    /**
     * 106 is one above ACTION_START_TRAFFIC_ALARM, which is 105.
     */
    public static final int ACTION_CANCEL_TRAFFIC_ALARM = 106;
    @Deprecated
    public static final int ACTION_GAMECENTER_TRANSFER = 1046;
    /**
     * The plain variant is 228 and ACTION_GET_ACCOUNT_CLOSE_TIPS_WITH_CALLBACK is 227, so the
     * variant with a callback has the lower number and numbers say nothing about which came first.
     */
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS = 228;
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS_WITH_CALLBACK = 227;
    public static final int ACTION_GET_ECOMMERCE_PLUGIN_LAST_OPEN_TIME = 1267;
    public static final int ACTION_GET_MAINACTIVITY = 99;
    /**
     * The movie award fields run from 1050 for the logo through 1052 to 1059, and 1049 just below
     * is ACTION_GET_AD_LOG.
     */
    public static final int ACTION_GET_MOVIE_AWARD_AD_LOGO = 1050;
    public static final int ACTION_GET_MOVIE_AWARD_AD_BANNER = 1052;
    public static final int ACTION_GET_MOVIE_AWARD_PAGE_URL = 1053;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_ICON = 1054;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_TITLE = 1055;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_SUBTITLE = 1056;
    public static final int ACTION_GET_MOVIE_AWARD_BUTTON_NAME = 1057;
    public static final int ACTION_GET_MOVIE_AWARD_BUTTON_URL = 1058;
    public static final int ACTION_GET_MOVIE_AWARD_VIP_GROWTH_VALUE = 1059;
    public static final int ACTION_GET_AD_LOG = 1049;
    /**
     * The limitation codes sit together: 1065 for the teens duration check, 1066 to get the rest
     * time, 1067 to update the rest type, 1068 to reset and 1069 for the teens mode check, while
     * ACTION_INIT_YOUTH_LIMITATION_TIME sits apart at 1269.
     */
    public static final int ACTION_GET_REST_LIMITATION_TIME = 1066;
    public static final int ACTION_GET_TIPS_HELPER = 1062;
    public static final int ACTION_IS_FIRST_SESSION = 1194;
    public static final int ACTION_IS_LOCKSCREEN_READY = 1047;
    public static final int ACTION_IS_SHOWING_LICENSE = 1098;
    public static final int ACTION_IS_TEENS_LIMITATION_DURATION = 1065;
    public static final int ACTION_IS_TEENS_MODE = 1069;
    public static final int ACTION_IS_VIP_MENU = 1090;
    public static final int ACTION_REGISTRY_JUMP_FREE_TAB = 1251;
    public static final int ACTION_NOTIFY_LUANCH_PINGBACK = 1037;
    public static final int ACTION_NOTIFY_OPEN_ECOMMERCE_PLUGIN = 1266;
    public static final int ACTION_NOTIFY_TRANSFER_ICON = 1265;
    public static final int ACTION_REQUEST_FUSION_SWITCH = 1048;
    public static final int ACTION_RESET_LIMITATION_TIME = 1068;
    /**
     * 1042 shows the icon and ACTION_HIDEN_QIMO_ICON at 1043 is the code one above it.
     */
    public static final int ACTION_SHOW_QIMO_ICON = 1042;
    @Deprecated
    public static final int ACTION_SUPPORT_H265 = 1040;
    public static final int ACTION_UPDATE_REST_LIMITATION_TYPE = 1067;
    public static final int ACTION_ADD_SHOWING_DIALOG_FOR_LEFT_POP = 1254;
    public static final int ACTION_SHARE_AWARD_INTRODUCTION_URL = 1039;
    @Deprecated
    public static final int ACTION_START_GAME_CENTER_DETAIL_PAGE = 217;
    @Deprecated
    public static final int ACTION_INIT_LOCAL_SITE_CHANGED = 108;
    /**
     * The three deprecated INIT codes are consecutive: 107 for the timestamp, 108 for the local
     * site and 109 for both at once.
     */
    @Deprecated
    public static final int ACTION_INIT_TIMESTAMP_CHANGED = 107;
    @Deprecated
    public static final int ACTION_INIT_TIMESTAMP_LOCAL_SITE_CHANGED = 109;
    public static final int ACTION_GET_APP_START_UP_TICKETS = 180;
    public static final int ACTION_INITLOGIN_REQ = 173;
    public static final int ACTION_BLOCK_POP_SHOW = 1189;
    public static final int ACTION_BUILD_TEXT_LINK = 1247;
    public static final int ACTION_CAN_SHOW_PUSH_SWITCH_DIALOG = 1191;
    public static final int ACTION_GET_CAN_SHOW_HALF_PLAY_WIDGET_GUIDE = 1216;
    public static final int ACTION_GET_CHECK_AB = 1205;
    public static final int ACTION_GET_CHECK_TV_PLAY = 1206;
    public static final int ACTION_GET_CURRENT_CHANNEL = 1203;
    public static final int ACTION_GET_HAS_ACTIVITY_CREATE = 1214;
    public static final int ACTION_GET_IS_NEW = 1186;
    public static final int ACTION_GET_IS_POOR_NETWORK = 1197;
    public static final int ACTION_GET_NETWORK_LOG = 197;
    public static final int ACTION_GET_ACTIVITY_BELOW_PLAYER = 1201;
    @Deprecated
    public static final int ACTION_GET_PLUGIN_LIST_URL = 1033;
    public static final int ACTION_GET_POP_LOG = 1149;
    public static final int ACTION_GET_PSP_STATUS = 1229;
    public static final int ACTION_GET_CAN_SHOW_WIDGET_IN_HALF_SHARE = 1232;
    public static final int ACTION_HALF_PLY_ATMOSPHERE_MODE_ON = 1190;
    public static final int ACTION_HANDLE_UNDER_TAKE = 1185;
    @Deprecated
    public static final int ACTION_IS_PLUGIN_PROCESS = 206;
    public static final int ACTION_IS_SPLASH_PAGE = 1097;
    public static final int ACTION_MAIN_CREATE_TIME = 1212;
    public static final int ACTION_NEED_PREDOWNLOAD_PLUGIN = 1169;
    public static final int ACTION_NOTIFY_DEFAULT_QUERY = 1240;
    /**
     * The bubble codes are 102 for show, 103 for hide and 104 for
     * ACTION_SET_GLOBAL_BUBBLE_CHAT_COMMENT_SWITCH, all in the lower band right after
     * ACTION_SHOW_OFFLINE_CLEAN_UI at 101.
     */
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_HIDE = 103;
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_SHOW = 102;
    public static final int ACTION_NOTIFY_YOUTH_MODEL_CHANGE = 1091;
    public static final int ACTION_OBTAIN_MOVIE_HALL_ENTRANCE_SWITCH = 1025;
    public static final int ACTION_OBTAIN_VR_PLUGIN_SWITCH = 192;
    public static final int ACTION_SEND_DISMISS_WIDGET_POPS = 1219;
    public static final int ACTION_SEND_DLAN_EDIT_APP_PUSH = 1233;
    public static final int ACTION_SEND_STARTUP_QYHOME_STATISTICS = 1204;
    /**
     * The advance-play notifications use 1235 for prepared and 1237 for render start. 1236 is
     * ACTION_JUMP_JALVETO_NEW.
     */
    public static final int ACTION_SEND_UG_ADVANCE_PLAY_ON_PREPARED = 1235;
    public static final int ACTION_SET_GLOBAL_BUBBLE_CHAT_COMMENT_SWITCH = 104;
    public static final int ACTION_BACK_TO_MAINACTIVITY = 194;
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION_POPUP = 1013;
    public static final int ACTION_SHOW_VIP_ICON_CHANGE = 1187;
    public static final int ACTION_TRACK_AD_START_TIME = 1141;
    public static final int ACTION_TRACK_AD_FINISH_TIME = 1142;
    public static final int ACTION_APP_LAUNCH_STATISTICS = 1167;
    public static final int ACTION_Small_Piece_Play = 1188;
    public static final int ACTION_POST_UPDATE_SERVICE_TIME = 1200;
    /**
     * 1152 and ACTION_GET_FEIGE_SERVER_SIGN at 1180 are separate codes; a caller that wants the
     * server variant must use 1180.
     */
    public static final int ACTION_GET_FEIGE_SIGN = 1152;
    public static final int ACTION_GET_BOTTOM_NAVI_UI_SCREEN_SHOOT = 1095;
    public static final int ACTION_GET_PHONE_INDEX_UI_SCREEN_SHOOT = 1093;
    public static final int ACTION_IS_TRANSFER_QRCODE = 1261;
    public static final int ACTION_IS_NAV_TYPE_REC = 1241;
    public static final int ACTION_CHECK_CHANNEL_THEME = 1179;
    public static final int ACTION_APP_LAUNCH_FOR_LICENSE_CONFIRM = 1234;
    public static final int ACTION_GET_LEFT_POP_DATA = 1252;
    /**
     * The UGC follow codes are 1208 for update, 1209 for show, 1210 to get the result and 1211 to
     * send, four consecutive numbers listed in another order in the source.
     */
    public static final int ACTION_SEND_VER_UGC_FOLLOW_UPDATE = 1208;
    public static final int ACTION_GET_BUILD_BRANCH_TIMESTAMP = 1162;
    public static final int ACTION_TRIGGER_LAUNCH_EVENT = 1177;
    public static final int ACTION_IS_WORK_FRAGMENT = 1112;
    /**
     * 1099 is paired by name with ACTION_CLOSE_DOWNLOAD_REWARD_POPUP at 1102, and the numbers
     * between them belong to unrelated fields such as 1100 and 1101.
     */
    public static final int ACTION_REGISTER_DOWNLOAD_REWARD_POPUP = 1099;
    public static final int ACTION_START_TRAFFIC_ALARM = 105;
    public static final int ACTION_RESTORE_CONTAINER_LAYER_TYPE = 1130;
    public static final int ACTION_SEND_CUSTOM_SERVICE_CHANGED = 1038;
    public static final int ACTION_DISCOVERY_TOP_MENU = 1128;
    public static final int ACTION_LOW_PLAY_VIDEO_VIEW = 1131;
    public static final int ACTION_GET_FEIGE_SERVER_SIGN = 1180;
    public static final int ACTION_SAVE_IP2AREA = 1202;
    public static final int ACTION_LAUNCH_TASK_DEGRADE = 1160;
    public static final int ACTION_HANDLE_SCAN_RESULT = 1163;
    public static final int ACTION_UPDATE_PLUGIN_LAUCHER_TIME = 1168;
    @Deprecated
    public static final int ACTION_UPDATE_STATUS_BAR = 224;
    public static final int ACTION_REFRESH_BOTTOM_VIEW = 1248;
    public static final int ACTION_DIAGNOSE_LOG = 1101;
    public static final int ACTION_SEND_WIDGET_GUIDE_INIT = 1215;
    /**
     * 1102 is three above ACTION_REGISTER_DOWNLOAD_REWARD_POPUP at 1099.
     */
    public static final int ACTION_CLOSE_DOWNLOAD_REWARD_POPUP = 1102;
    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_IPCBEAN = 135;
    @Deprecated
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO_BY_DOWNLOAD_OBJECT = 144;
    public static final int ACTION_PLUGIN_PUT_PAY_RECORD = 142;
    public static final int ACTION_NOTIFY_CUPID_HAS_INIT = 1100;
    public static final int ACTION_GET_VER_UGC_FOLLOW_RES = 1210;
    public static final int ACTION_LICENSE_POPUP_DIALOG = 1134;
    /**
     * The float pop codes are spread out: 1238 for avoid, 1239 for recover and 1242 for toggling
     * visibility.
     */
    public static final int ACTION_FLOAT_POP_TOGGLE_VISIBILITY = 1242;
    public static final int ACTION_IS_POP_SHOWING = 1253;
    public static final int ACTION_PRELOAD_FREE_TAB = 1250;
    /**
     * 1223 is one above ACTION_SET_DARK_THEME_SETTING at 1222.
     */
    public static final int ACTION_GET_DARK_THEME_SETTING_MANUAL = 1223;
    public static final int ACTION_INIT_YOUTH_LIMITATION_TIME = 1269;
    public static final int ACTION_GET_BD_TASK_FLAG = 1113;
    public static final int ACTION_SEND_ON_HAS_DLAN = 1207;
    public static final int ACTION_SEND_UG_ADVANCE_PLAY_ON_RENDER_START = 1237;
    public static final int ACTION_SET_APP_WITHIN_PUSH_SHOW_RATE = 1146;
    public static final int ACTION_GET_NETWORK_ABTEST = 1116;
    public static final int ACTION_SET_MAIN_PAGE_SELECT = 1183;
    public static final int ACTION_LOGIN_BY_POP_FROM_HOME_PAGE = 1171;
    public static final int ACTION_GET_CURRENT_ACTIVITY = 1156;
    public static final int ACTION_ADD_PAOPAO_STAR = 201;
    /**
     * 1015 is the check code and ACTION_START_NEW_VERSION_APP_UPDATE at 1016 is the code one
     * above; ACTION_AUTO_UPGRADE at 203 and ACTION_MANUAL_UPDATE at 184 are separate codes in the
     * lower band.
     */
    public static final int ACTION_CHECK_NEW_VERSION_APP_UPDATE = 1015;
    public static final int ACTION_RETRY_GET_INIT_PROXY = 1193;
    public static final int ACTION_HANDLE_NAVI_CHANGE = 1220;
    public static final int ACTION_SEND_SHOW_OTHER_WIDGET_GUIDE = 1221;
    public static final int ACTION_SET_DARK_THEME_SETTING = 1222;
    public static final int ACTION_GET_IS_WIDGET_GUIDE_SHOWING = 1224;
    public static final int ACTION_SEND_UPDATE_BINGE_WATCH_POSTER = 1225;
    public static final int ACTION_JUMP_JALVETO_NEW = 1236;
    public static final int ACTION_SEND_AVOID_FLOAT_POP = 1238;
    public static final int ACTION_SHOW_NAVIGATION_BAR = 1096;
    public static final int ACTION_IS_SHOWING_MAIN_PAGE = 1199;
    public static final int ACTION_SHOW_DIALOG_IN_NON_PRIORITY_PAGE = 1228;
    public static final int ACTION_TRACK_QY_HOME_ERROR = 1198;
    public static final int ACTION_GET_REC_TAB_CURRENT_CHANNEL = 1245;
    @Deprecated
    public static final int ACTION_OPEN_PLUGIN_H5 = 1035;
    public static final int ACTION_OBTAIN_CAST_AD_INFO_ABOVE_DEVICE_LIST = 1017;
    @Deprecated
    public static final int ACTION_INIT_HOME_PAGE = 178;
    public static final int ACTION_CLEAN_TINKER_FILES = 1173;
    /**
     * 1157 applies the default skin and 1158 the theme skin, adjacent values declared together.
     */
    public static final int ACTION_SKIN_NAVIGATION_APPLY_DEFAULT_SKIN = 1157;
    public static final int ACTION_SKIN_NAVIGATION_APPLY_THEME_SKIN = 1158;
    public static final int ACTION_LANDSCAPE_VR_BUY_DISPLAY = 1022;
    public static final int ACTION_HIDEN_QIMO_ICON = 1043;
    /**
     * 1195 for init and 1196 for launch are adjacent values declared together.
     */
    public static final int ACTION_AD_SOURCE_INIT = 1195;
    public static final int ACTION_AD_SOURCE_LAUNCH = 1196;
    public static final int ACTION_SHOW_LOGIN_GUIDE_FOR_MY_MAIN = 1153;
    public static final int ACTION_OPERATE_DOWNLOAD_TASK = 1155;
    public static final int ACTION_UPDATE_PLUGIN_LAUCHER_SPECIAL_TIME = 1172;
    /**
     * 1036 here, ACTION_MAIN_ACTIVITY_EXISTS at 1060, ACTION_MAIN_ACTIVITY_RUNNING at 1151 and
     * ACTION_MINI_MODE_MAIN_ACTIVITY_RUNNING at 1176 have similar names but are four distinct
     * values, so swapping one for another changes the code that is sent.
     */
    public static final int ACTION_MAINACTIVITY_EXIST = 1036;
    /**
     * 158 is not deprecated, while every field from 159 to 164 is.
     */
    public static final int ACTION_DOWNLOAD_GET_CONCURRENT_ERROR_INFO = 158;
    /**
     * The open-or-install dialog codes are 1144 for show, 1145 for dismiss and 1159 for clicked,
     * so the click code is not next to the other two.
     */
    public static final int ACTION_NOTIFY_OPEN_OR_INSTALL_DIALOG_CLICKED = 1159;
    public static final int ACTION_NOTIFY_SHOW_OPEN_OR_INSTALL_DIALOG = 1144;
    public static final int ACTION_NOTIFY_DISMISS_OPEN_OR_INSTALL_DIALOG = 1145;
    @Deprecated
    public static final int ACTION_MYMAIN_OPEN_MESSAGE = 191;
    public static final int ACTION_DOWNLOAD_APP = 209;
    public static final int ACTION_CAN_SHOW_BY_MY_MAIN = 1181;
    @Deprecated
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO = 143;
    @Deprecated
    public static final int ACTION_PLUGIN_LAUNCHUERINFOEDITOR = 123;
    @Deprecated
    public static final int ACTION_PLUGIN_LOGINANDBAIDUBIND = 122;
    /**
     * The transfer codes cluster at 1261 to 1265 and 1268, and the ecommerce codes 1266 and 1267
     * sit between them.
     */
    public static final int ACTION_IS_TRANSFER_MODE = 1264;
    public static final int ACTION_NOTIFY_CAR_TRANSFER_INIT = 1263;
    public static final int ACTION_DEAL_TRANSFER_NFC = 1262;
    /**
     * 1063 is distinct from ACTION_DOWNLOAD_APP at 209, ACTION_PLAYER_DOWNLOAD_APP at 154 and
     * ACTION_MYMAIN_DOWNLOAD_APP at 190.
     */
    public static final int ACTION_DOWNLOAD_APP_NEW = 1063;
    public static final int ACTION_ADD_DOWNLOAD_TASK = 1154;
    public static final int ACTION_SEND_HOTSPOT_PINGBACK_FROM_PUSH = 1140;
    public static final int ACTION_SAVE_SCENE_POP_CONFIG = 1256;
    @Deprecated
    public static final int ACTION_PLUGIN_START_PAOPAO = 129;
    @Deprecated
    public static final int ACTION_ADAPT_PASSPORT_SDK = 212;
    public static final int ACTION_APP_IN_PUSH_SHOWING = 1161;
    public static final int ACTION_BIND_QIMO_SERVICE = 215;
    public static final int ACTION_CAR_TRANSFER_PLUGIN_LOADED = 1268;
    public static final int ACTION_CHAT_ROOM_SYNC_DATA = 1184;
    public static final int ACTION_CHECK_SUPPORT_MINORS_MODE = 1270;
    public static final int ACTION_CLEAR_MAIN_ACTIVITY_INTENT = 1213;
    public static final int ACTION_CLEAR_REGISTER_PARAMS = 226;
    public static final int ACTION_CLOSE_MINI_MODE = 1249;
    public static final int ACTION_DELIVER_DEEPLINK_QOS = 1092;
    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_PLAYER_VVSTAT = 160;
    @Deprecated
    public static final int ACTION_DOWNLOAD_IS_DOWNLOAD_PANEL_SHOW = 164;
    @Deprecated
    public static final int ACTION_DOWNLOAD_JUMP_TO_DOWNLOAD_ADD_ACTIVITY = 174;
    @Deprecated
    public static final int ACTION_DOWNLOAD_OPEN_COMMON_WEBVIEW = 159;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PANEL_EVENT = 163;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLAY_LOCAL_VIDEO = 162;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLAY_VIDEO = 161;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_COMIC_RECORD = 171;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_RECORD = 170;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_VERSION = 169;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_ROUTER_RECORD = 172;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_COMIC = 168;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_READER = 167;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_ROUTER = 165;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_TRANSFER = 166;
    public static final int ACTION_EXIT_OR_RESTART_APP = 230;
    public static final int ACTION_EXIT_PLAY_UI = 1041;
    public static final int ACTION_FLUSH_PINGBACK_INFO = 231;
    @Deprecated
    public static final int ACTION_GET_CARDV3_ACTION_FINDER = 1032;
    @Deprecated
    public static final int ACTION_GET_CARD_CLICK_LISTENER = 1028;
    public static final int ACTION_GET_FKEY = 1218;
    public static final int ACTION_GET_PLUGIN_STORAGE_SIZE = 1174;
    @Deprecated
    public static final int ACTION_HAS_NEW_MESSSGE = 223;
    public static final int ACTION_INITLOGIN_REQ_ONPLAY = 1121;
    @Deprecated
    public static final int ACTION_IS_DLAN_MODEL = 1044;
    @Deprecated
    public static final int ACTION_IS_RN_ENABLE = 216;
    public static final int ACTION_JUMP_TO_MAINACTIVITY = 176;
    @Deprecated
    public static final int ACTION_JUMP_TO_MY_POINT_PAGE = 175;
    @Deprecated
    public static final int ACTION_JUMP_TO_SCAN = 187;
    @Deprecated
    public static final int ACTION_JUMP_TO_WFINANCE = 207;
    public static final int ACTION_MAIN_ACTIVITY_EXISTS = 1060;
    public static final int ACTION_MAIN_ACTIVITY_RUNNING = 1151;
    public static final int ACTION_MAIN_SHOW_TIME = 1165;
    public static final int ACTION_MANUAL_UPDATE = 184;
    public static final int ACTION_MINI_MODE_GUIDED_POPUP = 1246;
    public static final int ACTION_MINI_MODE_MAIN_ACTIVITY_RUNNING = 1176;
    public static final int ACTION_MYMAIN_DOWNLOAD_APP = 190;
    public static final int ACTION_NEED_UNINSTALL_OLD_PLUGIN = 1170;
    public static final int ACTION_OBTAIN_CAST_OFFLINE_VIDEO_ENABLE = 1014;
    @Deprecated
    public static final int ACTION_OPEN_CATEGORY_RECOMMEND_PAGE = 189;
    public static final int ACTION_PLAYER_ACTIVITY_TRACK = 1192;
    public static final int ACTION_PLAYER_COMMON_DOWNLOAD = 156;
    public static final int ACTION_PLAYER_DOWNLOAD_APP = 154;
    @Deprecated
    public static final int ACTION_PLAYER_DOWNLOAD_WITH_ROUTER = 1003;
    @Deprecated
    public static final int ACTION_PLAYER_DO_WITH_FW_DOWNLOAD_UTILS = 1007;
    public static final int ACTION_PLAYER_JUMP_TO_OUTSITE_WEBVIEW = 155;
    @Deprecated
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_SCHEME = 1002;
    @Deprecated
    public static final int ACTION_PLAYER_MOVIE_TICKET = 112;
    public static final int ACTION_PLAYER_SHOW_DOWNLOAD_STATISTICS = 1008;
    public static final int ACTION_PLAYER_TO_GAME_CENTER = 114;
    public static final int ACTION_PLAYER_TO_GAME_CENTER_MAIN = 1006;
    @Deprecated
    public static final int ACTION_PLAYER_TO_SHOW = 1005;
    @Deprecated
    public static final int ACTION_PLUGIN_APPDOWNLOADSTATUS_BY_JSON = 151;
    public static final int ACTION_PLUGIN_ENTER_PLAYER_FROM_PLUGIN = 141;
    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_PLUGINDELIVERDATA = 140;
    public static final int ACTION_PLUGIN_GETCOMMONINFO = 125;
    public static final int ACTION_PLUGIN_GET_IPCDATA4APPSTORE = 153;
    public static final int ACTION_PLUGIN_GET_PLAY_SO_PATH = 127;
    public static final int ACTION_PLUGIN_GET_SWITCH_INFO = 126;
    @Deprecated
    public static final int ACTION_PLUGIN_HANDLELOGINDATASYNC = 118;
    public static final int ACTION_PLUGIN_IS_SHOW_GAMECENTER = 152;
    @Deprecated
    public static final int ACTION_PLUGIN_LAUNCHSMSLOGIN = 124;
    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_ACTIVE_PAGE = 148;
    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_PLAYER_BY_AID = 150;
    public static final int ACTION_PLUGIN_POPINSTALLGAME = 149;
    @Deprecated
    public static final int ACTION_PLUGIN_REGISTER = 121;
    public static final int ACTION_PLUGIN_UPDATEPLUGINPKGANDVERSION = 128;
    public static final int ACTION_PORTRAIT_SHARE_ACTIVE_TIME = 1024;
    public static final int ACTION_PORTRAIT_SHARE_AWARD_IS_VALID = 1021;
    @Deprecated
    public static final int ACTION_PRIORITY_POP_HANDLE_PAUSE = 222;
    public static final int ACTION_PUSH_JUMP_FROM_HOT_SPLASH = 1178;
    /**
     * The push notification codes run 1123 for data, 1124 for the top view, 1125 for the bottom
     * view and 1126 for the video view; the source order is not the numeric order.
     */
    public static final int ACTION_PUSH_NOTIFICATION_PUSH_DATA = 1123;
    public static final int ACTION_PUSH_NOTIFICATION_SHOW_BOTTOM_VIEW = 1125;
    public static final int ACTION_PUSH_NOTIFICATION_SHOW_TOP_VIEW = 1124;
    public static final int ACTION_PUSH_NOTIFICATION_SHOW_VIDEO_VIEW = 1126;
    public static final int ACTION_REGISTER_INIT_PROXY_RESP = 229;
    public static final int ACTION_REGISTER_POP_SHOW_CALLBACK = 1243;
    /**
     * The left pop codes are 1252 for data, 1253 for the showing check, 1254 for add and 1255 for
     * remove, consecutive numbers spread across the file.
     */
    public static final int ACTION_REMOVE_SHOWING_DIALOG_FOR_LEFT_POP = 1255;
    public static final int ACTION_REPORT_LARGE_BITMAP_EX = 1175;
    /**
     * 1257 and ACTION_REQ_COMMON_PUSH_SCENE_GUIDE at 1260 are separate request codes, and 1256
     * just below saves the scene pop config.
     */
    public static final int ACTION_REQ_COMMON_PUSH_SCENE_GUIDE = 1260;
    public static final int ACTION_REQ_PUSH_SCENE_GUIDE = 1257;
    public static final int ACTION_SEND_IMAGE_ERROR = 1114;
    public static final int ACTION_SEND_ON_HAS_LINKAGE_DEV = 1227;
    public static final int ACTION_SEND_RECOVER_FLOAT_POP = 1239;
    public static final int ACTION_SEND_SHOW_HALF_PLAY_WIDGET_GUIDE = 1217;
    public static final int ACTION_SEND_TASK_TO_UI_TASK = 1226;
    public static final int ACTION_SEND_VER_UGC_FOLLOW = 1211;
    public static final int ACTION_SEND_VER_UGC_FOLLOW_SHOW = 1209;
    @Deprecated
    public static final int ACTION_SERVICE_ORDER_CHANGE = 183;
    public static final int ACTION_SET_HUGE_FLOATING_POPUP_STATUS = 1182;
    @Deprecated
    public static final int ACTION_SHOW_BILL_BOARDWEBVIEW = 186;
    public static final int ACTION_SHOW_LINKAGE_GUIDE_PLUS_POP = 1231;
    public static final int ACTION_SHOW_LOCAL_PUSH = 1166;
    @Deprecated
    public static final int ACTION_SHOW_OFFLINE_CLEAN_UI = 101;
    public static final int ACTION_SHOW_PUSH_NOTIFY_ENABLE_REMINDER = 1164;
    public static final int ACTION_SHOW_RETAIN = 1258;
    public static final int ACTION_START_APP_STORE_DETAIL_PAGE = 218;
    /**
     * 1137 sits in the upper band between 1134 and 1140; being a plain constant, it has no effect
     * unless some caller passes it.
     */
    public static final int ACTION_START_JSON_FUZZING = 1137;
    public static final int ACTION_START_NEW_VERSION_APP_UPDATE = 1016;
    @Deprecated
    public static final int ACTION_START_PLUGIN = 220;
    public static final int ACTION_SWITCH_APP_LANGUAGE = 219;
    public static final int ACTION_THIRD_LAUNCHER_LICENSE_CONFIRM = 1143;
    public static final int ACTION_TRACK_MAIN_BUILD_CONTENT_TIME = 1147;
    public static final int ACTION_TRIGGER_NETWORK_DIAGNOSE = 1122;
    public static final int ACTION_UG_THIRD_PARTY_LAUNCHER_SWITCH = 1230;
    public static final int ACTION_UPDATE_CHILD_PAGE = 1259;
    /**
     * Fields are not declared in numeric order, so finding the largest or a free value means
     * checking the numbers rather than the last line; here 1270 is the largest.
     */
    public static final int ACTION_UPDATE_WIDGET = 1150;

    /**
     * The constructor sets nothing, since the class has no instance fields; every value is reached
     * as a static field without creating an instance.
     */
    public IClientAction() {
    }
}
