/*
 * Colour-int helpers: one replaces a colour's alpha, the others parse colour strings and return a
 * fallback value instead of throwing.
 */
package media.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils2 {

    /**
     * Alpha is a 0 to 1 fraction, clamped and then truncated to 0 to 255, so 0.5 gives 127, not
     * 128.
     */
    public static int withAlpha(float alpha, int baseColor) {
        if (alpha > 1f) {
            alpha = 1f;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        int a = (int) (alpha * 255);
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    public static int parseColor(String colorString) {
        return parseColorOrDefault(colorString, 0);
    }

    /**
     * Both empty or null input and strings that Color.parseColor rejects return defaultValue.
     */
    public static int parseColorOrDefault(String colorString, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(colorString)) {
                return Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
        }
        return defaultValue;
    }
}
