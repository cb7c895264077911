/*
 * Shows a VipTitle's sub-tabs in one of two modes. A title with exactly one entry gets a single
 * VipTabTitleView; otherwise the tabs go into a horizontal RecyclerView, overlapping and backed by
 * VipTabAdapter. bindTitle stores the title and picks the mode. A tab click copies the tab's
 * fields into that stored title, notifies the registered listener and sends a CasherPingback
 * click. getTabHeight and hasVisibleTabs let the caller size and check the bar after binding, and
 * selectTab forwards the smooth-scroll choice to the adapter.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.VipTabAdapter;
import app.membership.Dimens;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;

import com.iqiyi.peltetro.model.VipTab;
import com.iqiyi.peltetro.model.VipTitle;

public class VipTabView extends RelativeLayout {
    protected Context context;
    protected View rootView;
    protected View contentView;
    private RecyclerView tabList;
    private VipTabTitleView singleTitleView;
    private OnTabSelectedListener listener;
    private VipTitle title;
    private VipTabAdapter tabAdapter;
    /**
     * Remembered by selectTab and passed to the adapter created on the next multi-tab bind.
     */
    private boolean smoothScroll = false;

    public VipTabView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public VipTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public VipTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    /**
     * The whole view stays hidden until bindTitle receives a non-empty sub-title list.
     */
    private void initViews() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.layoutTabView, this);
        this.contentView = this.rootView.findViewById(R.id.contentPanel);
        this.tabList = (RecyclerView)this.rootView.findViewById(R.id.tabList);
        this.singleTitleView = (VipTabTitleView)this.rootView.findViewById(R.id.tabSingleTitle);
        this.rootView.setVisibility(View.GONE);

        // Adds the overlap decoration to the tab list when the view is built.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        final RecyclerView.ItemDecoration newDecoration = dividerItemDecoration;
        this.tabList.removeItemDecoration(newDecoration);
        this.tabList.addItemDecoration(newDecoration);
    }

    /**
     * Writes into the VipTitle stored by bindTitle, which is the caller's own object, so the
     * caller sees the clicked tab's fields afterwards. It does nothing before a title is bound or
     * for a null tab.
     */
    private void syncTitle(VipTab tab) {
        if (this.title != null && tab != null) {
            this.title.name = tab.name;
            this.title.vipType = tab.vipType;
            this.title.pid = tab.pid;
            this.title.storeCode = tab.storeCode;
            this.title.topBack = tab.topBack;
            this.title.selectedTitle = tab.selectedTitle;
            this.title.unselectedTitle = tab.unselectedTitle;
        }

    }

    // every tab after the first is shifted left so that it overlaps the previous one
    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // For example, with spacingLarge at 10px, the second and later items get a left offset
            // of -10 and sit 10px further left than their normal place; the first item keeps its
            // position.
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.left = -Dimens.spacingLarge;
            }
        }
    }

    /**
     * The single-title case is checked first because tabAdapter keeps the adapter from any earlier
     * multi-tab bind. Otherwise the result is that adapter's item height, or 0 when no adapter has
     * been created.
     */
    public int getTabHeight() {
        if (this.title != null && this.title.subTitleList != null && this.title.subTitleList.size() == 1 && this.singleTitleView != null) {
                return this.singleTitleView.getTitleHeight();
        }

        return this.tabAdapter == null ? 0 : this.tabAdapter.getItemHeight();
    }

    public boolean hasVisibleTabs() {
        // && binds tighter than ||, so this is true when the list exists and is visible, or when
        // the single title is visible.
        return this.tabList != null && this.tabList.getVisibility() == View.VISIBLE || this.isSingleTitleVisible();
    }

    public boolean isSingleTitleVisible() {
        return this.singleTitleView != null && this.singleTitleView.getVisibility() == View.VISIBLE;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the list, the single title view and a non-empty sub-title list are all
     * present, so an empty title leaves the previous state on screen. Both children are hidden
     * first so that exactly one ends up visible.
     */
    public void bindTitle(VipTitle title, boolean compact) {
        if (this.tabList != null && title != null && title.subTitleList != null && title.subTitleList.size() > 0 && this.singleTitleView != null) {
            this.title = title;
            this.rootView.setVisibility(View.VISIBLE);
            this.tabList.setVisibility(View.GONE);
            this.singleTitleView.setVisibility(View.GONE);
            if (title.subTitleList.size() == 1) {
                this.singleTitleView.setVisibility(View.VISIBLE);
                this.singleTitleView.bindData(title.subTitleList.get(0), compact);
            } else {
                this.tabList.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every multi-tab bind, replacing
                // the previous ones.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                this.tabList.setLayoutManager(layoutManager);
                this.tabAdapter = new VipTabAdapter(this.getContext(), title.subTitleList);
                this.tabAdapter.setCompact(this.smoothScroll, false);
                this.tabList.setAdapter(this.tabAdapter);
                this.tabAdapter.setListener(new VipTabAdapter.OnTabClickListener() {
                    @Override
                    public void onTabClick(VipTab tab, int position) {
                        // The stored title is updated before the listener runs, so the listener
                        // can read the new selection from it; the click report is sent last.
                        syncTitle(tab);
                        if (listener != null) {
                            listener.onTabSelected(tab, position);
                        }

                        CasherPingback.clickCasherTab(tab.vipType, tab.pid);
                    }

                    @Override
                    public void onTabSelected(VipTab tab, int position, int flag) {
                    }
                });
            }
        }

    }

    /**
     * Ignored until a multi-tab bind has created an adapter with items; the value is also kept for
     * the next adapter.
     */
    public void selectTab(boolean smoothScroll) {
        if (this.tabAdapter != null && this.tabAdapter.getItemCount() > 0) {
            this.smoothScroll = smoothScroll;
            this.tabAdapter.setCompact(smoothScroll, true);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(VipTab tab, int position);
    }
}
