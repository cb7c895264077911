/*
 * Tablet sub-page that loads a card page for the resource passed in the launching intent and can
 * show a row of filter items taken from the page's first card. loadData reads the intent item once
 * into resourceId, dataFilter and tagValue, and fetchPage builds each request from those fields
 * and pageNum. On the first non-load-more result, onPageLoaded runs handleFilterCards: a leading
 * header card (show_type 800, subshow_type 53) is bound to the filter view, removed from the list,
 * and decides whether the page counts as hot ranking. Choosing a filter copies that item's values
 * into the request fields and reloads from page 1. The hasLoaded, filtering and isHotRanking flags
 * keep that setup to one pass, mute filter callbacks during binding and block refresh on hot
 * pages.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.player.dialog.LoginChecker;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import kotlin.Unit;
import app.log5.ListUtils;
import lanmetra.RequestParams;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.npad.view.VideoFilterNPadView;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * 平板端：通过 key 传入的数据加载资源页。
 */
public class NpadCommonSecPageActivity extends BaseCommonSecPageActivity {

    /**
     * Sent in every request URL; it comes from the intent item and is replaced by a selected
     * filter item's non-empty resource_id.
     */
    private String resourceId;
    /**
     * Optional query value, like tagValue below; fetchPage leaves it out of the URL when it is
     * empty.
     */
    private String dataFilter;
    private String tagValue;
    /**
     * Page name for statistics, either "dhw_subpage_" plus resourceId or "hot"; getRpage falls
     * back when it is still null.
     */
    private String rpage;

    HorizontalScrollView filterScrollView;
    VideoFilterNPadView filterView;

    /**
     * Set once the first non-load-more page has been checked for a filter header, even when it had
     * no cards; after that loadData and handleFilterCards return early.
     */
    private boolean hasLoaded = false;
    /**
     * True only while bindFilterCard sets up the filter view, so the listener ignores selections
     * made by that setup instead of starting a reload.
     */
    private boolean filtering = false;
    private int selectedFilterIndex = 0;
    private boolean isHotRanking = false;

    /**
     * Tags every card of a hot-ranking page with "isHotRankingPage" = "true", creating the mOthers
     * map when a card has none; it runs after handleFilterCards so isHotRanking is already
     * current.
     */
    private void markHotRankingCards(Page page) {
        if (!isHotRanking || page == null || ListUtils.isEmpty(page.cards)) {
            return;
        }
        for (Card card : page.cards) {
            if (card.mOthers == null) {
                card.mOthers = new HashMap<>();
            }
            card.mOthers.put("isHotRankingPage", "true");
        }
    }

    /**
     * Only non-empty values replace the stored ones, so an item without a tag_value keeps the
     * previous tag. When the flag is true, paging restarts at 1 and a non-load-more load is
     * started with the new values.
     */
    private void updateFilterInfo(_B item, boolean loadMore) {
        if (item == null) {
            return;
        }
        String filterValue = getFilterValue(item);
        String resource = getResourceId(item);
        String tag = getTagValue(item);

        if (!TextUtils.isEmpty(filterValue)) {
            dataFilter = filterValue;
        }
        if (!TextUtils.isEmpty(resource)) {
            resourceId = resource;
        }
        if (!TextUtils.isEmpty(tag)) {
            tagValue = tag;
        }

        // The item's "block" info becomes the page id of the adapter's statistics, so later clicks
        // are reported under the chosen filter.
        String strOtherInfo = item.getStrOtherInfo("block");
        if (!TextUtils.isEmpty(strOtherInfo) && adapter != null) {
            BabelStatics statics = new BabelStatics().setRseat(rpage).setPageId(strOtherInfo);
            adapter.setBabelStatics(statics);
        }
        if (loadMore) {
            pageNum = 1;
            loadPage(false);
        }
    }

    /**
     * Drops a leading header card from non-load-more lists. After the first load handleFilterCards
     * returns early, so on refreshes this is what keeps the header out of the adapter. subList
     * returns a view, so page.cards is not changed.
     */
    private List<Card> removeHeaderCard(List<Card> list, boolean loadMore) {
        if (!loadMore && !ListUtils.isEmpty(list)) {
            BaseCard card = list.get(0);
            if (card.show_type == 800 && card.subshow_type == 53) {
                list = list.subList(1, list.size());
            }
        }
        return list;
    }

