/*
 * Drives a tablet category search screen: a filter panel above a paged list of album cards, plus
 * an optional ad banner. onCreate binds views, initView builds the FilterTabView header and the
 * adapter, and loadData applies the intent's tags before fetchFilters downloads filter definitions
 * into filterMap. Filter changes and panel dismissal end in loadCards. loadCards turns filterMap
 * into a tags JSON request URL and, on response, parses a Page, advances pageNumber and hands the
 * cards to onCardsLoaded. The loading flag, page and pageNumber are shared across these calls, and
 * loadCards starts a request only when none is in flight.
 */
package com.velreren.video.child.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import app.ads.CartoonApi;

import lanmetra.RequestParams;

import androidx.collection.ArrayMap;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import app.log5.ListUtils;

import app.dialog4.FilterTabView;
import app.dialog4.PositionCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.view.EmptyView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.statistics.CardStatistics;

import app.card.parser.ParserHolder;

import app.pingback3.PingbackHelper;

import app.url2.UrlParamBuilder;

import app.ui.ClickThrottle;
import app.util6.TextHelper;

/**
 * PAD 分类检索页面
 */
public class NPadCategoryPageActivity extends BaseNewActivity
        implements FilterTabView.FilterListener, PositionCallback {

    RelativeLayout resultContainer;
    RecyclerView recyclerView;
    EmptyView emptyView;
    FrescoImageView adBanner;
    TextView filterText;
    ImageView clearButton;
    ImageView backButton;
    LinearLayout filterContainer;
    LinearLayout contentContainer;
    private Page page;
    private BaseNewRecyclerAdapter<Card> adapter;
    private FilterTabView presenter;
    /**
     * Page number sent as pg_num on the next append request. It starts at 1 and returns to 1
     * through resetPage or when a response has no next page.
     */
    private int pageNumber = 1;
    /**
     * Keys have the form "index,name"; each value pairs the first option string with all option
     * strings for that filter. Insertion order follows the index, as parseFilters builds it.
     */
    private HashMap<String, Pair<String, String[]>> filterMap;
    /**
     * True while a card request is in flight; loadCards refuses to start another until a callback
     * clears it.
     */
    private boolean loading = false;

    /**
     * Set from onFilterChanged's stKey and appended verbatim to every later card request URL.
     */
    private String extraParams;
    private String pingbackPrefix;
    private String tags;

    public static String buildCategoryUrl(String tagType) {
        return CartoonApi.baseUrl() + "ct_page_pad/ct_category_search?tag_type=" + tagType;
    }

    public int getPageType() {
        return 2;
    }

    /**
     * Builds the album search URL with a tags parameter. When filterStr is empty, each filterMap
     * entry can add one JSON field: the key and value.first are split on commas, and if both give
     * exactly two parts and the value's first part is not "0", the key's second part maps to the
     * value's second part. For example, key "2,age" with first "5,kids" adds "age":"kids", while
     * "0,all" adds nothing. A non-empty filterStr replaces the JSON entirely. filterMap must be
     * non-null, which loadCards ensures before calling.
     */
    private StringBuffer buildRequestUrl(String filterStr) {
        StringBuffer url = new StringBuffer(buildCategoryUrl("album"));
        JSONObject tag = new JSONObject();
        if (TextHelper.isNullString(filterStr)) {
            for (Map.Entry<String, Pair<String, String[]>> kv : filterMap.entrySet()) {
                try {
                    String[] values = kv.getValue().first.split(",");
                    String[] searches = kv.getKey().split(",");
                    if (values.length == 2 && searches.length == 2 &&
                            !values[0].equals("0"))
                        tag.put(searches[1], values[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // These two fields are added on every call, so the JSON carries order_type and area even
        // when no filter is chosen.
        try {
            tag.put("order_type", "热播榜");
            tag.put("area", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Within this class loadCards is always called with an empty stKey, so the tags value
        // comes from the JSON built above.
        url.append("&")
                .append("tags")
                .append("=")
                .append(TextHelper.isNullString(filterStr) ? tag.toString() : filterStr)
                .append("&")
                .append("page_st")
                .append("=")
                .append("search")
                .append("&")
                .append("need_qc")
                .append("=")
                .append("");
        return url;
    }

    private void hideLoadingFooter() {
        setFooter(false, "");
    }

    /**
     * Skips ads without a banner picture; the ad pingback is sent only after the banner has been
     * bound and made visible.
     */
    private void showBanner(_AD adItem) {
        if (adItem == null || TextUtils.isEmpty(adItem.banner_pic)) return;
        bindBanner(adItem);
        PingbackHelper.sendAdEvent(getBabelStatics3(), adItem);
    }

    /**
     * Rebuilds filterMap from the response's kvpairs object. Each key starts with a number before
     * its first comma; keys are indexed by that number and read back for 1, 2, and so on up to the
     * key count, so filters are stored in numeric order. For example, keys "2,age" and "1,type"
     * are stored as type, then age. Any exception, including a missing kvpairs object or a key
     * without a leading number, leaves filterMap null.
     */
    private void parseFilters(String data) {
        filterMap = new LinkedHashMap<>();
        try {
            JSONObject kvpairs = new JSONObject(data).optJSONObject("kvpairs");
            ArrayMap<Integer, String> tagPairs = new ArrayMap<>();
            Iterator<?> keys = kvpairs.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                tagPairs.put(Integer.valueOf(key.split(",")[0]), key);
            }

            Pair<String, String[]> pair;
            for (int i = 0; i < tagPairs.size(); i++) {
                String item = kvpairs.optString(tagPairs.get(i + 1));
                JSONArray itemsKv = new JSONArray(item);
                String[] items = new String[itemsKv.length()];
                // The put runs once per option and overwrites the same key each time, so the entry
                // left behind holds the completed array with items[0] as its first. An empty array
                // leaves no entry for that filter.
                for (int j = 0; j < itemsKv.length(); j++) {
                    items[j] = itemsKv.optString(j);
                    pair = new Pair<>(items[0], items);
                    filterMap.put(tagPairs.get(i + 1), pair);
                }
            }
        } catch (Exception e) {
            filterMap = null;
            e.printStackTrace();
        }
    }

    /**
     * A fresh reload resets pageNumber before requesting; an append reload keeps it so the next
     * page is fetched.
     */
    private void reloadAlbums(Map<String, Pair<String, String[]>> filters, boolean append) {
        setStatusBarEnabled(true);
        if (!append) resetPage();
        loadCards(filters, "album", append, "");
    }

    /**
     * Turning the footer on builds a synthetic Card that carries the message as its name and a
     * no_img flag in mOthers; turning it off passes a null card.
     */
    private void setFooter(Boolean on, String msg) {
        Card card = null;
        if (on) {
            card = new Card();
            card.subshow_type = -9;
            card.name = msg;
            Map<String, Object> others = new HashMap<>();
            others.put("no_img", 1);
            card.mOthers = others;
        }
        adapter.setFooterItem(on, card);
    }

    private void showFooterState() {
        // has_next on the last parsed page picks the text: the loading-more message while more
        // pages exist, otherwise the end-of-list message. With no page parsed yet, the end text is
        // shown.
        int state = page != null && page.has_next ? 0 : 1;
        setFooter(true, state == 0 ?
                "正在加载更多数据...." : "啊哦～到底啦～");
    }

    /**
     * Sets the result container's visibility from the flag. Turning it on also closes the filter
     * panel and clears the adapter's data before filling the empty view.
     */
    private void showEmptyState(boolean on) {
        resultContainer.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            toggleFilterPanel(false);
            adapter.setData(null);
            emptyView.showEmpty(2131821435, 2131234468, 0, null);
        }
    }


    /**
     * Moves the FilterTabView's root layout between the list header and filterContainer. Opening
     * runs only while the container is hidden, and it detaches the layout from presenter first,
     * because an Android view that already has a parent cannot be added elsewhere. Closing moves
     * the container's first child back into presenter. A repeated call in the same direction does
     * nothing.
     */
    private void toggleFilterPanel(boolean options) {
        if (options) {
            if (filterContainer.getVisibility() == View.GONE) {
                filterContainer.setVisibility(View.VISIBLE);
                View tabView = presenter.getRootLayout();
                if (tabView != null) {
                    presenter.removeView(tabView);
                    filterContainer.addView(tabView);
                }
            }
        } else if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            View child = filterContainer.getChildAt(0);
            if (child != null) {
                filterContainer.removeView(child);
                presenter.addView(child);
            }
        }
    }

    /**
     * Shows the current filter summary together with the clear button, or hides both when the
     * presenter reports no filter value.
     */
    private void updateFilterLabel() {
        if (presenter != null) {
            String filters = presenter.getFilterValue();
            if (TextHelper.isNullString(filters)) {
                filterText.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
            } else {
                filterText.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                filterText.setText(filters);
            }
        }
    }

    @Override
    public void onDismissed() {
        showFooterState();
        reloadAlbums(null, true);
    }

    @Override
    public void onFilterChanged(HashMap<String, Pair<String, String[]>> filters, boolean options, String stKey) {
        this.extraParams = stKey;
        setStatusBarEnabled(true);
        if (!options) resetPage();
        loadCards(filters, "album", options, "");
    }

    @Override
    public void onPositionSelected(int position) {
        // 关闭筛选面板
        if (filterContainer.getVisibility() == View.VISIBLE)
            toggleFilterPanel(false);

        // A y of 0 from getLocationOnScreen means the filter header is at the very top, where the
        // label is shown. Elsewhere the label and clear button are hidden and the content
        // container is laid out again.
        if (presenter != null) {
            int[] pos = new int[2];
            presenter.getLocationOnScreen(pos);
            // 处于顶部
            if (pos[1] == 0) {
                updateFilterLabel();
            } else {
                filterText.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                contentContainer.requestLayout();
            }
        }
    }

    /**
     * Ignores the click when ClickThrottle reports a rapid repeat. Tapping the filter label or the
     * clear button reopens the filter panel; neither clears filters here.
     */
    public void onClick(View view) {
        if (ClickThrottle.recordRapidClick(600))
            return;

        switch (view.getId()) {
            case R.id.filter:
            case R.id.clear:
                toggleFilterPanel(true);
                break;
            case R.id.back:
                playFadeOutAndBack(view);
                break;
        }
    }

    public void resetPage() {
        pageNumber = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558468);

        backButton = findViewById(R.id.back);
        resultContainer = findViewById(R.id.result_container);
        recyclerView = findViewById(R.id.id_search_recyclerView);
        emptyView = findViewById(R.id.id_empty_view);
        adBanner = findViewById(R.id.ad_img);
        filterText = findViewById(R.id.filter);
        clearButton = findViewById(R.id.clear);
        filterContainer = findViewById(R.id.filter_container);
        contentContainer = findViewById(R.id.content_container);

        backButton.setOnClickListener(this::onClick);
        clearButton.setOnClickListener(this::onClick);
        filterText.setOnClickListener(this::onClick);

        pingbackPrefix = "dhw_click_filter";
        setRpage("dhw_click_filter");

        // Views must be bound before initView, which uses recyclerView and adBanner. initView must
        // run before loadData so that presenter exists when the intent's tags are applied.
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }


    private void initView() {
        presenter = new FilterTabView(this, getBabelStatics3());
        presenter.setListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NPadCategoryPageActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The FilterTabView is the adapter's header, so it scrolls with the cards;
        // toggleFilterPanel later lifts its layout out into filterContainer.
        adapter = new BaseNewRecyclerAdapter<>(NPadCategoryPageActivity.this, 1, "dhw_fig");
        adapter.addHeaderView(presenter, true);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(this));

        // 广告横幅
        if (CartoonConstants.use_new_search_page) {
            // The handler reads the _AD that bindBanner stored in the tag, so the banner acts only
            // after an ad has been bound.
            adBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _AD adItem = (_AD) v.getTag();
                    AdClickHandler.getInstance().handleClick(context, adItem, getBabelStatics3());
                }
            });
            loadAd("");
        }
    }

    /**
     * Reads tags from the intent and preselects them in the presenter before fetching filter
     * definitions; onCreate and onNewIntent both call this.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            tags = intent.getStringExtra("tags");
            if (presenter != null) {
                presenter.setSelectedFilter(tags);
            }
        }
        fetchFilters();
    }

    private void bindBanner(_AD adItem2) {
        adBanner.setImageUrl(adItem2.banner_pic);
        adBanner.setTag(adItem2);
        adBanner.setVisibility(View.VISIBLE);
    }

    private void fetchFilters() {
        RequestParams requestParams = new RequestParams();
        String url = UrlParamBuilder.buildUrlWithParams(this, CartoonApi.tagsUrl("album", ""));
        requestParams.setUrl(url);
        // On success the parsed map, which is null after a parse error, goes to the presenter; on
        // failure the presenter gets null.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                parseFilters(data);
                if (presenter != null) presenter.setFilterData(filterMap);
            }

            @Override
            public void onFail(int code, Object data) {
                if (presenter != null) presenter.setFilterData(null);
            }
        });
    }

    public void loadAd(String data) {
        // Banner ads are shown only to users who are logged out or not VIP, and only the first ad
        // in the list is used.
        if (!CartoonPassportUtils.isLoggedIn() || !CartoonPassportUtils.isVipUser()) {
            List<_AD> bannerAds = AdJsonParser.getAds(184);
            if (bannerAds != null && !bannerAds.isEmpty()) {
                _AD bottomAd = bannerAds.get(0);
                if (bottomAd != null) showBanner(bottomAd);
            }
        }
    }

    private void appendCards(List<Card> cards, boolean append) {
        adapter.setDataInternal(cards, append);
    }

    /**
     * A response counts as content only when the first card has non-empty bItems. A fresh load
     * with content scrolls back to the top. An empty append changes nothing, while an empty fresh
     * load shows the empty state.
     */
    public void onCardsLoaded(List<Card> cards, boolean append, String type) {
        setStatusBarEnabled(false);
        if (cards != null && !cards.isEmpty() && !ListUtils.isEmpty(cards.get(0).bItems)) {
            showEmptyState(false);
            appendCards(cards, append);
            if (!append) {
                recyclerView.scrollToPosition(0);
            }
        } else if (!append) {
            showEmptyState(true);
        }
    }

    /**
     * Returns false when a request is already running or when an append finds no next page, and
     * true once a request has been sent. A LinkedHashMap argument replaces filterMap with a copy;
     * null or any other map type keeps the current filterMap, which is created empty if still
     * null.
     */
    public boolean loadCards(Map<String, Pair<String, String[]>> filters, String type, boolean append, String stKey) {
        if (loading) return false;

        if (filters != null && filters instanceof LinkedHashMap)
            filterMap = new LinkedHashMap<>(filters);

        if (filterMap == null)
            filterMap = new LinkedHashMap<>();

        StringBuffer url;
        // An append needs the previous page's has_next and adds pg_num, a fixed pg_size of 20 and
        // the page's next_url parameters; a fresh load sends no paging parameters.
        if (append) {
            if (page != null && page.has_next) {
                url = buildRequestUrl(stKey);
                url.append("&pg_num=");
                url.append(pageNumber);
                url.append("&pg_size=20");
                if (!TextHelper.isNullString(page.next_url))
                    url.append("&" + page.next_url);
            } else {
                // With nothing more to fetch, onCardsLoaded(null, true) only turns the status bar
                // off, since the empty state is reserved for fresh loads.
                loading = false;
                onCardsLoaded(null, append, type);
                return false;
            }
        } else {
            url = buildRequestUrl(stKey);
        }

        // extraParams goes after the tags and paging parameters, followed by the shared default
        // parameters.
        if (!TextHelper.isNullString(extraParams)) url.append(extraParams);
        UrlParamBuilder.appendDefaultParams(url);

        loading = true;
        RequestParams pRequest = new RequestParams();
        pRequest.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), pRequest, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                loading = false;
                hideLoadingFooter();
                if (data != null) {
                    page = ParserHolder.getInstance().parsePage(data);
                    if (page != null && page.getCards() != null) {
                        // Example: with pageNumber 1 and has_next true it becomes 2, so the next
                        // append asks for pg_num=2; has_next false resets it to 1.
                        pageNumber = page.has_next ?
                                pageNumber + 1 : 1;
                        List<Card> cl = page.getCards();
                        // Each card that has statistics gets from_type 101 and from_subtype 5
                        // before display.
                        for (Card card : cl) {
                            CardStatistics statistics = card.statistics;
                            if (statistics != null) {
                                statistics.from_type = String.valueOf(101);
                                card.statistics.from_subtype = "5";
                            }
                        }
                        onCardsLoaded(cl, append, type);
                        return;
                    } else {
                        // A page that cannot be parsed or has no cards goes through onFail, so a
                        // fresh load shows the empty state. A null data string clears loading and
                        // the footer but calls neither handler.
                        onFail(0, "");
                        return;
                    }
                }
            }

            @Override
            public void onFail(int code, Object data) {
                loading = false;
                onCardsLoaded(null, append, type);
            }
        });
        return true;
    }
}
