/*
 * Keeps theme-name to style-name mappings in a concurrent map behind the Cache interface. A null
 * key reads as null, and a put with a null key or value is ignored and returns null.
 */
package theme2;

import app.api.Cache;
import logging.Logger2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 主题存储器
 */
public class ThemeStore implements Cache<String, String> {
    public static String DARK_THEME = "dark";
    public static String LIGHT_THEME = "light";
    private ConcurrentHashMap<String, String> themeStyles = new ConcurrentHashMap<>(1);

    @Override
    public String get(String key) {
        if (key != null) {
            return themeStyles.get(key);
        }
        return null;
    }

    @Override
    public String put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so this guard avoids a
        // NullPointerException.
        if (key != null && value != null) {
            Logger2.debug("QyUi", "set themeName:", key, ",styleName:", value);
            return themeStyles.put(key, value);
        }
        return null;
    }
}
