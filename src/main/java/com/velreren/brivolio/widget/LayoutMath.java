package com.velreren.brivolio.widget;

/**
 * Turns the sizes a mix layout is designed with (at scale 1) into the sizes for the window's
 * current scale, the ratio the mix layouts were last told through onScale (above 1: the window
 * was enlarged). Items keep their size on screen, so an enlarged window shows more of them: more
 * grid columns, and a smaller share of the container per item.
 */
public final class LayoutMath {

    private static volatile float scale = 1f;

    private LayoutMath() {
    }

    /** Records the window's scale ratio; a ratio of 0 or below is ignored. */
    public static void setScale(float ratio) {
        if (ratio > 0f) {
            scale = ratio;
        }
    }

    /** The columns that fit at the current scale, for originColumn at scale 1; at least 1. */
    public static int columnCount(int originColumn) {
        return Math.max(1, Math.round(originColumn * scale));
    }

    /**
     * The share of the container (in percent, 1..100) an item given percent at scale 1 takes at
     * the current scale, so that its width on screen stays the same.
     */
    public static int percentOf(int percent) {
        return Math.max(1, Math.min(100, Math.round(percent / scale)));
    }

    /** An item width in pixels at the current scale; a width given in pixels stays as it is. */
    public static int pixelsOf(int pixels) {
        return pixels;
    }
}
