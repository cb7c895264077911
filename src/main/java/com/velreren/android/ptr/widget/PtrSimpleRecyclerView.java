/*
 * Pull-to-refresh layout whose content is a RecyclerView, with a skinned header above it and a
 * load-more footer below it. The constructor builds header, footer and list in that order, then
 * hands ptrHandler a data listener. The base class asks isReadyForPullDown and isReadyForPullUp
 * whether a drag may start, and these answer from the first or last fully visible adapter
 * positions of linear or staggered layout managers. Footer height is pushed into ptrIndicator on
 * every measure, and onPullOffset scrolls the list by that height once the drag passes the footer.
 */
package com.velreren.android.ptr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.android.ptr.footer.FooterViewNew;
import com.velreren.android.ptr.header.HeaderWithSkin;
import com.velreren.android.ptr.internal.PtrAbstractLayout;

import logging.DebugLog;

public class PtrSimpleRecyclerView extends PtrAbstractLayout<RecyclerView> {


    private com.velreren.android.ptr.internal.LoadingHelper loadingHelper = null;
    OnLoadMoreListener loadMoreListener = null;
    private ValueAnimator scrollAnimator = null;
    /**
     * Set to true by onRefreshStart, together with clearing footerOffset.
     */
    boolean loadingMore = false;

    int footerOffset = 0;

    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header comes first so its height is in ptrIndicator before any pull is measured.
        initHeader(context);
        initFooter(context);
        initRecyclerView(context);
        bindDataListener();
    }

    protected void initFooter(Context context) {
            footerView = new FooterViewNew(context);
            // The footer is registered with ptrHandler and also added as a child view.
            ptrHandler.setFooter(footerView);
            MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(layoutParams);
            addView(footerView);
    }

    protected void initHeader(Context context) {
        HeaderWithSkin header = new HeaderWithSkin(context);
        PtrAbstractLayout.LayoutParams layoutParams = new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.MATCH_PARENT, PtrAbstractLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);

        setHeaderView(header);

        ptrIndicator.setHeaderHeight(header.getHeaderHeight());
    }

    private void initRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        PtrAbstractLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));

        // Copies the layout's own background, already set by the super constructor from attrs,
        // onto the list.
        Drawable bgDrawable = getBackground();
        if (bgDrawable != null) recyclerView.setBackgroundDrawable(bgDrawable);
        setContentView(recyclerView);
    }

    protected void bindDataListener() {
        ptrHandler.setListener(new PtrDataListener(this)
        );
    }

    @Override
    protected boolean isReadyForPullDown() {
        boolean result = false;
        // Layout managers other than linear or staggered leave result false, so pull-down never
        // starts for them.
        if (contentView != null && contentView.getLayoutManager() != null && headerView != null) {
            RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
            if(layoutManager instanceof LinearLayoutManager){
                int ret =  ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
                result = ret == 0;
            }else if(layoutManager instanceof StaggeredGridLayoutManager){
                // Staggered grids report one position per span; pull-down is allowed when any span
                // shows item 0 in full.
                int [] position = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                boolean ret = false;
                for(int i : position){
                    ret |= i == 0;
                }
                result = ret;
            }
            result = pullRefreshEnable && result;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured height can change, so it is pushed to ptrIndicator on every measure rather than
        // only at init.
        ptrIndicator.setFooterHeight(footerView.getMeasuredHeight());
    }

    @Override
    protected void onPullOffset(float offset) {
        super.onPullOffset(offset);
        if (ptrIndicator.isOverFooter()) {
            // Once the pull passes the footer, the list scrolls by the footer height so the footer
            // is brought into view.
            contentView.smoothScrollBy(0, footerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onRefreshStart() {
        super.onRefreshStart();
        loadingMore = true;
        footerOffset = 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean result = false;
        // An empty adapter never allows pull-up, since there is no last item to compare against.
        if (contentView != null && contentView.getLayoutManager() != null && footerView != null && contentView.getAdapter() != null && contentView.getAdapter().getItemCount() != 0) {
            RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
            int target = contentView.getAdapter().getItemCount() - 1;

            // the footer occupies the last adapter position when load-more is enabled
            if(pullLoadEnable){
                // For example, 10 items with load-more enabled give a target of 8.
                target--;
            }

            if(layoutManager instanceof LinearLayoutManager){
                int ret =  ((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition();

                DebugLog.log("Ptr", "last item: " + ((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() + " target item: " + target);
                result = ret == target;
            }else if(layoutManager instanceof StaggeredGridLayoutManager){
                int [] position = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(position);
                boolean ret = false;
                for(int i : position){
                    DebugLog.log("Ptr", "last items : " + i + " target item: " + target);
                    ret |= i == target;
                }
                result = ret;
            }
            // With load-more enabled pull-up also needs no load in progress; with it disabled only
            // the position match counts.
            result = (pullLoadEnable && !isLoading || !pullLoadEnable) && result;
        }
        return result;
    }

    final int getLastVisiblePosition() {
        int position = 0;
        if (contentView.getLayoutManager() instanceof  LinearLayoutManager) {
            position = ((LinearLayoutManager) contentView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (contentView.getLayoutManager() instanceof  StaggeredGridLayoutManager) {
            int[] positions = new int[((StaggeredGridLayoutManager) contentView.getLayoutManager()).getSpanCount()];
            position = findMaxPosition(((StaggeredGridLayoutManager) contentView.getLayoutManager()).findLastVisibleItemPositions(positions));
        } else {
            // Other layout managers give no visible range, so the last adapter position is used.
            position = contentView.getLayoutManager() .getItemCount() - 1;
        }
        return position;
    }

    /**
     * Returns the largest span position, for example 9 from [7, 9]; an empty array gives
     * Integer.MIN_VALUE.
     */
    private int findMaxPosition(int[] positions) {
        int target = Integer.MIN_VALUE;
        for (int item : positions) {
            target = Math.max(target, item);
        }
        return target;
    }

}
