package app.util6;

import android.content.Context;
import android.os.Build;

import java.util.List;

import com.velreren.video.child.utils.ControlConfig;

/**
 * Fold state of the device. A device counts as foldable when its model is on the server's fold
 * list; such a device is folded while its screen is narrow (smallest width under 600dp) and in
 * fold-screen mode while it is open wide.
 */
public final class FoldStateUtils {

    private static final int WIDE_SCREEN_DP = 600;

    private static volatile boolean foldDevice;

    private FoldStateUtils() {
    }

    /** Re-reads whether this device's model is on the fold list; called when the list arrives. */
    public static void syncFoldState() {
        List<String> foldList = ControlConfig.getInstance().getFoldList();
        foldDevice = foldList != null && foldList.contains(Build.MODEL);
    }

    public static boolean isFolded(Context context) {
        return foldDevice && context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp < WIDE_SCREEN_DP;
    }

    public static boolean isFoldScreenMode(Context context) {
        return foldDevice && context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= WIDE_SCREEN_DP;
    }
}
