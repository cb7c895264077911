package app.condition;

import com.velreren.video.child.common.CartoonConstants;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;

/**
 * Factory that produces the "unfinished" card used by the interactive module.
 */
public final class UnfinishedCardFactory {

    /**
     * Creates the unfinished card when the JSON payload reports that not all
     * episodes are updated. Returns {@code null} if the feature flag is
     * disabled, the payload is empty, or all episodes are already updated.
     */
    public static Card createCard(JSONObject payload) {
        if (!CartoonConstants.interact_show_unfinished_card) {
            return null;
        }
        if (payload == null) {
            return null;
        }
        // Only an explicit 0 or "0" produces a card; a missing flag returns null.
        Object updatedFlag = payload.opt("all_episodes_updated");
        if (!isZero(updatedFlag)) {
            return null;
        }
        Card card = new Card();
        card.subshow_type = 1293;
        return card;
    }

    private static boolean isZero(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Number) {
            // intValue truncates, so 0.5 also counts as zero.
            return ((Number) value).intValue() == 0;
        }
        return "0".equals(String.valueOf(value).trim());
    }

}
