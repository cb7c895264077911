/*
 * Pages through a list one item at a time with a PagerSnapHelper and reports page changes to a
 * PageListener. It registers itself as the RecyclerView's child attach listener. To decide what to
 * report, it uses three public pending flags plus the last vertical scroll delta. An attach
 * reports a selection only for the first layout or a requested next page. The idle scroll state
 * reports the snapped page, and a detach reports a release as forward or backward. The snap helper
 * is created only in the three-argument constructor.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velreren.video.child.shortvideo.listener.PageListener;

import logging.Logger2;

public class RecommendLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * True until the first attached child consumes it, so the first page shown is reported as
     * selected.
     */
    public boolean initialPending = true;
    /**
     * Set from outside to ask that the next attached child be reported as selected; while it stays
     * true, every detach is reported as a forward release.
     */
    public boolean nextPending = false;
    /**
     * Set from outside; the next detach consumes it and reports a backward release.
     */
    public boolean prevPending = false;
    private PageListener pageListener;
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    /**
     * True only when snapToNearest has just started a correcting smoothScrollBy; it suppresses the
     * idle-state selection report for that pass.
     */
    private boolean snapping = false;
    /**
     * Last dy given to scrollVerticallyBy; zero or positive means a move toward later items,
     * negative toward earlier ones.
     */
    private int drift;
    public RecommendLayoutManager(Context context) {
        super(context);
    }

    public RecommendLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Stored for snapToNearest, which scrolls through it.
        recyclerView = view;
        // Removing first keeps a repeated window attach from registering this manager twice, which
        // would double every callback.
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(recyclerView);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int position = getPosition(view);
        Logger2.log("ShortVideoTag","onChildViewAttachedToWindow--------position="+position);
        // consumeScrollFlag runs first, so a pending flag is cleared even when no listener is set.
        // Attach-time selections always pass false as the second argument.
        if (consumeScrollFlag() && pageListener != null) {
            Logger2.log("ShortVideoTag","onChildViewAttachedToWindow, onPageSelected");
            pageListener.onPageSelected(position, false);
        }
    }

    // Returns true once for each pending flag (first layout, then a requested "next"), clearing it
    private boolean consumeScrollFlag() {
        if (initialPending) {
            initialPending = false;
            return true;
        }
        // initialPending is checked first, so if both flags are set, the first attach clears only
        // initialPending and a later attach clears nextPending.
        if (nextPending) {
            nextPending = false;
            return true;
        }

        return false;

    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Logger2.log("ShortVideoTag","idle...");
                // The child the snap helper would align; null when nothing is laid out, in which
                // case nothing is reported.
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }

                // snapToNearest runs before the report so that snapping shows whether a correction
                // scroll was just started. In that case the report is skipped, and it happens in
                // the idle state after that scroll, when the distance is zero.
                snapToNearest();

                int position = getPosition(view);
                if (pageListener != null && !snapping) {
                    Logger2.log("ShortVideoTag","onScrollStateChanged, onPageSelected");
                    // The second argument is true only for the last adapter item; for example,
                    // position 9 of 10 items.
                    pageListener.onPageSelected(position, position == getItemCount() - 1);
                }
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                Logger2.log("ShortVideoTag","setting...");
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                Logger2.log("ShortVideoTag","dragging...");
                break;
        }
        super.onScrollStateChanged(state);
    }

    private void snapToNearest() {
        // Cleared on every call, so snapping is true only when this call starts a scroll.
        snapping = false;

        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            return;
        }

        int[] distances = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        // A zero distance on both axes means the view is already aligned, so no scroll starts and
        // snapping stays false.
        if (distances == null || distances.length < 2 ||
                (distances[0] == 0 && distances[1] == 0)) {
            return;
        }

        snapping = true;
        recyclerView.smoothScrollBy(distances[0], distances[1]);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        Logger2.log("ShortVideoTag","onChildViewDetachedFromWindow, position=" + position);
        // While nextPending is set, every detach counts as a forward release; the flag is not
        // cleared here, only by the next attach.
        if (nextPending) {
            if (pageListener != null) {
                pageListener.onPageRelease(true, position);
            }
        } else if (prevPending){
            // prevPending is cleared here, and the release is reported as a backward move.
            prevPending = false;
            if (pageListener != null) {
                pageListener.onPageRelease(false, position);
            }
        } else {
            // With no pending flag, the direction comes from the last scroll delta. A dy of 0 or
            // more reports forward and a negative dy reports backward.
            if (drift >= 0) {
                Logger2.log("ShortVideoTag","onChildViewDetachedFromWindow, isNext=true, 看下一个, mDrift=" + drift);
                if (pageListener != null) {
                    pageListener.onPageRelease(true, position);
                }
            } else {
                Logger2.log("ShortVideoTag","onChildViewDetachedFromWindow, isNext=false, 看上一个, mDrift=" + drift);
                if (pageListener != null) {
                    pageListener.onPageRelease(false, position);
                }
            }
        }
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating, so detaches triggered during this scroll see its direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
