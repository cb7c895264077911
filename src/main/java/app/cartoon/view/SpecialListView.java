package app.cartoon.view;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * The screen that a special-page presenter fills: its loading state, its tabs, the brand card at
 * its head and the cards of the current page.
 */
public interface SpecialListView {

    void onLoadingChanged(boolean loading);

    /**
     * pageMode selects the tab style: 1 for the audio home, 2 for the knowledge page, 0 for
     * special pages.
     */
    void onPageLoaded(Page page, List<_B> tabList, int pageMode);

    void updateBrandCard(boolean display, Card brandCard);

    void onCardsLoaded(List<Card> cards, boolean hasNext);
}
