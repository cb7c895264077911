/*
 * Nested-scrolling parent that accepts only horizontal nested scrolls and, before a child scrolls,
 * decides how much of the horizontal delta is consumed and which list moves. setRecyclerView and
 * setScrollTarget must be called first; the ViewHolder2's header, inner list and footer are read
 * on each pre-scroll. The header's left edge is compared with pinnedHeight. Scrolls started by the
 * outer list are routed to the inner list, and scrolls from any other child are routed to the
 * outer list. For outer-list scrolls, the footer indicator is hidden while the header sits at the
 * pinned offset.
 */
package com.velreren.video.child.children_mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder2.ViewHolder2;

public class NestedScrollLayout2 extends FrameLayout implements NestedScrollingParent2 {
    private RecyclerView recyclerView;

    private ViewHolder2 scrollTarget;

    private int scrollAxes;

    /**
     * Header left offset treated as the pinned position. It is copied from getPosition() once, in
     * setScrollTarget.
     */
    private int pinnedHeight;

    /**
     * When true, scrolls from the outer list are fully consumed without moving anything; it is
     * reset whenever a nested scroll is accepted.
     */
    boolean skipScroll;

    public NestedScrollLayout2(@NonNull Context context) {
        super(context);
    }

    public NestedScrollLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 其他子视图发起的横向滚动，按头部位置转交给 recyclerView
    private void scrollOtherView(int headerLeft, int dy, int[] consumed) {
        if (scrollTarget == null || scrollTarget.getRecyclerView() == null) {
            return;
        }
        RecyclerView rvTab = scrollTarget.getRecyclerView();
        int pinnedHeight = this.pinnedHeight;

        // At the pinned offset only negative deltas pass, and only once the inner tab list cannot
        // scroll further that way; the whole delta then moves the outer list.
        if (headerLeft == pinnedHeight) {
            if (dy < 0) {
                if (!rvTab.canScrollHorizontally(dy)) {
                    consumed[0] = dy;
                    recyclerView.scrollBy(dy, 0);
                }
            }
        } else {
            // Away from the pinned offset the full delta is reported consumed. A forward delta at
            // least as large as headerLeft moves the outer list by headerLeft alone, so headerLeft
            // 10 and dx 25 consume 25 but scroll 10.
            if (dy >= 0 && headerLeft <= dy) {
                consumed[0] = dy;
                recyclerView.scrollBy(headerLeft, 0);
            } else {
                consumed[0] = dy;
                recyclerView.scrollBy(dy, 0);
            }
        }
    }

    // recyclerView 发起的横向滚动，按头部位置交给 scrollTarget 的列表处理
    private void consumeRecyclerScroll(int top, int dy, int[] consumed) {
        if (scrollTarget == null || scrollTarget.getRecyclerView() == null) {
            return;
        }
        if (skipScroll) {
            consumed[0] = dy;
            return;
        }
        // This local shadows the field, so from here on recyclerView means scrollTarget's inner
        // list, not the outer one.
        RecyclerView recyclerView = scrollTarget.getRecyclerView();
        int pinnedHeight = this.pinnedHeight;
        // When pinned, forward deltas always go to the inner list and backward ones only while it
        // can still scroll back; the indicator is hidden in both cases.
        if (top == pinnedHeight) {
            if (dy > 0 && recyclerView != null) {
                recyclerView.scrollBy(dy, 0);
                consumed[0] = dy;
            } else {
                if (recyclerView != null && recyclerView.canScrollHorizontally(dy)) {
                    consumed[0] = dy;
                    recyclerView.scrollBy(dy, 0);
                }
            }
            setIndicatorVisible(false);
            return;
        }

        // A forward delta that would carry the header to or past the pinned offset lets the inner
        // list take only the overshoot: top 50, pinned 20 and dx 40 give 40 - 50 + 20 = 10
        // consumed and scrolled.
        if (dy > 0 && top - dy <= pinnedHeight) {
            if (recyclerView != null && recyclerView.canScrollHorizontally(dy)) {
                consumed[0] = dy - top + pinnedHeight;
                recyclerView.scrollBy(dy - top + pinnedHeight, 0);
            }
        } else if (dy < 0) {
            if (recyclerView != null && recyclerView.canScrollHorizontally(dy)) {
                consumed[0] = dy;
                recyclerView.scrollBy(dy, 0);
            }
        } else if (top < dy) {
            // Only a consumed amount is reported here; neither list scrolls.
            consumed[0] = dy - top;
        }
        setIndicatorVisible(true);
    }

    private void setIndicatorVisible(boolean isVisible) {
        // Does nothing when pinnedHeight is not positive or there is no footer. INVISIBLE hides
        // the footer but keeps its layout space.
        if (pinnedHeight > 0 && scrollTarget != null && scrollTarget.getFooter() != null) {
            scrollTarget.getFooter().setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * scrollTarget must be non-null, since its position is read at once to set pinnedHeight.
     */
    public void setScrollTarget(ViewHolder2 scrollTarget) {
        this.scrollTarget = scrollTarget;
        pinnedHeight = scrollTarget.getPosition();
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollAxes;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // The type argument is not consulted, so touch and fling steps are routed alike. The
        // horizontal dx goes into the helpers' dy parameter.
        if (scrollTarget == null
                || scrollTarget.getHeader() == null) {
            return;
        }
        View header = scrollTarget.getHeader();

        if (target == recyclerView) {
            consumeRecyclerScroll(header.getLeft(), dx, consumed);
        } else {
            scrollOtherView(header.getLeft(), dx, consumed);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        this.scrollAxes = axes;
        skipScroll = false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Exact equality rejects vertical scrolls and any combined axes value.
        return axes == ViewCompat.SCROLL_AXIS_HORIZONTAL;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        scrollAxes = ViewCompat.SCROLL_AXIS_NONE;
    }
}
