/*
 * Finds where a linear RecyclerView list should come to rest so that one item lines up with the
 * list's start, end, top, bottom or center, and reports the adapter position it lands on.
 * attachToRecyclerView must run before the other public methods, because they all read the stored
 * list and the isRtl flag it sets. findSnapView chooses the nearest child and records its adapter
 * position in targetPosition. calculateDistanceToFinalSnap turns a chosen child into an x/y scroll
 * offset. The idle-state scroll listener later reports targetPosition. smoothScrollToPosition
 * reuses the same offset math, going through the custom helper when one was given.
 */
package app.dialog4;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import logging.Logger2;

/**
 * Holds per-list state, including cached orientation helpers, the last snap target and the
 * debounce time, so one instance should serve a single RecyclerView.
 */
class GravitySnapDelegate {
    /**
     * True when the default locale is right-to-left; it is set only in attachToRecyclerView and
     * only for START or END gravity, so it stays false for TOP, BOTTOM and CENTER.
     */
    private boolean isRtl;
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;
    private int gravity;
    private GravitySnapHelper.OnSnapListener snapListener;
    /**
     * Adapter position of the view last chosen by findSnapViewForGravity, or NO_POSITION when that
     * search found nothing; it starts at 0 before the first search.
     */
    private int targetPosition;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Wall-clock milliseconds of the last idle report; idle events within 500 ms of it are
     * dropped.
     */
    private long lastSnapTime;
    /**
     * When false, findSnapView returns no view once isAtEdgeForGravity says the list is at its
     * edge, so the list stays where it stopped.
     */
    private boolean allowEdgeSnap;
    private boolean snapping;
    /**
     * When set, scrollToPositionInternal takes its distances from this helper instead of from this
     * delegate.
     */
    private GravitySnapHelper customHelper;

    public GravitySnapDelegate(int gravity, boolean allowEdgeSnap, @Nullable GravitySnapHelper.OnSnapListener listener, @Nullable GravitySnapHelper customHelper) {
        this(gravity, allowEdgeSnap, listener);
        this.customHelper = customHelper;
    }

