/*
 * Saves app settings and small pieces of state as key-value pairs on an Android client, and reads
 * them back. Nearly every getter and setter here passes its key to the overloaded get, set and
 * remove helpers. Those helpers get the SharedPreferencesUtils instance for the store named
 * DEFAULT_SHAREPREFERENCE_NAME. When the Context is null, a helper returns the caller's default or
 * skips the write. Some groups use their own stores instead: the ad-popup counters, the
 * search-word flag and the start counter. Menu, subscription and boot-image payloads are written
 * as plain files under the content_cache folder. Methods without a Context parameter go through
 * QYVideoLib.s_globalContext, so until that is set they return defaults and drop writes.
 */
package org.velreren.android.corejar.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.velreren.android.corejar.utils.PreferenceChangeListener;
import org.velreren.android.corejar.utils.SharedPreferencesUtils;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * The class has only static members. Each String constant is either a preference key or a value to
 * store under one. Each typed getter/setter pair fixes which overload a key is written with
 * (String, int, long or boolean), so a key should be read back with the same overload that wrote
 * it.
 */
public class SharedPreferencesFactory {
    /**
     * Folder name that FileUtils.getFile receives for the file-backed entries. Files already
     * written under a different folder name would no longer be found by getLocalPreferenceContent
     * or deleteLocalPreferenceFile.
     */
    public static final String DEFAULT_CACHE_FOLDER = "content_cache";
    /**
     * Name of the store that every get/set/remove overload, hasKey and getCompatibleLong work on.
     * Values saved under another store name are invisible to all of them.
     */
    public static final String DEFAULT_SHAREPREFERENCE_NAME = "default_sharePreference";
    public static final String LAUNCH_SHAREPREFERENCE_NAME = "launch_sharePreference";
    public static final String DEFAULT_VALUE_VERSION_UPGRADE = "3.0";
    /**
     * Boolean switch read by getTestPid. Its companion TEST_PID_Value holds the string read by
     * getTestPidValue, and the two are stored independently.
     */
    public static final String TEST_PID = "TEST_PID";
    public static final String TEST_PID_Value = "TEST_PID_Value";
    /**
     * The two values defined for KEY_SETTING_MODE. setSettingMode stores whatever string it
     * receives, so callers must pass one of these for comparisons against them to work.
     */
    public static final String VALUE_SETTING_MODE_LIST = "1";
    public static final String VALUE_SETTING_MODE_GRID = "2";
    public static final String VALUE_SETTING_QiMo = "1";
    public static final int VALUE_CACHE_VOLUME = 0;
    public static final String VALUE_ALREADY_REMIND = "1";
    public static final String VALUE_HELP = "1";
    public static final String VALUE_CREATE_SHORT = "1";
    /**
     * The three values defined for KEY_SETTING_REMIND. setSettingRemain does not check its
     * argument, so a value outside "1", "2" and "3" is stored as given.
     */
    public static final String VALUE_SETTING_REMIND_ONCE = "1";
    public static final String VALUE_SETTING_REMIND_EACH = "2";
    public static final String VALUE_SETTING_REMIND_NEVER = "3";
    /**
     * Put in place by setDeviceType whenever StringUtils2.isEmpty reports the given type as empty.
     * A blank type passed to that setter therefore ends up stored as "2".
     */
    public static final String VALUE_DEVICE_TYPE = "2";
    public static final String VALUE_INIT_REMIND = "0";
    public static final String VALUE_SETTING_ALLOW = "1";
    public static final String VALUE_PUSH_MSG_OFF = "1";
    public static final String VALUE_PUSH_PAOPAO_OFF = "1";
    public static final String VALUE_KUAPINGGOU_OFF = "1";
    public static final String VALUE_FLOATING_SHOW_NO = "1";
    public static final String VALUE_GPS_LOC_OFF = "1";
    public static final String VALUE_PLAY_HAS_SKIP = "1";
    /**
     * String values for KEY_INITAPP_ISCRASH, used through setIsCrashFlag and getIsCrashFlag.
     * Because they are Strings, compare them with equals, not with ==.
     */
    public static final String VALUE_INITAPP_ISCRASH_CRASH = "1";
    public static final String VALUE_INITAPP_ISCRASH_CRASH_NORMALEXIT = "0";
    public static final String VALUE_INIT_SETTING_ALREADY = "1";
    public static final String VALUE_SETTING_DEFAULT_SERVICE = "0"; // 默认在线客服
    public static final String VALUE_SETTING_CUSTOM_SERVICE = "1"; // 自定义客服
    public static final String VALUE_SETTING_SKIP = "1"; // 设置项：自动跳广告
    public static final int VALUE_MINI_LOGOVIEW_X = 0;
    public static final int VALUE_MINI_LOGOVIEW_Y = 0;
    public static final int VALUE_MINI_VIDOVIEW_X = 0;
    public static final int VALUE_MINI_VIDOVIEW_Y = 0;
    /**
     * Private, so the theme is reachable only through setThemeConfig and getThemeConfig, which
     * store it as an int that defaults to 0.
     */
    private static final String KEY_CURRENT_THEME = "CURRENT_THEME"; // 当前页面模式
    /**
     * Key for the string flag that setIsCrashFlag writes. getIsCrashFlag returns the caller's
     * default until a value has been saved.
     */
    public static final String KEY_INITAPP_ISCRASH = "KEY_INITAPP_ISCRASH";
    public static final boolean VALUE_NEW_FUNC_GPS_DEFAULT = true;
    public static final String KEY_NEW_FUNC_GPS = "KEY_NEW_FUNC_GPS";
    public static final String KEY_KDB_LAST_TIM = "KEY_KDB_LAST_TIM";
    /**
     * Holds a boolean read by getCardGuideFlag. Its stored key is lower case, unlike most keys in
     * this class.
     */
    public static final String KEY_NOTICE_CARD_GUIDE = "notice_card_guide";

    /**
     * Boolean key used by getDBShowFlag and setDBShowFlag in the default store.
     */
    public static final String DEFAULT_DUBI_SHOW = "DEFAULT_DUBI_SHOW";

    /**
     * Holds one string for the album list that getDownloadSwitchOpenAlbumList and its setter
     * manage. The format of the list is up to callers, and an absent key reads back as an empty
     * string.
     */
    public static final String PHONE_DOWNLOAD_WIFI_AUTO_DOWNLOAD = "PHONE_DOWNLOAD_WIFI_AUTO_DOWNLOAD";
    /**
     * Both this key and KEY_CLIENT_OPEN_MESSAGE store an int as its decimal text. See
     * getClientType and getClientOpenMessage for how the text is turned back into an int.
     */
    public static final String KEY_CLIENT_TYPE = "CLIENT_TYPE";
    public static final String KEY_CLIENT_OPEN_MESSAGE = "CLIENT_OPEN_MESSAGE";

    public static final String AD_PIBAO = "AD_PIBAO";
    public static final String AD_PPSGAME = "AD_PPSGAME";
    public static final String AD_INFO = "AD_INFO";
    /**
     * The stored key text differs from the constant's name. Inspect the store by the value
     * "IS_BAIDU_TUNA_GOU_OPEN", not by the constant name.
     */
    public static final String IS_AD_BAIDU_TUAN_GOU_OPEN = "IS_BAIDU_TUNA_GOU_OPEN";

    /*
     * 点值
     */
    public final static String QIYI_POINT_VALUE = "QIYI_POINT_VALUE";
    /**
     * The stored key text is "QIYI_QIYIID", which differs from the constant name.
     */
    public final static String QIYI_ID = "QIYI_QIYIID";
    public final static String TIMESTAMP_LAST_CLICK_TAB_ME = "timestamp_last_click_tab_me";
    public final static String TIMESTAMP_LAST_CLICK_TAB_ME_MESSAGE = "timestamp_last_click_tab_me_message";
    /**
     * Boolean flag written by setNaviMyRedBoll. Its getter takes the fallback from the caller.
     */
    public final static String NAVI_MY_REDBOLL_SHOWFLAG = "NAVI_MY_REDBOLL_SHOWFLAG";
    /*
     * 弹出免流量提示标识
     */
    public final static String KEY_SHOW_VIP_FREE = "KEY_SHOW_VIP_FREE";
    public final static String KEY_VIP_HOME_PAGE = "KEY_VIP_HOME_PAGE";
    public final static String KEY_NEW_UPDATA_VERSION = "KEY_NEW_UPDATA_VERSION";
    public final static String PPS_IP_MESSAGE = "PPS_IP_MESSAGE";
    public static final String IS_FIRST_TIME_PPS_MERGE = "IS_FIRST_TIME_PPS_MERGE";
    public static final String IS_FIRST_TIME_SCAN_HELP_LAUCH = "IS_FIRST_TIME_SCAN_HELP_LAUCH";
    /**
     * BOOT_IMAGE_SOURCE：首页开机广告需要置顶的 A B 图
     * BOOT_IMAGE_SOURCE_UPDATE_TIME：首页开机广告需要置顶的 A B 图更新时间
     */
    public static final String BOOT_IMAGE_SOURCE = "BOOT_IMAGE_SOURCE";
    /**
     * Unlike BOOT_IMAGE_SOURCE, whose payload goes into a file under content_cache, this update
     * time is a long held in the shared store.
     */
    public static final String BOOT_IMAGE_SOURCE_UPDATE_TIME = "BOOT_IMAGE_SOURCE_UPDATE_TIME";

    public static final String ANGLE_ICONS1_IN_INIT_APP = "ANGLE_ICONS1_IN_INIT_APP";
    public static final String ANGLE_ICONS2_IN_INIT_APP = "ANGLE_ICONS2_IN_INIT_APP";

    /*
     * VIP消息显示
     */
    public static final String VIP_MESSAGE_COUNT = "VIP_MESSAGE_COUNT";
    /**
     * Int counter shared by getMineMessageCount, setMineMessageCount and reduceMineMessageCount.
     * The reduce path never stores a value below 0.
     */
    public static final String MINE_MESSAGE_COUNT = "MINE_MESSAGE_COUNT";
    public static final String MY_MAIN_NEW_SKIN_FLAG = "MY_MAIN_NEW_SKIN_FLAG";
    public static final String MINE_MESSAGE_RED_DOT_FLAG = "MINE_MESSAGE_RED_DOT_FLAG";

    /**
     * 该key用来存储用户双击下载当前日期的下载量
     */
    public static final String KEY_CURRENT_DAY_DOWNLOAD_COUNT = "KEY_CURRENT_DAY_DOWNLOAD_COUNT";
    /**
     * 该key用来存储用户当前日期
     */
    public static final String KEY_CURRENT_DAY = "KEY_CURRENT_DAY";
    /**
     * 该key用来存储用户下载数
     */
    public static final String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";

    // 版本检测
    /**
     * 该key用来存储SIM卡运营商版本信息
     */
    public final static String KEY_OPERATOR_JSON = "KEY_OPERATOR_JSON";
    /**
     * 该key用来存储新的版本信息
     */
    public final static String KEY_VERSION_UPGRADE = "KEY_VERSION_UPGRADE";
    /**
     * Key for a previous client version entry. No accessor in this class uses it, so it is read
     * and written through the generic get/set with the caller's chosen type.
     */
    public final static String PRE_CLIENT_VERSION = "PRE_CLIENT_VERSION";
    /**
     * 该key用来存储是否建立快捷方式
     */
    public final static String KEY_CREATE_SHORT = "DIALOG_CREATE_SHORT";

    /**
     * 该key用来存储是否需要使用自动跳广告
     */
    public final static String KEY_PLAY_HAS_SKIP = "KEY_PLAY_HAS_SKIP";
    /**
     * 该key用来存储是否已提醒用户
     */
    public final static String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";
    /**
     * Holds the string passed to setHelp. getHelp returns its second argument when nothing has
     * been stored.
     */
    public final static String KEY_HELP = "KEY_HELP";

    /**
     * 该key用来存储联网缓存量
     */
    public final static String KEY_CACHE_VOLUME = "KEY_CACHE_VOLUME";
    /**
     * 该key用来存储开机统计开屏时间
     */
    public static final String KEY_APPLICATION_LAUNCH_TIME = "key_application_launch_time";
    /**
     * 该key用来存储追看提醒
     */
    public final static String KEY_CHASE_REMIND = "KEY_CHASE_REMIND";
    /**
     * Int values for KEY_CHASE_REMIND. setChaseRemind writes them as the text "0" or "1", not as
     * ints.
     */
    public final static int VALUE_CHASE_REMIND = 0;
    public final static int VALUE_CHASE_NOT_REMIND = 1;

    /**
     * 该key用来存储UI风格:列表与方格
     */
    public final static String KEY_SETTING_MODE = "KEY_SETTING_MODE";

    /**
     * 该key用来存储一键自定义服务模式及使用密码
     */
    public final static String KEY_SETTING_CUSTOM_SERVICE = "KEY_SETTING_CUSTOM_SERVICE";
    /**
     * Written by setCustomServicePwd with the int overload, so the entry holds a number, not text.
     */
    public final static String KEY_CUSTOM_SERVICE_PWD = "KEY_CUSTOM_SERVICE_PWD";

    /**
     * 用来存储一键自定义客服的最后一次电话统计的时间
     */
    public final static String KEY_LAST_CUSTOM_SERVICE_PINGBACK_TIME = "LAST_CUSTOM_SERVICE_PINGBACK_TIME";
    /**
     * 该key用来存储是否需要开启浮层功能
     */
    public final static String KEY_SETTING_FLOATING_SHOW = "KEY_SETTING_FLOATING_SHOW";

    /**
     * 该key用来存储是否需要接受push通知
     */
    public final static String KEY_SETTING_PUSH_MSG_OFF = "KEY_SETTING_PUSH_MSG_OFF";

    /**
     * 是否需要接受消息通知
     */
    public static final String MY_SETTING_SHOW_NOTIFICATION = "MY_SETTING_SHOW_NOTIFICATION";

    /**
     * 该key用来存储是否需要推送paopao通知
     */
    public final static String KEY_SETTING_PUSH_PAOPAO = "KEY_SETTING_PUSH_PAOPAO";

    /**
     * 该key用来存储是否开启快票购功能
     */
    public final static String KEY_SETTING_KUAPINGGOU = "KEY_SETTING_KUAPINGGOU";

    /**
     * 该key用来存储是否需要弹出提醒
     */
    public final static String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
    /**
     * 该key用来存储是否可以使用手机流量
     */
    public final static String KEY_SETTING_ALLOW = "KEY_SETTING_ALLOW";
    /**
     * 该key用来存储是否使用自动跳广告
     */
    public final static String KEY_SETTING_SKIP = "KEY_SETTING_SKIP";

    /**
     * 该key用来存储设备类型
     */
    public final static String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";

    /**
     * 该key用来存储首次请求广告视频时间
     */
    public final static String KEY_FOR_UPLOAD_NS_COUNT = "KEY_FOR_UPLOAD_NS_COUNT";
    /**
     * Companion key to KEY_FOR_UPLOAD_NS_COUNT. No typed accessor for it is present, so callers
     * pick the overload.
     */
    public final static String KEY_FOR_UPLOAD_ARID = "KEY_FOR_UPLOAD_ARID";

