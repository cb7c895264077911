package app.traffic5;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Locale;

import appcontext.AppContextHolder;

import app.traffic3.LocationProvinceStore;
import app.traffic3.Logger2;
import app.traffic3.TrafficConfig;

import util3.SpUtils;

/**
 * The free-data (traffic) switches and intervals. The host's values are copied into the plugin
 * file ("qy_traffic_plugin_sp") by the parse methods and by SpMigrator; every getter reads that
 * file, so a value that was never delivered reads as its default (empty, 0 or off).
 */
public class FreeNetSwitchUtil {

    private static final String SP_FILE = "qy_traffic_plugin_sp";

    private static final String KEY_SWITCH_CUCC = "SP_TRAFFIC_SWITCH_CUCC";
    private static final String KEY_SWITCH_CTCC = "SP_TRAFFIC_SWITCH_CTCC";
    private static final String KEY_SWITCH_CMCC = "SP_TRAFFIC_SWITCH_CMCC";
    private static final String KEY_SWITCH_SP_SYNC = "SP_TRAFFIC_SWITCH_SP_SYNC";
    private static final String KEY_ORDER_PAGE_URL = "SP_TRAFFIC_ORDER_PAGE_URL";
    private static final String KEY_CELLULAR_ORDER = "SP_TRAFFIC_CELLULAR_ORDER";
    private static final String KEY_WIFI_ORDER_ENTRY = "SP_TRAFFIC_WIFI_ORDER_ENTRY";
    private static final String KEY_NEW_CARD_INTERVAL = "SP_UNICOM_NEW_CARD_INTERVAL";

    private FreeNetSwitchUtil() {
    }

    // ---- reading and writing the plugin file ----------------------------------------------

    private static String getString(Context context, String key) {
        return SpUtils.getStringInFile(context, key, "", SP_FILE);
    }

    /** A stored number, 0 when it is missing or not a number. */
    private static int getInt(Context context, String key) {
        String value = getString(context, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Logger2.logError("ObreRix_switch", key + " is not a number: " + value);
            return 0;
        }
    }

    private static boolean isOn(Context context, String key) {
        return "1".equals(getString(context, key));
    }

