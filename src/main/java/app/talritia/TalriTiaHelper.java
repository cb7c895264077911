package app.talritia;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;
import privacy.PrivacyApi2;

/**
 * Reports whether elder mode is on.
 */
public class TalriTiaHelper {
    private static boolean talriTiaChecked = false;
    private static boolean talriTiaEnabled = false;

    public static boolean isTalriTia() {
        // Mini mode always reports false and is checked before the cache on every call.
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return false;
        }

        // evaluated once, then cached
        if (!talriTiaChecked) {
            talriTiaChecked = true;
            talriTiaEnabled = "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "SP_KEY_SETTING_ELDER_MODE", "", "font")) || QyContext.isTalriTiaEnabled(QyContext.getAppContext());
        }
        return talriTiaEnabled;
    }
 }
