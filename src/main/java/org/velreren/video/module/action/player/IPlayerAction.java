/*
 * Collects the int action ids for player calls as static final constants, with no methods or
 * state. The comment heads split them into player-core, player and audioModule, but later ids of
 * each kind are mixed in among the groups. The values fall into the bands 101–108, 201–251,
 * 500–518, 601–644, 700–747, 801–852, 900 and 1101–1102, and no value repeats within the class.
 * Several ids come in pairs one apart, such as a get and an update of the same switch. Numbers
 * overlap other action classes, for example 101 also appears in IPayAction, so a bare int cannot
 * show which class it came from.
 */
package org.velreren.video.module.action.player;

public final class IPlayerAction {
    // player-core

    /**
     * 开始新的搜索项,
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        起始时间毫秒值 param2(long)
     * 起始字符串 param(String)
     * 返回值         无
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_NEW_SEARCH_DATA = 500;
    /**
     * 获取播放器的Player Id,
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          PlayerId
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_AD_PLAYER_ID = 508;
    /**
     * 获取广告的头信息,
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          广告的头信息
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_CUP_ID = 507;
    /**
     * 获取广告的版本号,
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          广告的版本号
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_SERVER_API_VERSION = 506;
    /**
     * 通知播放器，投屏状态的变化
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        投屏状态数值
     * 返回值          null
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_QIMO_CTYPE = 509;
    /**
     * 播放mcto信息
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          播放mcto信息
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_MCTO_PLAYER_LOG = 511;
    /**
     * 得到播放器内核的相关信息, 由于播放器和PP依赖代码的关系, 现放到player-core模块中
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          播放器内核的相关string信息
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_PLAYER_CORE_INFO = 510;

    /**
     * 得到当前硬件解码的正在运行状态, 由于播放器和PP依赖代码的关系, 现放到player-core模块中
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          是否支持硬件解码, true 或 false
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_IS_SUPPORT_HARDWARE_DECODE = 512;

    /**
     * 设置硬件解码开关, 由于播放器和PP依赖代码的关系, 现放到player-core模块中
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          是否支持硬件解码开关, 开：true 或 关：false
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_SET_HARDWARE_DECODE_SWITCH = 514;

    /**
     * 获取硬解开关, 由于播放器和PP依赖代码的关系, 现放到player-core模块中
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入        null
     * 返回值          是否支持硬件解码开关, 开：true 或 关：false
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_HARDWARE_DECODE_SWITCH = 513;


    /**
     * 获取URL参数
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_URL_PARAM = 517;

    /**
     * 通过获取SDK，是否支持ChinaDRM V5功能
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入
     * 返回值         支持返回1，不支持返回2
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_SUPPORT_CHINA_DRM_V5 = 518;

    /**
     * 通过获取Cupid,获取Codec信息
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入
     * 返回值         微视上传使用
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_GET_CODEC_INFO = 516;

    /**
     * 通知PlayerModule, 请支持传入的参数并转发
     * 交互方式        call
     * 业务方号码段    厂商操作号码段（0～1000）
     * 参数传入
     * 返回值         空
     * 其它          com.velreren.video.IActionModulesManager
     */
    public static final int ACTION_DELIVER_ACTION_TRAFFIC_STATISTICS = 515;

    /**
     * 201 opens the 201–251 band. Inside that band, 210 and 216 are unused, so 202–209 and 211–215
     * are the runs that follow in ascending order.
     */
    public static final int ACTION_IF_SUPPORT_HWDECODE = 201;

    public static final int ACTION_GET_CUPID_VERSION = 202;
    public static final int ACTION_GET_NETWORK_COMMON_PARAMS = 203;
    public static final int ACTION_GET_CURRENT_CORE = 204;
    public static final int ACTION_IS_THIRD_PARTNER = 205;
    public static final int ACTION_GET_THIRD_PARTNER_VERSION = 206;
    public static final int ACTION_GET_THIRD_PARTNER_PLATFORM = 207;
    /**
     * 208 and 209 differ only by the ONE/TWO suffix. Swapping their values would silently change
     * which name every already-compiled caller's number refers to, because the ints are inlined.
     */
    public static final int ACTION_GET_THIRD_PARTNER_SECURITY_CODE_ONE = 208;
    public static final int ACTION_GET_THIRD_PARTNER_SECURITY_CODE_TWO = 209;
    public static final int ACTION_IF_MINI_PLAYER_SHOWING = 211;
    public static final int ACTION_RESUME_PLAYER = 212;
    public static final int ACTION_GET_LAST_BITSTREAM = 213;