    /**
     * String flag read by getBottomTipsFlag with the caller's fallback.
     */
    public final static String KEY_BOTTOM_TIPS_FLAG = "KEY_BOTTOM_TIPS_FLAG";

    /**
     * Long value that setQIYICOM and getQIYICOM access directly through SharedPreferencesUtils
     * instead of through the set/get overloads. They use the same store and the same null-Context
     * guard, so the effect matches set(context, key, long).
     */
    public final static String KEY_QIYI_COM = "KEY_QIYI_COM";

    /**
     * 该key用来存储下载的默认路径
     */
    public final static String OFFLINE_DOWNLOAD_DIR = "offlineDownloadDir";
    /**
     * 记录下载进度内购进度
     */
    public static final String OFFLINE_DOWNLOAD_P2P_PROGRESS = "p2pfiledownloadprogress";

    /**
     * Long timestamp set by setBottomTipsStartShowTime. It is separate from
     * KEY_BOTTOM_TIPS_AD_TIME, which has its own pair of accessors.
     */
    public final static String KEY_BOTTOM_TIPS_SHOW_TIME = "KEY_BOTTOM_TIPS_SHOW_TIME";

    /**
     * 该key用来存储广告视频已经被下载的集数
     */
    public final static String KEY_ACTIVATED_PRODUCTION = "KEY_ACTIVATED_PRODUCTION";
    /**
     * 该key用来存储默认用户信息
     */
    public final static String KEY_INIT_SETTING = "KEY_INIT_SETTING";

    /**
     * 默认是第一次启动
     */
    public final static String VALUE_ACTIVATED_PRODUCTION = "1";
    /**
     * 该key用来存储当前客户端版本号
     */
    public final static String CLEINT_VERSION_CODE = "CLEINT_VERSION";

    /**
     * 该key 用来记录tvid和albumid是否已经更新
     */
    public final static String IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID = "IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID";
    /**
     * String entry for setCPUClock and getCPUClock.
     */
    public final static String KEY_CPU_CLOCK = "KEY_CPU_CLOCK";

    /**
     * 该key用来存储下载视频格式
     */
    public final static String KEY_TSTYPE_FORMAT = "KEY_TSTYPE_FORMAT";

    /**
     * APP VERSION
     */
    public final static String APP_VERION_FOR_DYNAMOCSO = "APP_VERION_FOR_DYNAMOCSO";

    /**
     * This and the next two keys form the plain boot-picture set. The _CHANNEL keys further down
     * are separate entries, so the two sets never overwrite each other.
     */
    public final static String BOOT_PIC_START_DATE = "BOOT_PIC_START_DATE";
    public final static String BOOT_PIC_END_DATE = "BOOT_PIC_END_DATE";
    public final static String BOOT_PIC_URL = "BOOT_PIC_URL";

    public final static String SOLO_NEW_CATEGORY_ALBUM_LIST = "SOLO_NEW_CATEGORY_ALBUM_LIST";
    /**
     * String entry written by setChaseRemindedList, separate from the int-as-text
     * KEY_CHASE_REMIND.
     */
    public final static String CHASE_REMINDED_LIST = "CHASE_REMINDED_LIST";
    /**
     * String entry for setRegisterSmsSendNumber and its getter.
     */
    public final static String REGISTER_SMS_SEND_NUMBER = "REGISTER_SMS_SEND_NUMBER";
    public static final String IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER = "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER";
    /**
     * 该key用来判断缓存频道标签是否更新过
     */
    public final static String CATEGORY_TAG_UPTIME = "CATEGORY_TAG_UPTIME";
    /**
     * Key for a category list entry that has no typed accessor in this class.
     */
    public final static String CATEGORY_LIST = "CATEGORY_LIST";

    /**
     * VR 标志
     */
    public static final String VIP_VR = "VIP_VR";

    /**
     * SHOW_CHASE_PROMPT 标志 追看活动中，是否显示提示语
     */
    public static final String SHOW_CHASE_PROMPT = "Show_Chase_prompt";

    /**
     * 该key用来存储LOGIN_OUT_INFO信息
     */
    public final static String LOGIN_OUT_INFO = "LOGIN_OUT_INFO";
    /**
     * 该key 用来判断非第一次登陆时本地应该需要更新记录
     */
    public final static String LOGIN_USER_COLLECTION_MERGED = "LOGIN_USER_COLLECTION_MERGED";
    /**
     * Key whose value is read and written through the generic overloads only.
     */
    public final static String LOGIN_USER_RC_MERGED = "LOGIN_USER_RC_MERGED";
    public final static String SNS_LOGIN_TYPE = "SNS_LOGIN_TYPE";
    /**
     * Boolean flag for getDynamicSoStatsFlag and setDynamicSoStatsFlag.
     */
    public final static String DYNAMIC_SO_STATS = "DYNAMIC_SO_STATS";
    /**
     * String entry holding the value set by setSoFileVersion.
     */
    public final static String VERSION_SO = "VERSION_SO";
    /**
     * Int flag for getDownloadSoFlag and setDownloadSoFlag.
     */
    public final static String START_DOWNLOAD_SO_FILE = "START_DOWNLOAD_SO_FILE";
    /**
     * The stored key text "NO_PLAY_VIDEO_DOWNLOAD_SO_FILE" is ordered differently from the
     * constant name. getSoFileFlag and setSoFileFlag use it as an int.
     */
    public final static String PLAY_VIDEO_NO_DOWNLOAD_SO_FILE = "NO_PLAY_VIDEO_DOWNLOAD_SO_FILE";
    /**
     * 该key用来存储微信推广地址
     */
    public final static String KEY_AD_DOWNLOAD_URL = "KEY_AD_DOWNLOAD_URL";

    /**
     * Boolean entry behind getAdsSlience and setAdsSlience.
     */
    public final static String KEY_PLAYER_ADS_SLIENCE = "KEY_PLAYER_ADS_SLIENCE";
    /**
     * 该key用来存储启动时候调用电话的时间点
     */
    public static final String PHONE_WELCOME_LUNCH_TIMES = "PHONE_WELCOME_LUNCH_TIMES";
    /**
     * 该key用来存储push总开关
     */
    public static final String PHONE_PUSH_SWITCH = "PHONE_PUSH_SWITCH";
    /**
     * Int counter for getExitDialogActTimes. The companion _DATA key stores a separate string for
     * the same dialog.
     */
    public static final String PHONE_EXITDIALOG_ACT_SHOW_TIMES = "PHONE_EXITDIALOG_ACT_SHOW_TIMES";
    public static final String PHONE_EXITDIALOG_ACT_SHOW_TIMES_DATA = "PHONE_EXITDIALOG_ACT_SHOW_TIMES_DATA";
    /**
     * Boolean entry for getDeviceSupportF4v and setDeviceSupportF4v.
     */
    public static final String PHONE_SUPPORT_F4V = "PHONE_SUPPORT_F4V";
    public static final String PHONE_TICKETS_CITY_ID = "PHONE_TICKETS_CITY_ID";
    public static final String PHONE_TICKETS_GPS_INFO = "PHONE_TICKETS_GPS_INFO";

    public static final String IS_IN_VIPPAY_FROM_PUSH = "IS_IN_VIPPAY_FROM_PUSH";

    /**
     * String entry for getPushMsgId and setPushMsgId.
     */
    public static final String PUSH_MSG_ID = "PUSH_MSG_ID";
    /**
     * Stores an int as decimal text. getPushMsgServerOpenType parses it back with 3, not 0, as the
     * second argument to StringUtils2.toInt.
     */
    public static final String PUSH_MSG_SERVER_OPEN_TYPE = "PUSH_MSG_SERVER_OPEN_TYPE";

    /**
     * Kept only in memory, never in a preference store. It starts as true on every process start,
     * and setShowPlayRecordTips changes it only for the rest of that process. Reads and writes are
     * not synchronized.
     */
    private static boolean mShowHistoryTipsAtStart = true;
    /**
     * Long entry behind getBottomTipsADTime and setBottomTipsADTime.
     */
    public static final String KEY_BOTTOM_TIPS_AD_TIME = "KEY_BOTTOM_TIPS_AD_TIME";

    /**
     * Channel-specific counterparts of the boot-picture keys. They are read and written
     * independently of BOOT_PIC_START_DATE, BOOT_PIC_END_DATE and BOOT_PIC_URL.
     */
    public static final String BOOT_PIC_START_DATE_CHANNEL = "BOOT_PIC_START_DATE_CHANNEL";
    public static final String BOOT_PIC_END_DATE_CHANNEL = "BOOT_PIC_END_DATE_CHANNEL";
    public static final String BOOT_PIC_URL_CHANNEL = "BOOT_PIC_URL_CHANNEL";

    /**
     * The next three keys hold strings for getBootPackgeDateForChannel,
     * getBootApkDownloadUrlForChannel and getBootApkNameForChannel.
     */
    public static final String BOOT_PIC_APK_PACKAGE_DATE_CHANNEL = "BOOT_PIC_APK_PACKAGE_DATE_CHANNEL";
    public static final String BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL = "BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL";
    public static final String BOOT_PIC_APK_NAME_DATE_CHANNEL = "BOOT_PIC_APK_NAME_DATE_CHANNEL";

    public static final String UPGRADE_METHOD_EXECUTE_COUNT = "UPGRADE_METHOD_EXECUTE_COUNT";
    public static final String KEY_SHOW_PPS2QY_MODE = "KEY_SHOW_PPS2QY_MODE";
    public static final String IS_QIYI_ACCOUNT = "IS_QIYI_ACCOUNT";
    public static final String YingBangControl = "Ying_Bang_Control";

    public static final String HAVE_CLICK_UGC_LOGIN = "have_click_ugc_login";
    public static final String VALUE_REMIND_INFO = "VALUE_REMIND_INFO";
    public static final String VALUE_MESSAGE_INFO = "VALUE_MESSAGE_INFO";
    /**
     * The stored key text is the same as the identifier. getBaiduPushUserID and its setter keep a
     * string here.
     */
    public static final String baiduPushUserID = "baiduPushUserID";
    /**
     * String entry for getXiaoMiPushUserID and setXiaoMiPushUserID.
     */
    public static final String xiaoMiPushUserID = "xiaoMiPushUserID";
    /**
     * String entry for getSettingGpsLocOff and setSettingGpsLocOff. VALUE_GPS_LOC_OFF is the "1"
     * value defined for it.
     */
    public static final String KEY_SETTING_GPS_LOC_OFF = "KEY_SETTING_GPS_LOC_OFF";
    public static final String VALUE_SUBSCRIPT_LOCATION = "VALUE_SUBSCRIPT_LOCATION";

    public static final String CUP_ID = "CUP_ID";
    /**
     * String entry for setFingerPrint. getFingerPrint returns "" when nothing is stored.
     */
    public static final String FINGERPRINT = "FINGERPRINT";
    /**
     * Used as a file name under content_cache, not as a key in the shared store. getMySubscribe
     * and setMySubscribe read and write that file.
     */
    public static final String MYMAIN_SUBSCRIBE = "MYMAIN_SUBSCRIBE";
    /**
     * Also a file name under content_cache. Its getter returns the caller's default whenever the
     * file content is empty.
     */
    public static final String SERVER_MANAGER_CUSTOM_ORDER = "SERVER_MANAGER_CUSTOM_ORDER";
    /**
     * File-backed like the two keys above, and used by GetDiscoveryInfo and setDiscoveryMenu.
     */
    public static final String DISCOVERY_MENU = "DISCOVERY_MENU";
    /**
     * File-backed entry for getMyMenuInfo and setMyMenuInfo.
     */
    public static final String KEY_MYMAIN_MENU = "KEY_MYMAIN_MENU";
    /**
     * Serves two roles: a boolean key in the default store (GetDiscoveryTimeChange) and the name
     * of a separate Android store (getDiscoveryTimeChangeSharedPrefs). The two hold unrelated
     * data.
     */
    public static final String UPDATE_DISCOVERY_TIME = "UPDATE_DISCOVERY_TIME";
    public static final String UPDATE_SUBSCRIBE = "UPDATE_SUBSCRIBE";
    /**
     * String entry for getIDFVInfo and saveIDFVInfo.
     */
    public static final String VALUE_IDFV_INFO = "VALUE_IDFV_INFO";
    public static final String SHARE_A_KEY_SETTINGS = "SHARE_A_KEY_SETTINGS";
    public static final String DEFAULT_PLAY_STAT_NAME = "DEFAULT_PLAY_STAT_NAME";
    /**
     * Int entry for the message-center position accessors.
     */
    public static final String MESSAGE_ITEM_NAVIBAR_POSITION = "MESSAGE_ITEM_NAVIBAR_POSITION";
    public static final String MY_SETTING_PUSH_FEED = "MY_SETTING_PUSH_FEED";
    public static final String QISHENG_EDUACTION_PAGE = "QISHENG_EDUACTION_PAGE";
    public static final String MY_QISHENG_EDUACTION_PAGE = "MY_QISHENG_EDUACTION_PAGE";
    /**
     * Long entry read through getCompatibleLong by GetDiscoveryUpTimeInfo.
     */
    public static final String DISCOVERY_MENU_UP_TIME = "DISCOVERY_MENU_UP_TIME";
    /**
     * Long entry read through getCompatibleLong by getMyMenuUpTimeInfo.
     */
    public static final String MYMAIN_MENU_UP_TIME = "MYMAIN_MENU_UP_TIME";
    /**
     * The stored key text is "MYMAIN_MENU_UP_VERSION", which differs from the constant name. It
     * holds the string written by setMyMenuVersionInfo.
     */
    public static final String MYMAIN_MENU_VERSION = "MYMAIN_MENU_UP_VERSION";

    public static final String MY_SETTING_PPQ_ADD_FRD_SETTING = "MY_SETTING_PPQ_ADD_FRD_SETTING";
    public static final String MY_SETTING_PPQ_VIDEO_SETTING = "MY_SETTING_PPQ_VIDEO_SETTING";
    /**
     * Boolean entry for setMyMessageNew and getMyMessageNew.
     */
    public static final String NAVI_MY_MESSAGE_SHOWFLAG = "NAVI_MY_MESSAGE_SHOWFLAG";

    public static final String PLAYING_RESOURCE_TYPE = "playing_res_type";
    public static final String NAVIBAR_RECOMMEND = "NAVIBAR1";
    public static final String NAVIBAR_CATEGORY = "NAVIBAR2";
    public static final String NAVIBAR_FIND = "NAVIBAR3";
    public static final String NAVIBAR_MY = "NAVIBAR4";
    public static final String NAVIBAR_OFFLINE = "NAVIBAR5";
    public static final String NAVIBAR_EMBEDDED_PLAYER = "NAVIBAR6";
    public static final String NAVIBAR_FRIEND = "NAVIBAR7";

    /**
     * 用户选中码率
     */
    public static final String USER_CURRENT_RATE_TYPE = "USER_CURRENT_RATE_TYPE";
    public static final String KEY_PAUSE_VV_STAUS = "KEY_PAUSE_VV_STAUS";
    /**
     * 保存检查下载保存路径状态
     */
    public static final String SAVE_CHECK_STATE = "SAVE_CHECK_STATE";
    public static final String KEY_DOWNLOAD_SUCCESS_FIRST = "KEY_DOWNLOAD_SUCCESS_FIRST";

