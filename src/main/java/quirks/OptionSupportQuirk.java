package quirks;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

/**
 * A quirk for devices whose image capture does not honour the rotation option (Huawei Mate 20
 * Lite and Honor 9X); the rotation is then taken from the image instead.
 */
public class OptionSupportQuirk implements Quirk {

    /**
     * Brand and model are compared case-insensitively.
     */
    static boolean isEnabled() {
        return ("HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL))
                || ("HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL));
    }
}
