/*
 * Shows a category search screen with a filter header, an optional banner ad and a vertical list
 * of cards loaded page by page. On start it reads a default filter from the launching intent,
 * requests the available tag groups and hands them to the FilterBar, which reports the user's
 * choices back through onFilterChanged. Every load goes through fetchCategoryPage, which builds
 * the URL from selectedTags, uses the loading flag to refuse overlapping requests and passes
 * parsed cards to onCardsLoaded. Paging state lives in page and pageNum. onPositionSelected
 * restyles the title bar and collapses or summarises the filter as the list moves.
 */
package com.velreren.video.child.nphone.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import app.ads.CartoonApi;
import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.url2.UrlParamBuilder;
import app.pingback3.PingbackHelper;
import app.card.parser.ParserHolder;
import app.ui.ClickThrottle;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.log5.ListUtils;
import androidx.collection.ArrayMap;
import app.dialog4.FilterBar;
import app.dialog4.PositionCallback;
import lanmetra.RequestParams;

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

/**
 * Acts as the FilterBar listener and the position callback, so filter changes, resets, dismissals
 * and position events all arrive on this activity.
 */
public class NPhoneCategoryPageActivity extends BaseNewActivity implements FilterBar.FilterListener, PositionCallback {
    ImageView backButton;
    RecyclerView recyclerView;
    RelativeLayout resultLayout;
    EmptyView emptyView;
    RelativeLayout titleLayout;
    FrescoImageView backgroundImage;
    private BaseNewRecyclerAdapter<Card> adapter;
    private FilterBar filterView;
    FrescoImageView bannerImage;
    LinearLayout contentContainer;
    LinearLayout expandedFilterContainer;
    LinearLayout filterBar;
    TextView tagText;
    ImageView topIcon;
    private String clickTag;
    /**
     * Extra query text from the filter bar, appended verbatim after the base URL, so it must carry
     * its own leading & separator.
     */
    private String filterParams;
    /**
     * Current filter selection keyed by tag-group key. It is kept as a LinkedHashMap so the tags
     * JSON is built in group order. parseTags fills it, or sets it to null on failure, and
     * fetchCategoryPage replaces or recreates it.
     */
    private HashMap<String, Pair<String, String[]>> selectedTags;
    /**
     * Last parsed response page. Its has_next and next_url values drive appending and the footer
     * text, and every successful response replaces it, including fresh loads.
     */
    private Page page;
    /**
     * Page number sent as pg_num on appends. It starts at 1, advances after each page that reports
     * a next page and returns to 1 otherwise.
     */
    private int pageNum = 1;
    /**
     * True while a list request is in flight. fetchCategoryPage refuses to send another request
     * until a callback clears it.
     */
    private boolean loading = false;
    // 最近一次的筛选条件，重新加载时使用
    private HashMap<String, Pair<String, String[]>> cachedTags = null;

    /**
     * onCardsLoaded passes its append flag here unchanged as the second argument to
     * setDataInternal.
     */
    private void appendCards(List<Card> cards, boolean resetPage) {
        adapter.setDataInternal(cards, resetPage);
    }

    /**
     * For example, the channel album gives baseUrl() followed by
     * ct_page_phone/ct_category_search?tag_type=album.
     */
    public static String buildCategoryUrl(String channelType) {
        return CartoonApi.baseUrl() + "ct_page_phone/ct_category_search?tag_type=" + channelType;
    }

