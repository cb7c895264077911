/*
 * Presents a card list that switches among tabs 0, 1 and 2 within a page type; both are set by
 * requestRange. start and loadMore dispatch on tabType: tab 0 goes to HistoryPagePresenter, tab 1
 * to its audio request, and tab 2 to the pad or phone history loader. Results return through the
 * callback methods and reach the attached CardView2 only while their type and tab still match the
 * current selection. Listeners registered in the constructor reload data for pageType 3 and 4, and
 * onDestroyView unregisters them. attachView must precede start, because the offline branch uses
 * the view without a null check.
 */
package com.velreren.video.child.user_traces.mvp;

import android.content.Context;

import app.ads.CartoonApi;
import app.item.KnowledgeRecordHistoryItem;
import app.playrecord.PhonePlayRecordController;
import app.util6.NetworkUtils2;
import cardview.CardListCallback;
import cardview.CardPresenter;
import cardview.CardView2;
import cardview.ListUpdateCallback;
import cardview.PadKnowledgeHistoryLoader;
import cardview.PhoneKnowledgeHistoryLoader;
import collection2.CollectionManager;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.playrecord.exbean.RC;

public class HistoryPagePresentImpl implements CardPresenter, CartoonApi.ApiCallback, CardListCallback, ListUpdateCallback {
    private CardView2 view;
    /**
     * Receives this object as its callback, so every tab 0 and tab 1 result comes back through the
     * methods below.
     */
    private HistoryPagePresenter dataLoader;
    /**
     * The constructor creates either this loader or localLoader, depending on isPad; the other
     * stays null.
     */
    private PhoneKnowledgeHistoryLoader remoteLoader;
    private PadKnowledgeHistoryLoader localLoader;
    private int pageType, tabType;

    /**
     * On every local change while pageType is 3, tab 0 is reloaded and notifyRecordsChanged runs.
     * localRc must be non-null, because its size is logged first.
     */
    private PhonePlayRecordController.LocalRcListener recordListener = new PhonePlayRecordController.LocalRcListener() {
        @Override
        public void onLocalRcChanged(List<RC> localRc) {
            Logger2.d("HistoryPagePresentImpl", "onGetRCData: record size = " + localRc.size());
            if (pageType == 3 && tabType == 0)
                dataLoader.loadHistoryPage(pageType, tabType);
            if (pageType == 3) {
                notifyRecordsChanged();
            }
        }
    };


