/*
 * Drives a search results panel through a presenter: search() records the type, keyword and param
 * and starts the search, onShow and onHide resume or pause the presenter, and the presenter
 * answers through onDataLoaded. Type 1 results are a filter map for the panel, and type 2 results
 * are card lists that fill it. Two one-shot flags, set by initRecyclers and requestAiQuery, run a
 * panel refresh and an AI query after the next card load. notifyDataChanged destroys the presenter
 * and sets it to null.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velreren.cartoon.ai.AiSearchHelper;
import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.SlidePanel;
import com.velreren.video.child.mvp.search.SearchContract;
import com.velreren.video.child.mvp.search.SearchPresentImpl;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventLogger;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class SearchSlidePanel extends SlidePanel implements SearchContract.SearchView {

    private SearchContract.SearchPresenter presenter;
    String keyword;
    private int searchType;
    private String searchParam;
    private String resourceId;
    private String contentType;
    private boolean pendingRefresh;
    private boolean pendingAiQuery;
    private String pingbackPage;
    private Map filters;
    public SearchSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new SearchPresentImpl(context);
        // The presenter reports back to this view from construction until notifyDataChanged
        // destroys it.
        presenter.attachView(this);
        setScrollable(false);
    }


    @Override
    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     *
     * @param keyword 关键字
     */
    public void search(int type, String keyword, String param) {
        searchType = type;
        searchParam = param;
        this.keyword = keyword;
        presenter.search(type, keyword, param);
        // Types 1, 2 and 4 reset the pingback page to empty, so later block pingbacks are sent as
        // just "_content"; other types keep the previous value.
        switch (type) {
            case 1:
            case 2:
            case 4:
                pingbackPage = "";
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        if (presenter != null) {
            presenter.resume();
            // Each show re-requests data for the last searched type and param.
            presenter.requestData(false, searchType, searchParam);
        }
    }

    @Override
    public void onHide() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onShowData(Map data) {
        presenter.applyFilter(data);
    }

    @Override
    public void onDataLoaded(Object data, int type, boolean append) {
        setPageTag(pingbackPage);
        switch (type) {
            case 1:
                EventLogger.logEvent(21, "", "dhw_search_choose_label", "dhw_search_choose_label", "0");
                filters = (Map) data;
                // An album resource id narrows the filter map to that tag; otherwise the whole map
                // is shown.
                if (!TextUtils.isEmpty(resourceId) && "album".equals(contentType)) {
                    filterByTag(filters, resourceId);
                } else {
                    showContent(filters);
                }
                break;
            case 2:
                setLoaded(presenter != null && presenter.hasMore());
                List<Card> cards = (List<Card>) data;
                // Empty means no cards, or a first card without items.
                boolean empty = StringUtils.isEmpty(cards) || CollectionUtils.isEmpty(cards.get(0).bItems);
                if (empty && panelCallback != null
                        && panelCallback.isScrollable()) {
                    // Only a fresh, non-appended empty result on a scrollable callback shows the
                    // empty view and returns before the cards are set; an empty appended page
                    // falls through to setCards without the block pingback.
                    if (!append) {
                        showEmpty(R.string.filter_empty, R.drawable.search_empty_small);
                        return;
                    }
                } else {
                    PingbackSender.sendBlockShowPingback(babelStatics, pingbackPage + "_content");
                }
                setCards(cards, append);
                setupPanel(resourceId, filters);
                // The pending flags are handled only after the cards and panel are in place.
                processCards(cards);
                break;
            default:
                break;
        }
    }

    private void processCards(List<Card> cards) {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshPanel();
        }
        if (pendingAiQuery) {
            if (!StringUtils.isSmallerThan(cards, 1)) {
                List<_B> items = cards.get(0).bItems;
                if (!StringUtils.isSmallerThan(items, 2) && items.get(0).meta != null
                        && items.get(0).meta.get(0) != null) {
                    // The query text is concatenated into a String, so a null text is sent as
                    // "null"; the request needs the size checks on the card list and on the first
                    // card's items to pass.
                    AiSearchHelper.request("" + items.get(0).meta.get(0).text, new AiSearchCallback(this, items));
                }
            }
            // The flag is cleared whether or not the request was made, so it affects only one
            // load.
            pendingAiQuery = false;
        }
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        if (presenter != null) {
            // After this the presenter is null; onShow, onHide and the hasMore check test for
            // that.
            presenter.destroy();
        }
        presenter = null;
    }

    @Override
    public void release() {
        super.release();
    }

    public void initRecyclers() {
        // Defers the refresh until the next card list has been set.
        pendingRefresh = true;
    }

    public void requestAiQuery() {
        pendingAiQuery = true;
    }
}
