package org.velreren.context.mode;

import android.content.Context;

import java.util.Locale;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The current site mode (mainland or Taiwan, see {@link AreaMode}) and the system language. The
 * mode is stored as the ordinal of {@link AreaMode.Mode} under "AREA_MODE_TAIWAN" in the default
 * preferences and read when first asked for.
 */
public class ModeContext {

    static final String KEY_AREA_MODE = "AREA_MODE_TAIWAN";
    private static final String KEY_SETTING_MODE = "KEY_SETTING_MODE";
    private static final String VALUE_SETTING_MODE_LIST = "1";

    private static final AreaMode sAreaMode = new AreaMode();
    private static volatile boolean sLoaded;

    private ModeContext() {
    }

    /** Reads the stored mode (once); an unset or unknown value keeps the mainland site. */
    static void load(Context context) {
        if (context == null) {
            return;
        }
        int stored = SharedPreferencesFactory.get(context, KEY_AREA_MODE, -1);
        AreaMode.Mode[] modes = AreaMode.Mode.values();
        if (stored >= 0 && stored < modes.length) {
            sAreaMode.setMode(modes[stored]);
        }
        sLoaded = true;
    }

    /** The current area mode, with its Taiwan-IP flag. */
    public static AreaMode obtainAreaMode() {
        if (!sLoaded) {
            load(QyContext.getAppContext());
        }
        return sAreaMode;
    }

    public static AreaMode.Mode getAreaMode() {
        return obtainAreaMode().getMode();
    }

    public static boolean isTaiwanMode() {
        return getAreaMode() == AreaMode.Mode.TW;
    }

    /** The Taiwan site limits features (no dfp, no mainland-only offers). */
    public static boolean isSpecialMode() {
        return isTaiwanMode();
    }

    public static boolean isRestrictedMode() {
        return isTaiwanMode();
    }

    /** The system language's Chinese variant: TW, HK, MO for zh-TW/HK/MO (or zh-Hant), else CN. */
    public static AreaMode.Lang getSysLang() {
        Locale locale = Locale.getDefault();
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return AreaMode.Lang.CN;
        }
        String country = locale.getCountry();
        if ("TW".equalsIgnoreCase(country)) {
            return AreaMode.Lang.TW;
        }
        if ("HK".equalsIgnoreCase(country)) {
            return AreaMode.Lang.HK;
        }
        if ("MO".equalsIgnoreCase(country)) {
            return AreaMode.Lang.MO;
        }
        if ("Hant".equalsIgnoreCase(locale.getScript())) {
            return AreaMode.Lang.TW;
        }
        return AreaMode.Lang.CN;
    }

    /** The system language as "zh_CN", "zh_TW", "zh_HK" or "zh_MO". */
    public static String getSysLangString() {
        return "zh_" + getSysLang().name();
    }

    /** The mode pingbacks carry: site ("cn_"/"tw_") and script ("s" simplified, "t" traditional). */
    public static String getPingbackMode() {
        return (isTaiwanMode() ? "tw_" : "cn_") + (getSysLang() == AreaMode.Lang.CN ? "s" : "t");
    }

    /** Whether the user picked the list (not the grid) layout in the settings. */
    public static boolean isListMode(Context context) {
        return VALUE_SETTING_MODE_LIST.equals(SharedPreferencesFactory.get(context, KEY_SETTING_MODE, ""));
    }
}
