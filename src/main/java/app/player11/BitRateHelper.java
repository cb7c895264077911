/*
 * Picks the first usable bit rate from a player's rate list, and stores a boolean preference about
 * previous automatic switching for each player kind. The rate filter runs through the private
 * isRateSelectable on the shared instance. That method rejects some rates by their own fields
 * before asking AudioTrackChecker.canUseVipRate.
 */
package app.player11;

import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public final class BitRateHelper {

    public static final BitRateHelper instance = new BitRateHelper();

    private BitRateHelper() {
    }

    /**
     * A playerType of 1 reads the normal-player key, and any other value reads the feed-player
     * key. An unset preference reads as false.
     */
    public final static boolean isPreviousAutoSwitch(int playerType) {
        if (playerType == 1) {
            return SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "normal_player_previous_auto", false);
        }
        return SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "feed_player_previous_auto", false);
    }

    /**
     * Writes under the same key choice as isPreviousAutoSwitch: 1 maps to the normal key and
     * anything else to the feed key.
     */
    public final static void setPreviousAutoSwitch(int playerType, boolean enabled) {
        if (playerType == 1) {
            SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "normal_player_previous_auto", enabled, true);
        } else {
            SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "feed_player_previous_auto", enabled, true);
        }
    }

    /**
     * Returns the first entry, in list order, that passes isRateSelectable. It returns null when
     * the info is null, the list is null, or no entry passes.
     */
    public final static FenleNex findSelectableBitRate(BitRateInfo bitRateInfo) {
        if (bitRateInfo != null) {
            List<FenleNex> rates = bitRateInfo.getAllBitRates();
            if (rates != null) {
                for (FenleNex rate : rates) {
                    if (instance.isRateSelectable(rate)) {
                        return rate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The cheap field checks run first. Only a rate that clears all three reaches the benefit
     * computation, and that computation also answers false when it yields nothing.
     */
    private boolean isRateSelectable(FenleNex rate) {
        if (rate == null) {
            return false;
        }
        if (rate.getS() == 2) {
            return false;
        }
        if (rate.getZqyhFromType() == 2) {
            return false;
        }
        if (rate.getType() == 1) {
            return false;
        }
        // 码率能不能使用
        return AudioTrackChecker.canUseVipRate(
                rate.getCtype(),
                rate.getS(),
                rate.getUt(),
                rate.getVut()
        );
    }

}
