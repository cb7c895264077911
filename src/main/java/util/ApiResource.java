package util;

import android.graphics.Color;

/**
 * Colour helpers for page headers that take their tint from a picture.
 */
public class ApiResource {

    /**
     * The colour with the given alpha (0 to 1) and its brightness scaled by brightness (HSV value
     * times the factor, kept within 0 to 1), so that white text stays readable on it: a pale
     * sampled colour with 0.6 comes out as a darker shade of the same hue.
     */
    public static int adjustColor(int color, float alpha, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * brightness));
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.HSVToColor(Math.round(a * 255), hsv);
    }
}
