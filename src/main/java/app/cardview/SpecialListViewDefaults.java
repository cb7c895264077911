package app.cardview;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

import app.cartoon.view.SpecialListView;

/**
 * The default answers of a special-page list view for the parts of the page it has no place for:
 * a list that shows only the cards has no brand slot and no tab row, so the brand card and the
 * page's tabs leave it as it is.
 */
public final class SpecialListViewDefaults {

    private SpecialListViewDefaults() {
    }

    /** A brand card (shown or hidden) has no slot in a plain card list. */
    public static void onCardChanged(SpecialListView view, boolean display, Card brandCard) {
    }

    /** The page's tab list has no tab row in a plain card list; its cards come through onCardsLoaded. */
    public static void onPageCardsLoaded(SpecialListView view, Page page, List cards, int pageMode) {
    }
}
