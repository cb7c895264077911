/*
 * Holds the display's long and short side in real pixels for the whole process. The values are
 * read once from the default display when the lazily created singleton is first built, and are
 * then served by plain getters. Only initScreenSize writes the fields, and it always sets each
 * Copy field to the same value as its partner.
 */
package app.player.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.teldetix.video.mode.PlayerGlobals;

/**
 * 常用屏幕相关状态保存类
 */
public class ScreenStatus {

    private int maxSide = 0;
    private int minSide = 0;
    private int minSideCopy = 0;
    private int maxSideCopy = 0;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that happen once even when several threads call it.
     */
    private static class InstanceHolder {
        private static final ScreenStatus INSTANCE = new ScreenStatus();
    }

    public static ScreenStatus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getMinSide() {
        return minSide;
    }

    public int getMaxSide() {
        return maxSide;
    }

    public int getMaxSideCopy() {
        return maxSideCopy;
    }

    public int getMinSideCopy() {
        return minSideCopy;
    }

    /**
     * 按屏幕真实尺寸初始化长边和短边
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initScreenSize(Context context) {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full panel, including system bars, so a 1080x2340 screen
        // gives 2340 and 1080.
        display.getRealMetrics(metrics);
        PlayerSdkLog.d("CommonStatus", "CommonStatus initScreenSize widthPixels = " + metrics.widthPixels + ", heightPixels = " + metrics.heightPixels);
        // Taking max and min makes the stored sides the same in portrait and landscape.
        maxSide = maxSideCopy = Math.max(metrics.widthPixels, metrics.heightPixels);
        minSide = minSideCopy = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 是否是长屏
     */
    public boolean isLongScreen() {
        int minSize = ScreenStatus.getInstance().getMinSide();
        int maxSide = ScreenStatus.getInstance().getMaxSide();
        // Example: 2340/1080 ≈ 2.17 > 1.8, so it counts as long, while 1920/1080 ≈ 1.78 does not.
        // While the sides are still 0, the minSize check makes the method return false before any
        // division.
        return minSize > 0 && ((float) maxSide / (float) minSize > 1.8);
    }

    /**
     * If PlayerGlobals.appContext is null on first access, both sides stay 0 until initScreenSize
     * is called with a context.
     */
    private ScreenStatus() {
        Context appContext = PlayerGlobals.appContext;
        if (appContext != null) {
            initScreenSize(appContext);
        }
    }

}
