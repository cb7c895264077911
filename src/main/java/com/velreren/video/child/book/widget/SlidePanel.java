/*
 * Abstract panel that inflates a layout holding a horizontal card list, a fixed strip and an
 * empty-state area, plus an optional inner vertical filter list shown as a header of the card
 * list. setupPanel builds the recyclers and adapters, so it must run before showContent, setCards
 * or notifyDataChanged can use them. Filtering flows from filterByKeyword, filterByTag or the
 * inner adapter's onFilterChanged callback into showContent and the subclass's onShowData.
 * showEmpty and setCards move the inner list between its header container and the empty-state
 * area. Subclasses supply onShow, which setPanelVisible runs on the first show, as well as
 * onShowData and onHide.
 */
package com.velreren.video.child.book.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.adapter.InsidePanelAdapter;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.PanelManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;

public abstract class SlidePanel extends RelativeLayout implements InsidePanelAdapter.PanelListener {
    /**
     * These fields are filled from the inflated share_slide_panel layout when the constructor
     * calls ButterKnife.bind, so they are non-null once construction finishes.
     */
    @BindView(R.id.llFixed)
    LinearLayout llFixed;
    @BindView(R.id.rl_inside_fixed)
    LinearLayout rl_inside_fixed;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mEmptyView) EmptyView mEmptyView;
    @BindView(R.id.empty_tag) LinearLayout empty_tag;
    @BindView(R.id.ll_empty) LinearLayout ll_empty;

    /**
     * Created in initRecyclers only when insideDisabled is false, and null otherwise; showEmpty
     * checks for null before moving it between parents.
     */
    public RecyclerView insideRecycler;
    /**
     * Holds insideRecycler and is added as a header of the card adapter by showContent; its
     * background is the emptyBackground resource.
     */
    LinearLayout insideContainer;
    private Activity activity;
    InsidePanelAdapter insideAdapter;
    BaseNewRecyclerAdapter<Card> adapter;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    public BabelStatics babelStatics;
    /**
     * Keeps onShow to one run across repeated setPanelVisible(true) calls; hiding the panel does
     * not reset it, only setInitialized does.
     */
    private boolean initialized = false;
    boolean loaded = false;
    /**
     * Must be set before setupPanel, because initRecyclers reads it once to decide whether to
     * build insideContainer, insideRecycler and insideAdapter.
     */
    boolean insideDisabled;
    boolean scrollable = true;
    boolean isPlaying;
    /**
     * A value of 0 means initRecyclers uses the inside_panel_width dimension instead.
     */
    private int insideWidth;
    /**
     * Background resource applied to llFixed only when setFixedViews runs; 0 is never stored.
     */
    private int fixedBackground;
    int emptyBackground;
    public String pingbackTag;
    public PanelCallback panelCallback;
    private String pageTag;

    /**
     * The context is cast to Activity, so building the panel with any other context throws
     * ClassCastException. Inflating into this view before binding is what lets the bound fields be
     * found.
     */
    public SlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        LayoutInflater.from(activity).inflate(R.layout.share_slide_panel, this);
        ButterKnife.bind(this);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setInsideDisabled(boolean insideDisabled) {
        this.insideDisabled = insideDisabled;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public interface PanelCallback {
        boolean isScrollable();
    }

    /**
     * A null or empty list leaves the current fixed views in place. Otherwise the old views are
     * replaced, and llFixed gets whatever background setFixedBackground stored before this call.
     */
    public void setFixedViews(List<View> views) {
        if (CollectionUtils.isNullOrEmpty(views)) {
            return;
        }
        rl_inside_fixed.removeAllViews();
        llFixed.setBackgroundResource(fixedBackground);
        for (View v : views) {
            rl_inside_fixed.addView(v);
        }
    }

    /**
     * 0 is treated as unset and ignored, so a missing colour key never clears the background. This
     * needs insideContainer, which exists only after setupPanel with insideDisabled false.
     */
    public void setEmptyBackground(int color) {
        if (color == 0) {
            return;
        }
        this.emptyBackground = color;
        insideContainer.setBackgroundResource(emptyBackground);
    }


    public void setFixedBackground(int color) {
        if (color == 0) {
            return;
        }
        fixedBackground = color;
    }

    /**
     * onShow runs on the first show only, while initialized is false; every show after that just
     * makes the view visible.
     */
    public void setPanelVisible(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            if (!initialized) {
                onShow();
                initialized = true;
            }
        } else {
            setVisibility(GONE);
        }
    }

    public abstract void onShow();

    public abstract void onShowData(Map data);

    public abstract void onHide();

    /**
     * Does nothing when the inner list is disabled. Otherwise it clears only the bottom and left
     * margins of llFixed, and the top and right margins stay as they were.
     */
    public void resetFixedMargins() {
        if (insideDisabled) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llFixed
                .getLayoutParams();
        layoutParams.bottomMargin = 0;
        layoutParams.leftMargin = 0;
        llFixed.setLayoutParams(layoutParams);
    }

    /**
     * Undoes the top and bottom margins set by applyRecyclerMargins; the padding that method put
     * on llFixed is left in place.
     */
    public void resetRecyclerMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView
                .getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * The recycler's top margin and llFixed's left and top padding all use slide_panel_margin;
     * llFixed's bottom padding is set to 0.
     */
    public void applyRecyclerMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView
                .getLayoutParams();
        getResources().getDimensionPixelOffset(R.dimen.slide_panel_margin);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.slide_panel_margin);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.slide_panel_margin_bottom);
        mRecyclerView.setLayoutParams(layoutParams);
        llFixed.setPadding(
                getResources().getDimensionPixelOffset(R.dimen.slide_panel_margin),
                getResources().getDimensionPixelOffset(R.dimen.slide_panel_margin),
                getResources().getDimensionPixelOffset(R.dimen.slide_panel_padding_right), 0
        );
    }

    public void setInsideWidth(int insideWidth) {
        this.insideWidth = insideWidth;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * Hides the card list and the fixed strip and shows the empty view. The inner list is moved
     * into empty_tag from whichever parent holds it, container or llFixed, so the filters stay
     * reachable while nothing is listed. If it is already in empty_tag, neither branch runs and
     * empty_tag is simply shown.
     */
    public void showEmpty(int imgResid, int textResid) {
        ll_empty.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        llFixed.setVisibility(GONE);
        if (insideRecycler != null) {
            if (insideRecycler.getParent() == insideContainer) {
                // The list must leave its current parent first, because addView throws
                // IllegalStateException for a child that still has a parent.
                insideContainer.removeView(insideRecycler);
                insideRecycler.setBackgroundResource(emptyBackground);
                empty_tag.addView(insideRecycler);
            } else if (insideRecycler.getParent() == llFixed) {
                llFixed.removeView(insideRecycler);
                llFixed.setBackgroundResource(emptyBackground);
                empty_tag.addView(insideRecycler);
            }
            empty_tag.setVisibility(VISIBLE);
        } else {
            empty_tag.setVisibility(GONE);
        }
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setup(
                imgResid, textResid,
                0, null
        );
    }

    /**
     * Marks the content as not loaded and clears the card adapter's data, if setupPanel has
     * created it.
     */
    public void resetContent() {
        loaded = false;
        mRecyclerView.e(0);
        if (adapter != null) {
            adapter.resetData(false, null);
        }
    }

    /**
     * The same call is issued three times: at once, after the work already queued on the view's
     * message queue, and after 1000 ms. Layout or data changes that land in between are therefore
     * followed by another call.
     */
    public void refreshPanel() {
        mRecyclerView.e(0);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.e(0);
            }
        });
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.e(0);
            }
        }, 1000);
    }

    /**
     * Creates a new card adapter, using babelStatics as it stands now, and, unless insideDisabled,
     * the inner container and vertical list with an InsidePanelAdapter that reports back to this
     * panel. setupPanel calls it every time, so calling setupPanel again replaces these objects.
     */
    private void initRecyclers() {
        mRecyclerView.a(new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        adapter.setBabelStatics(babelStatics);
        mRecyclerView.a(adapter);

        if (!insideDisabled) {
            insideContainer = new LinearLayout(getContext());
            insideContainer.setVisibility(View.GONE);
            insideContainer.setBackgroundResource(emptyBackground);
            // Container and list share this one params object: the width is insideWidth, or the
            // inside_panel_width dimension when insideWidth is 0, and the height matches the
            // parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    insideWidth == 0 ? getResources().getDimensionPixelOffset(R.dimen.inside_panel_width) :
                            insideWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            insideContainer.setLayoutParams(params);
            insideRecycler = new RecyclerView(getContext());
            insideRecycler.setVisibility(View.GONE);
            insideRecycler.setLayoutParams(params);
            int padding = getResources().getDimensionPixelOffset(R.dimen.inside_panel_padding);
            insideRecycler.setPadding(padding, padding, padding, padding);
            insideContainer.addView(insideRecycler);
            insideRecycler.a(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                    false));
            insideAdapter = new InsidePanelAdapter(getContext(), this);
            insideRecycler.a(insideAdapter);
        }

        // When the listener asks for more data, the panel refreshes and, if a callback is set,
        // reads scrollability from it again.
        mRecyclerView.b(new BaseRecyclerViewScrollListener(1,
                new BaseRecyclerViewScrollListener.ILoadDataLinstener() {
            @Override
            public void loadData() {
                refreshPanel();
                if (panelCallback != null) {
                    setScrollable(panelCallback.isScrollable());
                }
            }
        }));
        // Tapping the fixed strip hides the whole panel without resetting initialized.
        llFixed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPanelVisible(false);
            }
        });
    }

    /**
     * Colours are read from the map by key, and a missing key gives 0, which both setters ignore.
     * The fixed background is only stored here, so it shows up on the next setFixedViews.
     */
    public void setupPanel(Map<String, Integer> map, String pingbackTag) {
        initRecyclers();
        this.pingbackTag = pingbackTag;
        if (!insideDisabled) {
            insideAdapter.setSelectedColor(getColor(map, "button_selected_color"));
            setEmptyBackground(getColor(map, "tag_panel_color"));
            setFixedBackground(getColor(map, "little_panel_color"));
        }
    }

    /**
     * Returns 0 for a null map, an empty key or an absent or null value, so the final line never
     * unboxes a null Integer.
     */
    private int getColor(Map<String, Integer> map, String key) {
        if (map == null || StringUtils.isEmpty(key) || map.get(key) == null) {
            return 0;
        }
        return map.get(key);
    }

    /**
     * Clears the card list, shows the panel through PanelManager for this activity, then passes
     * the new filter map to the subclass to load matching data.
     */
    @Override
    public void onFilterChanged(HashMap insideContent) {
        resetContent();
        PanelManager.getInstance().show(activity);
        onShowData((Map) insideContent);
    }

    /**
     * Null content is ignored. When the inner list is enabled, this needs setupPanel to have run,
     * because it uses insideContainer, insideRecycler and both adapters.
     */
    public void showContent(Map insideContent) {
        if (insideContent == null) {
            return;
        }
        if (!insideDisabled) {
            mRecyclerView.setVisibility(VISIBLE);
            insideContainer.setVisibility(VISIBLE);
            insideRecycler.setVisibility(VISIBLE);
            insideAdapter.setData(insideContent);
            adapter.addHeaderView(insideContainer, true);
            insideAdapter.setPageTag(pageTag);
        }
    }

    /**
     * Reverses what showEmpty does to the empty area and the list. If showEmpty parked the inner
     * list in empty_tag, it goes back to index 0 of its container so that it stays first.
     */
    public void setCards(List<Card> cards, boolean emptyCard) {
        ll_empty.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        if (!insideDisabled) {
            if (insideRecycler.getParent() == empty_tag) {
                empty_tag.removeView(insideRecycler);
                insideContainer.addView(insideRecycler, 0);
                insideContainer.setBackgroundResource(emptyBackground);
            }
        }

        mEmptyView.setVisibility(GONE);
        adapter.setCardList(cards, emptyCard);
    }

    /**
     * Adapters that already exist are updated here, and the stored value reaches the card adapter
     * that initRecyclers builds later.
     */
    public void setPingbackStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
        if (adapter != null) {
            adapter.setBabelStatics(babelStatics);
        }
        if (insideAdapter != null) {
            insideAdapter.setBabelStatics(babelStatics);
        }
    }

    /**
     * Content maps keys to Pair values whose second item is a String array of labels. The copy
     * keeps the source's iteration order, and the walk stops at the first non-empty label that
     * contains keyWord. That entry becomes (label, same array), the result is shown and sent to
     * onShowData, and then the card list is reset. Example: keyword "cat" with labels
     * {"dog","catalog"} under key A sets A's first item to "catalog". An empty keyword, empty
     * content or no match changes nothing.
     */
    public void filterByKeyword(String keyWord, Map content) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        if (CollectionUtils.isNullOrEmpty(content)) {
            return;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap<>(content);
        if (linkedHashMap.isEmpty()) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String[] dataArr = (String[]) ((androidx.core.util.Pair) entry.getValue()).second;
            for (String labelData : dataArr) {
                if (!TextUtils.isEmpty(labelData)) {
                    if (labelData.contains(keyWord)) {
                        // Replacing the value of a key that already exists does not change the
                        // map's structure, so the entry iteration is not disturbed.
                        linkedHashMap.put((String) entry.getKey(), new androidx.core.util.Pair<>(labelData, dataArr));
                        showContent(linkedHashMap);
                        onShowData((Map) linkedHashMap);
                        resetContent();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each label is split on commas, and its tag is the second part when one exists, else the
     * whole label; "12,music" gives "music". Every label whose tag is a substring of current_tag
     * becomes its entry's first item, so when several labels match, the last one in the array
     * wins. Unlike filterByKeyword, it checks every label and always shows the result and calls
     * onFilterChanged, even when nothing matched.
     */
    public void filterByTag(Map insideContent, String current_tag) {
        HashMap newinsideContent = new LinkedHashMap<>(insideContent);
        for (Map.Entry entry : (Set<Map.Entry>) newinsideContent.entrySet()) {
            String[] labels = (String[]) ((androidx.core.util.Pair) entry.getValue()).second;
            for (String label : labels) {
                String[] fid_temp = label.split(",");
                String tag_temp = fid_temp.length > 1 ? fid_temp[1] : fid_temp[0];
                if (current_tag.contains(tag_temp)) {
                    Object labelArr = ((androidx.core.util.Pair) newinsideContent.get(entry.getKey())).second;
                    newinsideContent.put(entry.getKey(), new androidx.core.util.Pair<>(label, labelArr));
                }
            }
        }
        showContent(newinsideContent);
        onFilterChanged(newinsideContent);
    }

    /**
     * Only dismisses the shared PanelManager; the views and adapters are left as they are.
     */
    public void release() {
        PanelManager.getInstance().dismiss();
    }

    /**
     * Has no effect until setupPanel has created the card adapter.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.e();
        }
    }
}