    // player
    public static final int ACTION_SET_FROM_PLUGIN_ACTIVITY = 214;
    public static final int ACTION_GET_IS_PLAY_LAND = 215;
    public static final int ACTION_REWARD_DIALOG_DISMISS_RESUME_PLAYER = 217;
    /**
     * 218 and 219 are a start/stop pair one apart, and 217 just above them skips the unused 216.
     */
    public static final int ACTION_START_VIEW_TIME_COUNTING = 218;
    public static final int ACTION_STOP_VIEW_TIME_COUNTING = 219;
    /**
     * 220 gets and 221 sets the same user-chosen rate. Both values are copied into callers at
     * compile time, so changing either one means rebuilding both sides.
     */
    public static final int ACTION_GET_USER_CHOSEN_RATE = 220;
    public static final int ACTION_SET_USER_CHOSEN_RATE = 221;
    public static final int ACTION_IS_USER_SKIP_HEAD_AND_TAIL = 222;
    public static final int ACTION_PAUSE_PLAYER = 223;
    public static final int ACTION_HOTPLAY_PRELOAD = 225;
    /**
     * 814, 805 and 806 belong to the 801–852 band even though they are declared here among the
     * 200s. Grouping in this class follows the comment heads, not the numbers.
     */
    public static final int ACTION_GET_CURRENT_BATTERY_PERCENT = 814;
    public static final int ACTION_GET_EPISODE_DATA = 805;
    public static final int ACTION_GET_SUBJECT_DATA = 806;

    /**
     * From here through 356 the order is mixed (234, 233, then 224, 228, 227, 226 and so on), so
     * finding a value by number means scanning the whole class.
     */
    public static final int ACTION_PRELOAD_WITH_REG_KEY = 234;
    public static final int ACTION_GET_VIDEO_EXTENSION = 233;
    /**
     * 747 and 746 are the two largest values of the 700–747 band, and 731 also belongs to that
     * band, even though all three are declared among the 200s.
     */
    public static final int ACTION_GET_WIFI_FUSION_AND_APPLY = 747;
    public static final int ACTION_SEND_WIFI_FUSION_MOBILE_NET = 746;
    public static final int ACTION_OBSERVE_FREE_UNLOCK_DATA_ACTION = 731;
    public static final int ACTION_PRELOAD = 224;
    public static final int ACTION_BATCH_PRELOAD = 228;
    public static final int ACTION_GET_LIB_PATH = 227;

    /**
     * 226 is declared after 227 and before 229, so the 224–229 run appears as 224, 228, 227, 226,
     * 229.
     */
    public static final int ACTION_PLAYER_INIT = 226;
    public static final int ACTION_CHECK_FFMPEG_LIB_EXIST = 229;
    public static final int ACTION_GET_HIGH_QUALITY_CODEC_TYPE = 236;
    //call ffmpeg中获取当前的视频压缩算法的类型
    public static final int ACTION_GET_V_CODEC_ABILITY = 230;
    public static final int ACTION_GET_CORE_DOWNLOAD_PROGRESS = 231;
    public static final int ACTION_IS_CORE_DOWNLOADING = 232;
    /**
     * The two LIST ids are 239 for preloading with a reg key and 240 for deleting, one apart. The
     * non-list preload-with-reg-key id is 234.
     */
    public static final int ACTION_PRELOAD_WITH_REG_KEY_LIST = 239;
    public static final int ACTION_SHOW_BOX = 238;
    public static final int ACTION_GET_AGORA_LIB_PATH = 237;

    public static final int ACTION_DELETE_PRELOAD_WITH_REG_KEY_LIST = 240;

