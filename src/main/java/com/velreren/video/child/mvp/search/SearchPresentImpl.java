/*
 * Connects a search view to a loader: view-side calls forward to the loader's loadFilterTags,
 * loadMixSearch and loadCards. The loader calls back into showFilters, showCards, showGuessCards
 * and showError, which pass data to the attached view and end its loading state with onFinish. The
 * page index, keyword, page tag and filter map kept here are the state that later load calls
 * reuse.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;

import search.SearchPresenter;
import search.SearchView2;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;

public class SearchPresentImpl implements SearchPresenter, com.velreren.video.child.mvp.search.SearchPresenter.SearchResultView2 {
    /**
     * Created with this object as its result callback, so its results come back through the show
     * methods below.
     */
    private com.velreren.video.child.mvp.search.SearchPresenter model;
    private SearchView2 view;
    private Context context;
    /**
     * Set only by handleError, then reused by init, setData and start.
     */
    private int pageIndex;
    private String pageTag;
    private String keyword;
    /**
     * Filter map from the last setData; handleResult clears it, so a later init reloads without
     * filters.
     */
    private Map params;

    public SearchPresentImpl(Context context){
        this.context = context;
        model = new com.velreren.video.child.mvp.search.SearchPresenter(context,this);
    }

    @Override
    public void showFilters(Map t) {
        if (view == null) {
            return;
        }
        // A null map ends the view's loading state without binding anything.
        if (t == null) {
            view.onFinish();
            return;
        }
        //1: filter tags数据
        view.appendCards(t, 1, false);
    }

    @Override
    public void showError() {
        if (view == null) {
            return;
        }
        view.onFinish();
    }

    @Override
    public void showCards(List<Card> cardList, boolean isPage0, String tvId) {
        //2: 卡片数据
        view.appendCards(cardList, 2, isPage0);
        view.onFinish();
    }

    @Override
    public void showGuessCards(List<Card> cards) {
        view.showCards(cards);
        view.onFinish();
    }

    @Override
    public void init() {
        model.loadMixSearch(true, params, pageIndex, pageTag, keyword);
    }

    @Override
    public void handleError(int pageIndex, String keyword, String pageTag) {
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        this.pageTag = pageTag;
    }

    @Override
    public boolean isLoading() {
        if (model == null) {
            return false;
        }
        // Reports the loader's next-page flag; the panel uses it to decide whether a footer is
        // shown.
        return model.mHasNextPage;
    }

    @Override
    public void attachView(SearchView2 view) {
        this.view=view;
    }

    @Override
    public void handleResult(boolean loadMore, int pageIndex, String pageTag) {
        params = null;
        model.loadMixSearch(loadMore,null,pageIndex, pageTag, keyword);
    }

    @Override
    public void search(String keyword) {
        model.loadCards(keyword);
    }

    @Override
    public void setData(Object data) {
        if(model == null)return;
        params = (Map)data;
        model.loadMixSearch(false, params, pageIndex, pageTag, keyword);
    }

    @Override
    public void release() {
        if(model != null) model.release();
        context = null;
    }

    @Override
    public void start() {
        if(model == null) return;
        model.loadFilterTags(pageIndex);
    }
}