    /**
     * Reacts only to a true result on pageType 4, tab 0. When logged in, favorites are synced and
     * the outcome arrives in syncFavorFromModule; otherwise the favor page is loaded directly.
     */
    private CollectionManager.ResultCallback loginListener = new CollectionManager.ResultCallback() {
        @Override
        public void onResult(boolean result) {
            if (result && pageType == 4 && tabType == 0) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    dataLoader.syncFavorFromModule(pageType, tabType);
                } else {
                    dataLoader.loadFavorPage(pageType, tabType);
                }
            }
        }
    };

    public void notifyRecordsChanged() {

    }

    public HistoryPagePresentImpl(Context context) {
        // Defaults to the phone layout, so remoteLoader is the one created.
        this(context, false);
    }

    public HistoryPagePresentImpl(Context context, boolean isPad) {
        dataLoader = new HistoryPagePresenter(context, this, isPad);
        if (isPad) {
            localLoader = new PadKnowledgeHistoryLoader(this);
        } else {
            remoteLoader = new PhoneKnowledgeHistoryLoader(this);
        }
        CollectionManager.getInstance().setListener(loginListener);
        PhonePlayRecordController.getInstance().addLocalRcListener(recordListener);
    }

    @Override
    public void start() {
        // Data is requested only when a network is available; offline, only the loading
        // view is shown.
        if (NetworkUtils2.isOffline()) {
            view.showLoadingView();
        } else {
            Logger2.d("HistoryPagePresentImpl", "start load history, pageType = " + pageType + ", currentType = " + tabType);
            switch (tabType) {
                case 0:
                    dataLoader.loadData(pageType, tabType);
                    break;
                case 1:
                    dataLoader.requestAudioData(false, "get", null, pageType, tabType);
                    break;
                case 2:
                    if (localLoader != null) {
                        localLoader.loadHistory(false);
                    } else if (remoteLoader != null) {
                        // The phone loader is always called with false, here and in
                        // loadMore.
                        remoteLoader.loadHistory(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        if (dataLoader != null) {
            dataLoader.syncPlayRecord();
        }
    }

    @Override
    public void loadMore() {
        if (pageType == 3 || pageType == 4) {
            switch (tabType) {
                case 0:
                    dataLoader.loadMore(pageType, tabType);
                    break;
                case 1:
                    dataLoader.requestAudioData(true, "get", null, pageType, tabType);
                    break;
                case 2:
                    if (localLoader != null) {
                        localLoader.loadHistory(true);
                    } else if (remoteLoader != null) {
                        remoteLoader.loadHistory(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void requestRange(int type, int tabType) {
        // Only stores the selection that start, loadMore and the result filters compare against;
        // no load is triggered.
        this.pageType = type;
        this.tabType = tabType;
    }

    @Override
    public void requestPage(int requestType) {
        // Request 0 refreshes the list and 1 sends a deleteAll audio request. For every
        // requestType, including unknown ones, showEmpty is then called before any result arrives.
        switch (requestType) {
            case 0:
                dataLoader.refreshList(pageType, tabType);
                break;
            case 1:
                dataLoader.requestAudioData(false, "deleteAll", null, pageType, tabType);
                break;
        }
        if (view != null) {
            view.showEmpty();
        }
    }

    @Override
    public void attachView(CardView2 cardView) {
        this.view = cardView;
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed before the loader is released, so later record or login
        // events no longer reach it. The view is cleared last, and each view call below checks for
        // that null.
        CollectionManager.getInstance().setListener(null);
        PhonePlayRecordController.getInstance().removeLocalRcListener(recordListener);
        if (dataLoader != null) {
            dataLoader.release();
        }
        view = null;
    }

    @Override
    public void onCardLoaded(Object result, Page page) {
        // Only the first card's bItems is used. A null page, no cards, or null bItems counts as an
        // error and shows the empty view. A non-null but empty bItems list skips showCards but
        // still hides loading.
        if (page == null || page.cards == null || page.cards.size() <= 0 || page.cards.get(0).bItems == null) {
            onCardError(result);
            return;
        }
        List<_B> items = page.cards.get(0).bItems;
        if (view != null && items != null && items.size() > 0) {
            view.showCards(items, pageType, tabType, false, false, true);
        }
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onCardError(Object error) {
        if (view != null) {
            view.showEmpty();
        }
    }

    @Override
    public void onCardAction(String statistics) {
        dataLoader.loadRecommend(statistics, pageType, tabType);
    }

    @Override
    public void onCardsLoaded(List<_B> list, int type, int tabType, boolean isLocalData, boolean isLoadMore, boolean initList) {
        Logger2.d("HistoryPagePresentImpl", "fillDataToAdapter, isLoadMore = " + isLoadMore + ", isLocalData = "
                + isLocalData + ", hasMore = " + initList + ", type = " + type + ", tabType = " + tabType);
        // Stale results are dropped: for example, tab 1 data arriving after a switch to tab 2 only
        // hides the loading indicator.
        if (type == pageType && tabType == this.tabType) {
            if (view != null) {
                view.showCards(list, type, tabType, isLocalData, isLoadMore, initList);
                view.hideLoading();
            }
        } else if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onCardsAppended(List<Card> cards, int type, int tabType) {
        // Uses the same stale check as onCardsLoaded, so appended pages for another type or tab
        // are discarded.
        if (type == pageType && tabType == this.tabType) {
            if (view != null) {
                view.appendCards(cards, type, tabType);
                view.hideLoading();
            }
        } else if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        if (view != null) {
            view.setLoading(isLoading);
        }
    }

    @Override
    public void onItemClicked(_B item, boolean isLocalData, int position, String extra) {
        // The position value picks the action: 0 refreshes the clicked album and 1 sends a delete
        // audio request for it. item.click_event.data must be non-null in both cases.
        switch (position) {
            case 0:
                dataLoader.refreshItemById(item.click_event.data.album_id, pageType, tabType);
                break;
            case 1:
                dataLoader.requestAudioData(false, "delete", item.click_event.data.album_id, pageType, tabType);
                break;
        }
    }

    @Override
    public void onItemRangeChanged(int position, int count) {
        if (view != null) {
            view.showCards(new ArrayList<_B>(), position, count, false, false, true);
        }
    }

    @Override
    public boolean canLoadMore(int tabType) {
        // Tab 0 reports no further pages; any other value, including unknown tabs, allows
        // load-more.
        return tabType != 0;
    }

    @Override
    public void stop() {

    }

    @Override
    public void onDataReady(boolean isRecommend, boolean localData, List<KnowledgeRecordHistoryItem> items) {
        if (view != null) {
            view.showRecommendations(items, isRecommend, localData);
        }
    }

    @Override
    public void syncFavorFromModule(boolean synced) {
        // After a cloud sync the page is loaded again from the synced records.
        if (synced) {
            dataLoader.loadData(pageType, tabType);
        } else if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
