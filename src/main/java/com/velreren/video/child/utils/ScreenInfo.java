package com.velreren.video.child.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velreren.video.child.config.CartoonGlobalContext;

/**
 * The screen as the app lays it out (landscape: width is the long side) and the sizes of the home
 * grid derived from it: two rows of items under the top bar, with fixed spacing. Measured by
 * {@link #init} (the launcher and the game activities call it), or from the application's
 * resources on first use.
 */
public class ScreenInfo {

    private static final float TOP_BAR_DP = 72f;
    private static final float BOTTOM_SPACE_DP = 24f;
    private static final float SIDE_PADDING_DP = 16f;
    private static final float ITEM_SPACING_DP = 8f;

    private static final ScreenInfo sInstance = new ScreenInfo();

    private boolean initialized;
    private float density = 1f;
    private int screenWidth;
    private int screenHeight;
    private int usableHeight;
    private boolean padMode;
    private boolean supportsRecord;

    private ScreenInfo() {
    }

    public static ScreenInfo getInstance() {
        if (!sInstance.initialized) {
            Context context = CartoonGlobalContext.getAppContext();
            if (context != null) {
                sInstance.init(context, context.getResources());
            }
        }
        return sInstance;
    }

    /** Measures the screen: the real size from the window manager, the usable size from resources. */
    public synchronized void init(Context context, Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int realW = w;
        int realH = h;
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point size = new Point();
                display.getRealSize(size);
                if (size.x > 0 && size.y > 0) {
                    realW = size.x;
                    realH = size.y;
                }
            }
        }
        screenWidth = Math.max(realW, realH);
        screenHeight = Math.min(realW, realH);
        usableHeight = Math.min(Math.min(w, h), screenHeight);
        padMode = resources.getConfiguration().smallestScreenWidthDp >= 600;
        supportsRecord = context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        initialized = screenWidth > 0 && screenHeight > 0;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    /** The height left by the system bars. */
    public int getUsableHeight() {
        return usableHeight;
    }

    public int getHalfScreenHeight() {
        return screenHeight / 2;
    }

    public float getDensity() {
        return density;
    }

    /** Long side over short side, e.g. 1.78 for 16:9. */
    public double getAspectRatio() {
        return screenHeight == 0 ? 0 : (double) screenWidth / screenHeight;
    }

    public double getScreenRatio() {
        return getAspectRatio();
    }

    /** 19.5:9 and longer screens. */
    public boolean isLongScreen() {
        return getAspectRatio() >= 2.0;
    }

    public boolean isPadMode() {
        return padMode;
    }

    /** Screens close to 4:3 lay items out by ratio instead of by fixed row height. */
    public boolean useRatioLayout() {
        return getAspectRatio() < 1.5;
    }

    /** Whether system bars take fixed space (the usable height is less than the screen). */
    public boolean isSystemUiFixed() {
        return usableHeight < screenHeight;
    }

    public boolean supportsRecord() {
        return supportsRecord;
    }

    public int getItemSpacing() {
        return dp(ITEM_SPACING_DP);
    }

    /** Width of the content area: the screen less the side padding. */
    public int getContentWidth() {
        return screenWidth - 2 * dp(SIDE_PADDING_DP);
    }

    /** One of the two rows of the home grid. */
    public int getRowHeight() {
        int available = usableHeight - dp(TOP_BAR_DP) - dp(BOTTOM_SPACE_DP) - getItemSpacing();
        return Math.max(0, available / 2);
    }

    public double getUnitHeight() {
        return getRowHeight();
    }

    public int getItemHeight() {
        return getRowHeight();
    }

    /** Items are 16:9 less their spacing. */
    public int getItemWidth() {
        return (getRowHeight() - getItemSpacing()) * 16 / 9;
    }

    /** The left column of a row holds one 16:9 item of the full row height. */
    public int getLeftColumnWidth() {
        return getRowHeight() * 16 / 9;
    }
}
