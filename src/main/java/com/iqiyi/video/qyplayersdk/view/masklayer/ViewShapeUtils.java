/*
 * Builds a rectangle GradientDrawable with a fill color, a stroke and rounded corners for use as a
 * view background.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.graphics.drawable.GradientDrawable;

public class ViewShapeUtils{

    /**
     * 生成带描边和圆角的矩形背景
     */
    public static GradientDrawable generateRectangleDrawable(int bgColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(bgColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The same radius applies to all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
