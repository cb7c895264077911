/*
 * Base panel showing a horizontal list of result cards beside a list of filter tags; subclasses
 * load data through onSearchTags, onReload and onPanelShown and feed it back via bindCards,
 * bindTags and showResultState. The constructor only inflates the layout, so initPanel must run
 * before data is bound, because it builds the adapters, tag container and scroll listener. A
 * filter change shows a loading dialog and asks the subclass to search, and onFinish closes it.
 * The flags hasTopCard, isLoading, scrollPending and smoothScrolling decide whether scrollToTop
 * and resetScroll jump to the first card, skip past it or schedule a smooth scroll past it.
 */
package com.velreren.video.child.mvp.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.RecommendRequester;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.teldetix.video.view.EmptyView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;
import app.log5.ListUtils;
import app.dialog4.LoadingDialogManager;
import app.viewmodel.FlagViewModel;
import ad.click.AdEventListener;
import ad.click.AdEventNotifier;
import logging.Logger;

public abstract class SlidePanel extends RelativeLayout implements FilterTagsAdapter.FilterSelectListener {
    /**
     * Set by subclasses; bindTags skips its event for type 2.
     */
    protected int panelType;
    /**
     * Passed to the tag adapter as its keyword each time tags are bound.
     */
    private String searchPage;
    /**
     * Set by initPanel; used to preselect and match filter options.
     */
    public String searchTag;
    private int backgroundRes;
    /**
     * Zero means the width comes from a dimension resource; it is read only in initViews, so it
     * must be set before initPanel.
     */
    private int panelWidth;

    protected BaseNewRecyclerAdapter<Card> adapter;
    private FilterTagsAdapter tagAdapter;
    /**
     * True from a filter change until the next bindTags; while it and hasTopCard are both true,
     * scrollToTop does nothing.
     */
    private boolean isLoading;
    private boolean initialized = false;
    /**
     * Whether the first card of the last non-empty bindCards had subshow_type 657; an empty list
     * keeps the old value.
     */
    private boolean hasTopCard;
    /**
     * Recommendation cards fetched by the first showResultState that finds none cached; later
     * calls reuse them without a new request.
     */
    private List<Card> cardList;
    RecommendRequester requestHelper = new RecommendRequester();
    /**
     * Read by the scroll listener: when it reports visibility false, a footer card of subshow_type
     * 699 is added if this is set and removed otherwise.
     */
    private boolean showFooter = false;
    public BabelStatics babelStatics;

