package webview.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns the short code a game URL carries (the "h_" path segment, or the one the sandbox config
 * regex extracts) into the numeric id it stands for. The short code is read as a base-36 number
 * (digits and letters, case-insensitive).
 */
public final class IdConverter {

    private static final int RADIX = 36;

    private IdConverter() {
    }

    /**
     * Returns the decimal id for the short code, or "" when the code is empty, is not base 36,
     * or does not fit a positive long.
     */
    public static String encodeId(String shortCode) {
        if (TextUtils.isEmpty(shortCode)) {
            return "";
        }
        try {
            long id = Long.parseLong(shortCode.trim().toLowerCase(Locale.ROOT), RADIX);
            return id > 0 ? String.valueOf(id) : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
