/*
 * Reads the current font size level and named font sizes, either raw or scaled.
 */
package org.velreren.context.font;

public interface FontSizeProvider {


    /**
     * 获取当前字号类型
     */

    FontUtils.FontSizeType getFontSizeType();

    /***
     * 获取字号的数值大小。
     */
    float getFontSize(String name);

    /**
     * 获取当前字号换算后的大小
     */
    float getScaledFontSize(String name);
}
