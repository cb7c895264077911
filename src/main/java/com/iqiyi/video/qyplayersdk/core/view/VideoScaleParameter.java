/*
 * Plain value holder returned by the IQYRenderView pre-size-change hook. It carries an aspect
 * ratio, scale type, margin percentages and target layout parameters, plus the scale mode
 * constants.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.view.ViewGroup;

public class VideoScaleParameter {

    /**
     * Starts at -1, which is outside any real aspect ratio.
     */
    public float mShowAspectRatio = -1;
    public int mScaleType = 0;
    public float mMarginTopPercentage = 0;
    public float mMarginBottomPercentage = 0;

    public ViewGroup.MarginLayoutParams targetLayoutParams;

    public int scale;
    /**
     * 居中显示
     */
    public static final int SCALE_CENTER = 0;
    /**
     * 画面撑满全屏，不等比
     */
    public final static int SCALE_FULL = 1;
    /**
     * 水平满宽，裁剪画面
     */
    public final static int SCALE_HORIZONTAL_FULL_CENTER_CROP = 3;
    /**
     * 垂直满高，裁剪画面
     */
    public final static int SCALE_VERTICAL_FULL_CENTER_CROP = 4;
    /**
     * 缩放画面直至全屏，裁剪画面
     */
    public final static int SCALE_FULL_CENTER_CROP = 5;
    public final static int SCALE_FULL_V2 = 6;

}
