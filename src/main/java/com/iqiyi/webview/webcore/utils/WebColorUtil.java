/*
 * Color helpers for web content: theme colors that depend on dark mode, tolerant color-string
 * parsing, and a two-way mapping between gradient orientations and the string codes "0" to "3".
 */
package com.iqiyi.webview.webcore.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.velreren.video.child.utils.StringUtils;

import app.theme6.DarkModeUtil;

/**
 * H5 颜色工具类
 */
public class WebColorUtil {
    public static int getThemeBackgroundColor(Context context) {
        return DarkModeUtil.isDarkMode(context) ? Color.parseColor("#191C21") : Color.WHITE;
    }

    /**
     * Both branches return fixed parsed color literals, chosen by whether dark mode is on.
     */
    public static int getThemeTextColor(Context context) {
        return DarkModeUtil.isDarkMode(context) ? Color.parseColor("#E6FFFFFF") : Color.parseColor("#E6191C21");
    }

    /**
     * Null or empty input, and any string that Color.parseColor rejects with an exception, produce
     * an invalid result rather than a thrown error.
     */
    public static ColorParseResult parseColor(String colorString) {
        if (StringUtils.isEmpty(colorString)) {
            return new ColorParseResult(false);
        }
        try {
            return new ColorParseResult(Color.parseColor(colorString));
        } catch (Exception e) {
            return new ColorParseResult(false);
        }
    }

    public static GradientDrawable.Orientation parseOrientation(String orientation) {
        /**
         *
         0：从上到下
         1：从左到右
         2：从左上到右下
         3：从左下到右上
         */
        if ("0".equals(orientation)) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else if ("1".equals(orientation)) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if ("2".equals(orientation)) {
            return GradientDrawable.Orientation.TL_BR;
        } else if ("3".equals(orientation)) {
            return GradientDrawable.Orientation.BL_TR;
        }
        // Null and unknown codes fall back to left-to-right, the same as "1".
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    /**
     * Inverse of parseOrientation for the four supported orientations; any other orientation, or
     * null, maps to "1", so converting back gives left-to-right.
     */
    public static String transformOrientation(GradientDrawable.Orientation orientation) {
        if (GradientDrawable.Orientation.TOP_BOTTOM.equals(orientation)) {
            return "0";
        } else if (GradientDrawable.Orientation.LEFT_RIGHT.equals(orientation)) {
            return "1";
        } else if (GradientDrawable.Orientation.TL_BR.equals(orientation)) {
            return "2";
        } else if (GradientDrawable.Orientation.BL_TR.equals(orientation)) {
            return "3";
        }
        return "1";
    }
}
