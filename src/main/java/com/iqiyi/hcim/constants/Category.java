package com.iqiyi.hcim.constants;

import android.text.TextUtils;
import android.util.Base64;

/**
 * The login category bytes of HCConfig, kept as Base64 text in the saved config.
 */
public final class Category {

    private Category() {
    }

    /** Null for empty or malformed text. */
    public static byte[] decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String toBase64(byte[] category) {
        return category == null ? "" : Base64.encodeToString(category, Base64.NO_WRAP);
    }
}
