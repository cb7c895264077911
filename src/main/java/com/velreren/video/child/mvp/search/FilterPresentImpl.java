/*
 * Turns filter, search and paging requests into FilterModel calls and passes the model's results
 * back to an attached FilterView. It stores the current tag and keyword, so a later loadMore
 * repeats the last search under the same tag. Results go out with method code 1 for a filter map
 * and 2 for a card list. attachView must be called before results come back, because a null view
 * drops them.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StatisticsUtils;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;

public class FilterPresentImpl implements FilterPresenter, FilterModel.FilterModelCallback {

    private FilterView view;
    private Context context;
    private FilterModel model;
    private String tag;
    private String keyword;

    public FilterPresentImpl(Context ctx) {
        this.context = ctx;
        // The model receives this presenter as its callback, so showResult and onCardsLoaded are
        // called from the model.
        model = new FilterModel(ctx, this);
        // Each presenter sends this page statistic once, when it is created.
        StatisticsUtils.send(22, "0", "dhw_rpage_filter", "dhw_rpage_filter", "");
    }

    public void search(String keyword) {
        // The keyword is stored before the request, so paging continues the same search.
        this.keyword = keyword;
        if (model == null) {
            return;
        }
        model.requestCards(null, tag, false, keyword);

    }

    @Override
    public void loadMore() {
        if (model == null) {
            return;
        }
        // true marks this as a next-page request, which onCardsLoaded checks against the tag.
        model.requestCards(null, tag, true, keyword);
    }

    @Override
    public void start() {
        if (model == null) {
            return;
        }
        model.requestFilters(tag);
    }

    @Override
    public void showResult(Map map) {
        if (view == null) {
            return;
        }
        // A null map hides the panel instead of showing filters.
        if (map == null) {
            view.onHide();
        } else {
            view.onDataLoaded(map, 1, false);
        }

    }

    @Override
    public void onCardsLoaded(List<Card> cardList, boolean isMore, String reqsign) {
        // A next page is dropped when its request sign no longer matches the current tag, for
        // example a page asked for under "album" after the tag changed. First pages always pass
        // and are followed by onHide.
        if (view == null || (isMore && !TextUtils.equals(reqsign, tag))) {
            return;
        } else {
            view.onDataLoaded(cardList, 2, isMore);
            view.onHide();
        }
    }

    @Override
    public void onFilterChanged(Object map) {
        if (model == null) {
            return;
        }
        // A filter change asks for a fresh first page with an empty keyword, but the stored
        // keyword stays unchanged for later paging.
        model.requestCards((Map) map, tag, false, "");
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void clearKeyword() {
        // Clearing runs a first-page search with an empty keyword and stores that empty keyword.
        search("");

    }


    @Override
    public void attachView(FilterView view) {
        this.view = view;
    }
}
