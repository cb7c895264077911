/*
 * Reads the KEY_MODE_CURVE preference, which defaults to "0" when unset, and reports curve mode as
 * enabled only when the stored value equals "1".
 */
package app.player11;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import org.velreren.context.QyContext;

public class CurveModeUtils {
    public static boolean isCurveModeEnabled() {
        final String mode = PlayerSPHelper.get(QyContext.j(), "KEY_MODE_CURVE", "0",
                "default_sharePreference");
        return TextUtils.equals("1", mode);
    }
}
