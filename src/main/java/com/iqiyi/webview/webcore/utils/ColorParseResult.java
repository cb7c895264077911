/*
 * Holds the outcome of parsing a color string: a validity flag plus the color value, which stays 0
 * when invalid.
 */
package com.iqiyi.webview.webcore.utils;

/**
 * 颜色解析结果
 */
public class ColorParseResult {
    boolean valid;
    int color;

    public ColorParseResult(boolean valid) {
        this.valid = valid;
    }

    public ColorParseResult(int color) {
        this.valid = true;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isValid() {
        return valid;
    }
}
