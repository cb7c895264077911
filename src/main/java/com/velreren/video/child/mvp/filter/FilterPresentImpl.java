/*
 * Presenter that forwards filter and card-list requests to a FilterModel built in its constructor
 * and passes the model's callbacks on to the attached FilterView. The current query and filter tag
 * are kept here and sent with each load, so setQuery and setView should come before any load.
 * Setting a tag starts a reload by itself. After destroy the model and view are null, so load
 * calls return early and late callbacks are dropped.
 */
package com.velreren.video.child.mvp.filter;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.EventLogger;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;

public class FilterPresentImpl implements FilterContract.FilterPresenter, FilterModel.FilterModelCallback {
    private FilterModel mModel;
    private FilterContract.FilterView mView;
    private String mFilterTag;
    private String mQuery;
    private Context mContext;

    @Override
    public void setQuery(String query) {
        this.mQuery = query;
    }

    public FilterPresentImpl(Context context) {
        this.mContext = context;
        this.mModel = new FilterModel(mContext, this);
        EventLogger.sendEvent(22, "0", "dhw_rpage_filter", "dhw_rpage_filter", "");
    }

    @Override
    public void loadFilter() {
        if (mModel == null) {
            return;
        }
        this.mModel.loadFilter(mQuery);
    }

    @Override
    public void setView(FilterContract.FilterView view) {
        this.mView = view;
    }

    @Override
    public void loadMore() {
        if (mModel == null) {
            return;
        }
        // Paging reuses the last tag given to setFilterTag, while applyFilter always sends an
        // empty tag together with its condition map.
        this.mModel.loadCards(null, mQuery, true, mFilterTag);
    }

    @Override
    public void applyFilter(Object filterCondition) {
        if (mModel == null) {
            return;
        }
        this.mModel.loadCards((Map) filterCondition, mQuery, false, "");
    }

    @Override
    public void clearFilterTag() {
        setFilterTag("");
    }

    @Override
    public void setFilterTag(String filterTag) {
        // The tag is stored before the null check, so a later loadMore still uses it even if no
        // reload was possible.
        this.mFilterTag = filterTag;
        if (mModel == null) {
            return;
        }
        this.mModel.loadCards(null, mQuery, false, filterTag);
    }

    @Override
    public void onCardsLoaded(List<Card> data, boolean isRefresh, String query) {
        if (mView == null) {
            return;
        }
        // A refreshed result whose query no longer matches mQuery is stale and is dropped, e.g.
        // results loaded for "cat" after setQuery("dog"). Appended pages are shown whatever their
        // query.
        if (isRefresh && !TextUtils.equals(query, mQuery)) {
            return;
        }
        mView.showData(data, 2, isRefresh);
        mView.hideLoading();
    }

    @Override
    public void onMapLoaded(Map data) {
        if (mView == null) {
            return;
        }
        // A null map only stops the loading indicator and shows nothing.
        if (data == null) {
            mView.hideLoading();
            return;
        }
        mView.showData(data, 1, false);
    }

    @Override
    public void destroy() {
        if (mModel != null) {
            mModel.release();
        }
        // Clearing the view makes both callbacks return at once if the model reports after
        // destroy.
        mView = null;
        mModel = null;
        mContext = null;
    }

    @Override
    public void setIndex(int idx) {
        mModel.setIndex(idx);
    }
}