    /**
     * Runs only for the first non-load-more page. Hot ranking needs both a header card and a
     * non-empty "back_ground_img" page value: a header with an empty image gives isHotRanking
     * false and rpage "dhw_subpage_<resourceId>".
     */
    private void handleFilterCards(Page page, boolean loadMore) {
        if (loadMore || hasLoaded) {
            return;
        }
        List<Card> cards = page.cards;
        boolean empty = TextUtils.isEmpty(page.getKvpairValue("back_ground_img", ""));
        boolean isEmptyCards = ListUtils.isEmpty(cards);
        if (isEmptyCards) {
            updateRpage(false);
            hasLoaded = true;
            return;
        }
        Card card = cards.get(0);
        boolean hasHeader = card.show_type == 800 && card.subshow_type == 53;
        boolean hot = hasHeader && !empty;
        isHotRanking = hot;
        updateRpage(hot);

        // The header is bound and then removed from page.cards before markHotRankingCards and the
        // adapter read the list; a page without a header hides the filter row.
        if (hasHeader) {
            bindFilterCard(card);
            removeFirstCard(cards, page);
        } else if (filterScrollView != null) {
            filterScrollView.setVisibility(View.GONE);
        }
        hasLoaded = true;
    }

    /**
     * Returns the index of the first item whose filter value equals value, or 0 when value is
     * empty, the card has no items or nothing matches. For filters ["a", "b"], "b" gives 1 and "c"
     * gives 0.
     */
    private int findFilterIndex(Card card, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        List<_B> bItems = card.bItems;
        if (ListUtils.isEmpty(bItems)) {
            return 0;
        }
        for (int i = 0; i < bItems.size(); i++) {
            if (TextUtils.equals(getFilterValue(bItems.get(i)), value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Prefers data_filters when it is non-empty and otherwise uses data_filter; returns null when
     * the item, its click_event or its data is missing.
     */
    private String getFilterValue(_B item) {
        return (item != null && item.click_event != null && item.click_event.data != null)
                ? (!TextUtils.isEmpty(item.click_event.data.data_filters)
                ? item.click_event.data.data_filters
                : item.click_event.data.data_filter) : null;
    }

    private String getResourceId(_B item) {
        return (item != null && item.click_event != null && item.click_event.data != null)
                ? item.click_event.data.resource_id : null;
    }

    private String getTagValue(_B item) {
        return (item != null && item.click_event != null && item.click_event.data != null)
                ? item.click_event.data.tag_value : null;
    }

    /**
     * The listener stores the selected index even when it then ignores the event, during binding
     * or when LoginChecker reports no network. It returns Unit.INSTANCE because the listener is a
     * Kotlin function type.
     */
    private void setupFilterListener() {
        if (filterView != null) {
            filterView.setFilterListener((item, value, other) -> {
                selectedFilterIndex = filterView.getSelectedIndex();
                if (filtering) {
                    return Unit.INSTANCE;
                }
                if (LoginChecker.showNoNetworkIfNeeded(this, getBabelStatics3())) {
                    return Unit.INSTANCE;
                }
                // The list goes back to the top before the reload, so the new first page starts
                // from its beginning.
                scrollListToTop();
                updateFilterInfo(item, true);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * 通过 key 传入的条目初始化页面参数。
     */
    private void initFromItem(_B item) {
        // Without a click event or its data the page has no resource to load, so the activity closes.
        if (item.click_event == null || item.click_event.data == null) {
            finish();
            return;
        }
        // For resource_id "123" the page name becomes "dhw_subpage_123".
        resourceId = item.click_event.data.resource_id;
        dataFilter = item.click_event.data.data_filter;
        tagValue = item.click_event.data.tag_value;
        rpage = "dhw_subpage_" + resourceId;
    }

    /**
     * An ArrayList is changed in place. Any other list is copied, the copy loses its first element
     * and replaces page.cards, because other list types may not support remove.
     */
    private void removeFirstCard(List<Card> list, Page page) {
        if (list instanceof ArrayList) {
            list.remove(0);
        } else {
            List arrayList = new ArrayList<>(list);
            arrayList.remove(0);
            page.cards = arrayList;
        }
    }

    private void scrollListToTop() {
        if (contentList != null) {
            contentList.scrollToPosition(0);
        }
    }

    /**
     * Hides the filter row when the header has no items. Otherwise it preselects the item matching
     * dataFilter, sends one block pingback per item that has "block" info and points the adapter's
     * statistics at the selected item. The filtering flag is cleared in finally, so an exception
     * cannot leave later selections muted.
     */
    private void bindFilterCard(Card card) {
        List<_B> bItems = card.bItems;
        if (ListUtils.isEmpty(bItems)) {
            if (filterScrollView != null) {
                filterScrollView.setVisibility(View.GONE);
            }
            return;
        }
        if (filterScrollView != null) {
            filterScrollView.setVisibility(View.VISIBLE);
        }
        int i = findFilterIndex(card, dataFilter);
        selectedFilterIndex = i;
        filtering = true;
        try {
            if (filterView != null) {
                filterView.setCard(card, true, i);
            }
            BabelStatics statics = new BabelStatics().setRseat(rpage);
            for (_B item : bItems) {
                String strOtherInfo = item.getStrOtherInfo("block");
                if (!TextUtils.isEmpty(strOtherInfo)) {
                    PingbackHelper.sendBlock(statics, strOtherInfo);
                }
            }
            if (selectedFilterIndex < bItems.size()) {
                String strOtherInfo = bItems.get(selectedFilterIndex).getStrOtherInfo("block");
                if (!TextUtils.isEmpty(strOtherInfo) && adapter != null) {
                    BabelStatics itemStatics = new BabelStatics().setRseat(rpage).setPageId(strOtherInfo);
                    adapter.setBabelStatics(itemStatics);
                }
            }
        } finally {
            filtering = false;
        }
        // When the intent gave no data_filter, the preselected item, index 0, supplies the filter,
        // resource and tag values without a reload, so later refreshes and load-more requests use
        // it.
        if (TextUtils.isEmpty(dataFilter) && selectedFilterIndex < bItems.size()) {
            updateFilterInfo(bItems.get(selectedFilterIndex), false);
        }
    }

    /**
     * "hot" is also the fallback when resourceId is empty. The name goes to both the base class
     * and the adapter.
     */
    private void updateRpage(boolean hot) {
        if (hot) {
            rpage = "hot";
        } else {
            rpage = !TextUtils.isEmpty(resourceId) ? "dhw_subpage_" + resourceId : "hot";
        }
        setRpage(rpage);
        if (adapter != null) {
            adapter.setPageName(rpage);
        }
    }

    @Override
    protected void onPageLoaded(Page page, boolean loadMore) {
        setLoading(false);
        refreshLayout.setRefreshing(false);
        if (page == null) {
            return;
        }
        handleFilterCards(page, loadMore);
        markHotRankingCards(page);
        if (adapter == null) {
            return;
        }

        currentPage = page;
        if (!ListUtils.isEmpty(page.cards)) {
            List<Card> list = removeHeaderCard(currentPage.cards, loadMore);
            adapter.setDataInternal(list, loadMore);
        }
        applyPage(currentPage);
    }

    @Override
    protected void refreshPage() {
        // After the first load a hot-ranking page ignores refresh requests.
        if (hasLoaded && isHotRanking) {
            return;
        }
        super.refreshPage();
    }

    @Override
    protected void loadData() {
        // Once the first page has been set up, a refresh keeps the block the user chose in the
        // filter view instead of reading the intent again.
        if (hasLoaded) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key")) {
            Serializable serializable = intent.getSerializableExtra("key");
            if (serializable != null) {
                initFromItem((_B) serializable);
            }
        }
    }

    @Override
    protected void fetchPage(boolean loadMore, PageLoadCallback callback) {
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("ct_page_pad/sub_common_page");
        buffer.append("?resource_id=");
        buffer.append(resourceId);
        if (!TextUtils.isEmpty(dataFilter)) {
            buffer.append("&data_filter=");
            buffer.append(dataFilter);
        }
        if (!TextUtils.isEmpty(tagValue)) {
            buffer.append("&tag_value=");
            buffer.append(tagValue);
        }
        if (loadMore) {
            buffer.append("&pg_num=");
            buffer.append(++pageNum);
        }
        UrlParamBuilder.appendDefaultParams(buffer);
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback() {
            @Override
            public void onFail(int i, Object o) {
                // A failed load-more gives its page number back, so the retry asks for it again.
                if (loadMore) {
                    pageNum--;
                }
                if (callback != null) {
                    callback.onFail(o != null ? o.toString() : "Unknown error");
                }
            }

            @Override
            public void onSuccess(int i, Object o) {
                Page page = ParserHolder.getInstance().parsePage((String) o);
                // A response that cannot be parsed on load-more also gives its page number back,
                // the same as a failed request.
                if (page == null && loadMore) {
                    pageNum--;
                }
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    @Override
    protected String getRpage() {
        return rpage != null ? rpage : "dhw_subpage_default";
    }

    @Override
    protected void initView() {
        filterScrollView = findViewById(R.id.filter_scroll_view);
        filterView = findViewById(R.id.filter_view);
        super.initView();
        setupFilterListener();
    }
}
