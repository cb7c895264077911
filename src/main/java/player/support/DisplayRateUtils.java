package player.support;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * 帧率相关的工具类，例如是否支持120hz，以及是否开启了高帧率支持
 */
public class DisplayRateUtils {

    /**
     * Returns null below API 24 or when the display service is unavailable.
     */
    private static Display getDisplay() {
        Display display = null;
        if (Build.VERSION.SDK_INT >= 24) {
            DisplayManager displayManager = (DisplayManager) QyContext.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null)
                display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        }
        return display;
    }

    private static Display.Mode[] getSupportedModes() {
        Display.Mode[] modes = null;
        if (Build.VERSION.SDK_INT >= 24) {
            Display display = getDisplay();
            if (display != null)
                modes = display.getSupportedModes();
        }
        return modes;
    }

    /**
     * find the id of the display mode that has the current physical width and the given refresh rate
     *
     * @param rate  target refresh rate
     * @return the matching mode id, the current mode id if no supported modes are known, otherwise 0
     */
    public static int findModeIdForRate(int rate) {
        // A candidate mode must keep the current physical width and be within 5 Hz of the target.
        // For example, a rate of 120 matches a 119.88 Hz mode.
        if (Build.VERSION.SDK_INT >= 24) {
            Display display = getDisplay();
            if (display == null)
                return 0;
            Display.Mode modes[] = getSupportedModes();
            if (modes == null) {
                // When no mode list is available, the current mode id is returned rather than 0.
                return display.getMode().getModeId();
            }
            for (Display.Mode mode : modes) {
                // Modes are checked in the system's order, and the first match wins.
                if (display.getMode().getPhysicalWidth() == mode.getPhysicalWidth() && Math.abs(mode.getRefreshRate() - rate) <= 5.f)
                    return mode.getModeId();
            }
        }
        return 0;
    }

    /**
     * whether has the refresh rate, e.g., 120 hz
     *
     * @param rate  refresh rate
     * @return true if a mode with the current physical width and this refresh rate exists
     */
    public static boolean hasModeForRate(int rate) {
        if (Build.VERSION.SDK_INT >= 24) {
            Display display = getDisplay();
            if (display == null)
                return false;
            Display.Mode modes[] = getSupportedModes();
            if (modes == null) {
                return false;
            }
            for (Display.Mode mode : modes) {
                if (display.getMode().getPhysicalWidth() == mode.getPhysicalWidth() && Math.abs(mode.getRefreshRate() - rate) <= 5.f)
                    return true;
            }
        }
        return false;
    }

    /**
     * The flag counts as on only when the stored value is exactly 1, and it defaults to 0.
     */
    public static boolean isHighFrameRateEnabled() {
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_high_frame_rate", 0) == 1;
    }

    /**
     *
     * @return
     *      - true: display currently runs at about 90hz or 120hz
     *      - false: others
     */
    public static boolean isHighRefreshDisplay() {
        // The 5 Hz tolerance covers rates such as 89.9 or 119.88 that are reported as
        // non-integers.
        if (Build.VERSION.SDK_INT >= 24) {
            Display display = getDisplay();
            if (display == null)
                return false;
            float rate = display.getMode().getRefreshRate();
            return Math.abs(rate - 90.f) <= 5.f || Math.abs(rate - 120.f) <= 5.f;
        }
        return false;
    }

}
