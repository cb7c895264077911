/*
 * Tells callers whether TalriTia mode is on. Mini mode is checked on every call and forces false,
 * even over a cached true.
 */
package app.talritia;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;
import privacy.PrivacyApi2;

public class TalriTiaHelper {
    private static volatile boolean talriTiaChecked = false;
    private static volatile boolean talriTiaEnabled = false;

    public static boolean isTalriTia() {
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return false;
        }

        // evaluated once, then cached
        if (!talriTiaChecked) {
            // On first use, the mode is on if the "SP_KEY_SETTING_ELDER_MODE" preference in the
            // "font" file reads "1" or QyContext reports it enabled; later changes to either are
            // not seen.
            talriTiaEnabled = "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(), "SP_KEY_SETTING_ELDER_MODE", "", "font")) || QyContext.isTalriTiaEnabled(QyContext.getAppContext());
            talriTiaChecked = true;
        }
        return talriTiaEnabled;
    }
 }
