/*
 * Decides whether a view is left alone or given extra right padding, based on the device model, a
 * notch check and a cached preference. supportsCutout returns false for listed models or when a
 * notch is found. Otherwise it returns the inverse of a stored flag. hasCutout and
 * applyCutoutPadding both go through it. The flag is read from shared preferences once per process
 * and kept in static fields.
 */
package ui.immersive;

import android.app.Activity;
import android.view.View;

import app.screen.DensityUtil;
import app.utils.SharedPrefs;

import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.HashSet;
import java.util.Set;

public class CutoutUtil {

    /**
     * Records that the preference has been read, so later calls reuse cutoutEnabled without
     * reading storage again.
     */
    private static boolean cutoutChecked;
    private static boolean cutoutEnabled = false;

    private static Set<String> notchDeviceModels = new HashSet<>();

    static {
        notchDeviceModels.add("PAAT00");
        notchDeviceModels.add("PACM00");
        notchDeviceModels.add("PACT00");
        notchDeviceModels.add("PAAM00");
        notchDeviceModels.add("vivo X21");
        notchDeviceModels.add("vivo X21A");
        notchDeviceModels.add("vivo X21UD");
        notchDeviceModels.add("vivo X21UD A");

        notchDeviceModels.add("vivo Y85");
        notchDeviceModels.add("vivo Y85A");

        notchDeviceModels.add("ASUS_X00QD");

        notchDeviceModels.add("ZTE A2019 Pro");

        notchDeviceModels.add("SM-F9000");
    }

    public static boolean hasCutout(Activity act) {
        return supportsCutout(
                act.getWindow()
                        .getDecorView()
        );
    }

    public static boolean supportsCutout(View decorView) {

        String model = DeviceUtil.getModelName();
        // A listed model returns false before the notch check and the preference lookup run.
        if (notchDeviceModels.contains(model)) {
            return false;
        }
        boolean isDisplayCutout = NotchUtils.hasNotch(decorView);
        if (isDisplayCutout) return false;

        if (!cutoutChecked) {
            cutoutEnabled =
                    SharedPrefs.getFileBoolean(
                            decorView.getContext(),
                            "cutout_device",
                            false,
                            "qy_media_player_sp"
                    );
            cutoutChecked = true;
        }
        // With the preference at its default of false, the result is true, so applyCutoutPadding
        // adds nothing.
        return !cutoutEnabled;
    }

    public static void applyCutoutPadding(View view) {
        if (supportsCutout(view)) {
            return;
        }
        // Each call adds another 30dp on the right, so repeated calls keep adding padding.
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight() + DensityUtil.dpToPx(30.0F),
                view.getPaddingBottom()
        );
    }
}
