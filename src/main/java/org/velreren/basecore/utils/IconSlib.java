package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The icon library: icon names (a card's "icon_n") mapped to image urls. The mapping is kept in
 * the "card_icon_library" preferences by whoever syncs it; lookups are cached in memory.
 */
public final class IconSlib {

    private static final String PREFS = "card_icon_library";

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private IconSlib() {
    }

    /**
     * The url of the named icon, or "" when the library does not know it. With useCache, a url
     * found before is returned without reading the preferences again.
     */
    public static String get(Context context, String iconName, boolean useCache) {
        if (context == null || TextUtils.isEmpty(iconName)) {
            return "";
        }
        if (useCache) {
            String cached = CACHE.get(iconName);
            if (cached != null) {
                return cached;
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = prefs.getString(iconName, "");
        if (!TextUtils.isEmpty(url)) {
            CACHE.put(iconName, url);
        }
        return url == null ? "" : url;
    }
}