    /**
     * Names both a separate Android store and the boolean key inside it. A generic get(context,
     * KEY_SHOW_SEARCH_WORD, ...) would read the default store instead and would not see values
     * saved by setShowSearchWord.
     */
    public static final String KEY_SHOW_SEARCH_WORD = "KEY_SHOW_SEARCH_WORD";
    /**
     * The four mini-view coordinate keys store ints. Each getter returns its argument unchanged
     * until a value has been saved.
     */
    public static final String KEY_SETTING_MINI_LOGOVIEW_X = "KEY_SETTING_MINI_LOGOVIEW_X";
    public static final String KEY_SETTING_MINI_LOGOVIEW_Y = "KEY_SETTING_MINI_LOGOVIEW_Y";
    public static final String KEY_SETTING_MINI_VIDOVIEW_X = "KEY_SETTING_MINI_VIDOVIEW_X";
    public static final String KEY_SETTING_MINI_VIDOVIEW_Y = "KEY_SETTING_MINI_VIDOVIEW_Y";
    public static final String MINI_PLAYER_RECORD_CATEGORY = "MINI_PLAYER_RECORD_CATEGORY";
    public static final String HOME_PAGE_CACHE_SHOULD_DELETE = "home_page_cache_should_delete";
    public static final String ERROR_CODES_LAST_TIMESTAMP = "ERROR_CODES_LAST_TIMESTAMP";
    public static final String IS_BILLBOARD_ENTRANCE_SHOWN = "IS_BILLBOARD_ENTRANCE_SHOWN";
    public static final String IS_BILLBOARD_INDEX_SHOWN_STRDATA = "IS_BILLBOARD_INDEX_SHOWN_STRDATA";
    public static final String IS_BILLBOARD_NAVI_SHOWN = "IS_BILLBOARD_NAVI_SHOWN";
    public static final String WATCH_DURING_DOWNLOADING = "WATCH_DURING_DOWNLOADING";
    /**
     * Int entry for setBitStream and getBitStream.
     */
    public static final String CURRANT_BitStream = "CURRANT_BitStream";
    /**
     * String entry for setPlayerCore and getPlayerCore.
     */
    public static final String CURRANT_PLAY_CORE = "CURRANT_PLAY_CORE";
    /**
     * Names a separate store, not a key. That store holds the fixed keys "ad_total_time",
     * "show_date" and "windowuserperday" plus one entry per ad id.
     */
    public static final String KEY_AD_TIMES = "KEY_AD_TIMES";
    /**
     * Names a second store that holds only per-ad period values keyed by ad id. clearAllADData
     * does not touch it.
     */
    public static final String KEY_AD_TIMES_PERIOD = "KEY_AD_TIMES_PERIOD";

    /**
     * Logs the value currently stored before overwriting it, so the log line shows the previous
     * model (0 if none), not modelType. The read and the write are separate store accesses.
     */
    public static final void setCartoonQimoLastPlayModel(Context context, int modelType) {
        DebugLog.log("DlanPlayModel", "Shared set Model", get(context, CARTOON_QIMO_LAST_PLAY_MODEL, 0));
        set(context, CARTOON_QIMO_LAST_PLAY_MODEL, modelType);
    }

    /**
     * Reads the stored model twice, once for the log and once for the return value. Both reads
     * fall back to 0.
     */
    public static final int getCartoonQimoLastPlayModel(Context context) {
        DebugLog.log("DlanPlayModel", "Shared get Model", get(context, CARTOON_QIMO_LAST_PLAY_MODEL, 0));
        return get(context, CARTOON_QIMO_LAST_PLAY_MODEL, 0);
    }

    /**
     * 最近一次动画片播放视频还是音频, 0 1
     */
    public final static String CARTOON_LAST_PLAY_MODEL = "cartoon_last_play_model";
    /**
     * Separate entry from CARTOON_LAST_PLAY_MODEL, so the two play models are saved and read
     * independently. The methods above can use it before its declaration because Java resolves
     * static constants in method bodies regardless of textual order.
     */
    public final static String CARTOON_QIMO_LAST_PLAY_MODEL = "cartoon_qimo_last_play_model";

    /**
     * Like the variant above, this logs the stored value before writing, so the log reflects the
     * old model.
     */
    public static final void setCartoonLastPlayModel(Context context, int modelType) {
        DebugLog.log("PlayModel", "Shared set Model", get(context, CARTOON_LAST_PLAY_MODEL, 0));
        set(context, CARTOON_LAST_PLAY_MODEL, modelType);
    }

    /**
     * Returns 0 when no model has been saved or the Context is null.
     */
    public static final int getCartoonLastPlayModel(Context context) {
        DebugLog.log("PlayModel", "Shared get Model", get(context, CARTOON_LAST_PLAY_MODEL, 0));
        return get(context, CARTOON_LAST_PLAY_MODEL, 0);
    }

    /**
     * Stores a time as a String. Its getter returns "0" when nothing has been saved.
     */
    public static final String HOME_TOP_MENU = "home_top_menu";

    /**
     * Saved as text, not as a long. getHomeTopMenuUpdateTime must therefore be used to read it
     * back.
     */
    public static final void setHomeTopMenuUpdateTime(Context context, String time) {
        set(context, HOME_TOP_MENU, time);
    }

    /**
     * 首页顶部栏目列表更新时间
     */
    public static String getHomeTopMenuUpdateTime(Context context) {
        // "0" comes back both when the key is absent and when the Context is null, so those two
        // cases cannot be told apart here.
        return get(context, HOME_TOP_MENU, "0");
    }

    /**
     * Stores a time as a String for the home category list accessors, with "0" as their default.
     */
    public static final String HOME_BOTTOM_MENU = "home_bottom_menu";
    /**
     * Only a prefix. setSkinTime and getSkinTime add "_tw" or "_cn", so no entry is stored under
     * "skin_time" itself.
     */
    public final static String SKIN_TIME = "skin_time";

    /**
     * Builds the key at each call from QYVideoLib.isTaiwanMode(): "skin_time_tw" in that mode,
     * otherwise "skin_time_cn". Each mode keeps its own timestamp.
     */
    public static void setSkinTime(Context context, long time) {
        set(context, SKIN_TIME + "_" + (QYVideoLib.isTaiwanMode() ? "tw" : "cn"), time);
    }

    /**
     * Uses the same key rule as setSkinTime. If the mode changes between a set and a get, the get
     * reads the other key and returns 0 when that one was never written.
     */
    public static long getSkinTime(Context context) {
        return get(context, SKIN_TIME + "_" + (QYVideoLib.isTaiwanMode() ? "tw" : "cn"), 0l);
    }

    /**
     * Writes under HOME_BOTTOM_MENU. Despite the method name, this is the entry that
     * getHomeCateListUpdateTime reads.
     */
    public static final void setHomeCateListUpdateTime(Context context, String time) {
        set(context, HOME_BOTTOM_MENU, time);
    }

    /**
     * Returns "0" when nothing is stored or the Context is null.
     */
    public static String getHomeCateListUpdateTime(Context context) {
        return get(context, HOME_BOTTOM_MENU, "0");
    }

    /**
     * An absent key or a null Context yields an empty string, not null.
     */
    public static String getDownloadSwitchOpenAlbumList(Context context) {
        return get(context, PHONE_DOWNLOAD_WIFI_AUTO_DOWNLOAD, "");
    }

    /**
     * Replaces the whole stored list. There is no merge with the previous value.
     */
    public static void setDownloadSwitchOpenAlbumList(Context context, String albumList) {
        set(context, PHONE_DOWNLOAD_WIFI_AUTO_DOWNLOAD, albumList);
    }

    /**
     * 设置默认数据和设置目录
     * 
     * @param context
     * @param offlineDownloadDir
     */
    public static final void setOfflineDownloadDir(Context context, String offlineDownloadDir) {
        set(context, OFFLINE_DOWNLOAD_DIR, offlineDownloadDir);
        // Runs after the value is persisted and passes the same Context along. With a null
        // Context, set stores nothing, but this call still runs with that null Context.
        DownloadModuleHelper.setTransferDownloadDirPath(context, offlineDownloadDir);
    }

    /**
     * The second argument is only the fallback for when no directory has been saved. It is not
     * stored.
     */
    public static final String getOfflineDownloadDir(Context context, String offlineDownloadDir) {
        return get(context, OFFLINE_DOWNLOAD_DIR, offlineDownloadDir);
    }

    /**
     * Stores the flag text as given. VALUE_INITAPP_ISCRASH_CRASH and
     * VALUE_INITAPP_ISCRASH_CRASH_NORMALEXIT are the values defined for it.
     */
    public static final void setIsCrashFlag(Context context, String flag) {
        set(context, KEY_INITAPP_ISCRASH, flag);
    }

    /**
     * Returns defaultFlag until setIsCrashFlag has written a value.
     */
    public static final String getIsCrashFlag(Context context, String defaultFlag) {
        return get(context, KEY_INITAPP_ISCRASH, defaultFlag);
    }

    /**
     * String flag in the default store, paired with getBottomTipsFlag.
     */
    public static final void setBottomTipsFlag(Context context, String flag) {
        set(context, KEY_BOTTOM_TIPS_FLAG, flag);
    }

    /**
     * Falls back to defaultFlag when the key is absent or the Context is null.
     */
    public static final String getBottomTipsFlag(Context context, String defaultFlag) {
        return get(context, KEY_BOTTOM_TIPS_FLAG, defaultFlag);
    }

    /**
     * Writes a long. getBottomTipsStartShowTime must read it with the long overload.
     */
    public static final void setBottomTipsStartShowTime(Context context, long time) {
        set(context, KEY_BOTTOM_TIPS_SHOW_TIME, time);
    }
    
    /**
     * Reads KEY_BOTTOM_TIPS_AD_TIME, which is separate from the start-show time stored under
     * KEY_BOTTOM_TIPS_SHOW_TIME.
     */
    public static final long getBottomTipsADTime(Context context, long defaultTime) {
        return get(context, KEY_BOTTOM_TIPS_AD_TIME, defaultTime);
    }

    /**
     * Long write under KEY_BOTTOM_TIPS_AD_TIME.
     */
    public static final void setBottomTipsADTime(Context context, long time) {
        set(context, KEY_BOTTOM_TIPS_AD_TIME, time);
    }

    /**
     * Returns defaultTime when no start time has been recorded.
     */
    public static final long getBottomTipsStartShowTime(Context context, long defaultTime) {
        return get(context, KEY_BOTTOM_TIPS_SHOW_TIME, defaultTime);
    }

    /**
     * Performs the same write as set(context, KEY_QIYI_COM, time), with false as the third
     * argument to put.
     */
    public static final void setQIYICOM(Context context, long time) {
        if (context != null) {
            // Same store as the generic helpers, so values written here are visible to
            // get(context, KEY_QIYI_COM, long) as well.
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(KEY_QIYI_COM, time, false);
        }
    }