    /** Copies a host value into the plugin file; an empty host value leaves the stored one. */
    private static void copyFromHost(Context context, String key) {
        if (context == null) {
            return;
        }
        String value = TrafficConfig.getStringValue(context, key, "");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putStringInFile(context, key, value, SP_FILE);
        }
        Logger2.logMessage("ObreRix_switch", "parse ", key, "=", value);
    }

    // ---- carrier switches -----------------------------------------------------------------

    public static void parseUnicomSwitch(Context context) {
        copyFromHost(context, KEY_SWITCH_CUCC);
    }

    public static void parseTelecomSwitch(Context context) {
        copyFromHost(context, KEY_SWITCH_CTCC);
    }

    public static void parseMobileSwitch(Context context) {
        copyFromHost(context, KEY_SWITCH_CMCC);
    }

    public static void parseSpSyncSwitch(Context context) {
        copyFromHost(context, KEY_SWITCH_SP_SYNC);
    }

    public static boolean isCuccSwitchOn() {
        return isOn(AppContextHolder.getContext(), KEY_SWITCH_CUCC);
    }

    public static boolean isCmccSwitchOn() {
        return isOn(AppContextHolder.getContext(), KEY_SWITCH_CMCC);
    }

    public static boolean isCtccSwitchOn() {
        return isOn(AppContextHolder.getContext(), KEY_SWITCH_CTCC);
    }

    /** The pingback status of each carrier is its switch, "1" on and "0" off. */
    public static void setCuccPingbackStatus(Context context) {
        if (context == null) {
            return;
        }
        TrafficConfig.setStringValue(context, "traffic_tf_status_cucc", isOn(context, KEY_SWITCH_CUCC) ? "1" : "0");
    }

    public static void setCtccPingbackStatus(Context context) {
        if (context == null) {
            return;
        }
        TrafficConfig.setStringValue(context, "traffic_tf_status_ctcc", isOn(context, KEY_SWITCH_CTCC) ? "1" : "0");
    }

    public static void setCmccPingbackStatus(Context context) {
        if (context == null) {
            return;
        }
        TrafficConfig.setStringValue(context, "traffic_tf_status_cmcc", isOn(context, KEY_SWITCH_CMCC) ? "1" : "0");
    }

    /** The carriers' order-status requests are allowed while the traffic feature is not disabled. */
    public static boolean isTrafficRequestAllowed() {
        return !TrafficConfig.isFeatureDisabled();
    }

    // ---- request limits and intervals -----------------------------------------------------

    /** Minutes between requests after a network change; 0 when none is set. */
    public static int getNetChangeInterval(Context context) {
        return getInt(context, "SP_NET_CHANGE_INTERVAL");
    }

    public static int getMaxReqCtcc(Context context) {
        return getInt(context, "SP_TRAFFIC_MAX_REQ_CTCC");
    }

    public static int getMaxReqCucc(Context context) {
        return getInt(context, "SP_TRAFFIC_MAX_REQ_CUCC");
    }

    public static int getMaxReqCmcc(Context context) {
        return getInt(context, "SP_TRAFFIC_MAX_REQ_CMCC");
    }

    /** Hours between Unicom user-id requests when one is known. */
    public static int getUserIdIntervalHours(Context context) {
        return getInt(context, "SP_UNICOM_INTERVAL");
    }

    /** Hours between Unicom user-id requests when none is known. */
    public static int getNoUserIdIntervalHours(Context context) {
        return getInt(context, "SP_UNICOM_INTERVAL2");
    }

    /** Minutes between Unicom new-card order requests. */
    public static int getNewCardRequestInterval(Context context) {
        return getInt(context, KEY_NEW_CARD_INTERVAL);
    }

    /** Minutes between SIM checks of the same carrier. */
    public static int getSimControlMinutes(Context context) {
        return getInt(context, "SP_SIM_INTERVAL");
    }

    /** A raw stored value, "" when none. */
    public static String getConfigValue(Context context, String key) {
        return getString(context, key);
    }

    /** A stored interval, "" when none. */
    public static String getQuotaIntervalConfig(Context context, String key) {
        return getString(context, key);
    }

    // ---- promotion and texts --------------------------------------------------------------

    public static String getFlowPromotionImgUrl(Context context) {
        return getString(context, "key_traffic_switch_flow_promotion_img_url");
    }

    public static String getFlowPromotionTextUrl(Context context) {
        return getString(context, "key_traffic_switch_flow_promotion_text_url");
    }

    /** The free-data promotion is shown while it is valid, at most once a day. */
    public static boolean isShowFreeNetDataView(Context context) {
        if (!isOn(context, "key_traffic_switch_flow_promotion_is_valid")) {
            return false;
        }
        long lastShown = SpUtils.getLongInFile(context, "free_net_data_show_times", 0L, SP_FILE);
        return lastShown <= 0 || !DateUtils.isToday(lastShown);
    }

    /** The full-screen free-data button follows the promotion switch alone. */
    public static boolean isFullScreenShowFreeNetButtonView(Context context) {
        return isOn(context, "key_traffic_switch_flow_promotion_is_valid");
    }

    public static void setShowFreeNetDataShowTime(Context context) {
        if (context == null) {
            return;
        }
        SpUtils.putLongInFile(context, "free_net_data_show_times", System.currentTimeMillis(), SP_FILE);
    }

    /** Traditional Chinese for Taiwan, Hong Kong and Macau, as the traffic texts are split. */
    private static boolean isTraditionalChinese() {
        String country = Locale.getDefault().getCountry();
        return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country);
    }

    public static String getPlayerDescAbTest(Context context) {
        if (isTraditionalChinese()) {
            return getString(context, "key_traffic_player_description_abtest_traditional");
        }
        return getString(context, "key_traffic_player_description_abtest");
    }

    /** The player entry text for traditional Chinese. */
    public static String getEntryUiNew(Context context) {
        return getString(context, "player_entry_ui_traditional");
    }

    /** The player entry text for simplified Chinese. */
    public static String getEntryUiOld(Context context) {
        return getString(context, "player_entry_ui");
    }

    public static String getLivePlayConfig(Context context) {
        return getString(context, "SP_TRAFFIC_LIVE_BIZ");
    }

    // ---- ordering -------------------------------------------------------------------------

    /** The order page address as delivered by the host, "" when none was. */
    public static String getOrderPageBaseUrl(Context context) {
        return getString(context, KEY_ORDER_PAGE_URL);
    }

    public static boolean isOpenInCellular(Context context) {
        return SpUtils.getBooleanInFile(context, "SP_OPEN_IN_CELLUAR", false, SP_FILE);
    }

    public static boolean isCellularOrderEnabled() {
        return isOn(AppContextHolder.getContext(), KEY_CELLULAR_ORDER);
    }

    public static boolean isWifiOrderEntryEnabled() {
        return isOn(AppContextHolder.getContext(), KEY_WIFI_ORDER_ENTRY);
    }

    /** The province located for the current carrier, "" when unknown. */
    public static String getProvince() {
        String operator;
        switch (AppContextHolder.getLastOperatorId()) {
            case 1:
                operator = "cucc";
                break;
            case 2:
                operator = "cmcc";
                break;
            case 3:
                operator = "ctcc";
                break;
            default:
                return "";
        }
        return LocationProvinceStore.getLocProvince(AppContextHolder.getContext(), operator);
    }

    // ---- Unicom card ----------------------------------------------------------------------

    public static void setUnicomCardStatus(Context context, int status) {
        if (context == null) {
            return;
        }
        SpUtils.putIntInFile(context, "key_wo_flow_sheng_order_status", status, SP_FILE);
    }

    public static int getCardType(Context context) {
        return SpUtils.getIntInFile(context, "SP_UNICOM_SCARD_TYPE", 0, SP_FILE);
    }

    public static void setCardType(Context context, int type) {
        if (context == null) {
            return;
        }
        SpUtils.putIntInFile(context, "SP_UNICOM_SCARD_TYPE", type, SP_FILE);
    }
}
