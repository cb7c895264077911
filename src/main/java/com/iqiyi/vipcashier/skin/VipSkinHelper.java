package com.iqiyi.vipcashier.skin;

import com.iqiyi.basepay.util.SharedPreferencesUtil;

/**
 * Keeps the last valid VIP cashier skin answer (its whole JSON) in the pay preferences, so a later
 * cashier can start from it before the network answers.
 */
public final class VipSkinHelper {
    public static final String SKIN_CACHE_KEY = "vip_cashier_skin_cache";

    private VipSkinHelper() {
    }

    /** Saves value under key in the pay preferences (the pay manager's context). */
    public static void putCache(String key, String value) {
        SharedPreferencesUtil.save(null, key, value, false);
    }

    /** Sets the skin lookup's mode for the page about to read skin colours: dark or light. */
    public static void initSkin(android.content.Context context, boolean isDark) {
        com.iqiyi.basepay.util.SkinManager.getInstance().setDark(isDark);
    }
}