    /**
     * 235 follows 240 in declaration order and fills the gap between 234 and 236, which are
     * declared elsewhere in this block.
     */
    public static final int ACTION_GET_V_CODEC_ABILITY_STR = 235;
    public static final int ACTION_CLEAR_WAITING_PRELOAD_DATA = 241;
    public static final int ACTION_PAUSE_PLAYER_LIFE_CYCLE = 242;
    public static final int ACTION_PLAYER_IS_PAUSE = 243;

    /**
     * 244–251 are declared in strict ascending order, which makes the last stretch of the 201–251
     * band easy to extend at 252.
     */
    public static final int ACTION_PLAYER_PROGRESS_CHANGED = 244;
    public static final int ACTION_PLAYER_MUTE = 245;
    public static final int ACTION_PLAYER_MUTE_CANCEL = 246;
    public static final int ACTION_PLAYER_REGISTER_GUIDE_VIEW = 247;
    public static final int ACTION_PLAYER_NOTIFY_ROOT_TOUCH = 248;
    public static final int ACTION_PLAYER_SELECTED_TAB = 249;
    public static final int ACTION_PLAYER_PRELOAD_PAGE = 250;
    public static final int ACTION_IS_SHOWED_GUIDE = 251;

    /**
     * 606 and 601 start the 601–644 band, in which 602–605 are unused. 850, declared next, belongs
     * to the 801–852 band instead.
     */
    public static final int ACTION_DOWNLOAD_BIGCORE_LIB = 606;
    public static final int ACTION_GET_COCOS_LIB_PATH = 601;
    public static final int ACTION_GET_IS_PLAYING_AUDIO_MODE = 850;

    public static final int ACTION_GET_HARF_SCREEN_OUTSITE_URL = 612;
    public static final int ACTION_DOWNLOAD_BIGCORE_IF_NEED = 608;
    public static final int ACTION_IS_BIGCORE_DOWNLOAD_SUCCESS = 607;
    public static final int ACTION_GET_HARF_SCREEN_TAB_LOCATION = 613;
    public static final int ACTION_GET_PLAYING_AD_STATUS = 609;
    public static final int ACTION_GET_HOT_START_PLAYER_STATUS = 610;
    public static final int ACTION_CLOSD_LAST_PIP_ACTIVITY = 611;
    public static final int ACTION_GET_DISPLAY_HEIGHT = 620;
    public static final int ACTION_GET_PLAYER_SDK_LOAD_LIB_LOG = 622;
    /**
     * 622 is declared before 621, and both sit between 620 and 623, so this part of the 600 band
     * also runs out of order.
     */
    public static final int ACTION_GET_PLAYER_SDK_LOG = 621;
    public static final int ACTION_LOAD_HCDNLIVENET = 623;
    public static final int ACTION_OBSERVER_PLAY_TIME = 624;
    public static final int ACTION_IS_IN_PIP_MODE = 619;
    /**
     * 1101 and 1102 are the only values above 1000 and form a band of their own, declared between
     * 619 and 630.
     */
    public static final int ACTION_PIP_RESUME_PLAYER = 1101;
    public static final int ACTION_REJECT_OPEN_PIP = 1102;
    public static final int ACTION_IS_FULL_SCREEN_PLAYING = 630;
    public static final int ACTION_OBSERVER_PLAY_TIME_WITH_TAG = 632;

    /**
     * 633–636 ascend in order. They are followed by 846 and 847, which belong to the 800 band, and
     * then by 637, which continues the 600 band.
     */
    public static final int ACTION_IS_SKIP_TITLE = 633;
    public static final int ACTION_IS_SKIP_TAIL = 634;
    public static final int ACTION_IS_PLAYING_AUDIO = 635;
    public static final int ACTION_IS_CLEAN_MODE = 636;
    /**
     * 846 and 847 are declared among the 630s but are 800-band values. 845, 848, 849 and 850 are
     * likewise spread across the class.
     */
    public static final int ACTION_GET_PlayCommonPanel = 846;
    public static final int ACTION_CONSTRUCT_QIMO = 847;
    public static final int ACTION_GET_PLAYER_AD_LOG = 637;
    public static final int ACTION_GET_VIDEO_SOURCE = 801;
    public static final int ACTION_GET_CAST_VIDEO_LIST = 817;
    public static final int ACTION_SAVE_CUT_VIDEO = 816;
    public static final int ACTION_GET_SUPPORT_IMAX_DTS = 640;
    public static final int ACTION_GET_PANEL_TOP_MARGIN = 638;
    public static final int ACTION_GET_MY_MAIN_PLAYER_SETTING_INFO = 639;
    public static final int ACTION_REGISTER_AGORL_DOWNLOAD_CALLBACK = 641;

