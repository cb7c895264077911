package app.cartoon.view;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * Screen side of the IP page pair: the loading state, the page with its tab items, the top card,
 * and the list cards that IpPagePresenter loaded.
 */
public interface CardListView {
    void onUserVisibilityChanged(boolean visible);

    void onCardsReceived(List<Card> cards);

    void onPageLoaded(Page page, List<_B> itemList, boolean isFirstTabAsIcon);

    void setCard(Card card);
}
