/*
 * Pages a RecyclerView one item at a time by pairing a LinearLayoutManager with a PagerSnapHelper,
 * and reports page changes to an ItemActionListener. onAttachedToWindow must run first: it keeps
 * the RecyclerView, registers this object for child attach and detach callbacks, and attaches the
 * snap helper. When scrolling goes idle, any leftover snap distance is scrolled out first. A new
 * position is stored and reported through onItemFocused only once an idle state arrives with the
 * item already snapped. Child attaches report focus while no drag is in progress, and detaching
 * the current item reports onItemSelected with a direction taken from the last scroll delta.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import logging.Logger2;

public class TeldeVioLayoutManagerNew extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private static final String logTag = "TeldeVioLayoutManagerNew";
    /**
     * Receives focus and selection callbacks; while it is null nothing is reported.
     */
    private ItemActionListener pageListener;
    /**
     * Set in onAttachedToWindow; until then smoothScrollToCenter does nothing.
     */
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    /**
     * Set when a drag starts and cleared only when an idle state is reported to the listener;
     * while it is set, child attaches are not reported.
     */
    private boolean isDragging = false;
    /**
     * True only while a snap correction started by smoothScrollToCenter is expected to be running.
     */
    private boolean isSmoothScrolling = false;
    /**
     * Last position reported as focused or set by scrollToPosition; the idle handler compares
     * against it to avoid repeat reports.
     */
    private int currentPosition = 0;
    /**
     * Returned by canScrollVertically, so false turns off vertical scrolling.
     */
    private boolean canScroll = true;
    private int scrollDrift;   // 判断是向上还是向下滑动的

    public TeldeVioLayoutManagerNew(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    public TeldeVioLayoutManagerNew(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
        Logger2.log(logTag, "construct ...");
    }

    /**
     * Clears the flag first, so it stays false when nothing is left to scroll, and sets it only
     * when the snap helper reports a non-zero distance. The smooth scroll then ends in another
     * idle state, which is handled again.
     */
    private void smoothScrollToCenter() {
        isSmoothScrolling = false;
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            final View view = snapHelper.findSnapView(layoutManager);
            if (view == null) {
                return;
            }
            int[] recipe = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
            if (recipe == null || recipe.length < 2 || (recipe[0] == 0 && recipe[1] == 0)) {
                return;
            }
            isSmoothScrolling = true;
            recyclerView.smoothScrollBy(recipe[0], recipe[1]);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll;
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger2.log(logTag, "onChildViewDetachedFromWindow ...2");
        int pos = getPosition(view);
        // Only the current page's detach is reported. A last scroll delta of 0 or more counts as
        // moving to the next item, so dy 12 reports true and dy -12 reports false.
        if (pos == currentPosition) {
            Logger2.print(logTag, "onChildViewDetachedFromWindow, position=" + pos);
            if (scrollDrift >= 0) {
                Logger2.print(logTag, "onChildViewDetachedFromWindow, isNext=true, 看下一个, mDrift=" + scrollDrift);
                if (pageListener != null) {
                    pageListener.onItemSelected(pos, view, true);
                }
            } else {
                Logger2.print(logTag, "onChildViewDetachedFromWindow, isNext=false, 看上一个, mDrift=" + scrollDrift);
                if (pageListener != null) {
                    pageListener.onItemSelected(pos, view, false);
                }
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        int pos = getPosition(view);
        Logger2.log(logTag, "onChildViewAttachedToWindow ...pos = " + pos);
        // Attaches during a drag are ignored; other attaches report focus with false as the last
        // argument.
        if (pageListener != null && !isDragging) {
            pageListener.onItemFocused(pos, view, false);
        }
    }

    public void onAttachedToWindow(RecyclerView view) {
        Logger2.log(logTag, "onAttachedToWindow ...");
        recyclerView = view;
        // Removing before adding keeps a repeated attach from registering this listener twice.
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(recyclerView);
        super.onAttachedToWindow(view);
    }

    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Logger2.print(logTag, "idle...");
                // The snap view is found before the correction scroll starts, so pos refers to the
                // item being snapped to.
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                smoothScrollToCenter();
                int pos = getPosition(view);
                // Skipped while a correction scroll runs; the idle state that follows it does the
                // reporting. isDragging is cleared only here.
                if (pageListener != null && !isSmoothScrolling) {
                    isDragging = false;
                    Logger2.printJoined(logTag, "onScrollStateChanged, onPageSelected", " mCurrentPosition=", currentPosition, " position", pos);
                    // Settling back on the same page reports nothing.
                    if (currentPosition != pos) {
                        currentPosition = pos;
                        pageListener.onItemFocused(pos, view, true);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isDragging = true;
                Logger2.print(logTag, "dragging...");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Logger2.print(logTag, "setting...");
                break;
        }
        super.onScrollStateChanged(state);
    }

    public void scrollToPosition(int position) {
        // Programmatic jumps update currentPosition directly, so the next idle state on that item
        // is not reported as a change.
        super.scrollToPosition(position);
        currentPosition = position;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDrift = dy;    // 判断是向上还是向下滑动的
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setScrollEnabled(boolean flag) {
        canScroll = flag;
    }

    public void setPageListener(ItemActionListener listener) {
        pageListener = listener;
    }
}
