/*
 * Process-wide snapshot of display width, height, density DPI, density factor and refresh rate,
 * read through AppContext on the first get() call.
 */
package com.iqiyi.device.grading.fields;

import android.content.Context;
import android.util.DisplayMetrics;

import hardware.DisplayInfo;

import keep.KeepAnnotation;

import app.serialization.FieldName;

import app.globals.AppContext;

@KeepAnnotation
public final class Screen {

    @FieldName("w")
    private int width;

    @FieldName("h")
    private int height;

    /**
     * The density DPI, not the float density factor, is serialized under "scale".
     */
    @FieldName("scale")
    private int dpi;

    private float density;

    @FieldName("refresh")
    private int refreshRate;

    public static Screen get() {
        return ScreenHolder.instance;
    }

    /**
     * Values are frozen at first use, so a later rotation or display change does not show up in
     * width and height.
     */
    private Screen() {
        Context context = AppContext.getContext();
        DisplayMetrics metrics = DisplayInfo.getMetrics(context);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        dpi = metrics.densityDpi;
        density = metrics.density;
        refreshRate = DisplayInfo.getRefreshRate(context);
    }

    public float getDensity() {
        return density;
    }

    public int getDpi() {
        return dpi;
    }

    public int getHeight() {
        return height;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public int getWidth() {
        return width;
    }

    private static class ScreenHolder {
        private static final Screen instance = new Screen();
    }
}
