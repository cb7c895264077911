/*
 * Defines the integer codes for how video is scaled to fit the view. The codes do not form one
 * contiguous range: 0 to 4 are the basic modes, 100 and 101 are the percentage sizes, and 200,
 * 300, 400 and 600 are further special modes. They therefore work as distinct codes, not as an
 * ordered scale.
 */
package com.iqiyi.video.qyplayersdk.model.contants;

public class VideoScaleType {

    /**
     * 原长宽比
     */
    public static final int VS_ORIGINAL = 0;

    /***
     *上下黑边。保证全屏状态一屏幕的高（横屏状态下）为基准。缩放后，上下都有黑边，左右有缺失的1:4.3版本
     */
    public static final int VS_FOUR_THREE= 1;

    /***
     *上下黑边。保证全屏状态一屏幕的高（横屏状态下）为基准。缩放后，上下都有黑边，左右有缺失的1: 16:9版本
     */
    public static final int VS_SIXTEEN_NINE = 2;

    /**
     * 放大到屏幕大小(横屏按屏幕宽度，竖屏按屏幕高度)
     */
    public static final int VS_OVERSPREAD= 3;

    /**
     * 自适应
     */
    public static final int VS_SIZE_PORT_DEFAULT = 4;

    /**
     * 放大到屏幕大小(横屏按屏幕宽度，竖屏撑开黑边)
     */
    public static final int VS_OVERSPREAD_TOP_BOTTOM = 200;

    /**
     * 忽略视频宽高比
     */
    public static final int VS_IGNORE_VIDOE_WHRATIO = 300;

    /**
     * 自定义视频显示宽高比,小于100表示不拉伸50  75 放大倍数%
     */
    public static final int VS_SIZE_50 = 100;
    public static final int VS_SIZE_75 = 101;
    public static final int VS_CUSTOM_RATIO_TOP_MARGIN = 400;
    public static final int VS_CUSTOM_LAYOUT_PARAMS = 600;

}
