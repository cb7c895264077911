package app.permission;

import android.content.Context;

import app.privacy2.PrivacyValue;
import app.utils.SharedPrefs;
import privacy.PrivacyGate;

/**
 * The stored copies of the identifiers that PrivacyApi reads, in the privacy-policy preference file
 * ("qy_private_policy"), each under its prefix followed by its key (the key is empty for a single
 * value, or the slot index for a per-slot one). Reading and writing follow the policy switches
 * PrivacyGate.isReadEnabled() and PrivacyGate.isWriteEnabled().
 */
public final class ValueCache {

    private static final String FILE = "qy_private_policy";

    private ValueCache() {
    }

    /**
     * The stored value for prefix + key, or "" when there is none, reading is switched off or the
     * context is null. The identifier being read is passed along by the callers; its in-memory
     * state stays theirs to keep.
     */
    public static String getCachedString(Context context, PrivacyValue value, String key, String prefix) {
        if (context == null || !PrivacyGate.isReadEnabled()) {
            return "";
        }
        String name = prefix + (key == null ? "" : key);
        return SharedPrefs.getFileString(context, name, "", FILE);
    }

    /**
     * Stores the value under prefix + key, unless writing is switched off or the context is null.
     */
    public static void putCachedString(Context context, String key, String prefix, String value) {
        if (context == null || !PrivacyGate.isWriteEnabled()) {
            return;
        }
        String name = prefix + (key == null ? "" : key);
        SharedPrefs.putFileString(context, name, value, FILE);
    }
}
