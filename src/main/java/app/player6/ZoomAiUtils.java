/*
 * Static wrappers around ZoomAIHelper checks. Every check except isAutoRate also requires the
 * player not to be on an automatic bit rate, and a null player counts as not automatic.
 */
package app.player6;

import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;

import app.player4.PlayerController;

import org.teldetix.video.mode.FenleNex;

public class ZoomAiUtils {
    public static boolean isAutoRate(PlayerController player) {
        if (player == null) {
            return false;
        }
        return player.isAutoRate();
    }

    public static boolean isFeedZoomAiAvailable(PlayerController player) {
        return ZoomAIHelper.isFeedPlayerZoomAiEnabled() && !isAutoRate(
                player);
    }

    /**
     * The presenter passes its GPU-degrade flag as isSupportMidZoom.
     */
    public static boolean isRateSupportSr(FenleNex currentRate,
            boolean isSupportMidZoom, PlayerController player) {
        return ZoomAIHelper.isRateSupportSR(currentRate, isSupportMidZoom)
                && !isAutoRate(player);
    }

    public static boolean isFeedSupportZoomAi(PlayerController player) {
        return ZoomAIHelper.isSupportFeedPlayerZoomAi() && !isAutoRate(
                player);
    }

    public static boolean isSupportZoomAi(PlayerController player) {
        return ZoomAIHelper.isSupportZoomAi() && !isAutoRate(player);
    }

    public static boolean isZoomAiActive(PlayerController player) {
        return ZoomAIHelper.isZoomAiEnabled() && !isAutoRate(player);
    }
}