    /**
     * 643 and 642 are declared in reverse order. 644 then closes the 601–644 band as its largest
     * value.
     */
    public static final int ACTION_GET_MCTO_LOG_FILES = 643;
    public static final int ACTION_GET_CURRENT_VIDEO_ID = 642;
    public static final int ACTION_GET_PLAYING_STATUS = 644;
    /**
     * 融合播放器
     * */
    public static final int ACTION_CHANGE_HALF_PLAY_ACCESSIBILITY = 845;
    /**
     * This run covers the 700 band starting at 727 and working loosely downward to 700, then mixes
     * in 704, 705, 702 and 707–710. 728–747 are declared further down or earlier.
     */
    public static final int ACTION_DO_HALF_PLAY_ACTION = 727;
    public static final int ACTION_SHOW_PRE_HEAT_RIGHT_COUNT_DOWN = 726;
    public static final int ACTION_DO_VIDEO_MODULE_ACTION = 725;
    public static final int ACTION_IS_SUPPORT_FEED_JUMP_SHARE_INSTANCE = 724;
    public static final int ACTION_GET_BOTTOM_COMMENT_BTN_VIEW = 723;
    public static final int ACTION_ON_HALF_PLAY_PANEL_CHANGE = 722;
    public static final int ACTION_GET_HALF_PLY_PINGBACK_RPAGE = 721;
    public static final int ACTION_FETCH_UGC_FEED_BTN_VIEW = 718;
    public static final int ACTION_GET_CACHE_DATA_SIZE = 720;
    public static final int ACTION_CLEAR_CACHE_DATA = 719;
    public static final int ACTION_EPISODE_ALBUM_GROUP_INDEX = 716;
    public static final int ACTION_IS_DARK_IMMERSION_MODE = 717;
    public static final int ACTION_IS_PLAYER_NIGHT_MODE = 713;
    public static final int ACTION_FETCH_PLAYER_SKIN_BEAN = 715;
    public static final int ACTION_PUSH_PRELOAD_PLAYER_TAB = 711;
    public static final int ACTION_IS_PLAYER_HIT_SKIN_MODE = 714;
    public static final int ACTION_GET_INFO_FROM_PLAYER = 701;
    public static final int ACTION_IS_FULLSCREEN = 712;
    public static final int ACTION_GET_SUPPORT_H265_RATE_LIST = 708;
    public static final int ACTION_INIT_QISO = 706;
    public static final int ACTION_REGISTER_BLOCK = 703;
    public static final int ACTION_INIT_PLAYER_STATE = 700;
    public static final int ACTION_IS_PLAY_LANDSCAPE = 704;
    public static final int ACTION_INIT_LOAD_PIC_MAP = 705;
    public static final int ACTION_SEND_COMMAND_TO_PLAYER = 702;
    /**
     * 710, 709 and 707 are declared in descending order after 702, while 708 was declared earlier
     * in the same run.
     */
    public static final int ACTION_IS_SUPPORT_DOWNLOAD_DOLBYVISION = 710;
    public static final int ACTION_IS_RATE_SUPPORT_H265 = 709;
    public static final int ACTION_IS_SUPPORT_H265 = 707;

    public static final int ACTION_GET_MOVIE_HALL_MESSAGE = 818;

