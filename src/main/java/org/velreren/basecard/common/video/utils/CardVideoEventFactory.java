package org.velreren.basecard.common.video.utils;

import android.content.Context;

import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.model.CardVideoRate;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Builds the action arguments the layers of a card video view send to its action listener, and
 * the texts of the rate tips.
 */
public final class CardVideoEventFactory {
    private CardVideoEventFactory() {
    }

    /** Arguments for an action of the given type, or null without a video view to act on. */
    public static CardVideoActionArgs createActionArgs(int type, ICardVideoView videoView) {
        if (videoView == null) {
            return null;
        }
        return new CardVideoActionArgs(type);
    }

    /** The name a video rate is shown under (its description), or "" without one. */
    public static String getRateName(Context context, ResourcesToolForPlugin resourceTool,
                                     CardVideoRate.CardVideoRateData rateData) {
        return rateData == null || rateData.desc == null ? "" : rateData.desc;
    }

    /** "Switching to <name>" while the player changes to the rate. */
    public static String getRateChangingTip(Context context, ResourcesToolForPlugin resourceTool, int rate, String rateName) {
        return formatRateTip(context, resourceTool, "card_video_rate_changing_tip", rateName);
    }

    /** "Switched to <name>" once the player plays at the rate. */
    public static String getRateChangedTip(Context context, ResourcesToolForPlugin resourceTool, int rate, String rateName) {
        return formatRateTip(context, resourceTool, "card_video_rate_changed_tip", rateName);
    }

    private static String formatRateTip(Context context, ResourcesToolForPlugin resourceTool, String key, String rateName) {
        int id = resourceTool == null ? 0 : resourceTool.getResourceIdForString(key);
        // Without the text the tip is the rate's name alone, so the caller still finds it to highlight.
        return id == 0 ? rateName : context.getString(id, rateName);
    }
}
