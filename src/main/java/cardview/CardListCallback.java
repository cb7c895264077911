/*
 * Callback contract for a card list data source, reporting full page loads with paging and cache
 * flags, appended cards, changed item ranges, loading state, refresh completion and a sync result.
 */
package cardview;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * 列表数据回调接口
 */
public interface CardListCallback {

    void onCardsLoaded(List<_B> cardList,int pageNo,int pageSize,
               boolean isRefresh,boolean hasNext,boolean isCache);
    void onCardsAppended(List<Card> newCards, int startPosition, int size);
    void onItemRangeChanged(int startPosition, int size);
    void onLoadingStateChanged(boolean isLoading);
    void onRefreshComplete();
    /** The cloud play-record sync's result (true when it worked). */
    void syncFavorFromModule(boolean synced);
}