    RecyclerView cardRecyclerView;
    public RecyclerView tagRecyclerView;
    LinearLayout tagsRow;
    LinearLayout tagContainer;
    EmptyView emptyView;
    public ResultStateProvider callback;
    /**
     * Set by smoothScrollTask and cleared by bindTags; resetScroll jumps past the top card only
     * while this, hasTopCard and isLoading all hold.
     */
    private boolean scrollPending;
    /**
     * Set by the scroll listener's visibility callback and cleared one frame after resetScroll;
     * smoothScrollTask does nothing while it is set.
     */
    private boolean smoothScrolling;
    private Activity activity;
    /**
     * Smoothly scrolls to position 1, the card after the top card, with a top-aligned scroller;
     * resetScroll schedules it 1000 ms later. A layout-manager exception is logged with the item
     * count instead of being thrown.
     */
    private Runnable smoothScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!smoothScrolling) {
                scrollPending = true;
                RecyclerView.SmoothScroller smoothScroller = new BaseRecyclerViewScrollListener.TopSmoothScroller(activity);
                int pos = 1;
                smoothScroller.setTargetPosition(pos);
                LinearLayoutManager layoutManager = (LinearLayoutManager) cardRecyclerView.getLayoutManager();
                try {
                    layoutManager.startSmoothScroll(smoothScroller);
                } catch (Exception e) {
                    Logger.e("SlidePanel","slide panel recyclerView data count "+adapter.getItemCount());
                }
            }
        }
    };

    public SlidePanel(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        // The context must be an Activity, or this cast throws; the adapters and tag views are
        // built later by initPanel.
        activity = (Activity) mContext;
        LayoutInflater.from(activity).inflate(2131560723, this);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        tagsRow = findViewById(R.id.tags_row);
        setFocusableInTouchMode(false);
    }

    //返回是否存在编号不为0的标签
    private boolean buildTagJson(HashMap labels) {
        JSONObject tags = new JSONObject();
        // Each key and the pair's first value are split on commas, and an entry is used only when
        // both give two parts. A number part of "0" records an empty value and moves on; the first
        // other number returns true at once. E.g. entries "k,a" -> "0,x" and "k,b" -> "7,y" give
        // true, since only "7" is non-zero.
        for (Map.Entry item : (Set<Map.Entry>) labels.entrySet()) {
            try {
                String rawTag = (String) ((Pair) item.getValue()).first;
                String[] numTag = rawTag.split(",");
                String[] labelTag = ((String) item.getKey()).split(",");
                if (numTag.length == 2 && labelTag.length == 2) {
                    String name = numTag[0];
                    if (name.equals("0")) {
                        tags.put(labelTag[1], "");
                        continue;
                    } else {
                        tags.put(labelTag[1], numTag[0]);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 显示空view
     *
     * @param descId 提示文字id
     * @param srcId  图片资源id
     */
    private void showEmptyView(int descId, int srcId) {
        // Clears the current cards and headers, so the empty view becomes the only header.
        if (adapter.getDataList() != null) {
            adapter.getDataList().clear();
            adapter.clearHeaderViews();
        }
        // One EmptyView is created lazily and reused by later calls.
        if (emptyView == null) {
            emptyView = new EmptyView(getContext(), null);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            emptyView.setGravity(Gravity.CENTER);
        }
        emptyView.showEmpty(descId, srcId, 0, null);
        adapter.setHeaderView(emptyView, true, -12);
    }

    /**
     * Returns 0 for a null map, a key TextHelper rejects, or a missing key; setBackgroundRes then
     * ignores the 0.
     */
    private int getIntOrDefault(Map<String, Integer> map, String key) {
        if (map == null || TextHelper.isNullString(key)) {
            return 0;
        }
        return (map.get(key) == null ? 0 : map.get(key));
    }

    /**
     * Builds the card list and its adapter, the tag container and tag list, and the scroll
     * listener; called only from initPanel, and until then adapter, tagAdapter and tagContainer
     * are null.
     */
    private void initViews() {
        cardRecyclerView.setLayoutManager(new LinearLayoutManagerWrap(getContext(), LinearLayout.HORIZONTAL, false).setTag("result_list"));
        ((SimpleItemAnimator) cardRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        adapter.setBabelStatics(babelStatics);
        cardRecyclerView.setAdapter(adapter);

        tagContainer = new LinearLayout(getContext());
        tagContainer.setBackgroundResource(backgroundRes);
        // Large screens use the full width; otherwise panelWidth, or the dimension resource when
        // panelWidth is 0.
        int width = DeviceUtils2.isLargeScreen()?LayoutParams.MATCH_PARENT : panelWidth == 0 ? getResources().getDimensionPixelOffset(2131165665) : panelWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        tagContainer.setLayoutParams(params);
        tagRecyclerView = new RecyclerView(getContext());
        // Hidden until bindTags receives labels.
        tagRecyclerView.setVisibility(GONE);
        tagRecyclerView.setLayoutParams(params);
        int padding = getResources().getDimensionPixelOffset(2131165693);
        // Large screens show the tags as a horizontal row with left padding only; other screens
        // show a vertical list padded on all sides.
        if(DeviceUtils2.isLargeScreen()){
            tagRecyclerView.setPadding(getResources().getDimensionPixelOffset(2131165440),0,0,0);
            tagRecyclerView.setLayoutManager(new LinearLayoutManagerWrap(getContext(), LinearLayout.HORIZONTAL, false).setTag("SlidePanel-Pad"));
        }else {
            tagRecyclerView.setPadding(padding, padding, padding, padding);
            tagRecyclerView.setLayoutManager(new LinearLayoutManagerWrap(getContext(), LinearLayout.VERTICAL, false).setTag("SlidePanel"));
        }
        tagContainer.addView(tagRecyclerView);
        tagAdapter = new FilterTagsAdapter(getContext(), this);
        tagRecyclerView.setAdapter(tagAdapter);

        cardRecyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onRangeChanged(int minVisible, int maxVisible) {

            }

            @Override
            public void onIndexChanged(int index) {

            }

            // A refresh reported by the listener reloads through the subclass.
            @Override
            public void onRefresh() {
                onReload();
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (!visible) {
                    if (showFooter) {
                        Card card = new Card();
                        card.subshow_type = 699;
                        ((BaseNewRecyclerAdapter) adapter).setFooterItem(true, card);
                    } else {
                        adapter.setFooterItem(false, null);
                    }
                }
                // Set on every visibility callback, visible or not, which keeps smoothScrollTask
                // from running until resetScroll clears it.
                smoothScrolling = true;
                Context context = getContext();
                if (context instanceof FragmentActivity) {
                    FlagViewModel model = new ViewModelProvider((FragmentActivity) context).get(FlagViewModel.class);
                    model.setFlag(true);
                }
            }

            @Override
            public void onCountChanged(int count) {
                // Passes the count on to the notifier, with this listener as the source.
                AdEventNotifier.onCountChanged(this, count);
            }

            ;
        }));
    }

    /**
     * Stores the statistics for initViews and pushes them to the adapters that already exist, so
     * it may be called before or after initPanel.
     */
    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
        if (adapter != null) {
            adapter.setBabelStatics(babelStatics);
        }
        if (tagAdapter != null) {
            tagAdapter.setStatics(babelStatics);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void adjustLayoutMargins() {
        LayoutParams recyclerParams = (LayoutParams) cardRecyclerView.getLayoutParams();
        if(DeviceUtils2.isLargeScreen()){
            recyclerParams.addRule(RelativeLayout.BELOW, tagsRow.getId());
            recyclerParams.height = ScreenUtils.getInstance().getContentHeight();
            recyclerParams.setMargins(0,0,0,0);
        }else {
            recyclerParams.topMargin = 0;
            recyclerParams.bottomMargin = getResources().getDimensionPixelOffset(2131165666);
        }
        cardRecyclerView.setLayoutParams(recyclerParams);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setSearchPage(String searchPage) {
        this.searchPage = searchPage;
    }

    public void setBackgroundRes(int backgroundRes) {
        // 0 means no style value and keeps the current background; this needs tagContainer, so it
        // works only after initViews.
        if (backgroundRes == 0) return;
        this.backgroundRes = backgroundRes;
        tagContainer.setBackgroundResource(backgroundRes);
    }

    public void setPanelWidth(int panelWidth) {
        this.panelWidth = panelWidth;
    }

    /**
     * onPanelShown runs only the first time the panel becomes visible; setInitialized(false) lets
     * it run again on the next show.
     */
    public void setPanelVisible(boolean visible) {
        if(visible){
            setVisibility(VISIBLE);
            if (!initialized){
                onPanelShown();
                initialized = true;
            }
        }else{
            setVisibility(GONE);
        }
    }

    @Override
    public void onFilterChanged(HashMap labels) {
        // isLoading is set before scrollToTop, so with a top card the jump to position 0 is
        // skipped.
        isLoading = true;
        scrollToTop();
        LoadingDialogManager.getInstance().showLoading(activity);
        onSearchTags(labels);

        // The event carries whether any selected label has a non-zero number.
        if(!DeviceUtils2.isLargeScreen()) EventBusUtils.post(new ParamBuilder<>().setLimit(4285).setValue(buildTagJson(labels)));
    }

    /**
     * The labels are copied so the caller's map is not changed. The first option, in entry order,
     * that contains key becomes that entry's selected value; the tags are rebound, a search starts
     * and the list scrolls up, then the scan stops. E.g. key "dog" with options ["1,cat", "2,dog"]
     * selects "2,dog"; with no match nothing happens.
     */
    public void selectMatchingTag(String key, Map labels) {
        if (TextUtils.isEmpty(key) || ListUtils.isMapEmpty(labels)) return;
        LinkedHashMap<String, Pair<String, String[]>> _labels = new LinkedHashMap<String, Pair<String, String[]>>(labels);
        if (!_labels.isEmpty()) {
            for (Map.Entry<String, Pair<String, String[]>> entry : _labels.entrySet()) {
                for (String s : entry.getValue().second) {
                    if (!TextUtils.isEmpty(s) && s.contains(key)) {
                        _labels.put(entry.getKey(), new Pair<String, String[]>(s, entry.getValue().second));
                        bindTags(_labels);
                        onSearchTags(_labels);
                        scrollToTop();
                        return;
                    }
                }
            }
        }
    }

    /**
     * cards must not be null, because its size is read even when the list is empty.
     */
    public void bindCards(List<Card> cards, boolean isPage0, int panelType) {
        cardRecyclerView.setVisibility(VISIBLE);
        if (!ListUtils.isEmpty(cards)) {
            Card topCard = cards.get(0);
            if (topCard != null) {
                hasTopCard = topCard.subshow_type == 657;
            }
        }
        adapter.setDataInternal(cards, isPage0);
        // A lone card of subshow_type 17 is replaced, once the async request returns, by
        // recommendation cards, and on large screens the tag row is hidden at that point.
        if(cards.size() == 1 && cards.get(0).subshow_type == 17){
            requestSearchRecommend(drawCards -> {
                if(DeviceUtils2.isLargeScreen())tagsRow.setVisibility(INVISIBLE);
                adapter.setDataInternal(drawCards, true);
            });
        }else {
            if(DeviceUtils2.isLargeScreen())tagsRow.setVisibility(VISIBLE);
            // Only when isPage0 is false does the list jump back to the top.
            if(!isPage0)scrollToTop();
        }
    }

    public void bindTags(Map labels) {
        // A null map skips binding but still posts the event and clears the loading flags.
        if (labels != null) {
            cardRecyclerView.setVisibility(VISIBLE);
            tagContainer.setVisibility(VISIBLE);
            tagRecyclerView.setVisibility(VISIBLE);
            tagAdapter.setFilterMap(labels);
            tagAdapter.setKeyword(searchPage);
            if(DeviceUtils2.isLargeScreen()){
                // On large screens the tag container is moved into tagsRow, replacing whatever was
                // there.
                tagsRow.removeAllViews();
                tagsRow.addView(tagContainer);
            }
        }
        if(!DeviceUtils2.isLargeScreen()){
            if(panelType!=2) EventBusUtils.post(new ParamBuilder<>().setLimit(4284));
        }
        // Marks the filter load as done, so scrollToTop and resetScroll act normally again.
        isLoading = false;
        scrollPending = false;
    }

    /**
     * Unlike selectMatchingTag, this checks whether tag contains the option's part after the comma
     * (or the whole option when there is no comma), and every match is applied, so a later match
     * in the same entry wins. E.g. tag "a12" and option "5,a1" select "5,a1". The tags are then
     * bound, and onFilterChanged starts a search with them.
     */
    public void bindTagsWithFilter(Map params, String tag) {
        LinkedHashMap<String, Pair<String, String[]>> _labels = new LinkedHashMap<String, Pair<String, String[]>>(params);
        for (Map.Entry<String, Pair<String, String[]>> entry : _labels.entrySet()) {
            for (String s : entry.getValue().second) {
                String[] temp = s.split(",");
                String numTagValue = temp.length > 1 ? temp[1] : temp[0];

                if (tag.contains(numTagValue)) {
                    _labels.put(entry.getKey(), new Pair<String, String[]>(s, _labels.get(entry.getKey()).second));
                }
            }
        }
        bindTags(_labels);
        onFilterChanged(_labels);
    }

    public void initPanel(Map<String, Integer> style, String tag) {
        // initViews must run first, since the tag adapter and container are created there.
        initViews();
        searchTag = tag;
        tagAdapter.setLayoutRes(getIntOrDefault(style, "search_tag_layout"));
        setBackgroundRes(getIntOrDefault(style, "tag_panel_color"));
    }

    void requestSearchRecommend(RecommendRequester.RecommendCallback callback){
        requestHelper.requestSearchRecommend(callback);
    }

    /**
     * 显示空结果，并附带推荐卡片
     *
     * @param strId 描述字符串
     * @param srcId 图片资源
     */
    public void showResultState(int strId, int srcId) {
        // Cached recommendations are shown at once; otherwise they are requested and cached in the
        // callback, which then shows the empty view. Each call hands the adapter a new copy, so
        // clearing the adapter list in showEmptyView never empties the cache.
        if(!ListUtils.isEmpty(cardList)){
            showEmptyView(strId, srcId);
            List<Card> draw = new ArrayList<>(cardList);
            adapter.setData(draw);
            scrollToTop();
        }else {
            requestSearchRecommend(drawCards -> {
                showEmptyView(strId, srcId);
                cardList = drawCards;
                List<Card> draw = new ArrayList<>(cardList);
                adapter.setData(draw);
                scrollToTop();
            });
        }
        // This runs right away, before any requested cards arrive.
        if(DeviceUtils2.isLargeScreen())tagsRow.setVisibility(INVISIBLE);
    }

    public abstract void onSearchTags(Map params);

    public abstract void onReload();

    public abstract void onPanelShown();

    public void onFinish() {
        // Closes the dialog shown by onFilterChanged.
        LoadingDialogManager.getInstance().dismissLoading();
    }

    public void scrollToTop() {
        // Skipped only when a top card exists and a filter load is in progress; otherwise the
        // footer flag and footer item are cleared as the list jumps to position 0.
        if (!hasTopCard || !isLoading) {
            showFooter = false;
            cardRecyclerView.scrollToPosition(0);
            if (adapter != null) adapter.setFooterItem(false, null);
        }
    }


    /**
     * 在适配器设置数据完毕后调用
     *
     */
    public void resetScroll() {
        // With a top card, during a filter load and after smoothScrollTask has run, the list jumps
        // straight to position 1.
        if (hasTopCard && isLoading && scrollPending) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) cardRecyclerView.getLayoutManager();
            if(layoutManager!=null) {
                try {
                    layoutManager.scrollToPositionWithOffset(1, 0);
                } catch (Exception e) {
                    Logger.e("SlidePanel","slide panel recyclerView data count "+adapter.getItemCount());
                }
            }
            return;
        }
        // Otherwise, with a top card, the list shows it first; smoothScrolling is cleared on the
        // next frame and smoothScrollTask is rescheduled for 1000 ms later. Removing the pending
        // task first keeps only one scheduled. Without a top card nothing happens.
        if (hasTopCard) {
            cardRecyclerView.scrollToPosition(0);
            cardRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    smoothScrolling = false;
                }
            });
            cardRecyclerView.removeCallbacks(smoothScrollTask);
            cardRecyclerView.postDelayed(smoothScrollTask, 1000);
        }
    }

    public void clearAdapter() {
        if (adapter != null) {
            // Releases the card adapter's view holders; SearchSlidePanel also releases its
            // presenter here.
            adapter.releaseHolders();
        }

    }

    /**
     * Asked before the empty state is shown for results with no cards.
     */
    public interface ResultStateProvider{
        boolean canShowEmptyState();
    }
}
