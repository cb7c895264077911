/*
 * Builds a ColorStateList for pressed, selected, checked, enabled and fallback states from plain
 * color ints. The three-color form reuses the selected color for the checked state.
 */
package app.image5;

import android.content.res.ColorStateList;

/**
 * 颜色状态工具类
 */
public class ColorStates {

    public static ColorStateList createColorStateList(int textColor,
                                                       int pressedColor,
                                                       int selectedColor) {
        return createDefaultColorStateList(textColor, pressedColor, selectedColor);
    }

    /**
     * 创建颜色状态
     *
     * @param textColor     文本颜色
     * @param pressedColor  按下时的颜色
     * @param selectedColor 选中时的颜色
     * @param focusColor    勾选(checked)时的颜色
     * @return 颜色状态
     */
    public static ColorStateList createColorStateList(int textColor,
                                                       int pressedColor,
                                                       int selectedColor,
                                                       int focusColor) {
        // 如果所有颜色都为0，则返回null
        if (textColor == 0 && pressedColor == 0 && selectedColor == 0 && focusColor == 0) {
            // Callers must handle null here; if even one color is non-zero, the list is built and
            // zero entries become transparent.
            return null;
        }

        // 创建颜色的整数数组
        final int[] colors = new int[]{
                pressedColor,
                selectedColor,
                focusColor,
                textColor,
                textColor
        };

        // 创建状态的整数数组
        final int[] EMPTY_STATE_SET = {};
        // ColorStateList uses the first state set that matches, so order matters: an enabled view
        // that is pressed and selected shows pressedColor. The empty last set matches anything, so
        // disabled views, even when pressed, get textColor.
        final int[][] states = new int[5][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_enabled};
        states[4] = EMPTY_STATE_SET;

        // 创建 ColorStateList 对象
        return new ColorStateList(states, colors);
    }

    private static ColorStateList createDefaultColorStateList(int textColor, int pressedColor, int selectedColor) {
        return createColorStateList(textColor, pressedColor, selectedColor, selectedColor);
    }
}
