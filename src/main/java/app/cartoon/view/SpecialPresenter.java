package app.cartoon.view;

import org.velreren.basecore.card.model.item._B;

/**
 * Loads the pages that a special-page screen shows and hands them to its SpecialListView.
 */
public interface SpecialPresenter {

    void loadAudioHome();

    void loadKnowledgePage();

    /**
     * isMore appends the next page of the item's card list instead of loading its first page.
     */
    void loadCards(_B cardItem, boolean isMore);

    void loadSpecialPage(String pagest, _B cardItem);

    void loadPlaylist(_B cardItem);

    /**
     * Cancels the requests in flight and drops the view, which gets no further calls.
     */
    void release();
}