    /**
     * 631 and 616–618 are 600-band values declared after the 700 band, so no band in this class is
     * kept in one place.
     */
    public static final int ACTION_CHANGE_SCREEN_ORIENTATION = 631;
    public static final int ACTION_NOTIFY_LANDSCAPE_DOWNLOAD_SUCCESS = 616;
    public static final int ACTION_CAN_SHOW_APK_INSTALL_PAGE = 617;
    public static final int ACTION_GET_LOCAL_VIDEO_LAST_FRAME = 618;

    // audioModule
    public static final int ACTION_PLAY_WITH_QIMO = 101;
    /**
     * 101–108 form the lowest band. 101 is declared just above, 104 is unused, and 103 is declared
     * after 108.
     */
    public static final int ACTION_PLAY_WITH_DOWNLOAD_OBJECT = 102;
    public static final int ACTION_PLAY = 105;
    public static final int ACTION_PLAY_ADVANCE = 106;
    public static final int ACTION_PLAY_BEHAVIOR_RECORD = 108;
    public static final int ACTION_PLAY_USE_ACTIVITY = 103;
    public static final int ACTION_PLAY_NOPRELOAD = 107;

    public static final int ACTION_TRANSFER_VERTICAL_INFO_BY_SEARCH = 627;

    public static final int ACTION_UN_ALLLOW_CHANGE_ORIENT = 802;

    public static final int ACTION_UNIVERSAL_PAUSE = 628;
    public static final int ACTION_UNIVERSAL_START = 629;

    /**
     * 625 and 626 are a set/verify pair one apart. The on/off pair below uses 614 and 615, which
     * are also one apart.
     */
    public static final int ACTION_YOUTH_SET_PASSWORD = 625;
    public static final int ACTION_YOUTH_VERIFY_PASSWORD = 626;
    public static final int ACTION_SEND_YOUTH_MODEL_ON = 614;
    public static final int ACTION_SEND_YOUTH_MODEL_OFF = 615;
    public static final int ACTION_GET_IS_VIP_BUY_LAYER_SHOWING = 849;
    public static final int ACTION_GET_STATUS_WH = 804;

    /**
     * 900 stands alone between 852, the top of the 800 band, and 1101.
     */
    public static final int ACTION_GET_NEXT_DATA = 900;

    /**
     * 738 updates and 737 gets the same switch. 740 and 739 follow the same pattern, so in both
     * pairs the get value is one below the update value.
     */
    public static final int ACTION_UPDATE_SWIPE_SEEK_SWITCH = 738;
    public static final int ACTION_GET_SWIPE_SEEK_SWITCH = 737;
    public static final int ACTION_GET_CUT_PIC_ROOT_DIR = 735;
    public static final int ACTION_USER_CLICK_SETTING_MOBILE_PLAY_SWITCH = 733;
    public static final int ACTION_NEED_FORCE_CLOSE_SETTING_MOBILE_PLAY_SWITCH = 734;
    public static final int ACTION_GET_DEVICE_SUPPORT_AUDIO_VIVID = 736;
    public static final int ACTION_UPDATE_DOUBLE_FINGER_ENTER_FULL_SWITCH = 740;
    public static final int ACTION_SUPPORT_AUDIO_VIVID_DOWNLOAD = 741;
    public static final int ACTION_GET_DOUBLE_FINGER_ENTER_FULL_SWITCH = 739;
    public static final int ACTION_SUPPORT_DASH_AUDIO_DOWNLOAD = 742;

    /**
     * The abandon id, 809, is declared before the request id, 808, so the larger value comes
     * first.
     */
    public static final int ACTION_ABANDON_AUDIO_FOCUS = 809;
    public static final int ACTION_REQUEST_AUDIO_FOCUS = 808;
    public static final int ACTION_UPDATE_PLAY_DATA_CENTER = 807;
    public static final int ACTION_JUMP_TO_ADACTIVITY = 810;
    public static final int ACTION_GET_CURRENT_PLAY_POSITION = 812;
    public static final int ACTION_GET_CURRENT_VIDEO_IS_LIVE = 815;
    public static final int ACTION_GET_VIDEO_DURATION = 848;
    public static final int ACTION_GET_IS_HLS = 803;
    public static final int ACTION_UPDATE_VIDEO_AND_ALBULM_INFO = 813;

