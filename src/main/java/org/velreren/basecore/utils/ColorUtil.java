/*
 * Deprecated static color helpers that each forward their arguments unchanged to the same-named
 * methods of the baselib calc ColorUtil, so results and edge cases are decided there.
 */
package org.velreren.basecore.utils;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;

/**
 *
 * @deprecated replaced
 */
@Deprecated
public class ColorUtil {

    /**
     * Passes 0 as def_val; as an ARGB int, 0 is fully transparent black.
     */
    public static int parseColor(String color_string) {
        return parseColor(color_string, 0);
    }

    public static int parseColor(String color_string, int def_val) {
        return com.velreren.baselib.utils.calc.ColorUtil.parseColor(color_string, def_val);
    }

    /**
     * Takes the percent as a float, while setAlpha below takes an int percent plus a default
     * value; both scalings are handled in the baselib class.
     */
    public static int alphaColor(float percent, int color) {
        return com.velreren.baselib.utils.calc.ColorUtil.alphaColor(percent, color);
    }

    @ColorInt
    public static int getColor(Resources resources, @ColorRes int color, int alpha/**0xff*/) {
       return com.velreren.baselib.utils.calc.ColorUtil.getColor(resources, color, alpha);
    }

    public static void setAlpha(View v, int percent, int def_val) {
        com.velreren.baselib.utils.calc.ColorUtil.setAlpha(v, percent, def_val);
    }

    /**
     * 得到2个颜色的中间颜色
     *
     * @param pre 第一个颜色
     * @param next 第二个颜色
     * @return 中间颜色
     */
    public static int getMedianColor(int pre, int next) {
        return com.velreren.baselib.utils.calc.ColorUtil.getMedianColor(pre, next);
    }

    /**
     * 获取中间颜色
     * @param percent 从pre向next过渡的比例
     */
    public static int getMedianColor(int pre, int next, float percent) {
        return com.velreren.baselib.utils.calc.ColorUtil.getMedianColor(pre, next, percent);
    }
}
