package org.velreren.android.coreplayer.utils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.mode.AreaMode;

/**
 * Player settings derived from area mode, language and stored preferences.
 */
public class PlayerCommonUtils {
    /**
     * fetch the current local model with country and language information
     *
     * @return the local model string
     */
    public static String getLocalMod() {
        AreaMode.Mode mode = Utility.getAreaMode();
        AreaMode.Lang lang = Utility.getAreaLang();
        // Maps mode and language to a region_script code, e.g. TW mode with CN language gives
        // "tw_s"; any other combination gives "".
        if (mode == AreaMode.Mode.TW) {
            if (lang == AreaMode.Lang.CN) {
                return "tw_s";
            } else if (lang == AreaMode.Lang.HK || lang == AreaMode.Lang.TW) {
                return "tw_t";
            }
        } else if (mode == AreaMode.Mode.ZH) {
            if (lang == AreaMode.Lang.CN) {
                return "cn_s";
            } else if (lang == AreaMode.Lang.HK || lang == AreaMode.Lang.TW) {
                return "cn_t";
            }
        }
        return "";
    }

    /**
     * Builds the comma-separated list of services to filter out
     *
     * @return An filter String which includes the services to filter out
     */
    public static String getServiceFilter() {
        StringBuilder sb = new StringBuilder();
        if (isQishowEnabled()) {
            sb.append("biz_qishow").append(",");
        }
        if (isGameCenterEnabled()) {
            sb.append("biz_gamecenter").append(",");
        }
        if (isAppStoreEnabled()) {
            sb.append("biz_appstore").append(",");
        }
        // Drops the trailing comma: qishow and appstore enabled give "biz_qishow,biz_appstore";
        // none gives "".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    /**
     * True if custom service is enabled and the qishow switch is set
     *
     * @return true if qishow is to be filtered out
     */
    private static boolean isQishowEnabled() {
        // Each service flag only counts when the custom service setting is on.
        return isCustomServiceEnabled()
                && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "1016", false);
    }

    private static boolean isGameCenterEnabled() {
        return isCustomServiceEnabled()
                && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "8005", false);
    }

    private static boolean isAppStoreEnabled() {
        return isCustomServiceEnabled()
                && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "8003", false);
    }

    private static boolean isCustomServiceEnabled() {
        // The setting is stored as a string; only "1" enables, and a missing value defaults to
        // "-1".
        return SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "KEY_SETTING_CUSTOM_SERVICE", "-1")
                .equals("1");
    }
}
