/*
 * Presenter contract for a card list, tied to CardView2 through the BasePresenter type parameter;
 * it declares refresh, paging, range requests, item clicks and teardown, and holds no state of its
 * own.
 */
package cardview;

import org.velreren.basecore.card.model.item._B;

import base.BasePresenter;

/**
 * 卡片列表逻辑接口
 */
public interface CardPresenter extends BasePresenter<CardView2> {

    void refresh();

    void loadMore();

    void attachView(CardView2 view);

    void onCardAction(String action);

    void onItemClicked(_B item, boolean isAutoSend, int position, String rpage);

    void requestRange(int start, int count);

    void requestPage(int pageDirection);

    boolean canLoadMore(int direction);

    void onDestroyView();

    void stop();

}
