package s00;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels as the display reports it now (width and height follow the
 * orientation; the short and long sides don't).
 */
public final class ScreenUtils {

    private static final ScreenUtils INSTANCE = new ScreenUtils();

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    /** The screen facts (short and long side). */
    public static ScreenUtils info() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    public int getShortSide() {
        return Math.min(getWidth(), getHeight());
    }

    public int getShortEdge() {
        return getShortSide();
    }

    public int getLongSide() {
        return Math.max(getWidth(), getHeight());
    }

    public int shortSide() {
        return getShortSide();
    }

    public int longSide() {
        return getLongSide();
    }

    /** Long side over short side (e.g. 1.78 for 16:9, 1.33 for a 4:3 tablet). */
    public float getAspectRatio() {
        int shortSide = getShortSide();
        return shortSide == 0 ? 0f : (float) getLongSide() / shortSide;
    }
}
