package ad.base;

import org.velreren.basecore.card.model.item._AD;

/**
 * What the ad click handling reads off an ad and keeps between clicks.
 */
public class AdJsonParser {

    /** 0 until the pet game has been requested once; the click handlers set it to 1 then. */
    public static int petGameState = 0;

    /** The ad type of the card that carries the ad, or null when it has none. */
    public static String getAdType(_AD ad) {
        if (ad == null || ad.card == null) {
            return null;
        }
        return ad.card.adType;
    }
}
