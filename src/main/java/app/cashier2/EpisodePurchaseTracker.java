/*
 * Reports episode-purchase sheet events: close, price option click, exposure and buy confirmation.
 * Every method picks rpage from isSingle, sets t and, for clicks, block and rseat. It then
 * forwards the impression id, s2 to s4, ps2 to ps4, aid and the r value unchanged, and sends with
 * sendWithPlf rather than the send used by the cashier trackers. Every method except the close
 * report also adds activity_id and activity_type.
 */
package app.cashier2;

import app.pay.stats.GpayPingback;
import app.util8.AppUtils;

public class EpisodePurchaseTracker {

    /**
     * The close report carries no activity fields.
     */
    public static void reportCloseClick(boolean isSingle, String channelImpressionId, String s2, String s3, String s4, String ps2, String ps3, String ps4, String aid, String reverseInfo) {
        // true selects the single-episode page name and false the common one; each method repeats
        // this choice.
        String page = isSingle ? "episode_purchase_desk_single_native" : "episode_purchase_desk_common_native";
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", page)
                .addParam("block", "close")
                .addParam("rseat", "click_close")
                .addParam("impid", channelImpressionId)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .addParam("ps2", ps2)
                .addParam("ps3", ps3)
                .addParam("ps4", ps4)
                .addParam("aid", aid)
                .addParam("r", reverseInfo)
                .sendWithPlf();
    }

    /**
     * The activity arguments are extra to the fields reportCloseClick sends.
     */
    public static void reportEpisodeNumberPriceClick(boolean isSingle, int position, String channelImpressionId, String s2, String s3, String s4, String ps2, String ps3, String ps4, String aid, String reverseInfo, String activityId, String activityType) {
        String page = isSingle ? "episode_purchase_desk_single_native" : "episode_purchase_desk_common_native";
        // rseat is position plus one, so position 0 is reported as 1 and position 2 as 3.
        String rseat = String.valueOf(position + 1);
        // activity_id and activity_type become an empty string whenever AppUtils.isNullOrEmpty
        // accepts them; any other value passes unchanged.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", page)
                .addParam("block", "episode_number_price")
                .addParam("rseat", rseat)
                .addParam("activity_id", AppUtils.isNullOrEmpty(activityId)?"":activityId)
                .addParam("activity_type", AppUtils.isNullOrEmpty(activityType)?"":activityType)
                .addParam("impid", channelImpressionId)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .addParam("ps2", ps2)
                .addParam("ps3", ps3)
                .addParam("ps4", ps4)
                .addParam("aid", aid)
                .addParam("r", reverseInfo)
                .sendWithPlf();
    }

    /**
     * The exposure uses t 22 and sets no block or rseat.
     */
    public static void reportExposure(boolean isSingle, String channelImpressionId, String s2, String s3, String s4, String ps2, String ps3, String ps4, String aid, String reverseInfo, String activityId, String activityType) {
        String page = isSingle ? "episode_purchase_desk_single_native" : "episode_purchase_desk_common_native";
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", page)
                .addParam("activity_id", AppUtils.isNullOrEmpty(activityId)?"":activityId)
                .addParam("activity_type", AppUtils.isNullOrEmpty(activityType)?"":activityType)
                .addParam("impid", channelImpressionId)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .addParam("ps2", ps2)
                .addParam("ps3", ps3)
                .addParam("ps4", ps4)
                .addParam("aid", aid)
                .addParam("r", reverseInfo)
                .sendWithPlf();
    }

    /**
     * Fixed block buy and rseat confirm_buy; the remaining fields match the exposure report.
     */
    public static void reportBuyClick(boolean isSingle, String channelImpressionId, String s2, String s3, String s4, String ps2, String ps3, String ps4, String aid, String reverseInfo, String activityId, String activityType) {
        String page = isSingle ? "episode_purchase_desk_single_native" : "episode_purchase_desk_common_native";
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", page)
                .addParam("block", "buy")
                .addParam("rseat", "confirm_buy")
                .addParam("activity_id",  AppUtils.isNullOrEmpty(activityId)?"":activityId)
                .addParam("activity_type", AppUtils.isNullOrEmpty(activityType)?"":activityType)
                .addParam("impid", channelImpressionId)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .addParam("ps2", ps2)
                .addParam("ps3", ps3)
                .addParam("ps4", ps4)
                .addParam("aid", aid)
                .addParam("r", reverseInfo)
                .sendWithPlf();
    }
}