    /**
     * With a null Context, returns defaultTime without touching any store.
     */
    public static final long getQIYICOM(Context context, long defaultTime) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).get(KEY_QIYI_COM,
                    defaultTime);
        } else {
            return defaultTime;
        }
    }

    /**
     * 获取开屏时间 过滤用户空启动类型、离开屏显示
     */
    public static Boolean getKeyApplicationLaunchTime(Context context) {
        // The stored value is a boolean written by setKeyApplicationLaunchTime. The primitive
        // result is boxed into Boolean, so this never returns null.
        return get(context, KEY_APPLICATION_LAUNCH_TIME, false);
    }

    /**
     * 设置开屏时间 过滤用户空启动类型、离开屏显示
     */
    public static void setKeyApplicationLaunchTime(Context context, boolean isSuit) {
        set(context, KEY_APPLICATION_LAUNCH_TIME, isSuit);
    }

    /**
     * Description : 删除后的下载数
     */
    public static final void setDownloadCount(Context context, String currentCount) {
        set(context, DOWNLOAD_COUNT, currentCount);
    }

    /**
     * The count is kept as text. The second argument is returned unchanged when nothing has been
     * stored.
     */
    public static final String getDownloadCount(Context context, String currentCount) {
        return get(context, DOWNLOAD_COUNT, currentCount);
    }

    /**
     * Stores the caller's string under KEY_HELP. VALUE_HELP is the "1" value defined for it.
     */
    public static final void setHelp(Context context, String help) {
        set(context, KEY_HELP, help);
    }

    /**
     * Falls back to currentHelp when no value has been saved.
     */
    public static final String getHelp(Context context, String currentHelp) {
        return get(context, KEY_HELP, currentHelp);
    }

    /**
     * Stores the string under KEY_ALREADY_REMIND. VALUE_ALREADY_REMIND is the "1" value defined
     * for it.
     */
    public static final void setSettingAlreadyRemind(Context context, String remind) {
        set(context, KEY_ALREADY_REMIND, remind);
    }

    /**
     * Returns currentRemind until a value has been saved.
     */
    public static final String getSettingAlreadyRemind(Context context, String currentRemind) {
        return get(context, KEY_ALREADY_REMIND, currentRemind);
    }

    /**
     * 设置过创建快捷方式，以后不再建立（幂等原则）
     * 
     * @param context
     */
    public static final void setCreateShort(Context context) {
        set(context, KEY_CREATE_SHORT, VALUE_CREATE_SHORT);
    }

    /**
     * Stores the caller's string under KEY_PLAY_HAS_SKIP. VALUE_PLAY_HAS_SKIP is the "1" value
     * defined for that key.
     */
    public static final void setPlaySkip(Context context, String remain) {
        set(context, KEY_PLAY_HAS_SKIP, remain);
    }

    /**
     * 是否需要显示提示对话框
     * 
     * @param context
     */
    public static final void setSettingRemain(Context context, String remain) {
        set(context, KEY_SETTING_REMIND, remain);
    }

    /**
     * 是否需要显示浮层
     * 
     * @param context
     */
    public static final void setSettingFloatingShow(Context context, String remain) {
        set(context, KEY_SETTING_FLOATING_SHOW, remain);
    }

    /**
     * Returns the caller's fallback until a value has been set. VALUE_FLOATING_SHOW_NO is the "1"
     * value defined for this key.
     */
    public static final String getSettingFloatingShow(Context context, String floatingShow) {
        return get(context, KEY_SETTING_FLOATING_SHOW, floatingShow);
    }

    /**
     * 是否需要接受push通知
     * 
     * @param context
     */
    public static final void setSettingPushMsgOff(Context context, String pushMsg) {
        set(context, KEY_SETTING_PUSH_MSG_OFF, pushMsg);
    }

    /**
     * Returns pushMsgOff when nothing is stored. VALUE_PUSH_MSG_OFF is the "1" value defined for
     * this key.
     */
    public static final String getSettingPushMsgOff(Context context, String pushMsgOff) {
        return get(context, KEY_SETTING_PUSH_MSG_OFF, pushMsgOff);
    }

    /**
     * 是否需要推送跑跑通知
     * 
     * @param context
     */
    public static final void setSettingPushPaopao(Context context, String pushMsg) {
        set(context, KEY_SETTING_PUSH_PAOPAO, pushMsg);
    }

    /**
     * Returns pushPaoPaoOff when the key is absent. VALUE_PUSH_PAOPAO_OFF is the "1" value defined
     * for this key.
     */
    public static final String getSettingPushPaopao(Context context, String pushPaoPaoOff) {
        return get(context, KEY_SETTING_PUSH_PAOPAO, pushPaoPaoOff);
    }

    /**
     * 是否需要快票购功能
     * 
     * @param context
     */
    public static final void setSettingKUAPINGGOU(Context context, String pushMsg) {
        set(context, KEY_SETTING_KUAPINGGOU, pushMsg);
    }

    /**
     * Returns kuaPingGouOff when the key is absent. VALUE_KUAPINGGOU_OFF is the "1" value defined
     * for this key.
     */
    public static final String getSettingKUAPINGGOU(Context context, String kuaPingGouOff) {
        return get(context, KEY_SETTING_KUAPINGGOU, kuaPingGouOff);
    }

    /**
     * Reads KEY_SETTING_REMIND, the key written by setSettingRemain. The value is one of the
     * VALUE_SETTING_REMIND_* strings only if the writer passed one.
     */
    public static final String getSettingRemain(Context context, String remain) {
        return get(context, KEY_SETTING_REMIND, remain);
    }

    /**
     * Stores the string under KEY_SETTING_ALLOW. VALUE_SETTING_ALLOW is the "1" value defined for
     * it.
     */
    public static final void setSettingAllow(Context context, String allow) {
        set(context, KEY_SETTING_ALLOW, allow);
    }

    /**
     * Returns allow when nothing is stored.
     */
    public static final String getSettingAllow(Context context, String allow) {
        return get(context, KEY_SETTING_ALLOW, allow);
    }

    /**
     * Stores the string under KEY_SETTING_SKIP. VALUE_SETTING_SKIP is the "1" value defined for
     * it.
     */
    public static final void setSettingSkip(Context context, String skip) {
        set(context, KEY_SETTING_SKIP, skip);
    }

    /**
     * Returns skip when the key is absent.
     */
    public static final String getSettingSkip(Context context, String skip) {
        return get(context, KEY_SETTING_SKIP, skip);
    }

    /**
     * A blank type is replaced before the write, so this setter never stores an empty device type.
     */
    public static final void setDeviceType(Context context, String type) {
        if (StringUtils2.isEmpty(type)) {
            // Falls back to VALUE_DEVICE_TYPE, "2". For example, setDeviceType(ctx, "") stores
            // "2", and a later getDeviceType(ctx, "x") returns "2".
            type = VALUE_DEVICE_TYPE;
        }
        set(context, KEY_DEVICE_TYPE, type);
    }

    /**
     * Returns type only while no device type has been saved.
     */
    public static final String getDeviceType(Context context, String type) {
        return get(context, KEY_DEVICE_TYPE, type);
    }

    /**
     * The count is stored as text. The default is turned into text first, so an absent key yields
     * it back, and StringUtils2.toInt parses the result with 0 as its second argument. For
     * example, after setCurrentDayDownloadCount(ctx, 5) the store holds "5" and this returns 5.
     */
    public static final int getCurrentDayDownloadCount(Context context, int downloadCount) {
        return StringUtils2.toInt((Object) get(context, KEY_CURRENT_DAY_DOWNLOAD_COUNT, downloadCount + ""), 0);
    }

    /**
     * Writes the decimal text of the count, such as "12", so the entry is a String, not an int.
     */
    public static final void setCurrentDayDownloadCount(Context context, int downloadCount) {
        set(context, KEY_CURRENT_DAY_DOWNLOAD_COUNT, downloadCount + "");
    }

    /**
     * Unlike the day download count, the cache volume is a real int entry, read with the int
     * overload.
     */
    public static final int getCacheVolume(Context context, int d_volume) {
        return get(context, KEY_CACHE_VOLUME, d_volume);
    }

    /**
     * Int write under KEY_CACHE_VOLUME. VALUE_CACHE_VOLUME is the 0 value defined for it.
     */
    public static final void setCacheVolume(Context context, int volume) {
        set(context, KEY_CACHE_VOLUME, volume);
    }

    /**
     * The day is stored as a caller-formatted string. This method does not compare it with the
     * current date.
     */
    public static final String getCurrentDay(Context context, String currentDay) {
        return get(context, KEY_CURRENT_DAY, currentDay);
    }

    /**
     * Overwrites the stored day with the given text.
     */
    public static final void setCurrentDay(Context context, String currentDay) {
        set(context, KEY_CURRENT_DAY, currentDay);
    }

    /**
     * 获取是否默认显示搜索词
     * 
     * @param context
     * @return
     */
    public static final boolean getShowSearchWord(Context context) {
        // Opens its own store named KEY_SHOW_SEARCH_WORD with mode 0 (Context.MODE_PRIVATE)
        // directly through the Android API. There is no null check, so a null Context throws here.
        SharedPreferences launchSP = context.getSharedPreferences(KEY_SHOW_SEARCH_WORD, 0);
        // Defaults to false when the flag has never been written.
        boolean bShowSearchWord = launchSP.getBoolean(KEY_SHOW_SEARCH_WORD, false);
        // Logs on every call through android.util.Log, not through DebugLog like other methods
        // here.
        Log.d("SharedPreferenced", "getShowSearchWord = " + bShowSearchWord);
        return bShowSearchWord;
    }

    /**
     * 设置是否默认显示搜索词
     * 
     * @param context
     */
    public static final void setShowSearchWord(Context context, boolean bShowSearchWord) {
        Log.d("SharedPreferenced", "setShowSearchWord = " + bShowSearchWord);
        // Uses the same store name and key as getShowSearchWord, which is the only way the two
        // stay in step.
        SharedPreferences launchSP = context.getSharedPreferences(KEY_SHOW_SEARCH_WORD, 0);
        SharedPreferences.Editor editor = launchSP.edit();
        editor.putBoolean(KEY_SHOW_SEARCH_WORD, bShowSearchWord);
        // apply() updates the in-memory store at once and writes to disk asynchronously, so a
        // getShowSearchWord right after this sees the new value.
        editor.apply();
    }

    /**
     * 设置是否开机提示记录文字泡泡
     */
    public static void setShowPlayRecordTips(boolean show) {
        // Changes only the in-memory flag. Nothing is written to a store, so the next process
        // start resets it to true.
        mShowHistoryTipsAtStart = show;
    }

    /**
     * 获取是否开机提示记录文字泡泡
     * 
     * @return
     */
    public static boolean getShowPlayRecordTips() {
        // Logs the current flag on each call and then returns it.
        DebugLog.logMessage("dbg", "getShowPlayRecordTips # " + mShowHistoryTipsAtStart);
        return mShowHistoryTipsAtStart;
    }

    /**
     * Boolean entry. Returns defautlSlience when unset or when the Context is null.
     */
    public static final boolean getAdsSlience(Context context, boolean defautlSlience) {
        return get(context, KEY_PLAYER_ADS_SLIENCE, defautlSlience);
    }

    /**
     * Stores the boolean under KEY_PLAYER_ADS_SLIENCE.
     */
    public static final void setAdsSlience(Context context, boolean goon) {
        set(context, KEY_PLAYER_ADS_SLIENCE, goon);
    }

    /**
     * Boolean read with the caller's fallback. The key text is lower case.
     */
    public static final boolean getCardGuideFlag(Context context, boolean defaultFlag) {
        return get(context, KEY_NOTICE_CARD_GUIDE, defaultFlag);
    }

    /**
     * Writes the boolean under KEY_NOTICE_CARD_GUIDE.
     */
    public static final void setCardGuideFlag(Context context, boolean flag) {
        set(context, KEY_NOTICE_CARD_GUIDE, flag);
    }

    /**
     * Returns defaultID until setPushMsgId has stored an id.
     */
    public static final String getPushMsgId(Context context, String defaultID) {
        return get(context, PUSH_MSG_ID, defaultID);
    }

    /**
     * Stores the id string as given.
     */
    public static final void setPushMsgId(Context context, String messageID) {
        set(context, PUSH_MSG_ID, messageID);
    }

    /**
     * 启动应用的类型
     */
    public static final int getPushMsgServerOpenType(Context context, int defaultType) {
        // Parses stored text with 3 as the second argument to StringUtils2.toInt, unlike the other
        // int-as-text getters, which pass 0. For example, after setPushMsgServerOpenType(ctx, 2)
        // the store holds "2" and this returns 2. With the key absent, it returns defaultType.
        return StringUtils2.toInt((Object) get(context, PUSH_MSG_SERVER_OPEN_TYPE, defaultType + ""), 3);
    }

    /**
     * Writes the decimal text of openType, such as "2", so the entry is a String.
     */
    public static final void setPushMsgServerOpenType(Context context, int openType) {
        set(context, PUSH_MSG_SERVER_OPEN_TYPE, openType + "");
    }

    /**
     * Returns defaultDate when no start date has been saved.
     */
    public static final String getBootPicStartDate(Context context, String defaultDate) {
        return get(context, BOOT_PIC_START_DATE, defaultDate);
    }

    /**
     * Stores the start date as given. No format check is applied.
     */
    public static final void setBootPicStartDate(Context context, String picStartDate) {
        set(context, BOOT_PIC_START_DATE, picStartDate);
    }

    /**
     * Returns defaultDate when no end date has been saved.
     */
    public static final String getBootPicEndDate(Context context, String defaultDate) {
        return get(context, BOOT_PIC_END_DATE, defaultDate);
    }

    /**
     * Stores the end date text under BOOT_PIC_END_DATE.
     */
    public static final void setBootPicEndDate(Context context, String picEndDate) {
        set(context, BOOT_PIC_END_DATE, picEndDate);
    }

    /**
     * Returns defaultUrl until a URL has been saved.
     */
    public static final String getBootPicUrl(Context context, String defaultUrl) {
        return get(context, BOOT_PIC_URL, defaultUrl);
    }

    /**
     * Stores the URL string as given.
     */
    public static final void setBootPicUrl(Context context, String picUrl) {
        set(context, BOOT_PIC_URL, picUrl);
    }

    /**
     * Returns defaultList when nothing has been stored.
     */
    public static final String getSoloNewCategoryAlbumList(Context context, String defaultList) {
        return get(context, SOLO_NEW_CATEGORY_ALBUM_LIST, defaultList);
    }

    /**
     * Replaces any previously stored list.
     */
    public static final void setSoloNewCategoryAlbumList(Context context, String list) {
        set(context, SOLO_NEW_CATEGORY_ALBUM_LIST, list);
    }

    /**
     * Stores the flag as text and reads it back through StringUtils2.toInt with 0 as the second
     * argument. For example, setChaseRemind(ctx, VALUE_CHASE_NOT_REMIND) stores "1", and this then
     * returns 1.
     */
    public static final int getChaseRemind(Context context, int defaultRemind) {
        return StringUtils2.toInt((Object) get(context, KEY_CHASE_REMIND, defaultRemind + ""), 0);
    }

    /**
     * Writes remind as decimal text, for example "0" for VALUE_CHASE_REMIND.
     */
    public static final void setChaseRemind(Context context, int remind) {
        set(context, KEY_CHASE_REMIND, remind + "");
    }

    /**
     * Returns defaultList when the key is absent.
     */
    public static final String getChaseRemindedList(Context context, String defaultList) {
        return get(context, CHASE_REMINDED_LIST, defaultList);
    }

    /**
     * Overwrites the whole stored list string.
     */
    public static final void setChaseRemindedList(Context context, String list) {
        set(context, CHASE_REMINDED_LIST, list);
    }

    /**
     * Returns defaultNumber when no number has been saved.
     */
    public static final String getRegisterSmsSendNumber(Context context, String defaultNumber) {
        return get(context, REGISTER_SMS_SEND_NUMBER, defaultNumber);
    }

    /**
     * Stores the number as text, so leading characters the caller includes are preserved.
     */
    public static final void setRegisterSmsSendNumber(Context context, String num) {
        set(context, REGISTER_SMS_SEND_NUMBER, num);
    }

    /**
     * Returns defaultTime until a time has been saved.
     */
    public static final String getCategoryTagUpTime(Context context, String defaultTime) {
        return get(context, CATEGORY_TAG_UPTIME, defaultTime);
    }

    /**
     * Stores the time text under CATEGORY_TAG_UPTIME.
     */
    public static final void setCategoryTagUpTime(Context context, String time) {
        set(context, CATEGORY_TAG_UPTIME, time);
    }

    /**
     * Returns defaultVr when no value has been saved.
     */
    public static final String getVipvr(Context context, String defaultVr) {
        return get(context, VIP_VR, defaultVr);
    }

    /**
     * Stores the string under VIP_VR.
     */
    public static final void setVipvr(Context context, String vip) {
        set(context, VIP_VR, vip);
    }

    /**
     * Boolean write under SHOW_CHASE_PROMPT.
     */
    public static final void setShowChasePrompt(Context context, boolean data) {
        set(context, SHOW_CHASE_PROMPT, data);
    }

    /**
     * The second argument is the fallback, returned when the key is absent or the Context is null.
     */
    public static final boolean getShowChasePrompt(Context context, boolean data) {
        return get(context, SHOW_CHASE_PROMPT, data);
    }

    /**
     * Stores the X position as an int under KEY_SETTING_MINI_LOGOVIEW_X.
     */
    public static final void setMiniLogoViewX(Context context, int x) {
        set(context, KEY_SETTING_MINI_LOGOVIEW_X, x);
    }

    /**
     * Returns x unchanged until an X position has been saved.
     */
    public static final int getMiniLogoViewX(Context context, int x) {
        return get(context, KEY_SETTING_MINI_LOGOVIEW_X, x);
    }

    /**
     * Stores the argument under the Y key.
     */
    public static final void setMiniLogoViewY(Context context, int x) {
        set(context, KEY_SETTING_MINI_LOGOVIEW_Y, x);
    }

    /**
     * Returns y until a Y position has been saved.
     */
    public static final int getMiniLogoViewY(Context context, int y) {
        return get(context, KEY_SETTING_MINI_LOGOVIEW_Y, y);
    }

    /**
     * Int write under KEY_SETTING_MINI_VIDOVIEW_X.
     */
    public static final void setMiniVideoViewViewX(Context context, int x) {
        set(context, KEY_SETTING_MINI_VIDOVIEW_X, x);
    }

    /**
     * Returns x when no video X position has been saved.
     */
    public static final int getMiniVideoViewViewX(Context context, int x) {
        return get(context, KEY_SETTING_MINI_VIDOVIEW_X, x);
    }

    /**
     * Int write under KEY_SETTING_MINI_VIDOVIEW_Y.
     */
    public static final void setMiniVideoViewViewY(Context context, int y) {
        set(context, KEY_SETTING_MINI_VIDOVIEW_Y, y);
    }

    /**
     * Returns y when no video Y position has been saved.
     */
    public static final int getMiniVideoViewViewY(Context context, int y) {
        return get(context, KEY_SETTING_MINI_VIDOVIEW_Y, y);
    }

    // 账号合并时 弹出提示标识判断
    public static final void setShowPPS2QYMode(Context context, boolean data) {
        set(context, KEY_SHOW_PPS2QY_MODE, data);
    }

    /**
     * Returns def until setShowPPS2QYMode has stored a value.
     */
    public static final boolean getShowPPS2QYMode(Context context, boolean def) {
        return get(context, KEY_SHOW_PPS2QY_MODE, def);
    }

    /**
     * <pre>
     * 缓存类中提供如下几个方法：
     * key, value
     * void set(Context context, String key, String value)
     * public static void set(Context context, String key, long value)
     * public static void set(Context context, String key, int value)
     * public static void set(Context context, String key, boolean value)
     * void remove(Context context, String key)
     * 
     * key, defaultValue
     * String get(Context context, String key, String defaultValue)
     * long get(Context context, String key, long defaultValue)
     * int get(Context context, String key, int defaultValue)
     * boolean get(Context context, String key, boolean defaultValue)
     * </pre>
     */
    public static final boolean hasKey(Context context, String key) {
        // Checks only the default store. Keys kept in the KEY_AD_TIMES stores, in the
        // KEY_SHOW_SEARCH_WORD store or in content_cache files are not seen.
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).contains(key);
        }
        // A null Context reports the key as absent.
        return false;
    }

    /**
     * With a null Context, nothing is written and nothing is reported back. The false third
     * argument is the same flag that the four-argument int overload exposes as isCommit.
     */
    public static void set(Context context, String key, String value) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(key, value, false);
        }
    }

    /**
     * Long variant. The same null guard and false flag apply as in the String set.
     */
    public static void set(Context context, String key, long value) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(key, value, false);
        }
    }

    /**
     * Int variant. It always passes false, while the four-argument overload below lets the caller
     * choose.
     */
    public static void set(Context context, String key, int value) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(key, value, false);
        }
    }

    /**
     * Removes the key from the default store only. The false argument matches the set overloads.
     */
    public static void remove(Context context, String key) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).remove(key, false);
        }
    }

    /**
     * Returns defaultValue, which may be null, when the Context is null. Otherwise it is
     * SharedPreferencesUtils' result for the key.
     */
    public static String get(Context context, String key, String defaultValue) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, SharedPreferencesFactory.DEFAULT_SHAREPREFERENCE_NAME)
                    .get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Long read from the default store, with defaultValue for a null Context.
     */
    public static long get(Context context, String key, long defaultValue) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, SharedPreferencesFactory.DEFAULT_SHAREPREFERENCE_NAME)
                    .get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Int read from the default store, with defaultValue for a null Context.
     */
    public static int get(Context context, String key, int defaultValue) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, SharedPreferencesFactory.DEFAULT_SHAREPREFERENCE_NAME)
                    .get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Boolean write. Like the other set overloads, it skips a null Context and passes false.
     */
    public static void set(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(key, value, false);
        }
    }

    /**
     * The only generic setter that forwards a caller-chosen isCommit flag to put.
     */
    public static void set(Context context, String key, int value, boolean isCommit) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).put(key, value, isCommit);
        }
    }

    /**
     * Boolean read with the same null-Context fallback as the other get overloads.
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, SharedPreferencesFactory.DEFAULT_SHAREPREFERENCE_NAME).get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获得由配置文件名和其传进来基础上再加上一层目录名组成的目录路径的配置文件
     * 
     * @param context
     * @param baseName
     * @return
     */
    public static File getLocalPreferenceFile(Context context, String baseName) {
        // Returns null for a null Context or an empty baseName. Otherwise it asks FileUtils for
        // the file named baseName inside the content_cache folder.
        if (context == null || TextUtils.isEmpty(baseName)) {
            return null;
        }
        File file = FileUtils.getFile(context, DEFAULT_CACHE_FOLDER, baseName);
        return file;
    }

    /**
     * Returns false without touching the file system when the Context is null or baseName is
     * empty. Otherwise it returns FileUtils.delete's result.
     */
    public static boolean deleteLocalPreferenceFile(Context context, String baseName) {
        if (context == null || TextUtils.isEmpty(baseName)) {
            return false;
        }
        return FileUtils.delete(FileUtils.getFile(context, DEFAULT_CACHE_FOLDER, baseName));
    }

    /**
     * Returns "" for invalid input. Otherwise it reads the whole file through
     * FileUtils.file2String, with null as its second argument.
     */
    public static String getLocalPreferenceContent(Context context, String baseName) {
        if (context == null || TextUtils.isEmpty(baseName)) {
            return "";
        }
        return FileUtils.file2String(getLocalPreferenceFile(context, baseName), null);
    }

    /**
     * The guard matches getLocalPreferenceFile's, so that method's null return for these inputs is
     * not reached here. The content is written as given.
     */
    public static void setLocalPreference(Context context, String baseName, String content) {
        if (context == null || TextUtils.isEmpty(baseName)) {
            return;
        }
        FileUtils.string2File(content, getLocalPreferenceFile(context, baseName).getPath());
    }

    /**
     * Stored as decimal text and parsed back with 0 as the second argument to StringUtils2.toInt.
     * For example, setClientVersionCode(ctx, 350) stores "350", which this returns as 350.
     */
    public static final int getClientVersionCode(Context context, int defaultVersion) {
        return StringUtils2.toInt((Object) get(context, CLEINT_VERSION_CODE, defaultVersion + ""), 0);
    }

    /**
     * Writes the version as text. The parameter name says "default", but the value passed is what
     * gets stored.
     */
    public static final void setClientVersionCode(Context context, int defaultVersion) {
        set(context, CLEINT_VERSION_CODE, defaultVersion + "");
    }

    /**
     * 获取是否需要更新下载树record表各个记录数据
     * 
     * @param context
     * @param defaultUpdate
     * @return
     */
    public static final boolean getIfUpdateDownloadAlbumIdAndTvid(Context context, boolean defaultUpdate) {
        // Boolean read with defaultUpdate as the fallback for an absent key or a null Context.
        return get(context, IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID, defaultUpdate);
    }

    /**
     * 设置是否需要更新下载树record表各个记录数据
     * 
     * @param context
     * @param isNeedUpdate
     */
    public static final void setIfUpdateDownloadAlbumIdAndTvid(Context context, boolean isNeedUpdate) {
        set(context, IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID, isNeedUpdate);
    }

    /**
     * 获取客户端和openNotification的关系
     * 
     */
    public static final int getClientOpenMessage(Context context, int defaultVersion) {
        // Int kept as text and parsed with 0 as the second argument to StringUtils2.toInt. When
        // the key is absent, defaultVersion is converted to text and parsed back.
        return StringUtils2.toInt((Object) get(context, KEY_CLIENT_OPEN_MESSAGE, defaultVersion + ""), 0);
    }

    /**
     * 设置客户端和openNotification的关系
     * 
     */
    public static final void setClientOpenMessage(Context context, int defaultVersion) {
        set(context, KEY_CLIENT_OPEN_MESSAGE, defaultVersion + "");
    }

    public static final int getClientType(Context context, int defaultType) {
        // Same text round trip as getClientOpenMessage. For example, setClientType(ctx, 1) stores
        // "1", and this returns 1.
        return StringUtils2.toInt((Object) get(context, KEY_CLIENT_TYPE, defaultType + ""), 0);
    }

    /**
     * Writes the type's decimal text under KEY_CLIENT_TYPE.
     */
    public static final void setClientType(Context context, int defaultType) {
        set(context, KEY_CLIENT_TYPE, defaultType + "");
    }

    /**
     * 获取当前的码率
     */
    public static int getUserCurrentRateType(Context context, int rate) {
        // Reads through QYVideoLib.s_globalContext. Until that is set, the rate argument comes
        // back unchanged.
        return get(QYVideoLib.s_globalContext, USER_CURRENT_RATE_TYPE, rate);
    }

    /**
     * 设置当前码率
     * 
     * @param rate
     */
    public static void setUserCurrentRateType(int rate) {
        set(QYVideoLib.s_globalContext, USER_CURRENT_RATE_TYPE, rate);
    }

    /**
     * 获取当前的下载码率
     */
    public static int getUserDownloadRateType() {
        // Reads through QYVideoLib.s_globalContext with 0 as the default. The key constant is
        // declared near the end of the class.
        return get(QYVideoLib.s_globalContext, USER_DOWNLOAD_RATE_TYPE, 0);
    }

    /**
     * 设置当前下载码率
     * 
     * @param rate
     */
    public static void setUserDownloadRateType(int rate) {
        set(QYVideoLib.s_globalContext, USER_DOWNLOAD_RATE_TYPE, rate);
    }

    /**
     * 获取当前的下载码率选择
     */
    public static int getUserDownloadChoiceRateType() {
        // Separate entry from USER_DOWNLOAD_RATE_TYPE, also defaulting to 0 and read through the
        // global Context.
        return get(QYVideoLib.s_globalContext, USER_DOWNLOAD_CHOICE_RATE_TYPE, 0);
    }

    /**
     * 设置当前下载码率选择
     * 
     * @param rate
     */
    public static void setUserDownloadChoiceRateType(int rate) {
        set(QYVideoLib.s_globalContext, USER_DOWNLOAD_CHOICE_RATE_TYPE, rate);
    }

    /**
     * 获取当前的下载路由
     */
    public static String getUserDownloadRouterType() {
        // Returns "" when no router type has been saved or the global Context is unset.
        return get(QYVideoLib.s_globalContext, USER_DOWNLOAD_ROUTER_TYPE, "");
    }

    /**
     * 设置当前下载路由
     * 
     * @param roterType
     */
    public static void setUserDownloadRouterType(String roterType) {
        set(QYVideoLib.s_globalContext, USER_DOWNLOAD_ROUTER_TYPE, roterType);
    }


    /**
     * Stores the string under KEY_INIT_SETTING. VALUE_INIT_SETTING_ALREADY is the "1" value
     * defined for it.
     */
    public static final void setInitSetting(Context context, String isSetted) {
        set(context, KEY_INIT_SETTING, isSetted);
    }

    /**
     * Returns defaultSettied until a value has been stored.
     */
    public static final String getInitSetting(Context context, String defaultSettied) {
        return get(context, KEY_INIT_SETTING, defaultSettied);
    }

    /**
     * Stores the argument under KEY_AD_DOWNLOAD_URL.
     */
    public static final void setADdownloadUrl(Context context, String filename) {
        set(context, KEY_AD_DOWNLOAD_URL, filename);
    }

    /**
     * Returns defaultName when no value has been stored.
     */
    public static final String getADdownloadUrl(Context context, String defaultName) {
        return get(context, KEY_AD_DOWNLOAD_URL, defaultName);
    }

    /**
     * 是否需要接受gps通知
     * 
     * @param context
     */
    public static final void setSettingGpsLocOff(Context context, String gpsLoc) {
        set(context, KEY_SETTING_GPS_LOC_OFF, gpsLoc);
    }

    /**
     * Returns gpsLocOff when the key is absent.
     */
    public static final String getSettingGpsLocOff(Context context, String gpsLocOff) {
        return get(context, KEY_SETTING_GPS_LOC_OFF, gpsLocOff);
    }

    public static final void setCPUClock(Context context, String cpuClock) {
        set(context, KEY_CPU_CLOCK, cpuClock);
    }

    /**
     * Returns the argument when no clock value has been saved.
     */
    public static final String getCPUClock(Context context, String cpuClock) {
        return get(context, KEY_CPU_CLOCK, cpuClock);
    }

    public static final void setTSTypeFormat(Context context, String ts_type) {
        set(context, KEY_TSTYPE_FORMAT, ts_type);
    }

    /**
     * Reads KEY_TSTYPE_FORMAT. The second argument is the fallback.
     */
    public static final String getTSTypeFormat(Context context, String cpuClock) {
        return get(context, KEY_TSTYPE_FORMAT, cpuClock);
    }


    /**
     * 获取提醒对话框
     * 
     * @param context
     * @param defaultRemind
     */
    public static final String getRemindInfo(Context context, String defaultRemind) {
        // The key constant begins with VALUE_, but it is used here as a key. The stored string
        // falls back to defaultRemind.
        return get(context, VALUE_REMIND_INFO, defaultRemind);
    }

    public static final void setRemindInfo(Context context, String remindInfo) {
        set(context, VALUE_REMIND_INFO, remindInfo);
    }

    /**
     * 获取消息
     * 
     * @param context
     * @param messageInfo
     */
    public static final String getMessageInfo(Context context, String messageInfo) {
        // Reads VALUE_MESSAGE_INFO as a key, with messageInfo as the fallback.
        return get(context, VALUE_MESSAGE_INFO, messageInfo);
    }

    public static final void setMessageInfo(Context context, String messageInfo) {
        set(context, VALUE_MESSAGE_INFO, messageInfo);
    }

    public static final String getBaiduPushUserID(Context context, String userID) {
        // Returns the given userID until one has been stored.
        return get(context, baiduPushUserID, userID);
    }

    public static final void setBaiduPushUserID(Context context, String userID) {
        set(context, baiduPushUserID, userID);
    }

    public static final String getXiaoMiPushUserID(Context context, String userID) {
        // Returns the given userID until one has been stored.
        return get(context, xiaoMiPushUserID, userID);
    }

    public static final void setXiaoMiPushUserID(Context context, String userID) {
        set(context, xiaoMiPushUserID, userID);
    }

    public static final void setSettingQiMo(Context context, String remain) {
        set(context, VALUE_SETTING_QiMo, remain);
    }

    public static final String getSettingQiMo(Context context, String QiMo) {
        return get(context, VALUE_SETTING_QiMo, QiMo);
    }

    /**
     * The key constant is declared just below this pair. Static constants may be used before their
     * declaration inside method bodies.
     */
    public static final void setSettingRouter(Context context, String router) {
        set(context, VALEU_KEY_ROUTER, router);
    }

    /**
     * Returns router when no router has been saved.
     */
    public static final String getSettingRouter(Context context, String router) {
        return get(context, VALEU_KEY_ROUTER, router);
    }

    public static final String VALEU_KEY_ROUTER = "key_router";

    /**
     * Writes under SEARCH_DEFAULT_WORD, declared after these methods.
     */
    public static final void setSearchDefaultWord(Context context, String searchKey) {
        set(context, SEARCH_DEFAULT_WORD, searchKey);
    }

    /**
     * Returns defaultWord until a search word has been stored.
     */
    public static final String getSearchDefaultWord(Context context, String defaultWord) {
        return get(context, SEARCH_DEFAULT_WORD, defaultWord);
    }

    public static final String SEARCH_DEFAULT_WORD = "SEARCH_DEFAULT_WORD";

    // IDFV统计
    public static final String getIDFVInfo(Context context, String value) {
        // String read under VALUE_IDFV_INFO, used here as a key.
        return get(context, VALUE_IDFV_INFO, value);
    }

    /**
     * The setter is named save rather than set, but it writes through the same String set
     * overload.
     */
    public static final void saveIDFVInfo(Context context, String value) {
        set(context, VALUE_IDFV_INFO, value);
    }

    // 安装PPS的用户数
    public static final String recommendInstallPPSNumber = "recommendInstallPPSNumber";

    /**
     * Int entry. Returns defaultCount until a number has been stored.
     */
    public static final int getRecommendInstallPPSNumber(Context context, int defaultCount) {
        return get(context, recommendInstallPPSNumber, defaultCount);
    }

    public static final void setRecommendInstallPPSNumber(Context context, int nowCount) {
        set(context, recommendInstallPPSNumber, nowCount);
    }

    /**
     * The stored key text is "userTableType".
     */
    public static final String USER_TBLE_TYPE = "userTableType";

    /**
     * Int read with defaultType as the fallback.
     */
    public static final int getUserTableType(Context context, int defaultType) {
        return get(context, USER_TBLE_TYPE, defaultType);
    }

    public static final void setUserTableType(Context context, int nowType) {
        set(context, USER_TBLE_TYPE, nowType);
    }

    /**
     * Reads the channel-specific start date, independent of getBootPicStartDate.
     */
    public static final String getBootPicStartDateForChannel(Context context, String defaultDate) {
        return get(context, BOOT_PIC_START_DATE_CHANNEL, defaultDate);
    }

    public static final void setBootPicStartDateForChannel(Context context, String picStartDate) {
        set(context, BOOT_PIC_START_DATE_CHANNEL, picStartDate);
    }

    /**
     * Reads the channel-specific end date, with defaultDate as the fallback.
     */
    public static final String getBootPicEndDateForChannel(Context context, String defaultDate) {
        return get(context, BOOT_PIC_END_DATE_CHANNEL, defaultDate);
    }

    public static final void setBootPicEndDateForChannel(Context context, String picEndDate) {
        set(context, BOOT_PIC_END_DATE_CHANNEL, picEndDate);
    }

    /**
     * Reads the channel-specific URL, independent of BOOT_PIC_URL.
     */
    public static final String getBootPicUrlForChannel(Context context, String defaultUrl) {
        return get(context, BOOT_PIC_URL_CHANNEL, defaultUrl);
    }

    public static final void setBootPicUrlForChannel(Context context, String picUrl) {
        set(context, BOOT_PIC_URL_CHANNEL, picUrl);
    }

    /**
     * Returns the string stored under BOOT_PIC_APK_PACKAGE_DATE_CHANNEL, or defaultDate.
     */
    public static final String getBootPackgeDateForChannel(Context context, String defaultDate) {
        return get(context, BOOT_PIC_APK_PACKAGE_DATE_CHANNEL, defaultDate);
    }

    /**
     * Stores the argument under BOOT_PIC_APK_PACKAGE_DATE_CHANNEL.
     */
    public static final void setBootPackgeDateForChannel(Context context, String picUrl) {
        set(context, BOOT_PIC_APK_PACKAGE_DATE_CHANNEL, picUrl);
    }

    /**
     * Returns the string stored under BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL, or the fallback.
     */
    public static final String getBootApkDownloadUrlForChannel(Context context, String defaultDate) {
        return get(context, BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL, defaultDate);
    }

    public static final void setBootApkDownloadUrlForChannel(Context context, String picUrl) {
        set(context, BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL, picUrl);
    }

    /**
     * Returns the string stored under BOOT_PIC_APK_NAME_DATE_CHANNEL, or the fallback.
     */
    public static final String getBootApkNameForChannel(Context context, String defaultDate) {
        return get(context, BOOT_PIC_APK_NAME_DATE_CHANNEL, defaultDate);
    }

    public static final void setBootApkNameForChannel(Context context, String picUrl) {
        set(context, BOOT_PIC_APK_NAME_DATE_CHANNEL, picUrl);
    }

    /**
     * The jump URL, image URL and id below use keys declared near the end of the class. The id is
     * an int and the two URLs are strings.
     */
    public static final String getTaoBaoAdUrl(Context context, String def) {
        return get(context, TAO_BAO_AD_JUMP_URL, def);
    }

    public static final void setTaoBaoAdUrl(Context context, String koubeiURL) {
        set(context, TAO_BAO_AD_JUMP_URL, koubeiURL);
    }

    /**
     * Returns def when no image URL has been saved.
     */
    public static final String getTaoBaoAdImgUrl(Context context, String def) {
        return get(context, TAO_BAO_AD_IMG_URL, def);
    }

    public static final void setTaoBaoAdImgUrl(Context context, String koubeiURL) {
        set(context, TAO_BAO_AD_IMG_URL, koubeiURL);
    }

    /**
     * Int read. Returns def until an id has been stored.
     */
    public static final int getTaoBaoAdId(Context context, int def) {
        return get(context, TAO_BAO_AD_ID, def);
    }

    public static final void setTaoBaoAdId(Context context, int id) {
        set(context, TAO_BAO_AD_ID, id);
    }

    /**
     * AD_FALG's stored key text is "AD_FLAG".
     */
    public static final String getAdFlag(Context context, String def) {
        return get(context, AD_FALG, def);
    }

    public static final void setAdFlag(Context context, String value) {
        set(context, AD_FALG, value);
    }

    /**
     * Boolean read with defaultFlag as the fallback.
     */
    public static final boolean getDynamicSoStatsFlag(Context context, boolean defaultFlag) {
        return get(context, DYNAMIC_SO_STATS, defaultFlag);
    }

    public static final void setDynamicSoStatsFlag(Context context, boolean flag) {
        set(context, DYNAMIC_SO_STATS, flag);
    }

    public static final String AD_FALG = "AD_FLAG";

    /**
     * Int read of START_DOWNLOAD_SO_FILE. The parameter named defaultDate is just the int
     * fallback.
     */
    public static final int getDownloadSoFlag(Context context, int defaultDate) {
        return get(context, START_DOWNLOAD_SO_FILE, defaultDate);
    }

    public static final void setDownloadSoFlag(Context context, int flag) {
        set(context, START_DOWNLOAD_SO_FILE, flag);
    }

    /**
     * Int read of the NO_PLAY_VIDEO_DOWNLOAD_SO_FILE entry.
     */
    public static final int getSoFileFlag(Context context, int defaultDate) {
        return get(context, PLAY_VIDEO_NO_DOWNLOAD_SO_FILE, defaultDate);
    }

    public static final void setSoFileFlag(Context context, int flag) {
        set(context, PLAY_VIDEO_NO_DOWNLOAD_SO_FILE, flag);
    }

    /**
     * Returns defaultVersion until a version string has been stored.
     */
    public static final String getSoFileVersion(Context context, String defaultVersion) {
        return get(context, VERSION_SO, defaultVersion);
    }

    public static final void setSoFileVersion(Context context, String version) {
        set(context, VERSION_SO, version);
    }

    /**
     * Boolean read of TEST_PID.
     */
    public static final boolean getTestPid(Context context, boolean defaultPid) {
        return get(context, TEST_PID, defaultPid);
    }

    public static final void setTestPid(Context context, boolean pid) {
        set(context, TEST_PID, pid);
    }

    /**
     * String read of TEST_PID_Value, independent of the TEST_PID flag.
     */
    public static final String getTestPidValue(Context context, String defaultValue) {
        return get(context, TEST_PID_Value, defaultValue);
    }

    public static final void setTestPidValue(Context context, String pid) {
        set(context, TEST_PID_Value, pid);
    }

    /** 闪退重启次数 */
    public static final String IS_ERROR_RESTART_COUNT = "IS_ERROR_RESTART_COUNT";

    /**
     * Int counter read. The caller's fallback is returned when the key is absent.
     */
    public static final int getErrorReStartCount(Context context, int defaultDate) {
        return get(context, IS_ERROR_RESTART_COUNT, defaultDate);
    }

    /**
     * Overwrites the count. There is no increment helper, so callers read, add and write
     * themselves.
     */
    public static final void setErrorReStartCount(Context context, int num) {
        set(context, IS_ERROR_RESTART_COUNT, num);
    }

    // 获取点值
    public static final int getQiyiPointValue(Context context, int defaultDate) {
        // Int read of QIYI_POINT_VALUE with the caller's fallback.
        return get(context, QIYI_POINT_VALUE, defaultDate);
    }

    // 设置点值
    public static final void setQiyiPointValue(Context context, int status) {
        set(context, QIYI_POINT_VALUE, status);
    }

    /**
     * Boolean key used by getQiyiDisclaimer and setQiyiDisclaimer.
     */
    public static final String QIYI_DISCLAIMER = "QIYI_DISCLAIMER";

    // 点值免责声明
    public static final boolean getQiyiDisclaimer(Context context, boolean defaultClaimer) {
        // Returns defaultClaimer until a value has been stored.
        return get(context, QIYI_DISCLAIMER, defaultClaimer);
    }

    public static final void setQiyiDisclaimer(Context context, boolean status) {
        set(context, QIYI_DISCLAIMER, status);
    }

    // 个人首页开关显示
    public static final void setNaviMyRedBoll(Context context, boolean flag) {
        set(context, NAVI_MY_REDBOLL_SHOWFLAG, flag);
    }

    /**
     * Returns flag when the key is absent or the Context is null.
     */
    public static final boolean getNaviMyRedBoll(Context context, boolean flag) {
        return get(context, NAVI_MY_REDBOLL_SHOWFLAG, flag);
    }

    /**
     * Reads the KEY_MYMAIN_MENU file under content_cache. Null or empty text (TextUtils.isEmpty
     * treats both alike) yields defaultMenu, so an empty saved file also reads as the default.
     */
    public static final String getMyMenuInfo(Context context, String defaultMenu) {
        String localPreference = getLocalPreferenceContent(context, KEY_MYMAIN_MENU);
        if (!TextUtils.isEmpty(localPreference)) {
            return localPreference;
        } else {
            return defaultMenu;
        }
    }

    /**
     * Writes the menu text into the file instead of the shared store. Nothing is written for a
     * null Context.
     */
    public static final void setMyMenuInfo(Context context, String myMainMenu) {
        setLocalPreference(context, KEY_MYMAIN_MENU, myMainMenu);
    }

    public static final void getLastMenuLang(Context context) {

    }

    /**
     * Unlike the other file-backed getters, this has no caller default. It returns
     * getLocalPreferenceContent's result directly, which is "" for a null Context.
     */
    public static final String getMySubscribe(Context context) {
        return getLocalPreferenceContent(context, MYMAIN_SUBSCRIBE);
    }

    /**
     * Writes the subscription text into the MYMAIN_SUBSCRIBE file under content_cache.
     */
    public static final void setMySubscribe(Context context, String myMainMenu) {
        setLocalPreference(context, MYMAIN_SUBSCRIBE, myMainMenu);
    }

    // 关注定制 分组
    public static final String getServerManagerCustomOrder(Context context, String defaultValue) {
        // Empty or missing content falls back to defaultValue, the same as getMyMenuInfo.
        String localPreference = getLocalPreferenceContent(context, SERVER_MANAGER_CUSTOM_ORDER);
        if (!TextUtils.isEmpty(localPreference)) {
            return localPreference;
        } else {
            return defaultValue;
        }
    }

    /**
     * Persists the order text into the SERVER_MANAGER_CUSTOM_ORDER file.
     */
    public static final void setServerManagerCustomOrder(Context context, String serverManagerCustomOrder) {
        setLocalPreference(context, SERVER_MANAGER_CUSTOM_ORDER, serverManagerCustomOrder);
    }

    /**
     * Reads the DISCOVERY_MENU file and returns defaultDiscoveryMenu when the text is empty.
     */
    public static final String GetDiscoveryInfo(Context context, String defaultDiscoveryMenu) {
        String localPreference = getLocalPreferenceContent(context, DISCOVERY_MENU);
        if (!TextUtils.isEmpty(localPreference)) {
            return localPreference;
        } else {
            return defaultDiscoveryMenu;
        }
    }

    /**
     * Writes the discovery menu text into its content_cache file.
     */
    public static final void setDiscoveryMenu(Context context, String discoveryMenu) {
        setLocalPreference(context, DISCOVERY_MENU, discoveryMenu);
    }

    // 【发现】频道更新时间
    public static final boolean GetDiscoveryTimeChange(Context context, boolean defaultChange) {
        // Boolean in the default store under UPDATE_DISCOVERY_TIME. It is separate from the store
        // of the same name returned by getDiscoveryTimeChangeSharedPrefs.
        return get(context, UPDATE_DISCOVERY_TIME, defaultChange);
    }

    // 【发现】频道更新时间
    public static final void setDiscoveryTimeChange(Context context, boolean change) {
        set(context, UPDATE_DISCOVERY_TIME, change);
    }

    // 【发现】频道更新时间
    public static final SharedPreferences getDiscoveryTimeChangeSharedPrefs(Context context) {
        // Returns a distinct Android store named UPDATE_DISCOVERY_TIME, opened with mode 0. A null
        // Context throws here, since there is no guard.
        return context.getSharedPreferences(UPDATE_DISCOVERY_TIME, 0);
    }

    // 个人页更新时间
    public static final long getMyMenuUpTimeInfo(Context context, long defaultMenuUptime) {
        // Goes through getCompatibleLong, which reads the default store with the long overload.
        return getCompatibleLong(context, MYMAIN_MENU_UP_TIME, defaultMenuUptime);
    }

    // 个人页更新时间
    public static final void setMyMenuUpTimeInfo(Context context, long menuUpTime) {
        set(context, MYMAIN_MENU_UP_TIME, menuUpTime);
    }

    /**
     * String write under the key whose stored text is "MYMAIN_MENU_UP_VERSION".
     */
    public static final void setMyMenuVersionInfo(Context context, String version) {
        set(context, MYMAIN_MENU_VERSION, version);
    }

    /**
     * The parameter named lang is only the fallback value.
     */
    public static final String getMyMenuVersionInfo(Context context, String lang) {
        return get(context, MYMAIN_MENU_VERSION, lang);
    }

    /**
     * Int counter read from the default store.
     */
    public static final int getVipMessageCount(Context context, int defaultCount) {
        return get(context, VIP_MESSAGE_COUNT, defaultCount);
    }

    public static final void setVipMessageCount(Context context, int count) {
        set(context, VIP_MESSAGE_COUNT, count);
    }

    /**
     * Subtracts count from the stored value but never stores less than 0. With 5 stored, count 2
     * leaves 3 and count 7 leaves 0. A negative count makes the comparison true, so 5 with count
     * -2 stores 7.
     */
    public static void reduceVipMessageCount(Context context, int count) {
        // Reads with 0 as the default, so a missing counter is treated as zero before subtracting.
        int remainCount = getVipMessageCount(context, 0);
        // 最少为0
        int newCount = remainCount > count ? remainCount - count : 0;
        // The read and this write are separate store accesses, not one atomic update.
        setVipMessageCount(context, newCount);
    }

    /**
     * Int counter read for the "mine" messages, independent of the VIP counter.
     */
    public static final int getMineMessageCount(Context context, int defaultCount) {
        return get(context, MINE_MESSAGE_COUNT, defaultCount);
    }

    public static final void setMineMessageCount(Context context, int count) {
        set(context, MINE_MESSAGE_COUNT, count);
    }

    /**
     * Same floor-at-zero rule as reduceVipMessageCount. For example, 3 stored and count 3 gives 0,
     * since 3 > 3 is false.
     */
    public static void reduceMineMessageCount(Context context, int count) {
        int remainCount = getMineMessageCount(context, 0);
        int newCount = remainCount > count ? remainCount - count : 0;
        setMineMessageCount(context, newCount);
    }

    public static void setMineMessageRedDotFlag(Context context, boolean isShow) {
        set(context, MINE_MESSAGE_RED_DOT_FLAG, isShow);
    }

    /**
     * Boolean read with isShow as the fallback.
     */
    public static boolean getMineMessageRedDotFlag(Context context, boolean isShow) {
        return get(context, MINE_MESSAGE_RED_DOT_FLAG, isShow);
    }

    public static void setMyMainNewSkinFlag(Context context, boolean show) {
        set(context, MY_MAIN_NEW_SKIN_FLAG, show);
    }

    /**
     * Defaults to true, so the flag counts as set until setMyMainNewSkinFlag stores false.
     */
    public static boolean getMyMainNewSkinFlag(Context context) {
        return get(context, MY_MAIN_NEW_SKIN_FLAG, true);
    }

    // 通知中心开关
    public static final void setMySettingPPQAddFrdSetting(Context context, boolean flag) {
        set(context, MY_SETTING_PPQ_ADD_FRD_SETTING, flag);
    }

    /**
     * Boolean read with flag as the fallback.
     */
    public static final boolean getMySettingPPQAddFrdSetting(Context context, boolean flag) {
        return get(context, MY_SETTING_PPQ_ADD_FRD_SETTING, flag);
    }

    // 泡泡圈设置 个人视频
    public static final void setMySettingPPQVideoSetting(Context context, boolean flag) {
        set(context, MY_SETTING_PPQ_VIDEO_SETTING, flag);
    }

    /**
     * Boolean read with flag as the fallback.
     */
    public static final boolean getMySettingPPQVideoSetting(Context context, boolean flag) {
        return get(context, MY_SETTING_PPQ_VIDEO_SETTING, flag);
    }

    // 获取发现频道更新时间信息
    public static final long GetDiscoveryUpTimeInfo(Context context, long defaultDiscoveryUpTime) {
        // Goes through getCompatibleLong for the long DISCOVERY_MENU_UP_TIME entry.
        return getCompatibleLong(context, DISCOVERY_MENU_UP_TIME, defaultDiscoveryUpTime);
    }

    // 设置发现频道更新时间信息
    public static final void setDiscoveryMenuUpTimeInfo(Context context, long discoveryUpTime) {
        set(context, DISCOVERY_MENU_UP_TIME, discoveryUpTime);
    }

    /**
     * Gives the same result as get(context, key, long): the default store, with defaultData for a
     * null Context.
     */
    public static final long getCompatibleLong(Context context, String key, long defaultData) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).get(key, defaultData);
        } else {
            return defaultData;
        }
    }

    // 个人消息提醒
    public static final void setMyMessageNew(Context context, boolean isNew) {
        set(context, NAVI_MY_MESSAGE_SHOWFLAG, isNew);
    }

    /**
     * Returns isNew when the key is absent or the Context is null.
     */
    public static final boolean getMyMessageNew(Context context, boolean isNew) {
        return get(context, NAVI_MY_MESSAGE_SHOWFLAG, isNew);
    }

    /**
     * The argument named defaultValue is the content written to the BOOT_IMAGE_SOURCE file, not a
     * fallback.
     */
    public static final void setBootImageSource(Context context, String defaultValue) {
        setLocalPreference(context, BOOT_IMAGE_SOURCE, defaultValue);
    }

    /**
     * Returns the file's text, or defaultValue when that text is null or empty.
     */
    public static final String getBootImageSource(Context context, String defaultValue) {
        String localPreference = getLocalPreferenceContent(context, BOOT_IMAGE_SOURCE);
        if (!TextUtils.isEmpty(localPreference)) {
            return localPreference;
        } else {
            return defaultValue;
        }
    }

    /**
     * The argument named defaultValue is the time stored as a long.
     */
    public static final void setBootImageSourceUpdateTime(Context context, long defaultValue) {
        set(context, BOOT_IMAGE_SOURCE_UPDATE_TIME, defaultValue);
    }

    /**
     * Long read. Returns defaultValue until a time has been stored.
     */
    public static final long getBootImageSourceUpdateTime(Context context, long defaultValue) {
        return get(context, BOOT_IMAGE_SOURCE_UPDATE_TIME, defaultValue);
    }

    // qisheng 个人页
    public static final String getMyQiShengEducationPage(Context context, String defaultValue) {
        // String read of MY_QISHENG_EDUACTION_PAGE from the default store, unlike the file-backed
        // menu entries.
        return get(context, MY_QISHENG_EDUACTION_PAGE, defaultValue);
    }

    public static final void setMyQiShengEducationPage(Context context, String page) {
        set(context, MY_QISHENG_EDUACTION_PAGE, page);
    }

    /**
     * Separate key from MY_QISHENG_EDUACTION_PAGE, so the two pages are stored independently.
     */
    public static final void setQiShengEducationPage(Context context, String page) {
        set(context, QISHENG_EDUACTION_PAGE, page);
    }

    /**
     * Returns defaultValue when no page has been saved.
     */
    public static final String getQiShengEducationPage(Context context, String defaultValue) {
        return get(context, QISHENG_EDUACTION_PAGE, defaultValue);
    }

    // 设置-是否接受动态更新推送
    public static final void setMySettingPushFeed(Context context, boolean flag) {
        set(context, MY_SETTING_PUSH_FEED, flag);
    }

    /**
     * Boolean read with flag as the fallback.
     */
    public static final boolean getMySettingPushFeed(Context context, boolean flag) {
        return get(context, MY_SETTING_PUSH_FEED, flag);
    }

    // 消息中心 分割
    public static final void setMessageItemNavibarPosition(Context context, int position) {
        set(context, MESSAGE_ITEM_NAVIBAR_POSITION, position);
    }

    /**
     * Returns position until a position has been stored.
     */
    public static final int getMessageItemNavibarPosition(Context context, int position) {
        return get(context, MESSAGE_ITEM_NAVIBAR_POSITION, position);
    }

    // 设置一键分享入口
    public static final void setShareAKeySettings(Context context, boolean flag) {
        set(context, SHARE_A_KEY_SETTINGS, flag);
    }

    /**
     * Returns def when the key is absent.
     */
    public static final boolean getShareAKeySettings(Context context, boolean def) {
        return get(context, SHARE_A_KEY_SETTINGS, def);
    }

    // 获得启动时候调用的时间点
    public static final int getFromWelcomeLunchTimes(Context context, int defaultValue) {
        // Int read of PHONE_WELCOME_LUNCH_TIMES with the caller's fallback.
        return get(context, PHONE_WELCOME_LUNCH_TIMES, defaultValue);
    }

    // 设置启动时候调用的时间点
    public static final void setFromWelcomeLunchTimes(Context context, int times) {
        set(context, PHONE_WELCOME_LUNCH_TIMES, times);
    }

    // 获取push是否总开关
    public static final String getPushSwitch(Context context, String defaultValue) {
        // The push switch is stored as a String, not a boolean.
        return get(context, PHONE_PUSH_SWITCH, defaultValue);
    }

    // 设置push是否总开关
    public static final void setPushSwitch(Context context, String defaultValue) {
        set(context, PHONE_PUSH_SWITCH, defaultValue);
    }

    // 获取弹出时候的显示时间点
    public static final int getShowTimes(Context context, String tag, int defaultValue) {
        // The tag is used directly as the key in the default store. For example, passing
        // PHONE_EXITDIALOG_ACT_SHOW_TIMES reads the same value as getExitDialogActTimes.
        return get(context, tag, defaultValue);
    }

    // 设置弹出时候的显示时间点
    public static final void setShowTimes(Context context, String tag, int times) {
        set(context, tag, times);
    }

    /**
     * Boolean read of DEFAULT_DUBI_SHOW with the caller's fallback.
     */
    public static final boolean getDBShowFlag(Context context, boolean defaultValue) {
        return get(context, DEFAULT_DUBI_SHOW, defaultValue);
    }

    public static final void setDBShowFlag(Context context, boolean value) {
        set(context, DEFAULT_DUBI_SHOW, value);
    }

    /************************************************** setting mod start **************************************************/

    /**
     * 设置UI风格:列表与方格
     * 
     * @param context
     */
    public static final void setSettingMode(Context context, String mode) {
        set(context, KEY_SETTING_MODE, mode);
    }

    /**
     * Returns mode when no UI mode has been stored.
     */
    public static final String getSettingMode(Context context, String mode) {
        return get(context, KEY_SETTING_MODE, mode);
    }

    /**
     * 设置一键自定义服务模式及使用密码
     * 
     * @param context
     */
    public static final void setCustomServiceMode(Context context, String mode) {
        set(context, KEY_SETTING_CUSTOM_SERVICE, mode);
    }

    /**
     * Returns mode when the key is absent. VALUE_SETTING_DEFAULT_SERVICE and
     * VALUE_SETTING_CUSTOM_SERVICE are the values defined for it.
     */
    public static final String getCustomServiceMode(Context context, String mode) {
        return get(context, KEY_SETTING_CUSTOM_SERVICE, mode);
    }

    /**
     * The password is stored with the int overload under KEY_CUSTOM_SERVICE_PWD.
     */
    public static final void setCustomServicePwd(Context context, int mode) {
        set(context, KEY_CUSTOM_SERVICE_PWD, mode);
    }

    /**
     * Returns the argument until a password has been stored.
     */
    public static final int getCustomServicePwd(Context context, int mode) {
        return get(context, KEY_CUSTOM_SERVICE_PWD, mode);
    }

    /**
     * 设置一键自定义客服的最后一次电话统计的时间
     * 
     * @param context
     */
    public static final void setLastCustomServicePingbackTime(Context context, long time) {
        set(context, KEY_LAST_CUSTOM_SERVICE_PINGBACK_TIME, time);
    }

    /**
     * Long read with time as the fallback.
     */
    public static final long getLastCustomServicePingbackTime(Context context, long time) {
        return get(context, KEY_LAST_CUSTOM_SERVICE_PINGBACK_TIME, time);
    }

    /************************************************** setting mod end **************************************************/

    // 该key用来退出弹框
    public static final int getExitDialogActTimes(Context context, int times) {
        // Int read of the exit-dialog show count.
        return get(context, PHONE_EXITDIALOG_ACT_SHOW_TIMES, times);
    }

    public static final void setExitDialogActTimes(Context context, int times) {
        set(context, PHONE_EXITDIALOG_ACT_SHOW_TIMES, times);
    }

    /**
     * String read of the companion _DATA key, independent of the int count.
     */
    public static final String getExitDialogActTimesData(Context context, String defaultValue) {
        return get(context, PHONE_EXITDIALOG_ACT_SHOW_TIMES_DATA, defaultValue);
    }

    public static final void setExitDialogActTimesData(Context context, String date) {
        set(context, PHONE_EXITDIALOG_ACT_SHOW_TIMES_DATA, date);
    }

    // pps ip
    public static final void setPpsIPMessage(Context context, String date) {
        set(context, PPS_IP_MESSAGE, date);
    }

    /**
     * The parameter dateTime is the fallback returned when no value has been stored.
     */
    public static final String getPpsIPMessage(Context context, String dateTime) {
        return get(context, PPS_IP_MESSAGE, dateTime);
    }

    /*
     * 设置AD的爆点统计
     */
    public static final boolean getAdPiBaoStatus(Context context, boolean flag) {
        // Boolean read of AD_PIBAO with the caller's fallback.
        return get(context, AD_PIBAO, flag);
    }

    public static final void setAdPiBaoStatus(Context context, boolean flag) {
        set(context, AD_PIBAO, flag);
    }

    /**
     * There is no null-Context guard here, unlike the get/set helpers. The listener is registered
     * per key on the default store's SharedPreferencesUtils instance.
     */
    public static void addOnSharedPreferenceChangListener(Context context, String key, PreferenceChangeListener l) {
        SharedPreferencesUtils.getInstance(context, DEFAULT_SHAREPREFERENCE_NAME).register(key, l);
    }

    /**
     * Boolean read of AD_PPSGAME with the caller's fallback.
     */
    public static final boolean getPPSGameStatus(Context context, boolean flag) {
        return get(context, AD_PPSGAME, flag);
    }

    public static final void setPPSGameStatus(Context context, boolean flag) {
        set(context, AD_PPSGAME, flag);
    }

    // commit() below SDK 9, apply() otherwise
    @SuppressLint("NewApi")
    private static void commit(SharedPreferences.Editor editor) {
        // Editor.apply exists only from API level 9, so older platforms fall back to the
        // synchronous commit.
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Reads IF_SHOW_MAIN_NAVI, declared a few lines below, with bl as the fallback.
     */
    public static final boolean ifShowMainNavi(Context context, boolean bl) {
        return get(context, IF_SHOW_MAIN_NAVI, bl);
    }

    public static final void setIfShowMainNavi(Context context, boolean bl) {
        set(context, IF_SHOW_MAIN_NAVI, bl);
    }

    /**
     * Separate boolean from IF_SHOW_MAIN_NAVI, with bl as the fallback.
     */
    public static final boolean ifShowMainNaviDownload(Context context, boolean bl) {
        return get(context, IF_SHOW_MAIN_NAVI_DOWNLOAD, bl);
    }

    public static final void setIfShowMainNaviDownload(Context context, boolean bl) {
        set(context, IF_SHOW_MAIN_NAVI_DOWNLOAD, bl);
    }

    /**
     * Boolean read of IF_SHOW_SETTING_NAVI.
     */
    public static final boolean ifShowSettingNavi(Context context, boolean bl) {
        return get(context, IF_SHOW_SETTING_NAVI, bl);
    }

    public static final void setIfShowSettingNavi(Context context, boolean bl) {
        set(context, IF_SHOW_SETTING_NAVI, bl);
    }

    public static final String IF_SHOW_MAIN_NAVI = "IF_SHOW_MAIN_NAVI";

    public static final String IF_SHOW_MAIN_NAVI_DOWNLOAD = "IF_SHOW_MAIN_NAVI_DOWNLOAD";

    public static final String IF_SHOW_SETTING_NAVI = "IF_SHOW_SETTING_NAVI";

    // 标识用户摇一摇总次数
    public static final String SHAKE_COUNT = "SHAKE_COUNT";

    /**
     * Int read of SHAKE_COUNT. Returns defaultdata until a count has been stored.
     */
    public static final int getShakeTimes(Context context, int defaultdata) {
        return get(context, SHAKE_COUNT, defaultdata);
    }

    /**
     * Overwrites the total. Callers add to it themselves.
     */
    public static final void setShakeTimes(Context context, int data) {
        set(context, SHAKE_COUNT, data);
    }

    public static final void setBitStream(Context context, int bitStream) {
        set(context, CURRANT_BitStream, bitStream);
    }

    /**
     * Int read with defaultBitStream as the fallback.
     */
    public static final int getBitStream(Context context, int defaultBitStream) {
        return get(context, CURRANT_BitStream, defaultBitStream);
    }

    /**
     * String read with defaultCore as the fallback.
     */
    public static final String getPlayerCore(Context context, String defaultCore) {
        return get(context, CURRANT_PLAY_CORE, defaultCore);
    }

    public static final void setPlayerCore(Context context, String core) {
        set(context, CURRANT_PLAY_CORE, core);
    }

    /**
     * Boolean read of PHONE_SUPPORT_F4V.
     */
    public static final boolean getDeviceSupportF4v(Context context, boolean defaultSupport) {
        return get(context, PHONE_SUPPORT_F4V, defaultSupport);
    }

    public static final void setDeviceSupportF4v(Context context, boolean support) {
        set(context, PHONE_SUPPORT_F4V, support);
    }

    // 淘宝推广接口
    public final static String TAO_BAO_AD_JUMP_URL = "TAO_BAO_AD_JUMP_URL";
    public final static String TAO_BAO_AD_IMG_URL = "TAO_BAO_AD_IMG_URL";
    public final static String TAO_BAO_AD_ID = "TAO_BAO_AD_ID";
    public final static String TAO_BAO_AD_IS_SHOW = "TAO_BAO_AD_IS_SHOW";

    /**
     * Key with no typed accessor in this class.
     */
    public static final String KEY_SHOW_GPS_DIALOG = "KEY_SHOW_GPS_DIALOG";

    /**
     * Int read of APP_VERION_FOR_DYNAMOCSO, returning version when it is unset.
     */
    public static final int getAppVerionForDynamocso(Context context, int version) {
        return get(context, APP_VERION_FOR_DYNAMOCSO, version);
    }

    public static final void setAppVerionForDynamocso(Context context, int version) {
        set(context, APP_VERION_FOR_DYNAMOCSO, version);
    }


    /**
     * Writes to the separate store named by KEY_AD_TIMES under the fixed key "ad_total_time", not
     * to the default store.
     */
    public static final void setAdPopupTimes(Context context, int popupTimes) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).put("ad_total_time", popupTimes, false);
        }
    }

    /**
     * Returns 0, not a caller default, for a null Context or an unset total.
     */
    public static final int getAdPopupTimes(Context context) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).get("ad_total_time", 0);
        }
        return 0;
    }

    /**
     * The ad id itself is the key, in the same store as "ad_total_time", "show_date" and
     * "windowuserperday". An id equal to one of those names would share that entry.
     */
    public static final void setPerAdPopupTimes(Context context, String id, int popupTimes) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).put(id, popupTimes, false);
        }
    }

    /**
     * Returns 0 for an unknown id or a null Context.
     */
    public static final int getPerAdPopupTimes(Context context, String id) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).get(id, 0);
        }

        return 0;
    }

    /**
     * Stored in the KEY_AD_TIMES_PERIOD store, which clearAllADData leaves intact.
     */
    public static final void setPerAdPopupTimesPeriod(Context context, String id, int popupTimesPeriod) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES_PERIOD).put(id, popupTimesPeriod, false);
        }
    }
    
    /**
     * Returns 0 when the id has no period value or the Context is null.
     */
    public static final int getPerAdPopupTimesPeriod(Context context, String id){
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES_PERIOD).get(id, 0);
        }
        
        return 0;
    }

    /**
     * The date text goes under "show_date" in the KEY_AD_TIMES store.
     */
    public static final void setLastShowPopupDate(Context context, String showDate) {
        if (context != null) {
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).put("show_date", showDate, false);
        }
    }

    /**
     * Returns "" when no date has been recorded or the Context is null.
     */
    public static final String getLastShowPopupDate(Context context) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).get("show_date", "");
        }

        return "";
    }

    public static void setWindowUserPerDay(Context context, int countUser) {
        if (context != null) {
            // Unlike the other ad-store writes, this passes true as the third argument to put.
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).put("windowuserperday", countUser, true);
        }
    }

    /**
     * Returns 0 when the value is unset or the Context is null.
     */
    public static int getWindowUserPerDay(Context context) {
        if (context != null) {
            return SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).get("windowuserperday", 0);
        }

        return 0;
    }   
    
    // set current theme
    public static void setThemeConfig(Context context, int theme) {
        if (context != null) {
            set(context, KEY_CURRENT_THEME, theme);
        }
    }

    /**
     * Returns 0 for a null Context or when no theme has been saved.
     */
    public static int getThemeConfig(Context context) {
        if (context != null) {
            return get(context, KEY_CURRENT_THEME, 0);
        } else {
            return 0;
        }
    }

    public static void clearAllADData(Context context) {
        if (context != null) {
            // Clears the whole KEY_AD_TIMES store: the total, the show date, the per-day value and
            // every per-ad count. Per-ad periods survive because they live in KEY_AD_TIMES_PERIOD.
            SharedPreferencesUtils.getInstance(context, KEY_AD_TIMES).clear();
        }
    }
    /**
     * Boolean key for the scan-config flag, treated as true until set.
     */
    public static final String SCAN_CFG = "SCAN_CFG";
    public static final String KEY_QIMO_SWITCH = "KEY_QIMO_SWITCH";

    public static final String KEY_QIMO_DEVICE = "KEY_QIMO_DEVICE";

    public static void setNeedScanCfgFile(Context context, boolean isNeed) {
        set(context, SCAN_CFG, isNeed);
    }

    /**
     * Defaults to true, so a fresh install reports that scanning is needed until
     * setNeedScanCfgFile(ctx, false) is called.
     */
    public static boolean getNeedScanCfgFile(Context context) {
        return get(context, SCAN_CFG, true);
    }

    public static void setFingerPrint(Context context, String data) {
        set(context, FINGERPRINT, data);
    }

    /**
     * Returns "" when no fingerprint has been stored.
     */
    public static String getFingerPrint(Context context) {
        return get(context, FINGERPRINT, "");
    }

    /**
     * qimoEnable and qimoDisable both write the same boolean key. There is no separate enabled or
     * disabled state.
     */
    public static void qimoEnable(Context context) {
        set(context, KEY_QIMO_SWITCH, true);
    }

    public static void qimoDisable(Context context) {
        set(context, KEY_QIMO_SWITCH, false);
    }

    /**
     * Defaults to true, so the switch counts as enabled until qimoDisable has run.
     */
    public static boolean isQimoEnabled(Context context) {
        return get(context, KEY_QIMO_SWITCH, true);
    }

    public static void setQimoDevice(Context context, String device) {
        set(context, KEY_QIMO_DEVICE, device);
    }

    /**
     * Returns "" when no device has been saved.
     */
    public static String getQimoDevice(Context context) {
        return get(context, KEY_QIMO_DEVICE, "");
    }
    
    public static final String getSubscriptLocation(Context context, String defaultValue) {
        // String read under VALUE_SUBSCRIPT_LOCATION, which is used as a key here.
        return get(context, VALUE_SUBSCRIPT_LOCATION, defaultValue);
    }

    public static final void setSubscriptLocation(Context context, String value) {
        set(context, VALUE_SUBSCRIPT_LOCATION, value);
    }
    
    
    /**
     * Stores the operator JSON as an opaque string. It is not parsed here.
     */
    public static void setOperatorJson(Context context, String data) {
        set(context, KEY_OPERATOR_JSON, data);
    }

    public static String getOperatorJson(Context context) {
        // Returns "" when nothing has been stored.
        return get(context, KEY_OPERATOR_JSON, "");
    }
    
    
    public static final void setMySettingShowNotification(Context context, boolean flag) {
        set(context, MY_SETTING_SHOW_NOTIFICATION, flag);
    }
    
    /**
     * Boolean read with flag as the fallback.
     */
    public static final boolean getMySettingShowNotification(Context context, boolean flag) {
        return get(context, MY_SETTING_SHOW_NOTIFICATION, flag);
    }
    
    public static final String KEY_DOWNLOAD_VIP_TIPS = "KEY_DOWNLOAD_VIP_TIPS";
    public static final String KEY_AUTO_DOWNLOAD = "KEY_AUTO_DOWNLOAD";
    /**
     * Stores a long time under KEY_DOWNLOAD_VIP_TIPS.
     */
    public static void setDownloadVipTipsTime(Context context, long time) {
        set(context, KEY_DOWNLOAD_VIP_TIPS, time);
    }
    
    /**
     * Returns 0L when no time has been recorded.
     */
    public static long getDownloadVipTipsTime(Context context) {
        return get(context, KEY_DOWNLOAD_VIP_TIPS, 0L);
    }
    
    public static void setAutoDownloadTips(Context context, boolean isTips) {
        set(context, KEY_AUTO_DOWNLOAD, isTips);
    }
    
    /**
     * Defaults to true until setAutoDownloadTips stores false.
     */
    public static boolean getAutoDownloadTips(Context context) {
        return get(context, KEY_AUTO_DOWNLOAD, true);
    }
    
    /**
     * Int key for the area mode. getAreaMode returns -1 when it has never been set.
     */
    public static final String AREA_MODE_TAIWAN = "AREA_MODE_TAIWAN";
    /**
     * 分区模式设置中是否下一次打开应用提示
     */
    public static final String AREA_MODE_NOTIFY_NEXT = "AREA_MODE_NOTIFY_NEXT";
    
    /**
     * 用户默认下载码率
     */
    public static final String USER_DOWNLOAD_RATE_TYPE = "USER_DOWNLOAD_RATE_TYPE";
    
    /**
     * 用户下载码率选择
     */
    public static final String USER_DOWNLOAD_CHOICE_RATE_TYPE = "USER_DOWNLOAD_CHOICE_RATE_TYPE";
    
    /**
     * 用户默认下载路由
     */
    public static final String USER_DOWNLOAD_ROUTER_TYPE = "USER_DOWNLOAD_ROUTER_TYPE";
    

    // 按用户id分别存储，key 为 USER_PLAYER_CATRANK_<userId>
    public static boolean getUserPlayerCatRank(String userId) {
        // Keeps a separate flag per user. For example, userId "42" uses key
        // "USER_PLAYER_CATRANK_42", and a null userId concatenates to "USER_PLAYER_CATRANK_null".
        // Defaults to false.
        return get(QYVideoLib.s_globalContext, USER_PLAYER_CATRANK + "_" + userId, false);
    }

    /**
     * Must build the key exactly as getUserPlayerCatRank does, or the two will address different
     * entries.
     */
    public static void setUserPlayerCatRank(String userId, boolean isVideoCat) {
        set(QYVideoLib.s_globalContext, USER_PLAYER_CATRANK + "_" + userId, isVideoCat);
    }

    public static final String USER_PLAYER_CATRANK = "USER_PLAYER_CATRANK";


    /**
     * Int write through QYVideoLib.s_globalContext. Nothing is stored while that Context is null.
     */
    public static void setAreaMode(int mode) {
        set(QYVideoLib.s_globalContext, AREA_MODE_TAIWAN, mode);
    }

    /**
     * -1 marks an area mode that has never been chosen, so it is distinguishable from any stored
     * mode value of 0 or above.
     */
    public static int getAreaMode() {
        return get(QYVideoLib.s_globalContext, AREA_MODE_TAIWAN, -1);
    }


    /**
     * Boolean write through the global Context.
     */
    public static void setAreaModeNotifyNext(boolean notifty) {
        set(QYVideoLib.s_globalContext, AREA_MODE_NOTIFY_NEXT, notifty);
    }

    /**
     * Defaults to true until a value has been stored.
     */
    public static boolean getAreaModeNotifyNext() {
        return get(QYVideoLib.s_globalContext, AREA_MODE_NOTIFY_NEXT, true);
    }

    // 分区解码类型获取及设置
    public static int getUserDecodeType() {
        // Returns -1 while no decode type has been stored or the global Context is unset.
        return get(QYVideoLib.s_globalContext, USER_DECODE_TYPE, -1);
    }
    
    /**
     * Int write under USER_DECODE_TYPE through the global Context.
     */
    public static void setUserDecodeType(int decodeType) {
        set(QYVideoLib.s_globalContext, USER_DECODE_TYPE, decodeType);
    }
    
    
    public static final String USER_DECODE_TYPE = "USER_DECODE_TYPE";
    /**
     * 首页视频Tab中第一次展示Qimo图标
     */
    public static boolean getQimoIconFirstShow() {
        // Defaults to true, so the first-show state holds until setQimoIconFirstShow(false) is
        // called.
        return get(QYVideoLib.s_globalContext, QIMO_ICON_FIRST_SHOW, true);
    }

    public static void setQimoIconFirstShow(boolean isFirst) {
        set(QYVideoLib.s_globalContext, QIMO_ICON_FIRST_SHOW, isFirst);
    }

    /**
     * Separate flag from QIMO_ICON_FIRST_SHOW, also defaulting to true.
     */
    public static boolean getQimoExitIconFirstShow() {
        return get(QYVideoLib.s_globalContext, QIMO_EXIT_ICON_FIRST_SHOW, true);
    }

    public static void setQimoExitIconFirstShow(boolean isFirst) {
        set(QYVideoLib.s_globalContext, QIMO_EXIT_ICON_FIRST_SHOW, isFirst);
    }

    /**
     * Returns "" when no version has been stored.
     */
    public static String getNativeVideoDataVersion() {
        return get(QYVideoLib.s_globalContext, NATIVE_VIDEO_DATA_UPDATE, "");
    }

    public static void setNativeVideoDataVersion(String version) {
        set(QYVideoLib.s_globalContext, NATIVE_VIDEO_DATA_UPDATE, version);
    }

    /**
     * Returns "" when no data has been stored. The data is kept as one string in the default
     * store.
     */
    public static String getNativeVideoData() {
        return get(QYVideoLib.s_globalContext, NATIVE_VIDEO_DATA, "");
    }

    public static void setNativeVideoData(String data) {
        set(QYVideoLib.s_globalContext, NATIVE_VIDEO_DATA, data);
    }

    public static final String QIMO_ICON_FIRST_SHOW = "QIMO_ICON_FIRST_SHOW";
    public static final String QIMO_EXIT_ICON_FIRST_SHOW = "QIMO_EXIT_ICON_FIRST_SHOW";
    public static final String LOCAL_VIDEOS_DATA = "LOCAL_VIDEOS_DATA";
    public static final String LOCAL_VIDEO_IS_FIRST_DELETED = "LOCAL_VIDEO_IS_FIRST_DELETED";
    public static final String NATIVE_VIDEO_DATA_UPDATE = "NATIVE_VIDEO_DATA_UPDATE";
    public static final String NATIVE_VIDEO_DATA = "NATIVE_VIDEO_DATA";


    /**
     * 点即设置，是否已启动定时器
     */
    public static boolean isOperateTimer() {
        // Defaults to false until setOperateTimer(true) is called.
        return get(QYVideoLib.s_globalContext, TIMER_OPERATE, false);
    }

    public static void setOperateTimer(boolean isOperate) {
        set(QYVideoLib.s_globalContext, TIMER_OPERATE, isOperate);
    }

    public static final String TIMER_OPERATE = "TIMER_OPERATE";

    /**
     * 设置-wifi下新用户新手引导
     */
    public static boolean isShowGuideTimer() {
        // Defaults to false until setShowGuideTimer(true) is called.
        return get(QYVideoLib.s_globalContext, TIMER_GUIDE, false);
    }

    public static void setShowGuideTimer(boolean isOperate) {
        set(QYVideoLib.s_globalContext, TIMER_GUIDE, isOperate);
    }
    
    public static final String TIMER_GUIDE = "TIMER_GUIDE";
    
    /**
     * Reads a separate Android store named "KEY_STARTED_TIMES" under a key of the same name, with
     * mode 0 and no null check on context. Returns 0 when unset.
     */
    public static int getStartTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("KEY_STARTED_TIMES", 0);
        int startTimes = sp.getInt("KEY_STARTED_TIMES", 0);
        return startTimes;
    }

    public static void setStartedTimes(int num, Context mContext) {
            // Opens the store through the application Context. Because stores are looked up by
            // name within the app, getStartTime reads the same entry.
            SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences("KEY_STARTED_TIMES", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("KEY_STARTED_TIMES", num);
            // apply() makes the new count visible to readers at once and writes it to disk in the
            // background.
            editor.apply();
    }

}
