/*
 * Decides player routing: whether a context should use the lite player, and whether ads are
 * enabled for an entrance. The lite decision first resolves the Activity behind a context. It then
 * checks, in order, protect mode, an education-player UI config on the intent, and the portrait
 * player activity type. Contexts outside the two player activities fall back to rebuild mode,
 * which means the rebuild flag on a non-large screen. Ad state comes from the route info
 * registered for the entrance, with the same fallback when none exists.
 */
package app.player.session;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.PlayerUIConfig;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.portrait.activity.PortPlayerActivity;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;

public final class PlayerUtil {

    public static final PlayerUtil INSTANCE = new PlayerUtil();
    private PlayerUtil() {}

    public static final PlayerSessionConfig getPlayerConfig(int entrance) {
        return PlayerSessionManager.sharedInstance().getRouteInfo(entrance);
    }

    private final boolean isRebuildMode() {
        return CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen();
    }

    public static final boolean shouldUseLitePlayer(Context context) {
        Activity activity = INSTANCE.findActivity(context);
        if (activity == null) {
            return INSTANCE.isRebuildMode();
        }
        boolean isPlayerActivity = (activity instanceof PlayerActivity) ||
                                   (activity instanceof PortPlayerActivity);
        if (!isPlayerActivity) {
            return INSTANCE.isRebuildMode();
        }
        Intent intent = ((BaseNewActivity) activity).getIntent();
        // A missing intent or an extra of another type both yield a null config.
        Serializable uiConfig = intent != null ? intent.getSerializableExtra("playerUIConfig") : null;
        PlayerUIConfig config = (uiConfig instanceof PlayerUIConfig) ? (PlayerUIConfig) uiConfig : null;

        // Protect mode overrides the education-player check and answers only from activity type
        // and screen size.
        if (AppUtil.isProtectModeOn()) {
            return (activity instanceof PortPlayerActivity) && !DeviceUtils2.isLargeScreen();
        }

        // 教育播放器-lite播放器(edu-player是v1版本，edu-player-v2是v2版本)
        if (config != null && (config.isEduPlayer() || config.isEduPlayerV2())) {
            return INSTANCE.isRebuildMode();
        }
        // Example: a PortPlayerActivity on a phone with no edu config returns true, while a
        // PlayerActivity returns false.
        return (activity instanceof PortPlayerActivity) && !DeviceUtils2.isLargeScreen();
    }

    public static final boolean isAdEnabled(int entrance) {
        PlayerSessionConfig routeInfo = getPlayerConfig(entrance);
        if (routeInfo != null) {
            // Registered route info decides on its own; the rebuild fallback applies only when
            // none exists.
            return routeInfo.isPortPlayerRoute();
        }
        return INSTANCE.isRebuildMode();
    }

    /**
     * Follows getBaseContext through wrapper layers until an Activity appears. The visited set
     * ends the walk if a wrapper chain loops back. Null is returned for a context that is neither
     * an Activity nor a wrapper.
     */
    private final Activity findActivity(Context context) {
        Set<Context> visited = new HashSet<>();
        Context current = context;
        while (current != null && visited.add(current)) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (current instanceof ContextWrapper) {
                current = ((ContextWrapper) current).getBaseContext();
            } else {
                current = null;
            }
        }
        return null;
    }

}
