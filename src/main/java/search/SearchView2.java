/*
 * Declares the view side paired with SearchPresenter: showing loading, replacing or appending
 * result cards, and finishing.
 */
package search;

import base.BaseView;

import java.util.List;

import org.velreren.basecore.card.model.Card;

public interface SearchView2 extends BaseView<SearchPresenter> {
    void showLoading();

    void showCards(List<Card> cards);

    void appendCards(Object cardsOf, int viewType, boolean isRefresh);

    @Override
    void onFinish();

}
