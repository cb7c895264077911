/*
 * Turns color strings into ARGB ints and sets alpha on existing colors. Platform parsing is tried
 * first, with a fallback for rgb()/rgba() text, and successful results are kept in a shared
 * thread-safe cache.
 */
package app.image5;

import android.graphics.Color;

import appcontext.AppContextHolder;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 颜色解析工具
 */
public class ColorParser {

    /**
     * Maps the exact input string to its parsed color; only successful parses are stored, and
     * nothing in this class removes entries.
     */
    private static Map<String, Integer> cache = new ConcurrentHashMap<String, Integer>(32);

    /**
     * 设置透明度
     *
     * @param color 颜色
     * @param alpha 透明度 0.0f ~ 1.0f
     * @return 颜色
     */
    public static int withAlpha(int color, float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        // Alpha is clamped to 0..1 above and then truncated, so 0.5 gives (int) 127.5 = 127.
        int a = (int) (alpha * 255);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * 解析颜色
     *
     * @param color 颜色
     * @return 颜色
     */
    public static int parseColor(String color, int defaultColor) {
        return parseColorOrDefault(color, defaultColor);
    }

    /**
     * 解析颜色
     *
     * @param color 颜色
     * @return 颜色
     */
    public static Integer parseColor(String color) {
        return parseColorOrDefault(color, 0);
    }

    /**
     * 解析颜色, 如果解析不到颜色则返回默认颜色
     *
     * @param color        颜色
     * @param defaultColor 默认颜色
     * @return 颜色
     */
    public static Integer parseColorOrDefault(String color, int defaultColor) {
        // Null or empty input returns the default before the map lookup, since ConcurrentHashMap
        // rejects null keys.
        if (ValueParser.isEmpty(color)) {
            return defaultColor;
        }
        Integer ret = cache.get(color);
        if (ret == null) {
            try {
                ret = Color.parseColor(color);
                cache.put(color, ret);
            } catch (Exception e) {
                // Only strings mentioning rgb get a second attempt; any other unparsable text
                // falls through to the default and is not cached.
                if (color.contains("rgb") || color.contains("rgba")) {
                    ret = parseRgbColor(color, defaultColor);
                }
            }
            if (ret != null) {
                return ret;
            }

        } else {
            return ret;
        }
        return defaultColor;
    }

    private static int parseRgbColor(String color, int defaultColor) {
        try {
            int start = color.indexOf('(');
            int end = color.indexOf(')');

            // Takes the text between the first '(' and the first ')'; for "rgba(255, 0, 0, 0.5)"
            // this yields four parts, giving r=255, g=0, b=0 and a=0.5*255 truncated to 127.
            String[] rgbStr = color.substring(start + 1, end).split(",");
            if (rgbStr.length == 3 || rgbStr.length == 4) {
                Integer r = Integer.valueOf(rgbStr[0].trim());
                Integer g = Integer.valueOf(rgbStr[1].trim());
                Integer b = Integer.valueOf(rgbStr[2].trim());
                int a = 255;
                if (rgbStr.length == 4) {
                    a = BigDecimal.valueOf(Float.parseFloat(rgbStr[3].trim()))
                            .multiply(BigDecimal.valueOf(255))
                            .intValue();
                }
                int ret = Color.argb(a, r, g, b);
                cache.put(color, ret);
                return ret;
            }
        } catch (Exception e) {
            // Missing parentheses or non-numeric parts throw here; debug builds rethrow, while
            // release builds fall back to the default.
            if (AppContextHolder.isDebug()) {
                throw e;
            }
        }
        return defaultColor;
    }
}
