package com.velreren.video.child.common;

import android.content.res.Resources;

import java.util.List;
import java.util.Map;

import app.item.TrackItem;

import org.velreren.basecore.card.model.Page;

/**
 * App-wide switches and shared state. Most switches are filled from the startup config
 * (StartupConfigLoader, SwitchHelper, CartoonConfiguration) and read everywhere; the debug screen
 * (AbTestDebugActivity) flips the boolean ones by field name, so they are public and not final.
 */
public class CartoonConstants {

    // ---- fixed keys and values -------------------------------------------------------------

    /** The code of a successful interface response. */
    public static final String IFACE_CODE_A00000 = "A00000";

    /** File name of the photo taken for the avatar, in the cache directory. */
    public static final String PHOTO_NAME = "photo.jpg";

    /** Preference key of the rc abtest value the server sent. */
    public static final String KEY_RC_ABTEST = "KEY_RC_ABTEST";

    /** Preference key of the age section picked on the home page. */
    public static final String HomeAgeSelectSP = "HOME_AGE_SELECT_SP";

    /** Intent extra: whether (1) the home page should hint at switching to English. */
    public static final String needShowSwitchEnHint = "needShowSwitchEnHint";

    /** Ad id under which the ads of the user center's menu pop ("home_menu_pop") are kept. */
    public static final int HOME_USER_HEAD_AD_ID = 186;

    // ---- build configuration ---------------------------------------------------------------

    /** Whether all ads are shown (assets config "ads_show"). */
    public static boolean SHOW_ALL_ADS = false;

    /** The ads setting of the build (assets config "cartoon_ads"). */
    public static int ADS_KEY = 0;

    /** 32 or 64 for the ABI the native libraries were loaded for, 0 when unknown. */
    public static int ABI_TYPE = 0;

    /** The gray (staged rollout) version of this build. */
    public static String CLIENT_VERSION_FOR_HUIDU = "";

    /** Tag of an offered upgrade; non-empty asks the home page to offer it. */
    public static String UPGRADE_TAG = "";

    /** Share keys of the build; empty until configured. */
    public static String WEIXIN_APP_ID = "";
    public static String QQ_KEY = "";

    /** Whether the device is a phone (smallest width below 600dp). */
    public static boolean isPhoneDevice = Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;