    /**
     * 类型和投屏框架一致，方便直接使用
     * 获取
     */
    public static final int ACTION_GET_AD_PLAY_STATUS = 821;

    /**
     * 820, 819 and 811 are declared in descending order and sit just below 821, which is declared
     * above them.
     */
    public static final int ACTION_GET_HOT_PLAYER_FRAGMENT = 820;
    public static final int ACTION_CALL_SEEK_WINDOW = 819;
    public static final int ACTION_SET_QIMO_NULL = 811;

    /**
     * 744 and 743 are 700-band values. 743 carries a _2 suffix, while the plain-named id further
     * down is 729, 14 lower.
     */
    public static final int ACTION_REGISTER_HALF_PLAY_EVENT = 744;
    public static final int ACTION_TO_FREE_UNLOCK_AD_ACTION_2 = 743;
    //预加载激励广告
    public static final int ACTION_PRELOAD_REWARD_AD_ACTION = 730;
    public static final int ACTION_GET_TAODOU_PARAMS = 745;

    public static final int ACTION_ON_EPISODE_CLICKED_ACTION = 732;
    public static final int ACTION_TO_FREE_UNLOCK_AD_ACTION = 729;

    public static final int ACTION_GET_HALF_PLAY_ACTION = 728;

    /**
     * 827–833 are declared out of order, with 826 and 828 placed among them.
     */
    public static final int ACTION_HAS_PLAY_BEHAVIOR = 827;
    public static final int ACTION_GET_UPSTAIRS_FRAGMENT = 829;
    public static final int ACTION_SEND_PRELOAD_DRAINAGE_DATA = 831;
    public static final int ACTION_RELEASE_DRAINAGE_VIDEO_REQUEST = 832;
    public static final int ACTION_IS_PLAY_MOVIE_APP_LIFE_CYCLE = 833;
    public static final int ACTION_NOITFY_EXITAPP = 826;
    public static final int ACTION_ADX_AD_SWITCH_CHANGED = 828;
    public static final int ACTION_GET_DS_PLAYER_PAGE = 830;
    /**
     * 852 is the largest value in the 801–852 band.
     */
    public static final int ACTION_CURRENT_PLAY_VIDEO = 852;
    //上报广告switch状态
    public static final int ACTION_UPLOAD_AD_SWITCH_STATE = 822;
    //显示选集框
    public static final int ACTION_SHOW_EPISODE_VIEW_FOR_DLAN = 824;
    public static final int ACTION_GET_IS_HAS_EPISODE_DATA = 825;
    public static final int ACTION_WEBVIEW = 823;
    //垂直页信息
    public static final int ACTION_LOAD_VERTICAL_ENTRANCE_INFO = 834;
    public static final int ACTION_GET_VERTICAL_FRAGMENT = 835;
    //是否cpu线程比较少
    public static final int ACTION_GET_CPU_PLATFORM = 836;
    //获取上楼垂直页预加载数据，只有垂直页使用
    public static final int ACTION_GET_UPSTAIRS_PRELOAD_DATA = 837;
    //上楼垂直页数据转换
    public static final int ACTION_UPSTAIRS_CONVERT_DATA = 839;
    //回调给播放器使用的
    public static final int ACTION_SET_UPSTAIRS_PRELOAD_DATA = 838;
    //初始化qimo
    public static final int ACTION_INIT_QIMO = 840;
    /**
     * 851 is declared right after 840. Together with 841–844 below and 845–850 declared elsewhere,
     * the 800 band is fully used up to 852, so the next free number above it is 853.
     */
    public static final int ACTION_INIT_QIMO_WITH_PARAM = 851;
    //显示签到投屏支持局部刷新
    public static final int ACTION_SAVE_PLAY_SING_IN_ALERT_DATA = 841;
    //状态栏变化
    public static final int ACTION_SET_STATUE = 843;
    //点击投屏
    public static final int ACTION_SET_DLAN_WITH_XIAOMI = 844;
    //竖屏投屏接口
    public static final int ACTION_LOAD_VERTICAL_SUIKE_ENTRANCE_INFO = 842;
}
