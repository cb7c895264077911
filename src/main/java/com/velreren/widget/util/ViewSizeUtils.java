package com.velreren.widget.util;

import android.content.Context;
import android.view.View;

import com.velreren.baselib.utils.ui.ScreenTool;

/**
 * Sizes the mix widgets lay themselves out by: a view's own width and the screen's width.
 */
public final class ViewSizeUtils {

    private ViewSizeUtils() {
    }

    /**
     * The view's laid-out width; before its first layout the measured width, and 0 when it has
     * not been measured either.
     */
    public static int viewWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        return width > 0 ? width : view.getMeasuredWidth();
    }

    /** The screen's width in pixels. */
    public static int screenWidth(Context context) {
        return ScreenTool.getWidth(context);
    }
}
