/*
 * A collapsing header that lays its children out in a row and scrolls sideways inside a
 * HorizontalCoordinatorLayout, measuring everything with widths, left and right edges and the left
 * window inset. The layout turns each child's width, margins and scroll flags into three cached
 * scroll ranges, which are reset on measure, layout and inset changes. Behavior holds the header's
 * offset, which is zero when expanded and negative when scrolled away, and drives it from nested
 * scrolls, drags, flings, snapping, queued expand/collapse requests and saved state.
 * ScrollingViewBehavior places a sibling just right of the header and follows its offset.
 * Listeners get the offset on each change.
 */
package com.velreren.video.child.view.horizontalscroll;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.core.math.MathUtils;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.view.AbsSavedState;

import com.iqiyi.video.adview.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@HorizontalCoordinatorLayout.DefaultBehavior(HorizontalAppBarLayout.Behavior.class)
public class HorizontalAppBarLayout extends LinearLayout {
    /**
     * The scroll range caches use -1 to mean "not computed yet"; clearCachedRanges restores that
     * state after measure, layout or an inset change.
     */
    private int cachedTotalScrollRange;
    private int cachedDownScrollRange;
    private int cachedDownPreScrollRange;
    /**
     * Bit set built by setPendingActions and read once by Behavior.onLayoutChild, which then
     * clears it to zero.
     */
    private int pendingActions;

    /**
     * Reused two-slot array for the collapsible and collapsed states, allocated on the first
     * onCreateDrawableState call.
     */
    private int[] extraDrawableStates;
    /**
     * Set during onLayout when any child has a scroll interpolator, so Behavior only runs
     * interpolateOffset when this is true.
     */
    private boolean hasInterpolatedChild;
    private boolean collapsible;
    private boolean collapsed;

    /**
     * Null unless the view fits system windows, so getTopInset is 0 in that case.
     */
    private WindowInsetsCompat lastInsets;

    private List<OnOffsetChangedListener> offsetListeners;

    public HorizontalAppBarLayout(Context context) {
        this(context, null);
    }

    private void clearCachedRanges() {
        this.cachedTotalScrollRange = -1;
        this.cachedDownScrollRange = -1;
        this.cachedDownPreScrollRange = -1;
    }

