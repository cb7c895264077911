/*
 * Wraps a parsed color integer so callers can tell a set color from none. parseColor returns null
 * for null or empty text, and otherwise returns a ColorElement built from ColorUtil.parseColor.
 */
package org.velreren.basecore.card.tool;

import android.text.TextUtils;

import org.velreren.basecore.utils.ColorUtil;

public final class ColorTool {

    public static ColorElement parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        ColorElement color = new ColorElement(ColorUtil.parseColor(colorStr));
        return color;
    }

    public static class ColorElement {
        private boolean hasColor = false;

        private int colorValue = 0;

        public ColorElement(int color) {
            colorValue = color;
            // Only this constructor sets the flag, so every instance reports valid() as true.
            hasColor =  true;
        }

        public boolean valid() {
            return hasColor;
        }

        public int color() {
            return colorValue;
        }

    }

    private ColorTool() {
    }

}
