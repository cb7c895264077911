package org.velreren.basecard.common.video.utils;

import android.content.Context;

import org.velreren.basecard.common.video.CardVideoRate;
import org.velreren.basecard.common.video.CardVideoView;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Helpers of the card video defaults family: rate texts of the rate tips and the event parameters
 * a video view sends.
 */
public final class CardVideoNetworkUtils {
    private CardVideoNetworkUtils() {
    }

    /** The name a rate is shown under (its description), or "" without one. */
    public static String getRateDesc(Context context, ResourcesToolForPlugin resourceTool, CardVideoRate rate) {
        return rate == null || rate.desc == null ? "" : rate.desc;
    }

    public static String getRateChangingTip(Context context, ResourcesToolForPlugin resourceTool, int rate, String rateName) {
        return CardVideoEventFactory.getRateChangingTip(context, resourceTool, rate, rateName);
    }

    public static String getRateChangedTip(Context context, ResourcesToolForPlugin resourceTool, int rate, String rateName) {
        return CardVideoEventFactory.getRateChangedTip(context, resourceTool, rate, rateName);
    }

    /** Fresh event parameters from the view's dispatcher, or null without a view or dispatcher. */
    public static CardVideoEventParams createEventParams(CardVideoView videoView) {
        CardVideoEventDispatcher dispatcher = videoView == null ? null : videoView.getEventDispatcher();
        return dispatcher == null ? null : dispatcher.obtainEventParams();
    }
}