    /**
     * Returns true only on a real change, and refreshes the drawable state so selectors can react
     * to the new collapsible state.
     */
    private boolean setCollapsible(boolean collapsible) {
        if (this.collapsible == collapsible) {
            return false;
        }
        this.collapsible = collapsible;
        refreshDrawableState();
        return true;
    }
    /**
     * The header is collapsible as soon as any single child is; the loop stops at the first match.
     */
    private void updateCollapsible() {
        boolean z = false;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).isCollapsible()) {
                z = true;
                break;
            }
        }
        setCollapsible(z);
    }

    /**
     * The list is created lazily. Null listeners and listeners already added are ignored, so each
     * listener is notified once per change.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener onOffsetChangedListener) {
        if (this.offsetListeners == null) {
            this.offsetListeners = new ArrayList();
        }
        if (onOffsetChangedListener != null && !this.offsetListeners.contains(onOffsetChangedListener)) {
            this.offsetListeners.add(onOffsetChangedListener);
        }
    }

    /**
     * Listeners are called in the order they were added. Each gets the Behavior's offset, which is
     * 0 when fully expanded and down to minus the total scroll range.
     */
    void dispatchOffsetChanged(int i) {
        if (this.offsetListeners != null) {
            int size = this.offsetListeners.size();
            for (int i2 = 0; i2 < size; i2++) {
                OnOffsetChangedListener onOffsetChangedListener = this.offsetListeners.get(i2);
                if (onOffsetChangedListener != null) {
                    onOffsetChangedListener.onOffsetChanged(this, i);
                }
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT width, WRAP_CONTENT height.
        return new LayoutParams(-1, -2);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        // LinearLayout.LayoutParams is checked before MarginLayoutParams because it is a subclass,
        // so weight and gravity are kept when converting.
        if (layoutParams instanceof android.widget.LinearLayout.LayoutParams) {
            return new LayoutParams((android.widget.LinearLayout.LayoutParams) layoutParams);
        }
        if (layoutParams instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) layoutParams);
        }
        return new LayoutParams(layoutParams);
    }

    int getDownScrollRange() {
        if (this.cachedDownScrollRange != -1) {
            return this.cachedDownScrollRange;
        }
        int i = 0;
        // walks the children from the last one back while their flags contain both 1 and 4
        for (int childCount = getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = getChildAt(childCount);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredWidth();
            int otherFlags = layoutParams.scrollFlagsValue;
            if ((otherFlags & 5) != 5) {
                if (i > 0) {
                    break;
                }
            } else {
                // With flag 8, only the child's minimum width plus margins counts. Otherwise the
                // full width plus margins counts, minus the minimum width when flag 2 is set, or
                // minus the left inset when it is not. Example: width 120, margins 0, flags 1|4|2,
                // minimum width 20 gives 100.
                i = ((otherFlags & 8) != 0 ? ViewCompat.getMinimumWidth(childAt) + (i + (layoutParams.leftMargin + layoutParams.rightMargin)) : (i + (layoutParams.leftMargin + layoutParams.rightMargin)) + (measuredHeight - ((otherFlags & 2) != 0 ? ViewCompat.getMinimumWidth(childAt) : getTopInset())));
            }
        }
        // Clamped to zero because subtracting the inset can make the sum negative.
        i = Math.max(0, i);
        this.cachedDownScrollRange = i;
        return i;
    }

    int getDownPreScrollRange() {
        if (this.cachedDownPreScrollRange != -1) {
            return this.cachedDownPreScrollRange;
        }
        int i = 0;
        int childCount = getChildCount();
        int i2 = 0;
        // Sums children from the first onward while flag 1 holds. A child with flag 2 ends the
        // run, contributing its width less its minimum width and the inset. Example with inset 0:
        // widths 100 (flag 1) and 80 (flags 1|2, minimum 20) give 100, then 180 - 20 = 160.
        while (i2 < childCount) {
            View childAt = getChildAt(i2);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            // Running total including this child's width and margins; it is only committed if this
            // child has flag 1.
            int measuredHeight = (childAt.getMeasuredWidth() + (layoutParams.leftMargin + layoutParams.rightMargin))+i;
            int otherFlags = layoutParams.scrollFlagsValue;
            if ((otherFlags & 1) == 0) {
                break;
            } else if ((otherFlags & 2) != 0) {
                i = (measuredHeight - getTopInset()) - ViewCompat.getMinimumWidth(childAt);
                break;
            } else {
                i2++;
                i = measuredHeight;
            }
        }
        i = Math.max(0, i);
        this.cachedDownPreScrollRange = i;
        return i;
    }

    final int getTopInset() {
        // The left system window inset stands in for the top inset, since this header collapses
        // along the x axis.
        return this.lastInsets != null ? this.lastInsets.getSystemWindowInsetLeft() : 0;
    }

    int getPendingActions() {
        return this.pendingActions;
    }

    /**
     * Same walk as getDownPreScrollRange, but the inset is subtracted once at the end rather than
     * only for a flag 2 child. Example: widths 100 (flag 1) and 80 (flags 1|2, minimum 20) with
     * inset 10 give 100 + 80 - 20 - 10 = 150. A first child without flag 1 yields 0.
     */
    public final int getTotalScrollRange() {
        if (this.cachedTotalScrollRange != -1) {
            return this.cachedTotalScrollRange;
        }
        int i = 0;
        int childCount = getChildCount();
        int i2 = 0;
        while (i2 < childCount) {
            View childAt = getChildAt(i2);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int otherFlags = layoutParams.scrollFlagsValue;
            if ((otherFlags & 1) == 0) {
                break;
            } else if ((otherFlags & 2) != 0) {
                i = (measuredHeight + i) - ViewCompat.getMinimumWidth(childAt);
                break;
            } else {
                i2++;
                i = measuredHeight + i;
            }
        }
        i = Math.max(0, i - getTopInset());
        this.cachedTotalScrollRange = i;
        return i;
    }

    /**
     * Same value as getTotalScrollRange; Behavior uses it as the fully collapsed target.
     */
    int getScrollRange() {
        return getTotalScrollRange();
    }

    boolean hasInterpolatedChildFlag() {
        return this.hasInterpolatedChild;
    }

    /**
     * False when no leading child scrolls, and onStartNestedScroll then declines nested scrolling.
     */
    boolean hasScrollRange() {
        return getTotalScrollRange() != 0;
    }

    /**
     * Insets are stored only when the view fits system windows. A change clears the cached ranges
     * because every range subtracts getTopInset. The insets are returned unconsumed so children
     * still see them.
     */
    WindowInsetsCompat onWindowInsetsChanged(WindowInsetsCompat insets) {
        WindowInsetsCompat windowInsetsCompat = null;
        if (ViewCompat.getFitsSystemWindows(this)) {
            windowInsetsCompat = insets;
        }
        if (!ObjectsCompat.equals(this.lastInsets, windowInsetsCompat)) {
            this.lastInsets = windowInsetsCompat;
            clearCachedRanges();
        }
        return insets;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.extraDrawableStates == null) {
            this.extraDrawableStates = new int[2];
        }
        int[] extraDrawableStates = this.extraDrawableStates;
        // Room for both extra states is requested from the superclass before merging.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + extraDrawableStates.length);
        // A negative attribute id marks the state as off. Collapsed is reported only while the
        // header is also collapsible.
        extraDrawableStates[0] = this.collapsible ? R.attr.state_collapsible : -R.attr.state_collapsible;
        extraDrawableStates[1] = (this.collapsible && this.collapsed) ? R.attr.state_collapsed : -R.attr.state_collapsed;
        return View.mergeDrawableStates(onCreateDrawableState, extraDrawableStates);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child sizes may have changed, so the ranges are recomputed lazily on next use.
        clearCachedRanges();
        this.hasInterpolatedChild = false;
        int i = 0;
        int childCount = getChildCount();
        while (i < childCount) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).getScrollInterpolator() != null) {
                this.hasInterpolatedChild = true;
                break;
            }
            i++;
        }
        updateCollapsible();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured widths feed every range, so the caches are invalidated after each measure.
        clearCachedRanges();
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener onOffsetChangedListener) {
        if (!(this.offsetListeners == null || onOffsetChangedListener == null)) {
            this.offsetListeners.remove(onOffsetChangedListener);
        }
    }

    void resetPendingActions() {
        this.pendingActions = 0;
    }

    /**
     * Returns true only when the state flips. Behavior uses that result to decide whether to skip
     * the drawable transition.
     */
    boolean setCollapsedState(boolean collapsed) {
        if (this.collapsed == collapsed) {
            return false;
        }
        this.collapsed = collapsed;
        refreshDrawableState();
        return true;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only HORIZONTAL is accepted, and the constructor relies on this by setting it first.
        if (orientation != HORIZONTAL) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }
    /**
     * Queues bit 1 or 2, adds bit 4 when animating, and always adds bit 8. As a result, a request
     * made here wins over a restored child position in the next onLayoutChild.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        setPendingActions(expanded, animate, true);
    }

    public HorizontalAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.cachedTotalScrollRange = -1;
        this.cachedDownScrollRange = -1;
        this.cachedDownPreScrollRange = -1;
        pendingActions = 0;
        setOrientation(HORIZONTAL);
        // Index 0 supplies the background. The expanded attribute queues an expand or collapse
        // without animation and without bit 8, so a restored position still takes precedence over
        // it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AppBarLayout, 0, R.style.Widget_Design_AppBarLayout);

        ViewCompat.setBackground(this, obtainStyledAttributes.getDrawable(0));
        if (obtainStyledAttributes.hasValue(R.styleable.AppBarLayout_expanded)) {
            setPendingActions(obtainStyledAttributes.getBoolean(R.styleable.AppBarLayout_expanded, false), false, false);
        }
        // The keyboard navigation cluster and touchscreen-blocks-focus setters exist only from API
        // 26.
        if (Build.VERSION.SDK_INT >= 26) {
            if (obtainStyledAttributes.hasValue(2)) {
                setKeyboardNavigationCluster(obtainStyledAttributes.getBoolean(2, false));
            }
            if (obtainStyledAttributes.hasValue(1)) {
                setTouchscreenBlocksFocus(obtainStyledAttributes.getBoolean(1, false));
            }
        }
        obtainStyledAttributes.recycle();
        // Window insets are routed into onWindowInsetsChanged so a change in the left inset
        // refreshes the ranges.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return HorizontalAppBarLayout.this.onWindowInsetsChanged(insets);
            }
        });
    }

    // bits: 1 expand, 2 collapse, 4 animate, 8 ignore the restored child position
    private void setPendingActions(boolean expanded, boolean collapsed, boolean animated) {
        // The first flag picks 1 or 2, the second adds 4, and the third adds 8. A layout pass is
        // requested so Behavior.onLayoutChild applies the result.
        int i;
        int i2 = 0;
        if (expanded) {
            i = 1;
        } else {
            i = 2;
        }
        if (collapsed) {
            i2 = 4;
        }
        this.pendingActions = i | i2;
        if (animated) {
            this.pendingActions |= 8;
        }
        requestLayout();
    }

    public static class Behavior extends HorizontalHeaderBehavior<HorizontalAppBarLayout> {
        /**
         * Difference between the clamped target offset and the offset actually set after
         * interpolation. Adding it back gives siblings the uninterpolated position.
         */
        private int offsetCorrection;
        private ValueAnimator offsetAnimator;
        private boolean useMinimumHeight;
        private float parallaxOffsetRatio;
        private WeakReference<View> scrollingChildRef;
        /**
         * Child index restored from SavedState, used by the next onLayoutChild and then reset to
         * -1, which means no restore is pending.
         */
        private int pendingChildIndex = -1;
        /**
         * True while a non-touch (type 1) nested scroll is running; onTouchEvent swallows events
         * during that time.
         */
        private boolean nestedScrolling;

        public Behavior() {
            this.nestedScrolling = false;
        }

        static int getOffsetCorrection(Behavior behavior) {
            return behavior.offsetCorrection;
        }

        /**
         * With a velocity, the duration is three times the milliseconds needed to cover the
         * distance: 300 px at 1000 px/s gives 900 ms, later capped at 600. Without one, it is
         * (distance / width + 1) * 150, so 200 px on a 400 px header gives 225 ms.
         */
        private void animateOffsetWithVelocity(HorizontalCoordinatorLayout coordinatorLayout, HorizontalAppBarLayout child, int offset, float velocity) {
            int i;
            int abs = Math.abs(getOffsetForScrollingSibling() - offset);
            float abs2 = Math.abs(velocity);
            if (abs2 > 0.0f) {
                i = 3 * Math.round(1000.0f * (((float) abs) / abs2));
            } else {
                i = (int) (((((float) abs) / ((float) child.getWidth())) + 1.0f) * 150.0f);
            }
            animateOffsetTo(coordinatorLayout, child, offset, i);
        }

        private void animateOffsetTo(HorizontalCoordinatorLayout coordinatorLayout, HorizontalAppBarLayout appBarLayout, int offset, int duration) {
            final HorizontalCoordinatorLayout horizontalCoordinatorLayout = coordinatorLayout;
            final HorizontalAppBarLayout horizontalAppBarLayout = appBarLayout;
            int currentOffset = getOffsetForScrollingSibling();
            // When already at the target, a running animation is only cancelled and nothing new
            // starts.
            if (currentOffset == offset) {
                if (this.offsetAnimator != null && this.offsetAnimator.isRunning()) {
                    this.offsetAnimator.cancel();
                    return;
                }
                return;
            }
            // One animator is created lazily and reused. Each frame pushes the animated integer
            // through setHeaderOffset, and a reused animator is cancelled before being retargeted.
            if (this.offsetAnimator == null) {
                this.offsetAnimator = new ValueAnimator();
                this.offsetAnimator.setInterpolator(new DecelerateInterpolator());
                this.offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        Behavior.this.setHeaderOffset(horizontalCoordinatorLayout, horizontalAppBarLayout, ((Integer) animator.getAnimatedValue()).intValue());
                    }
                });
            } else {
                this.offsetAnimator.cancel();
            }
            // Durations are capped at 600 ms whatever the caller computed.
            this.offsetAnimator.setDuration((long) Math.min(duration, 600));
            this.offsetAnimator.setIntValues(new int[]{currentOffset, offset});
            this.offsetAnimator.start();
        }

        private static boolean hasFlag(int flags, int flag) {
            return (flags & flag) == flag;
        }

        /**
         * Uses the absolute offset against each child's inclusive left/right span. On a shared
         * edge, the earlier child wins. Returns null when the offset falls past the last child.
         */
        private static View findChildAtOffset(HorizontalAppBarLayout layout, int offset) {
            offset = Math.abs(offset);
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = layout.getChildAt(i);
                if (offset >= childAt.getLeft() && offset <= childAt.getRight()) {
                    return childAt;
                }
            }
            return null;
        }

        /**
         * Same span test on the negated offset, returning the index, or -1 when no child covers
         * that position.
         */
        private int findChildIndexAtOffset(HorizontalAppBarLayout layout, int offset) {
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = layout.getChildAt(i);
                if (childAt.getLeft() <= (-offset) && childAt.getRight() >= (-offset)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Finds the child whose span holds the absolute offset and, if it has an interpolator,
         * remaps the position inside it. Example: left 0, scroll range 200, offset -100 gives
         * fraction 0.5; an interpolation of 0.75 returns -(0 + 150) = -150. Any other case returns
         * the offset unchanged.
         */
        private int interpolateOffset(HorizontalAppBarLayout layout, int offset) {
            int i;
            int abs = Math.abs(offset);
            int childCount = layout.getChildCount();
            int i2 = 0;
            int i3 = 0;
            while (i3 < childCount) {
                View childAt = layout.getChildAt(i3);
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                TimeInterpolator scrollInterpolator = layoutParams.getScrollInterpolator();
                if (abs < childAt.getLeft() || abs > childAt.getRight()) {
                    i3++;
                } else {
                    if (scrollInterpolator != null) {
                        i = layoutParams.getScrollFlags();
                        if ((i & 1) != 0) {
                            // The range is this child's width plus margins, less its minimum width
                            // when flag 2 is set. Without flag 1 it stays 0, and a fitting child
                            // then goes negative after the inset, so no interpolation happens.
                            i2 = (childAt.getWidth() + layoutParams.leftMargin) + layoutParams.rightMargin;
                            if ((i & 2) != 0) {
                                i2 -= ViewCompat.getMinimumWidth(childAt);
                            }
                        }
                        if (ViewCompat.getFitsSystemWindows(childAt)) {
                            i2 -= layout.getTopInset();
                        }
                        if (i2 > 0) {
                            i = abs - childAt.getLeft();
                            return Integer.signum(offset) * (childAt.getLeft() + Math.round(scrollInterpolator.getInterpolation(((float) i) / ((float) i2)) * ((float) i2)));
                        }
                    }
                    break;
                }
            }
            return offset;
        }

        /**
         * Only the first dependent using ScrollingViewBehavior is checked; the result is true when
         * its overlay top is non-zero.
         */
        private boolean hasScrollingChildOffset(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout header) {
            List dependents = parent.getDependents(header);
            int size = dependents.size();
            for (int i = 0; i < size; i++) {
                HorizontalCoordinatorLayout.LayoutParams layoutParams = (HorizontalCoordinatorLayout.LayoutParams) ((View) dependents.get(i)).getLayoutParams();
                HorizontalCoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof ScrollingViewBehavior) {
                    return ((ScrollingViewBehavior) behavior).getOverlayTop() != 0;
                }
            }
            return false;
        }

        /**
         * Works only for the child under the current offset when it has both flags 1 and 16.
         * Example: left 0, right 200, no other flags gives ends 0 and -200 with midpoint -100, so
         * -120 snaps to -200 and -80 snaps back to 0. The target is clamped to the scroll range
         * and animated with zero velocity.
         */
        private void snapToChildIfNeeded(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout layout) {
            int offset = getOffsetForScrollingSibling();
            int findChildIndexAtOffset = findChildIndexAtOffset(layout, offset);
            if (findChildIndexAtOffset >= 0) {
                View childAt2 = layout.getChildAt(findChildIndexAtOffset);
                int scrollFlags = ((LayoutParams) childAt2.getLayoutParams()).getScrollFlags();
                if ((scrollFlags & 0x11) == 17) {
                    int i;
                    int i2 = -childAt2.getLeft();
                    int i3 = -childAt2.getRight();
                    // The last child's collapsed end leaves room for the inset, matching the inset
                    // subtracted in getTotalScrollRange.
                    if (findChildIndexAtOffset == layout.getChildCount() - 1) {
                        i3 += layout.getTopInset();
                    }
                    if (hasFlag(scrollFlags, 2)) {
                        i = i3 + ViewCompat.getMinimumWidth(childAt2);
                    } else if (hasFlag(scrollFlags, 5)) {
                        i = i3 + ViewCompat.getMinimumWidth(childAt2);
                        if (offset < i) {
                            i2 = i;
                            i = i3;
                        }
                    } else {
                        i = i3;
                    }
                    i2 = offset < (i + i2) / 2 ? i : i2;
                    animateOffsetWithVelocity(parent, layout, MathUtils.clamp(i2, -layout.getTotalScrollRange(), 0), 0.0f);
                }
            }
        }

        /**
         * Collapsed state is reported once the offset passes a child's right edge minus its minimum
         * width and the inset. When moving in a positive direction, flags 4 or 8 also count, not
         * only flag 2.
         */
        private void updateDrawableState(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout header, int offset, int direction, boolean forceJump) {
            View findChildAtOffset = findChildAtOffset(header, offset);
            if (findChildAtOffset != null) {
                LayoutParams layoutParams = (LayoutParams) findChildAtOffset.getLayoutParams();
                int scrollFlags = layoutParams.getScrollFlags();
                boolean z = false;
                if ((scrollFlags & 1) != 0) {
                    int minimumWidth = ViewCompat.getMinimumWidth(findChildAtOffset);
                    if (direction <= 0 || (scrollFlags & 12) == 0) {
                        if ((scrollFlags & 2) != 0) {
                            z = (-offset) >= (findChildAtOffset.getRight() - minimumWidth) - header.getTopInset();
                        }
                    } else {
                        z = (-offset) >= (findChildAtOffset.getRight() - minimumWidth) - header.getTopInset();
                    }
                }
                boolean collapsedState = header.setCollapsedState(z);
                // A forced call from layout, or a flipped state while a sibling overlays the
                // header, jumps the drawables straight to the new state instead of animating.
                if (forceJump || (collapsedState && hasScrollingChildOffset(parent, header))) {
                    header.jumpDrawablesToCurrentState();
                }
            }
        }

        @Override
        int getOffsetForScrollingSibling() {
            // Offset before interpolation, which is what siblings and snapping work from.
            return getOffset() + this.offsetCorrection;
        }

        @Override
        boolean canDragView(HorizontalAppBarLayout appBarLayout) {
            // Before any nested scroll has stopped, dragging is always allowed. After that, it is
            // allowed only while the last scrolling target is shown and cannot scroll further
            // left.
            if (this.scrollingChildRef != null) {
                View view = this.scrollingChildRef.get();
                return view != null && view.isShown() && !view.canScrollHorizontally(-1);
            } else {
                return true;
            }
        }

        @Override
        int getMaxDragOffset(HorizontalAppBarLayout appBarLayout) {
            // Drags can move the header only as far as the leading scrollable children reach.
            return -appBarLayout.getDownPreScrollRange();
        }

        @Override
        int getScrollRangeForDragFling(HorizontalAppBarLayout appBarLayout) {
            return appBarLayout.getTotalScrollRange();
        }

        @Override
        void onFlingFinished(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout header) {
            snapToChildIfNeeded(parent, header);
        }

        @Override
        public boolean onLayoutChild(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, int layoutDirection) {
            // Order matters. A restored child position is applied first unless bit 8 is set,
            // otherwise any queued expand or collapse is applied. Restoring right 300, width 200,
            // ratio 0.5 gives -300 + 100 = -200.
            boolean handled = super.onLayoutChild(parent, child, layoutDirection);
            int pendingActions = child.getPendingActions();
            if (this.pendingChildIndex >= 0 && (pendingActions & 8) == 0) {
                View childAt = child.getChildAt(this.pendingChildIndex);
                setHeaderOffset(parent, child, -childAt.getRight() + (useMinimumHeight ? ViewCompat.getMinimumWidth(childAt) + child.getTopInset() : Math.round(((float) childAt.getWidth()) * parallaxOffsetRatio)));
            } else if (pendingActions != 0) {
                boolean z;
                int i2;
                if ((pendingActions & 4) != 0) {
                    z = true;
                } else {
                    z = false;
                }
                if ((pendingActions & 2) != 0) {
                    i2 = -child.getScrollRange();
                    if (z) {
                        animateOffsetWithVelocity(parent, child, i2, 0.0f);
                    } else {
                        setHeaderOffset(parent, child, i2);
                    }
                } else if ((pendingActions & 1) != 0) {
                    if (z) {
                        animateOffsetWithVelocity(parent, child, 0, 0.0f);
                    } else {
                        setHeaderOffset(parent, child, 0);
                    }
                }
            }
            child.resetPendingActions();
            this.pendingChildIndex = -1;
            // After the pending work is cleared, the offset is clamped in case the children shrank
            // since it was set. The drawable state is then forced and listeners are notified.
            setOffset(MathUtils.clamp(getOffset(), -child.getTotalScrollRange(), 0));
            updateDrawableState(parent, child, getOffset(), 0, true);
            child.dispatchOffsetChanged(getOffset());
            return handled;
        }

        @Override
        public boolean onMeasureChild(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, int layoutDirection, int parentWidthUsed, int widthMeasureSpec, int heightUsed) {
            // Only a WRAP_CONTENT width gets special handling: the header is measured with an
            // UNSPECIFIED width so it can grow to fit its content.
            if (((HorizontalCoordinatorLayout.LayoutParams) child.getLayoutParams()).width != -2) {
                return super.onMeasureChild(parent, child, layoutDirection, parentWidthUsed, widthMeasureSpec, heightUsed);
            }
            parent.measureChildWithUsed(child, MeasureSpec.makeMeasureSpec(0, 0), parentWidthUsed, widthMeasureSpec, heightUsed);
            return true;
        }

        @Override
        public void onNestedPreScroll(HorizontalCoordinatorLayout coordinatorLayout, HorizontalAppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
            // Type 1 is a non-touch (fling) scroll, during which touches on the header are
            // ignored.
            if (type == 1) {
                this.nestedScrolling = true;
            }
            if (dx == 0) {
                return;
            }
            int minOffset;
            int maxOffset;
            // Scrolling left first uses the range starting at fully collapsed and reaching back by
            // getDownScrollRange, so children with flags 1|4 return before the target scrolls.
            // Scrolling right collapses across the whole range.
            if (dx < 0) {
                minOffset = -child.getTotalScrollRange();
                maxOffset = child.getDownScrollRange() + minOffset;
            } else {
                minOffset = -child.getScrollRange();
                maxOffset = 0;
            }
            // An empty range means there is nothing to scroll, and consumed is left untouched.
            if (minOffset != maxOffset) {
                consumed[0] = scrollHeader(coordinatorLayout, child, dx, minOffset, maxOffset);
            }
        }

        @Override
        public void onNestedScroll(HorizontalCoordinatorLayout coordinatorLayout, HorizontalAppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            // Only leftover leftward scroll, after the target reached its start, expands the
            // header, and only within the pre-scroll range.
            if (dxUnconsumed < 0) {
                scrollHeader(coordinatorLayout, child, dxUnconsumed, -child.getDownPreScrollRange(), 0);
            }
        }

        @Override
        public void onRestoreInstanceState(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, Parcelable state) {
            // A SavedState only queues its values; they take effect in the next onLayoutChild. Any
            // other state clears a pending index.
            if (state instanceof SavedState) {
                SavedState savedState = (SavedState) state;
                super.onRestoreInstanceState(parent, child, savedState.getSuperState());
                this.pendingChildIndex = savedState.childIndex;
                this.parallaxOffsetRatio = savedState.appBarOffsetPercent;
                this.useMinimumHeight = savedState.childFullyCollapsed;
                return;
            }
            super.onRestoreInstanceState(parent, child, state);
            this.pendingChildIndex = -1;
        }

        @Override
        public Parcelable onSaveInstanceState(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child) {
            Parcelable superState = super.onSaveInstanceState(parent, child);
            // Saves the first child whose span straddles the layout's left edge. Example: offset
            // -150, child 100..300 of width 200 gives a visible right edge of 150 and ratio 0.75.
            // The fully-collapsed flag is true when the visible part equals the minimum width plus
            // the inset.
            int offset = getOffset();
            int childCount = child.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = child.getChildAt(i);
                int bottom = childAt.getRight() + offset;
                if (childAt.getLeft() + offset <= 0 && bottom >= 0) {
                    SavedState savedState = new SavedState(superState);
                    savedState.childIndex = i;
                    boolean z = bottom == ViewCompat.getMinimumWidth(childAt) + child.getTopInset();
                    savedState.childFullyCollapsed = z;
                    savedState.appBarOffsetPercent = ((float) bottom) / ((float) childAt.getWidth());
                    return savedState;
                }
            }
            return superState;
        }

        @Override
        public boolean onStartNestedScroll(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            boolean z = true;
            prepareNestedScroll(child);
            // Accepts only scrolls with the horizontal axis bit, only when there is a range, and
            // only when the target leaves no more than the header's width free in the parent. An
            // accepted scroll stops any snap animation.
            if ((nestedScrollAxes & 1) == 0 || !child.hasScrollRange() || parent.getWidth() - directTargetChild.getWidth() > child.getWidth()) {
                z = false;
            }
            if (z && this.offsetAnimator != null) {
                this.offsetAnimator.cancel();
            }
            this.scrollingChildRef = null;
            return z;
        }

        @Override
        public void onStopNestedScroll(HorizontalCoordinatorLayout coordinatorLayout, HorizontalAppBarLayout child, View target, int type) {
            this.nestedScrolling = false;
            // Type 0 is a touch scroll; snapping waits for flings to end through onFlingFinished.
            if (type == 0) {
                snapToChildIfNeeded(coordinatorLayout, child);
            }
            // The target is held weakly so canDragView can check it without keeping the view
            // alive.
            this.scrollingChildRef = new WeakReference(target);
        }

        @Override
        public boolean onTouchEvent(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, MotionEvent ev) {
            if (this.nestedScrolling) {
                return true;
            }
            return super.onTouchEvent(parent, child, ev);
        }

        @Override
        int setHeaderOffsetInRange(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout header, int offset, int minOffset, int maxOffset) {
            int currentOffset = getOffsetForScrollingSibling();
            int i = 0;
            // A zero minimum or a current offset outside the range resets the correction and
            // reports 0 consumed. Otherwise the result is the current offset minus the clamped
            // target. Example: range -200..0, at -50, asking for -120 returns 70.
            if (minOffset == 0 || currentOffset < minOffset || currentOffset > maxOffset) {
                this.offsetCorrection = 0;
            } else {
                int clamp = MathUtils.clamp(offset, minOffset, maxOffset);
                if (currentOffset != clamp) {
                    offset = header.hasInterpolatedChildFlag() ? interpolateOffset(header, clamp) : clamp;
                    boolean offsetChanged = setOffset(offset);
                    int i2 = currentOffset - clamp;
                    this.offsetCorrection = clamp - offset;
                    // When the interpolated offset did not move but the correction did, dependents
                    // are told directly so they still read the new correction.
                    if (!offsetChanged && header.hasInterpolatedChildFlag()) {
                        parent.dispatchDependentViewsChanged(header);
                    }
                    header.dispatchOffsetChanged(getOffset());
                    // Direction is -1 when collapsing further and 1 when expanding. The
                    // uninterpolated target is what decides the collapsed state.
                    if (clamp < currentOffset) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    updateDrawableState(parent, header, clamp, i, false);
                    i = i2;
                }
            }
            return i;
        }

        public Behavior(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * The parcel fields are written and read in the same order: index, ratio, then the
         * collapsed flag as a byte.
         */
        protected static class SavedState extends AbsSavedState {
            public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel source) {
                    return new SavedState(source, null);
                }

                @Override
                public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new SavedState(source, loader);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
            int childIndex;
            float appBarOffsetPercent;
            boolean childFullyCollapsed;

            public SavedState(Parcel source, ClassLoader loader) {
                super(source, loader);
                this.childIndex = source.readInt();
                this.appBarOffsetPercent = source.readFloat();
                this.childFullyCollapsed = source.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeInt(this.childIndex);
                dest.writeFloat(this.appBarOffsetPercent);
                dest.writeByte((byte) (this.childFullyCollapsed ? 1 : 0));
            }

            public SavedState(Parcelable superState) {
                super(superState);
            }
        }
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(HorizontalAppBarLayout horizontalAppBarLayout, int i);
    }

    public static class ScrollingViewBehavior extends HorizontalHeaderScrollingViewBehavior {
        public ScrollingViewBehavior() {}
        /**
         * Returns 0 when the header uses any other behavior.
         */
        private static int getAppBarTopOffset(HorizontalAppBarLayout layout) {
            HorizontalCoordinatorLayout.Behavior behavior = ((HorizontalCoordinatorLayout.LayoutParams) layout.getLayoutParams()).getBehavior();
            return behavior instanceof Behavior ? ((Behavior) behavior).getOffsetForScrollingSibling() : 0;
        }

        private void offsetChildToAppBar(HorizontalCoordinatorLayout parent, View child, View dependency) {
            HorizontalCoordinatorLayout.Behavior behavior = ((HorizontalCoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
            if (behavior instanceof Behavior) {
                // Moves the sibling so its left edge sits at the header's right edge plus the
                // offset correction and layout gap, minus the overlap for the current offset.
                ViewCompat.offsetLeftAndRight(child, ((dependency.getRight() - child.getLeft()) + Behavior.getOffsetCorrection((Behavior) behavior)) + getLayoutGap() - getOverlapPixelsForOffset(dependency));
            }
        }

        @Override
        float getOverlapRatioForOffset(View dependency) {
            if (dependency instanceof HorizontalAppBarLayout) {
                HorizontalAppBarLayout appBarLayout = (HorizontalAppBarLayout) dependency;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int downScrollRange = appBarLayout.getDownScrollRange();
                int appBarTopOffset = getAppBarTopOffset(appBarLayout);

                // The ratio runs from 1 at offset 0 down toward 0 as the header collapses past its
                // enter-always part. Example: total 200, down range 0, offset -50 gives -50/200 +
                // 1 = 0.75. A zero denominator returns 0.
                if (downScrollRange == 0 || totalScrollRange + appBarTopOffset > downScrollRange) {
                    downScrollRange = totalScrollRange - downScrollRange;
                    if (downScrollRange != 0) {
                        return ((float) appBarTopOffset) / ((float) downScrollRange) + 1.0f;
                    }
                }
            }
            return 0.0f;
        }

        @Override
        int getHeaderScrollRange(View header) {
            return header instanceof HorizontalAppBarLayout ? ((HorizontalAppBarLayout) header).getTotalScrollRange() : super.getHeaderScrollRange(header);
        }

        @Override
        HorizontalAppBarLayout findFirstDependency(List<View> list) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                View view = list.get(i);
                if (view instanceof HorizontalAppBarLayout) {
                    return (HorizontalAppBarLayout) view;
                }
            }
            return null;
        }

        @Override
        public boolean layoutDependsOn(HorizontalCoordinatorLayout parent, View child, View dependency) {
            return dependency instanceof HorizontalAppBarLayout;
        }

        @Override
        public boolean onDependentViewChanged(HorizontalCoordinatorLayout parent, View child, View dependency) {
            offsetChildToAppBar(parent, child, dependency);
            return false;
        }

        @Override
        public boolean onRequestChildRectangleOnScreen(HorizontalCoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
            // The rectangle is moved into parent coordinates. If it does not fit inside the
            // parent, the header collapses, animated unless the request is immediate, so the
            // rectangle gets more room.
            HorizontalAppBarLayout appBarLayout = findFirstDependency(parent.getDependencies(child));
            if (appBarLayout != null) {
                rectangle.offset(child.getLeft(), child.getTop());
                Rect rect = this.tempRect;
                rect.set(0, 0, parent.getWidth(), parent.getHeight());
                if (!rect.contains(rectangle)) {
                    appBarLayout.setExpanded(false, !immediate);
                    return true;
                }
            }
            return false;
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ScrollingViewBehavior_Layout);
            // Index 0 gives the overlap in pixels, defaulting to 0.
            setOverlayTop(obtainStyledAttributes.getDimensionPixelSize(0, 0));
            obtainStyledAttributes.recycle();
        }
    }
    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {

        float parallaxMultiplier;
        int scrollFlags;
        int scrollFlagsValue;
        Interpolator scrollInterpolator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.scrollFlags = 0;
            this.parallaxMultiplier = 0.5f;
            // Default flags 1 make a programmatic child scroll off. A child inflated from XML
            // instead defaults to 0 and stays pinned.
            this.scrollFlagsValue = 1;
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.AppBarLayout_Layout);
            this.scrollFlagsValue = a.getInt(0, 0);
            if (a.hasValue(R.styleable.AppBarLayout_Layout_layout_scrollInterpolator)) {
                this.scrollInterpolator = AnimationUtils.loadInterpolator(c, a.getResourceId(R.styleable.AppBarLayout_Layout_layout_scrollInterpolator, 0));
            }
            // scrollFlags and parallaxMultiplier come from the second attribute set, indexes 0 and
            // 1, with a 0.5 multiplier by default.
            TypedArray phoneStyle = c.obtainStyledAttributes(attrs, R.styleable.CollapsingToolbarLayout_Layout);
            this.scrollFlags = phoneStyle.getInt(0, 0);
            setParallaxMultiplier(phoneStyle.getFloat(1, 0.5f));
            a.recycle();
            phoneStyle.recycle();
        }

        /**
         * Returns scrollFlagsValue, the bits every range, snap and drawable computation reads.
         */
        public int getScrollFlags() {
            return this.scrollFlagsValue;
        }

        public Interpolator getScrollInterpolator() {
            return this.scrollInterpolator;
        }

        boolean isCollapsible() {
            // Collapsible means flag 1 plus either flag 2 or flag 8.
            return (this.scrollFlagsValue & 1) == 1 && (this.scrollFlagsValue & 10) != 0;
        }

        public void setParallaxMultiplier(float mult) {
            this.parallaxMultiplier = mult;
        }
        public LayoutParams(int width, int height) {
            super(width, height);
            this.scrollFlags = 0;
            this.parallaxMultiplier = 0.5f;
            this.scrollFlagsValue = 1;
        }
        public LayoutParams(android.view.ViewGroup.LayoutParams p) {
            super(p);
            this.scrollFlags = 0;
            this.parallaxMultiplier = 0.5f;
            this.scrollFlagsValue = 1;
        }
        public LayoutParams(MarginLayoutParams source) {
            super(source);
            this.scrollFlags = 0;
            this.parallaxMultiplier = 0.5f;
            this.scrollFlagsValue = 1;
        }

        public LayoutParams(android.widget.LinearLayout.LayoutParams source) {
            super(source);
            this.scrollFlags = 0;
            this.parallaxMultiplier = 0.5f;
            this.scrollFlagsValue = 1;
        }
    }
}
