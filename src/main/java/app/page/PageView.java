/*
 * Display callbacks PagePresenter drives: loading and load-more indicators, the Page itself, and
 * its cards, flagged with loading when appended.
 */
package app.page;

import java.util.List;

import base.BaseView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public interface PageView extends BaseView<PageLoadListener> {

    void showLoading(boolean loading);

    void showCards(List<Card> cards, boolean loading);

    void showPage(Page page);

    void showLoadMore(boolean loading);
}
