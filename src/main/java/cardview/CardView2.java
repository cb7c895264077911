/*
 * View contract tied to CardPresenter through the BaseView type parameter; showCards and
 * appendCards take the same arguments as CardListCallback's onCardsLoaded and onCardsAppended, and
 * the rest covers loading, empty and recommendation display.
 */
package cardview;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.item.KnowledgeRecordHistoryItem;
import base.BaseView;

/**
 * 卡片列表展示接口
 */
public interface CardView2 extends BaseView<CardPresenter> {

    void showCards(List<_B> cardList,int pageNo,int pageSize,
                   boolean isRefresh,boolean hasNext,boolean isCache);
    void appendCards(List<Card> newCards, int startPostion, int size);
    void setLoading(boolean isLoading);
    void showLoadingView();
    void hideLoading();
    void showEmpty();
    void showRecommendations(List<KnowledgeRecordHistoryItem> recommendations, boolean isRecommendFromAdapter, boolean shouldUpdateView);

}