    /**
     * When tagsJson is empty, the JSON is built from selectedTags, whose keys and chosen values
     * are "ordinal,name" strings; only the name parts are kept. Example: key "1,age" with chosen
     * value "2,toddler" adds "age":"toddler". A chosen value starting with "0", or either string
     * without exactly one comma, is skipped. A non-empty tagsJson is sent as is.
     */
    private StringBuffer buildRequestUrl(String tagsJson) {
        StringBuffer url = new StringBuffer(buildCategoryUrl("album"));
        JSONObject jsonTags = new JSONObject();
        if (TextHelper.isNullString(tagsJson)) {
            for (Map.Entry<String, Pair<String, String[]>> entry : selectedTags.entrySet()) {
                try {
                    String[] tag = entry.getValue().first.split(",");
                    String[] keys = entry.getKey().split(",");
                    if (tag.length == 2 && keys.length == 2 && !tag[0].equals("0")) {
                        jsonTags.put(keys[1], tag[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // These two fields go into the generated object on every call, but they reach the URL
            // only when tagsJson is empty.
            jsonTags.put("order_type", "热播榜");
            jsonTags.put("area", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url.append("&").append("tags").append("=").append(TextHelper.isNullString(tagsJson) ? jsonTags.toString() : tagsJson);
        // need_qc ends the base URL with an empty value, so every later addition starts with its
        // own &.
        url.append("&").append("page_st").append("=").append("search").append("&").append("need_qc").append("=").append("");
        return url;
    }

    private void hideFooter() {
        // Passing false makes setFooter hand the adapter a null footer card.
        setFooter(false, "");
    }

    /**
     * The ad pingback is sent only when the banner is actually shown, so an ad without a banner
     * picture records no event.
     */
    private void showBannerAd(_AD ad) {
        if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
            showBanner(ad);
            PingbackHelper.sendAdEvent(getBabelStatics3(), ad);
        }
    }

    /**
     * Expects a kvpairs object whose keys start with an ordinal before a comma, such as "1,age",
     * and whose values are JSON array strings of options. Keys are ordered by that ordinal, and
     * each maps to a Pair of its first option (the default choice) and the full option array. Any
     * exception, such as a missing kvpairs object or a non-numeric ordinal, leaves selectedTags
     * null.
     */
    private void parseTags(String data) {
        selectedTags = new LinkedHashMap<>();
        try {
            JSONObject tagsJson = new JSONObject(data);
            JSONObject tags = tagsJson.optJSONObject("kvpairs");
            ArrayMap<Integer, String> tagMap = new ArrayMap<>();
            Iterator<String> it = tags.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                int i = Integer.valueOf(key.split(",")[0]);
                tagMap.put(i, key);
            }
            // Reads ordinals 1 through the number of keys, so groups come out in ordinal order
            // rather than JSON key order.
            for (int i = 0; i < tagMap.size(); i++) {
                String index = tagMap.get(i + 1);
                String categories = tags.optString(index);
                JSONArray tagArray = new JSONArray(categories);
                String[] tagString = new String[tagArray.length()];
                for (int j = 0; j < tagArray.length(); j++) {
                    tagString[j] = tagArray.optString(j);
                    // The pair is rebuilt on each pass over the same array, so the final entry
                    // holds the first option and the fully filled array. An empty option array
                    // adds no entry.
                    Pair<String, String[]> pair = new Pair<>(tagString[0], tagString);
                    selectedTags.put(tagMap.get(i + 1), pair);
                }
            }
        } catch (Exception e) {
            selectedTags = null;
            e.printStackTrace();
        }
    }

    /**
     * Fresh loads reset pageNum. The empty tagsJson argument makes buildRequestUrl use
     * selectedTags. onCardsLoaded later calls setSystemUiVisible with false.
     */
    private void loadCategory(Map<String, Pair<String, String[]>> tags, boolean append) {
        setSystemUiVisible(true, false);
        if (!append) {
            resetPage();
        }
        fetchCategoryPage(tags, "album", append, "");
    }

    /**
     * Ignores calls within 500 ms of the previous one. Otherwise it reloads from the first page
     * with cachedTags, which stays null until the filter bar first reports a change; null keeps
     * the current selectedTags.
     */
    private void reloadData() {
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        resultLayout.setVisibility(View.GONE);
        loadCategory(cachedTags, false);
    }

    /**
     * With hasMore true, a synthetic card carries the footer text into the adapter. With false,
     * the adapter receives a null card.
     */
    private void setFooter(Boolean hasMore, String footerText) {
        Card footerCard = null;
        if (hasMore) {
            footerCard = new Card();
            footerCard.subshow_type = -9;
            footerCard.name = footerText;
            Map<String, Object> others = new HashMap<>();
            others.put("no_img", 1);
            footerCard.mOthers = others;
        }
        adapter.setFooterItem(hasMore, footerCard);
    }

    /**
     * Always shows the footer. Only the text changes, picked by whether the last page reported a
     * next page.
     */
    private void updateFooter() {
        boolean hasMore = page != null && page.has_next;
        String footerText = hasMore ? "正在加载更多数据...." : "啊哦～到底啦～";
        setFooter(true, footerText);
    }

    /**
     * The reload action goes through reloadData, so its 500 ms throttle also covers repeated taps
     * on the button.
     */
    private void showEmptyRetry() {
        emptyView.showEmpty(R.string.ps_empty_content, R.drawable.ps_empty_no_content, R.string.reload_title, new EmptyView.OnActionListener() {
            @Override
            public void onAction() {
                reloadData();
            }
        });
        emptyView.setActionBackground(R.drawable.ps_my_collect_button_bg);
    }

    /**
     * On empty, it collapses the expanded filter, clears the adapter and picks the retry message
     * or the offline message from the current network state; the offline variant has no action.
     * Non-empty input only hides the result layout.
     */
    private void updateEmptyState(boolean isEmpty) {
        resultLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            toggleFilter(false);
            adapter.setData(null);
            if (NetworkUtils2.isNetworkAvailable()) {
                showEmptyRetry();
            } else {
                emptyView.showEmpty(R.string.ps_error_network_retry, R.drawable.ps_empty_no_wifi, 0, null);
            }
        }
    }

    /**
     * Moves the filter root view between the list header and the expanded container. Each branch
     * acts only from the opposite state, so repeated calls do nothing. The view is detached before
     * being added elsewhere because an Android view can have only one parent.
     */
    private void toggleFilter(boolean showExpanded) {
        if (showExpanded) {
            if (expandedFilterContainer.getVisibility() == View.GONE) {
                filterBar.setVisibility(View.GONE);
                expandedFilterContainer.setVisibility(View.VISIBLE);
                View rootContainer = filterView.getRootContainer();
                if (rootContainer != null) {
                    filterView.removeView(rootContainer);
                    expandedFilterContainer.addView(rootContainer);
                }
                filterView.setResetVisible(true);
            }
        } else {
            if (expandedFilterContainer.getVisibility() == View.VISIBLE) {
                expandedFilterContainer.setVisibility(View.GONE);
                filterBar.setVisibility(View.VISIBLE);
                // The container's first child is taken to be the view the expanding branch moved
                // in.
                View child = expandedFilterContainer.getChildAt(0);
                if (child != null) {
                    expandedFilterContainer.removeView(child);
                    filterView.addView(child);
                }
                filterView.setResetVisible(false);
            }
        }
    }

    /**
     * Shows the compact bar with the selection summary, or hides it when the summary is empty.
     */
    private void updateTagText() {
        if (null != filterView) {
            String name = filterView.getSelectedSummary();
            if (TextHelper.isNullString(name)) {
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);
                tagText.setText(name);
            }
        }
    }

    /**
     * Creates the filter bar and installs it as the adapter header before the adapter is attached.
     * The banner click handler and banner load are set up only when use_new_search_page is on. The
     * click reads back the _AD that showBanner stored on the view tag.
     */
    private void initView() {
        filterView = new FilterBar(this, getBabelStatics3());
        filterView.setListener(this);
        backgroundImage.setImageUrlWithPlaceholder(CartoonConstants.PLATFORM_BACKGROUND_IMG, R.drawable.bg_launch);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayout);
        adapter = new BaseNewRecyclerAdapter<>(this, 1, "dhw_fig");
        adapter.addHeaderView(filterView, true);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(this));
        if (CartoonConstants.use_new_search_page) {
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickHandler.getInstance().handleClick(context, (_AD) v.getTag(), getBabelStatics3());
                }
            });
            loadBannerAd("");
        }
    }

    /**
     * The default filter from the tags extra is applied before the tag-group request is sent. If
     * the intent is null, only the request runs.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            tags = intent.getStringExtra("tags");
            if (null != filterView) {
                filterView.setDefaultFilter(tags);
            }
        }
        requestTags();
    }

    /**
     * The ad stored as the view tag is what the click listener from initView passes on.
     */
    private void showBanner(_AD ad) {
        bannerImage.setImageUrl(ad.banner_pic);
        bannerImage.setTag(ad);
        bannerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the album tag groups and gives the filter bar parseTags' result. On failure the bar
     * receives null, the same value it gets when parsing fails.
     */
    private void requestTags() {
        final RequestParams params = new RequestParams();
        String url = CartoonApi.tagsUrl("album", "");
        url = UrlParamBuilder.buildUrlWithParams(this, url);
        params.setUrl(url);

        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int startId, String res) {
                parseTags(res);
                if (null != filterView) {
                    filterView.setFilterData(selectedTags);
                }
            }

            @Override
            public void onFail(int code, Object errorInfo) {
                if (null != filterView) {
                    filterView.setFilterData(null);
                }
            }
        });

    }

    /**
     * Default filter string taken from the launching intent. It is overwritten on each loadData.
     */
    private String tags;

    /**
     * A result counts as empty when the list is null or empty or its first card has no bItems. An
     * empty append leaves the current list untouched, while an empty fresh load shows the empty
     * state. A non-empty fresh load scrolls back to the top.
     */
    public void onCardsLoaded(List<Card> cards, boolean append, String channelType) {
        setSystemUiVisible(false, false);
        if (cards == null || cards.isEmpty() || ListUtils.isEmpty(cards.get(0).bItems)) {
            if (!append) {
                updateEmptyState(true);
            }
            return;
        }
        updateEmptyState(false);
        appendCards(cards, append);
        if (!append) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The position argument is not read. The title restyle is posted so canScrollVertically(-1)
     * sees the settled scroll state: away from the top, the title gets a near-opaque white
     * background and the backdrop is hidden; at the top, both revert.
     */
    @Override
    public void onPositionSelected(int position) {
        //处理背景透明度和筛选bar文字
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.canScrollVertically(-1)) {
                    titleLayout.setBackgroundColor(Color.parseColor("#FAFFFFFF"));
                    backgroundImage.setVisibility(View.GONE);
                } else {
                    titleLayout.setBackgroundColor(0x00000000);
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }
        });
        if (expandedFilterContainer.getVisibility() == View.VISIBLE) {
            toggleFilter(false);
        }
        if (null != filterView) {
            int[] xy = new int[2];
            filterView.getLocationOnScreen(xy);

            // When the header's top edge is not at screen y 0, the compact bar is hidden and the
            // content is laid out again. At exactly 0, the summary is shown in the compact bar
            // instead.
            if (xy[1] != 0) {
                filterBar.setVisibility(View.GONE);
                contentContainer.requestLayout();
            } else {
                updateTagText();
            }
        }
    }

    public void resetPage() {
        pageNum = 1;
    }

    /**
     * Returns false without sending when a request is already in flight or when an append has no
     * next page; otherwise it returns true once the request is queued. Only a LinkedHashMap
     * argument replaces selectedTags, and it is copied; null or any other map type keeps the
     * current selection.
     */
    public boolean fetchCategoryPage(Map<String, Pair<String, String[]>> tags, final String channelType, boolean append, String albumId) {
        if (loading) {
            return false;
        }
        if (tags != null && tags instanceof LinkedHashMap) {
            selectedTags = new LinkedHashMap<>(tags);
        }
        if (null == selectedTags) {
            selectedTags = new LinkedHashMap<>();
        }
        final StringBuffer url;
        if (append) {
            // With no next page, the null result makes onCardsLoaded return without touching the
            // list.
            if (page == null || !page.has_next) {
                loading = false;
                onCardsLoaded(null, append, channelType);
                return false;
            }
            // Appends add pg_num, a page size of 20 and the server's next_url parameters, while
            // fresh loads send none of these. Example: after a first page that reports has_next,
            // pageNum is 2, so the append sends pg_num=2.
            url = buildRequestUrl(albumId);
            url.append("&pg_num=");
            url.append(pageNum);
            url.append("&pg_size=20");
            if (!TextHelper.isNullString(page.next_url)) {
                url.append("&" + page.next_url);
            }
        } else {
            url = buildRequestUrl(albumId);
        }
        if (!TextHelper.isNullString(filterParams)) {
            url.append(filterParams);
        }
        UrlParamBuilder.appendDefaultParams(url);
        // Set just before sending. Both callbacks clear it before updating the list.
        loading = true;
        RequestParams params = new RequestParams();
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int startId, String res) {
                loading = false;
                hideFooter();
                // A null body only clears loading and hides the footer, leaving the list as it
                // was.
                if (res != null) {
                    page = ParserHolder.getInstance().parsePage(res);
                    if (page == null || page.getCards() == null) {
                        onFail(0, "");
                        return;
                    }
                    // Example: pageNum 2 with has_next becomes 3, and a last page resets it to 1.
                    pageNum = page.has_next ? pageNum + 1 : 1;
                    List<Card> cards = page.getCards();
                    for (Card card : cards) {
                        if (card.statistics != null) {
                            // Each card that has statistics is given the same source type and
                            // subtype before display.
                            card.statistics.from_type = String.valueOf(101);
                            card.statistics.from_subtype = "5";
                        }
                    }
                    onCardsLoaded(cards, append, channelType);
                }
            }

            @Override
            public void onFail(int code, Object errorInfo) {
                loading = false;
                onCardsLoaded(null, append, channelType);
            }
        });
        return true;
    }

    /**
     * Caches the filters and the raw parameter string so reloadData can repeat this query, then
     * follows the same path as loadCategory.
     */
    @Override
    public void onFilterChanged(HashMap<String, Pair<String, String[]>> filters, boolean append, String filterParam) {
        cachedTags = filters;
        filterParams = filterParam;
        setSystemUiVisible(true, false);
        if (!append) {
            resetPage();
        }
        fetchCategoryPage(filters, "album", append, "");
    }

    /**
     * A reset only collapses the expanded filter, leaving the current results as they are.
     */
    @Override
    public void onResetRequested() {
        toggleFilter(false);
    }

    /**
     * Skipped for users who are both logged in and VIP. Otherwise it shows the first ad returned
     * by AdJsonParser, if there is one.
     */
    public void loadBannerAd(String channelType) {
        if (!CartoonPassportUtils.isLoggedIn() || !CartoonPassportUtils.isVipUser()) {
            final List<_AD> data = AdJsonParser.getAds(184);
            if (null != data && !data.isEmpty()) {
                _AD ad = data.get(0);
                if (ad != null) {
                    showBannerAd(ad);
                }
            }
        }
    }

    /**
     * Shows the footer, then appends the next page with null tags so selectedTags is kept. The
     * request is skipped while another is loading or when no next page exists.
     */
    @Override
    public void onDismissed() {
        updateFooter();
        loadCategory(null, true);
    }

    /**
     * The title margin is set to the notch height, while the list's existing top margin is
     * increased by the same amount.
     */
    @Override
    protected void onCutoutReady() {
        super.onCutoutReady();
        int notchHeight = ImmersionHelper.getNotchHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = notchHeight;
        titleLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams1.topMargin += notchHeight;
        recyclerView.setLayoutParams(layoutParams1);
    }

    @Override
    public int getMiniVideoState() {
        return 2;
    }

    public void onClick(View view) {
        // 防抖：600ms 内的重复点击不处理
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        int id = view.getId();
        // The back button goes through playFadeOutAndBack, and the compact filter bar opens the
        // expanded filter.
        if (id == R.id.img_back) {
            playFadeOutAndBack(view);
        } else if (id == R.id.mFilterBar) {
            toggleFilter(true);
        }
    }

    /**
     * Views are bound before initView and loadData, which both use them. initView must run before
     * loadData so that filterView exists to receive the intent's default filter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nphone_category_page);
        backButton = findViewById(R.id.img_back);
        resultLayout = findViewById(R.id.result_layout);
        recyclerView = findViewById(R.id.result_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        bannerImage = findViewById(R.id.bannerAd);
        tagText = findViewById(R.id.nameTx);
        topIcon = findViewById(R.id.top_icon);
        filterBar = findViewById(R.id.mFilterBar);
        expandedFilterContainer = findViewById(R.id.expanded_filter_container);
        contentContainer = findViewById(R.id.result_container);
        titleLayout = findViewById(com.iqiyi.video.adview.R.id.title_layout);
        backgroundImage = findViewById(R.id.image_back);
        backButton.setOnClickListener(this::onClick);
        filterBar.setOnClickListener(this::onClick);
        // The same click tag also serves as the page's rpage value.
        clickTag = "dhw_click_filter";
        setRpage(clickTag);
        initView();
        loadData();
    }

    /**
     * Runs loadData again, re-reading the tags extra and requesting the tag groups.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

}
