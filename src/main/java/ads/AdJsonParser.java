package ads;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.item._AD;

/**
 * The ads of the last ad page the server sent: AdManager files each ad card's items under its slot
 * id, or under the card's internal name when it has no slot, and the screens look them up here.
 * Before any ad page arrives (or with no network) every lookup is empty.
 */
public final class AdJsonParser {
    /** Ad items by slot id. */
    public static final SparseArray<List<_AD>> adItemsById = new SparseArray<>();
    /** Ad items of the cards without a slot id, by the card's internal name. */
    public static final Map<String, List<_AD>> adItemsByName = new HashMap<>();
    /** The server's has_pet value from the last ad page. */
    public static int hasPet;
    /** Whether the server reported this device as new. */
    public static boolean isNewDevice;
    /** Set to 1 when a login asks for the ads to be fetched again. */
    public static int refreshFlag;
    /** Whether the learning section's second page was shown in this run (shown once a run). */
    public static boolean learnSecondPartShown;
    /** Whether the vip second page was shown in this run (shown once a run). */
    public static boolean vipSecondPageShown;

    private AdJsonParser() {
    }

    /** The ads of a slot, or null when the last page had none there. */
    public static List<_AD> getAds(int slotId) {
        return adItemsById.get(slotId);
    }

    /**
     * The ads filed under an ad code: a slot id when the code is a number, else a card's internal
     * name; null when the last page had none there.
     */
    public static List<_AD> getAds(String adCode) {
        if (adCode == null || adCode.isEmpty()) {
            return null;
        }
        try {
            return adItemsById.get(Integer.parseInt(adCode.trim()));
        } catch (NumberFormatException e) {
            return adItemsByName.get(adCode);
        }
    }
}
