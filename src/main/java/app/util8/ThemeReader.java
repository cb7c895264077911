/*
 * Keeps one process-wide instance holding colour and drawable-id maps supplied through
 * setThemeMaps, and looks values up in them by name. The instance is created when getInstance
 * first loads the holder class.
 */
package app.util8;

import java.util.Map;

import logging.Logger2;

/** Reads theme colors and drawable ids from the configured maps. */
public class ThemeReader {

    private static class InstanceHolder {
        static final ThemeReader INSTANCE = new ThemeReader();
    }

    public static ThemeReader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Map themeMap;
    private Map colorMap;
    private Map drawableIdMap;

    @Deprecated
    public int getBaseColor(String colorName) {

        if (colorMap != null && colorMap.containsKey(colorName)) {
            String colorStr = String.valueOf(colorMap.get(colorName));
            if (!AppUtils.isNullOrEmpty(colorStr)) {
                // The stored value goes through String.valueOf and ParseUtil.parseColor, so it
                // must be a #-prefixed colour string or the result is -1.
                return ParseUtil.parseColor(colorStr);
            }
        }

        Logger2.logError("PayThemeReader", "getBaseColor:" + colorName);
        return 0x999999;
    }

    @Deprecated
    public int getBaseDrawableId(String drawableName) {

        if (drawableIdMap != null && drawableIdMap.containsKey(drawableName)) {
            // The map value is cast to Integer, so a value of any other type throws
            // ClassCastException.
            return (Integer)drawableIdMap.get(drawableName);
        }

        Logger2.logError("PayThemeReader", "getBaseDrawableId:" + drawableName);
        return -1;
    }

    public void setThemeMaps(Map colorMap, Map drawableIdMap, Map themeMap) {
        // A null argument keeps the map set earlier, so maps can be replaced one at a time.
        if (colorMap != null) {
            this.colorMap = colorMap;
        }
        if (drawableIdMap != null) {
            this.drawableIdMap = drawableIdMap;
        }
        if (themeMap != null) {
            this.themeMap = themeMap;
        }
    }
}
