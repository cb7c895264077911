/*
 * Enables the pad player UI only on a large screen, when pad_player_ui_v2 is "true" or "true_c",
 * and while protect mode is off.
 */
package app.player.config;

import com.velreren.video.child.common.CartoonConstants;

import java.util.Objects;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;

public class PlayerUiConfig {
    public static boolean isPadPlayerUiEnabled() {
        return DeviceUtils2.isLargeScreen() && (Objects.equals(CartoonConstants.pad_player_ui_v2, "true") || Objects.equals(CartoonConstants.pad_player_ui_v2, "true_c")) && !AppUtil.isProtectModeOn();
    }

}