    public GravitySnapDelegate(int gravity, boolean allowEdgeSnap, @Nullable GravitySnapHelper.OnSnapListener listener) {
        // Only these five constants pass; any other value, including a combined flag such as
        // START|TOP, throws.
        switch (gravity) {
            case Gravity.START:
            case Gravity.END:
            case Gravity.BOTTOM:
            case Gravity.TOP:
            case Gravity.CENTER:
                break;
            default:
                throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.allowEdgeSnap = allowEdgeSnap;
        this.gravity = gravity;
        this.snapListener = listener;
        // The listener is built here but is registered only by attachToRecyclerView, and only when
        // a snap listener was given.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.debug("dev", "scroll state changed to " + newState + ", snapping = " + snapping);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && snapListener != null) {
                    long now = System.currentTimeMillis();
                    // Example: an idle at 1000 ms is reported, an idle at 1300 ms is dropped, and
                    // one at 1600 ms is reported.
                    if (now - lastSnapTime < 500) {
                        return;
                    }
                    lastSnapTime = now;
                    // NO_POSITION means the last search found no view, so dispatchSnap searches
                    // again with reverse false, which skips the edge check.
                    if (targetPosition != RecyclerView.NO_POSITION) {
                        snapListener.onSnapPositionChanged(targetPosition);
                    } else {
                        dispatchSnap();
                    }
                }
            }
        };
    }

    /**
     * Reports the adapter position of the current snap view; as a side effect it overwrites
     * targetPosition through findSnapViewForGravity, and it needs attachToRecyclerView to have
     * stored the list.
     */
    private void dispatchSnap() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        View snapView = findSnapViewForGravity(lm, false);
        if (snapView != null) {
            // A child whose adapter position is unknown yields NO_POSITION and is not reported.
            int newPosition = recyclerView.getChildAdapterPosition(snapView);
            if (newPosition != RecyclerView.NO_POSITION) {
                snapListener.onSnapPositionChanged(newPosition);
            }
        }
    }

    /**
     * Returns the signed pixels that bring the child's decorated end onto the list end, positive
     * when the child reaches past it; only the edge item on the end side (position 0 when RTL or
     * reversed, the last item when LTR or reversed) gets padding-aware alignment, and only with
     * clipToPadding off.
     */
    private int distanceToEnd(View targetView, LinearLayoutManager layoutManager, OrientationHelper helper) {
        final int childPosition = recyclerView.getChildLayoutPosition(targetView);
        if (((childPosition == 0 && (isRtl || layoutManager.getReverseLayout())) || (childPosition == layoutManager.getItemCount() - 1 && (!isRtl || layoutManager.getReverseLayout()))) && !recyclerView.getClipToPadding()) {
            // Example: end 1000, endAfterPadding 960, child end 950; since 950 < 1000 - 40/2 =
            // 980, the method returns 950 - 960 = -10, which aligns the child to the padded end.
            if (helper.getDecoratedEnd(targetView) < helper.getEnd() - (helper.getEnd() - helper.getEndAfterPadding()) / 2) {
                return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            }
            return helper.getDecoratedEnd(targetView) - helper.getEnd();
        }
        return helper.getDecoratedEnd(targetView) - helper.getEnd();
    }

    /**
     * Mirror of distanceToEnd for the start side: it returns the child's decorated start, adjusted
     * by the start padding for the start-side edge item when clipToPadding is off.
     */
    private int distanceToStart(View targetView, LinearLayoutManager layoutManager, OrientationHelper helper) {
        final int childPosition = recyclerView.getChildLayoutPosition(targetView);
        if (((childPosition == 0 && (!isRtl || layoutManager.getReverseLayout())) || (childPosition == layoutManager.getItemCount() - 1 && (isRtl || layoutManager.getReverseLayout()))) && !recyclerView.getClipToPadding()) {
            // Example: startAfterPadding 40 and child start 30 gives 30 >= 20, so the result is 30
            // - 40 = -10; with child start 10 the result is 10.
            if (helper.getDecoratedStart(targetView) >= helper.getStartAfterPadding() / 2) {
                return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            }
            return helper.getDecoratedStart(targetView);
        } else return helper.getDecoratedStart(targetView);
    }

    /**
     * Scans every laid-out child and keeps the one with the smallest distance to the edge or
     * center line chosen by gravity; it returns null when there are no children.
     */
    private View findClosestView(LinearLayoutManager layoutManager, OrientationHelper helper, int gravity, boolean reverse) {
        if (layoutManager.getChildCount() == 0) return null;
        // Only findSnapView passes reverse as true, so the edge cutoff applies to snap searches
        // but not to dispatchSnap.
        if (reverse && isAtEdgeForGravity(layoutManager) && !allowEdgeSnap) return null;

        View closestView = null;
        int closestDistance = Integer.MAX_VALUE;
        int referenceLine;

        // Center line for CENTER: with padding 20 and total space 960 it is 20 + 960/2 = 500;
        // without clipToPadding it is half of getEnd.
        if (layoutManager.getClipToPadding()) {
            referenceLine = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            referenceLine = helper.getEnd() / 2;
        }

        // TOP and BOTTOM arrive here as START and END, and isRtl is false for them, so they map to
        // useStart and useEnd.
        final boolean useStart = (gravity == Gravity.START && !isRtl) || (gravity == Gravity.END && isRtl);
        final boolean useEnd = (gravity == Gravity.START && isRtl) || (gravity == Gravity.END && !isRtl);

        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance;
            if (useStart) {
                distance = Math.abs(helper.getDecoratedStart(child));
            } else if (useEnd) {
                distance = Math.abs(helper.getDecoratedEnd(child) - helper.getEnd());
            } else {
                distance = Math.abs((helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2) - referenceLine);
            }

            // The strict comparison means that on a tie the earlier child in layout order wins.
            if (distance < closestDistance) {
                closestDistance = distance;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * Returns null for any layout manager other than LinearLayoutManager, and in that case leaves
     * targetPosition untouched.
     */
    private View findSnapViewForGravity(RecyclerView.LayoutManager layoutManager, boolean reverse) {
        View snapView = null;
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        switch (gravity) {
            case Gravity.START:
                snapView = findClosestView(linearLayoutManager, getHorizontalHelper(linearLayoutManager), gravity, reverse);
                break;
            case Gravity.BOTTOM:
                snapView = findClosestView(linearLayoutManager, getVerticalHelper(linearLayoutManager), Gravity.END, reverse);
                break;
            case Gravity.END:
                snapView = findClosestView(linearLayoutManager, getHorizontalHelper(linearLayoutManager), gravity, reverse);
                break;
            case Gravity.TOP:
                snapView = findClosestView(linearLayoutManager, getVerticalHelper(linearLayoutManager), Gravity.START, reverse);
                break;
            case Gravity.CENTER:
                if (linearLayoutManager.canScrollHorizontally()) {
                    snapView = findClosestView(linearLayoutManager, getHorizontalHelper(linearLayoutManager), Gravity.CENTER, reverse);
                } else {
                    snapView = findClosestView(linearLayoutManager, getVerticalHelper(linearLayoutManager), Gravity.CENTER, reverse);
                }

                break;
        }
        // Stores the result so that the idle callback can report it without searching again.
        if (snapView != null) {
            targetPosition = recyclerView.getChildAdapterPosition(snapView);
        } else {
            targetPosition = RecyclerView.NO_POSITION;
        }
        return snapView;
    }

    /**
     * The helper is created from the first layout manager passed in and is reused for every later
     * call.
     */
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        return verticalHelper;
    }

    /**
     * For START or TOP without reverse layout, or END or BOTTOM with it, the list is at its edge
     * when the last item is fully visible; for CENTER, when either the first or the last item is;
     * for the remaining cases, when the first item is.
     */
    private boolean isAtEdgeForGravity(LinearLayoutManager layoutManager) {
        if ((!layoutManager.getReverseLayout() && gravity == Gravity.START) || (layoutManager.getReverseLayout() && gravity == Gravity.END)
                || (!layoutManager.getReverseLayout() && gravity == Gravity.TOP) || (layoutManager.getReverseLayout() && gravity == Gravity.BOTTOM)) {
            return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (gravity == Gravity.CENTER) {
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        }
        {
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        }
    }

    /**
     * If the target item is not laid out, it just scrolls to the position without alignment;
     * otherwise it scrolls by the snap offset of the item's view.
     */
    private void scrollToPositionInternal(int targetPosition, boolean smooth) {
        if (recyclerView.getLayoutManager() == null) return;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
        if (viewHolder == null) {
            if (smooth) {
                this.recyclerView.smoothScrollToPosition(targetPosition);
            } else {
                this.recyclerView.scrollToPosition(targetPosition);
            }
            return;
        }
        int[] snapDistance;
        if (customHelper == null) {
            snapDistance = calculateDistanceToFinalSnap(this.recyclerView.getLayoutManager(), viewHolder.itemView);
            // A null result means CENTER gravity.
            if (snapDistance == null) {
                // CENTER without a custom helper: scroll the item's middle to the list's middle.
                RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
                OrientationHelper helper = lm.canScrollHorizontally() ? getHorizontalHelper(lm) : getVerticalHelper(lm);
                int childCenter = helper.getDecoratedStart(viewHolder.itemView) + helper.getDecoratedMeasurement(viewHolder.itemView) / 2;
                int distance = childCenter - (helper.getStartAfterPadding() + helper.getTotalSpace() / 2);
                snapDistance = lm.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
            }
        } else {
            // GravitySnapHelper's override returns this delegate's offsets, and for CENTER it
            // falls back to LinearSnapHelper's own calculation.
            snapDistance = customHelper.calculateDistanceToFinalSnap(this.recyclerView.getLayoutManager(), viewHolder.itemView);
        }
        if (smooth) {
            this.recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        } else {
            this.recyclerView.scrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, so any
        // existing one is cleared here first.
        recyclerView.setOnFlingListener(null);
        if (gravity == Gravity.START || gravity == Gravity.END) {
            // The direction comes from the default locale, not from the view's layout direction.
            isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                    == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        if (snapListener != null) {
            recyclerView.addOnScrollListener(this.scrollListener);
        }
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null for CENTER as a signal to callers, returns {0, 0} for a non-linear layout
     * manager, and otherwise returns an x offset and a y offset, each 0 on an axis the list cannot
     * scroll.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (gravity == Gravity.CENTER) {
            return null;
        }

        int[] out = new int[2];
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return out;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.canScrollHorizontally()) {
            if ((isRtl && gravity == Gravity.END) || (!isRtl && gravity == Gravity.START)) {
                out[0] = distanceToStart(targetView, linearLayoutManager, getHorizontalHelper(linearLayoutManager));
            } else {
                out[0] = distanceToEnd(targetView, linearLayoutManager, getHorizontalHelper(linearLayoutManager));
            }
        } else {
            out[0] = 0;
        }
        if (linearLayoutManager.canScrollVertically()) {
            // On the vertical axis, only TOP aligns to the start; BOTTOM, and also START or END on
            // a vertical list, align to the end.
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, linearLayoutManager, getVerticalHelper(linearLayoutManager));
            } else {
                out[1] = distanceToEnd(targetView, linearLayoutManager, getVerticalHelper(linearLayoutManager));
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Passes reverse as true so that the edge cutoff controlled by allowEdgeSnap applies.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapViewForGravity(layoutManager, true);
    }

    public void smoothScrollToPosition(int position) {
        scrollToPositionInternal(position, true);
    }
}