    /** Height of the placeholder below the last card, so the bottom bar does not cover it. */
    public static int bottomHeight = (int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Whether picture-in-picture may be offered (Android 8+, not on boxes). */
    public static boolean NEED_SHOW_PIP = true;

    // ---- server switches -------------------------------------------------------------------

    public static boolean QRCODE_PAY_OPEN = false;
    public static boolean VOICE_SWITCH = false;
    public static boolean AUIDO_NOT_PLAY_BACKGROUND = false;
    public static boolean BOOK21_DETAIL_SHOW = false;
    public static boolean BRIEF_VIDEO_ABTEST = false;
    public static boolean CLOUD_AI_CHAT_OPEN = false;
    public static boolean CLOUD_CLUB_LIKE = false;
    public static boolean CLUB_AI_IMG_GENERATE = false;
    public static boolean CLUB_AI_VIDEO_TEMPLATE_GENERATE = false;
    public static boolean CLUB_COMMENT_POST = false;
    public static boolean CLUB_COMMENT_SHOW = false;
    public static boolean CLUB_SHARE = false;
    public static boolean CLUB_UPLOAD = false;
    public static boolean CLUB_VIDEO_UPLOAD = false;
    public static boolean DUIBA_OPEN = false;
    public static boolean ENABLE_AGENT_FUNCTION = false;
    public static boolean ENABLE_EDIT_QBB_ACCOUNT = false;
    public static boolean ENABLE_USER_VOICE_UPLOAD = false;
    public static boolean FLUTTER_OPEN = false;
    public static boolean HOME_AI_CHAT_CLOSE = false;
    public static boolean IS_SHOW_BOOK_21 = false;
    public static boolean IS_SHOW_SHORT_VIDEO = false;
    public static boolean NEW_DEVICE = false;
    public static boolean PAD_PRODUCT_CARD = false;
    public static boolean PLAYER_ROLE_RECOMMEND = true;
    public static boolean PLAYER_SHOW_CHILD_INFO_SET = false;
    public static long PLAYER_SHOW_CHILD_INFO_SET_TIME = -1;
    public static boolean PLT_CLUB_VIDEO = false;
    public static boolean PRIVATE_PROTOCOL_DIALOG_OPEN = false;
    public static boolean PRIVATE_PROTOCOL_DIALOG_OPEN_2 = false;
    public static boolean QBB_CLUB_REPORT_SWITCH = false;
    public static boolean SHORTV_UGC_SHOOT_BTN = false;
    public static boolean SHORT_VIDEO_LIKE = false;
    public static boolean SHORT_VIDEO_SUPPORT_AI = false;
    public static boolean SHORT_VIDEO_UPLOAD = false;
    public static boolean auto_login_switch = true;
    public static boolean bullet_switch = false;
    public static boolean club_share_button = false;
    public static boolean customized_play_list_open = false;
    public static boolean half_play_rec_list = false;
    public static boolean home_age_select = false;
    public static boolean home_login_switch = true;
    public static boolean home_scroll_login_switch = true;
    public static boolean home_search_change = false;
    public static boolean home_voice_switch = false;
    public static boolean hot_short_video_playlist_show_album_cover = false;
    public static boolean interact_show_unfinished_card = false;
    public static boolean mine_login_switch = false;
    public static boolean mshow_activity_page_update = false;
    public static boolean mshow_interest_page_update = false;
    public static boolean new_english = false;
    public static boolean open_pingback_monitor = false;
    public static boolean pad_test = false;
    public static String pad_player_ui_v2 = "";
    public static boolean phone_rebuild = false;
    public static boolean phone_rebuild_base = false;
    public static boolean player_loginguide = false;
    public static boolean player_new_loginguide = false;
    public static boolean player_tabs_login_switch = false;
    public static boolean player_wntj = false;
    public static boolean privacy_protocol = false;
    public static boolean privacy_protocol_2 = false;
    public static boolean qbb_vivo_score_window = false;
    public static boolean share_fenbemex = false;
    public static boolean town_entrance = false;
    public static boolean ugc_shoot_button = false;
    public static boolean use_new_search_page = false;
    public static boolean web_game_switch_android = true;
    public static boolean PET_ENTRANCE = false;

    /** Seconds a card-collection game may run (server gives minutes). */
    public static int CARD_COLLECTION_GAME = 0;
    /** Minutes away after which the home page is refreshed on return. */
    public static int FLUSH_HOME_INTERVAL = 60;
    /** Days since the user registered. */
    public static int REGISTER_DAY = 0;
    /** Days the player's login guide may show. */
    public static int player_login_day_limit = 1;
    /** Longest short video that may be uploaded, in seconds. */
    public static int sShortVideoMaxTime = 60;
    /** Stage count for 100% of an interactive video's medal; out-of-range values mean 100. */
    public static int INTERACTIVE_VIDEO_MEDAL_LIMIT = 100;
    /** Screen size (inches) below which streaming is limited; empty for no limit. */
    public static String STREAM_SCREEN_LIMIT = "";
    /** -1 until the deer (home guide) experiment group is known. */
    public static int deer_ab_test = -1;

    public static int CLUB_ACTIVITY_RULES_POP_VERSION = 0;
    public static String CLUB_ACTIVITY_RULES_POP_TEXT = "";
    public static String CLUB_UPLOAD_DESC = "";
    public static String IM_FLOAT_ENTRANCE_PIC = "";
    public static String PLATFORM_BACKGROUND_IMG = "";
    public static String SCORE_RULES = "";
    public static String PET_URL = "";
    public static String VOICE_URL = "";
    public static String SIGN_GAME_URL = "";

    /** Mark type to mark name, from the startup config's markConfig. */
    public static Map<Integer, String> sAllMarks;

    /** The missions of the reward system, shared by every mission store. */
    public static List<TrackItem> sMissions;

    // ---- user and session state ------------------------------------------------------------

    public static String ICON_HEAD_PENDANT_URL = "";
    public static String ICON_VIP_LEVEL_URL = "";
    public static int USER_VIP_LEVEL = -1;
    public static String PHOTO_PATH = "";
    public static String LEARNING_DEVICE_SN = "";
    public static String LEARNING_TAL_ID = "";
    public static int PERSONAL_CARD_CNTS_RC = 0;
    public static int PERSONAL_CARD_CNTS_FAVOR = 0;
    public static int PERSONAL_CARD_CNTS_TOTAL = 0;
    public static boolean HOME_LOGIN_DIALGO_HAS_SHOWN = false;
    public static boolean MINE_LOGIN_DIALOG_SHOW = false;
    public static boolean IS_HOME_DATA_FORM_SERVER = false;
    public static boolean LEAVE_MORE_THAN_1H = false;
    public static boolean isRefreshHome = false;
    public static boolean isSharing = false;
    /** Whether the startup config request is in flight. */
    public static boolean sRequest = false;
    /** Short-video publish jobs running. */
    public static int sSvPublicProcessCount = 0;
    public static int LOGO_HEIGHT = 0;
    public static int NAVI_COUNT = 0;
    public static int schedules_selected_day = -1;
    public static int schedules_selected_sec_day = 0;
    public static String SearchHintWord = "";
    /** The home page loaded from local data, kept until the home page shows it. */
    public static Page MAIN_LOCAL_DATA;

    private static volatile PhoneRebuildExperimentSnapshot sPhoneRebuildSnapshot;

    private CartoonConstants() {
    }

    /** Parses the server's medal limit; text that is not a number leaves the limit as it is. */
    public static void setInteractiveVideoMedalLimit(String limit) {
        if (limit == null) {
            return;
        }
        try {
            INTERACTIVE_VIDEO_MEDAL_LIMIT = Integer.parseInt(limit.trim());
        } catch (NumberFormatException ignored) {
            // keep the current limit
        }
    }

    /** Keeps the resolved phone-rebuild experiment; phone_rebuild follows its group. */
    public static void setPhoneRebuildExperimentSnapshot(PhoneRebuildExperimentSnapshot snapshot) {
        sPhoneRebuildSnapshot = snapshot;
        if (snapshot != null) {
            phone_rebuild = snapshot.isLegacyPhoneRebuildEnabled();
        }
    }

    /** The resolved experiment, or null before the config arrived. */
    public static PhoneRebuildExperimentSnapshot getPhoneRebuildExperimentSnapshot() {
        return sPhoneRebuildSnapshot;
    }

    public static PhoneRebuildExperimentGroup getPhoneRebuildExperimentGroup() {
        PhoneRebuildExperimentSnapshot snapshot = sPhoneRebuildSnapshot;
        return (snapshot != null ? snapshot : PhoneRebuildExperimentSnapshot.getDefault()).getGroup();
    }
}
