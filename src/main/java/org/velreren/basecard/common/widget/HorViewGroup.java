/*
 * The carousel keeps only the children needed to cover the visible width and asks the adapter for
 * the item at each edge as it comes into view. currentIndex is the adapter position of child 0.
 * Dragging, snapping and the auto-scroll timer all move the content through moveChildren, which
 * first offsets the children, then recycles one that has left the view and then fills one gap. The
 * timer is Handler message 100: it re-posts itself every autoScrollDelay ms and starts a 480 ms
 * fling one child width to the left. Drawing while the view is on screen arms the timer, and
 * drawing off screen or detaching from the window cancels it.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;

import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecore.utils.FloatUtils;
import com.velreren.video.child.utils.ScreenUtils;

/**
 * 水平方向滚动并自动轮播的容器，移出屏幕的子view会被回收复用
 */
public class HorViewGroup extends ViewGroup {
    /**
     * Touch position at ACTION_DOWN; snapToChild uses the total distance from this point to choose
     * a direction.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Position of the previous event; each move applies only the distance since this point.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float deltaX = 0;
    private int widthSpec = 0;
    private int heightSpec = 0;
    /**
     * Set to 1 once a horizontal drag is recognized, and reset to 0 on up or cancel in
     * onTouchEvent.
     */
    private int dragState = 0;             //默认自由状态
    /**
     * When true, dragging stops at the first and last adapter items instead of wrapping around.
     */
    private boolean bounded = false;
    private int touchSlop;

    /**
     * Takes the first child's measured height during measurement, so later passes can use it as an
     * exact height.
     */
    private int fixedHeight = LayoutParams.WRAP_CONTENT;
    /**
     * When positive, the height is this fraction of the width, and fixedHeight is ignored.
     */
    private float widthRatio;
    private boolean interceptLocked = false;
    private BaseAdapter adapter = null;
    /**
     * 表明当前索引值，即getView(N)的N值。
     */
    private int currentIndex;

    private FlingRunnable scroller = new FlingRunnable();
    /**
     * Delay in milliseconds between auto-scroll ticks.
     */
    private long autoScrollDelay = 7000;
    private Handler handler = new AutoScrollHandler(this);
    /**
     * The first timer tick after a stop only re-arms the timer; pages move from the second tick
     * on.
     */
    private boolean autoScrollStarted = false;
    private OnItemChangeListener itemListener = null;

    /**
     * Views removed by recycleOffscreenViews, handed back to the adapter as convertView when an
     * edge needs filling.
     */
    private Queue<View> recycledViews = new LinkedList<>();

    public HorViewGroup(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthSpec = widthMeasureSpec;
        if (widthRatio > 0.0f) {
            // For example, a width of 1080 with widthRatio 0.5 gives an EXACTLY height of 540.
            heightSpec = MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio),
                MeasureSpec.EXACTLY);
        } else {
            heightSpec = fixedHeight > 0 ?
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        }
        // The first child must exist before the loop below so that it gets measured in the same
        // pass.
        ensureFirstChild(true);

        final int count = getChildCount();
        for (int t = 0; t < count; ++t) {
            View child = getChildAt(t);
            int wspec = getChildWidthSpec(widthSpec);
            int hspec = getChildHeightSpec(heightSpec);
            child.measure(wspec, hspec);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Does nothing while there are children. bFromMeasure tells whether the call comes from
     * onMeasure, where the child is only measured, or from onLayout, where it is also placed.
     */
    protected void ensureFirstChild(boolean bFromMeasure) {
        if (getChildCount() <= 0) {
            if (bFromMeasure) {
                // With a width ratio the height is already known, so measurement does not create a
                // child; onLayout creates it later.
                if (widthRatio > 0) {
                    return;
                }
            }

            // With no children left, views queued earlier are dropped rather than reused.
            recycledViews.clear();
            if (adapter != null && adapter.getCount() > 0) {
                int index = normalizeIndex(getCurrentIndex());
                View child = adapter.getView(index, null, this);
                if (child != null) {
                    addViewInLayout(child, -1, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    child.measure(getChildWidthSpec(widthSpec), getChildHeightSpec(heightSpec));

                    if (!bFromMeasure) {
                        // The bottom edge subtracts the bottom padding.
                        child.layout(getPaddingLeft(), getPaddingTop(),
                            MeasureSpec.getSize(widthSpec) - getPaddingRight(),
                            MeasureSpec.getSize(heightSpec) - getPaddingBottom());
                    } else {
                        // The first child's height becomes the fixed height for every later
                        // measure pass.
                        final int height = child.getMeasuredHeight();
                        if (height > 0 && fixedHeight != height) {
                            fixedHeight = height;
                        }
                    }
                    if (itemListener != null) {
                        itemListener.onItemChanged(normalizeIndex(getCurrentIndex()), child, true);
                    }

                }
            }
        }
    }

    @Override
    protected void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            // The first layout pass creates and places the initial child.
            ensureFirstChild(false);
        } else {
            final int count = getChildCount();
            for (int t = 0; t < count; ++t) {
                View child = getChildAt(t);
                if (child.getVisibility() != View.GONE) {
                    // Each child keeps its current left and top, so the offsets built up by
                    // dragging survive a layout pass.
                    child.layout(child.getLeft(), child.getTop(),
                        child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a single item there is nothing to scroll, so touches get the default handling.
        if (adapter == null || adapter.getCount() > 1) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (dragState == 1) {
                    return true;
                }
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = downX = ev.getX();
                    lastY = downY = ev.getY();
                    // The parent may not intercept until the gesture direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Hands the gesture back to the parent and to the default handling.
                    if (interceptLocked) {
                        this.requestDisallowInterceptTouchEvent(false);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onInterceptTouchEvent(ev);
                    }
                    float absOffsetY = Math.abs(ev.getY() - lastY);
                    float absOffsetX = Math.abs(ev.getX() - lastX);
                    // A drag counts as horizontal when x movement exceeds the touch slop and half
                    // of it still exceeds y. With a slop of 8 and dx of 20, a dy of 9 starts a
                    // drag but a dy of 11 does not.
                    if (absOffsetX > touchSlop
                        && absOffsetX * 0.5f > absOffsetY) {
                        dragState = 1;
                        if (scroller != null) {
                            scroller.stopFling();
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);

                    } else if (absOffsetY > touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Lifting a finger re-arms the timer that stopAutoScroll cleared on
                    // ACTION_DOWN.
                    autoScroll(false);
                    interceptLocked = false;
                    break;
                default:
                    break;
            }
            return dragState == 1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() > 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps in the direction of the total drag since ACTION_DOWN, not the last
                    // step.
                    snapToChild(event.getX() - downX);
                    dragState = 0;
                    autoScroll(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the last point still equals the down point, the event only records its
                    // position, so the distance covered before the drag was recognized does not
                    // make the content jump.
                    if (FloatUtils.floatsEqual(lastX, downX)
                        && FloatUtils.floatsEqual(lastY, downY)) {
                        lastX = event.getX();
                        lastY = event.getY();
                        return true;
                    }
                    deltaX = event.getX() - lastX;
                    lastX = event.getX();
                    lastY = event.getY();

                    if (bounded && adapter != null) {
                        // When bounded, a drag to the right stops at adapter item 0. A drag to the
                        // left stops once the last adapter item is among the children.
                        if (currentIndex == 0 && deltaX > 0) {
                            return true;
                        }
                        if (currentIndex + getChildCount() == adapter.getCount() && deltaX < 0) {
                            return true;
                        }
                    }

                    moveChildren(deltaX);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Posts the next tick only when none is pending and the adapter has at least 2 items. With
     * force set and the timer already running, it also reports the next item and scrolls one child
     * width to the left, unless a drag is in progress.
     */
    public void autoScroll(boolean force) {
        if (handler == null) {
            return;
        }
        if (!handler.hasMessages(100)) {
            if (adapter != null && adapter.getCount() >= 2) {
                handler.sendEmptyMessageDelayed(100, autoScrollDelay);
                if (!autoScrollStarted) {
                    autoScrollStarted = true;
                } else if (getChildCount() >= 1 && dragState != 1) {
                    if (force) {
                        float offset = -getChildAt(0).getMeasuredWidth();
                        if (itemListener != null) {
                            for (int t = 0; t < getChildCount(); ++t) {
                                if (getChildAt(t).getLeft() >= 0) {
                                    itemListener.onItemChanged(
                                        normalizeIndex(normalizeIndex(getCurrentIndex() + t) + 1), getChildAt(t), true);
                                    break;
                                }
                            }
                        }
                        if (scroller != null) {
                            scroller.startFling((int) offset);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing autoScrollStarted makes the next tick only re-arm the timer instead of moving the
     * content.
     */
    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeMessages(100);
        }
        autoScrollStarted = false;
    }

    /**
     * A positive scrollX brings the first child back to the left padding; a negative one brings
     * the last child there. With zero the offset stays 0 and startFling returns without moving
     * anything.
     */
    private void snapToChild(float scrollX) {
        float offset = 0.0f;
        if (getChildCount() > 0) {
            if (scrollX > 0.0f) {
                offset = getPaddingLeft() - getChildAt(0).getLeft();
            } else if (scrollX < 0.0f) {
                offset = getPaddingLeft() - getChildAt(getChildCount() - 1).getLeft();
            }
            if (itemListener != null) {
                for (int t = 0; t < getChildCount(); ++t) {
                    // The listener gets every child that will end within a third of its width of
                    // the left padding. With a width of 900 the margin is 300, so a final left
                    // between -300 and 300 is reported.
                    final int margin = getChildAt(t).getWidth() / 3;
                    if (getChildAt(t).getLeft() + offset < getPaddingLeft() + margin) {
                        if (getChildAt(t).getLeft() + offset > getPaddingLeft() - margin) {
                            itemListener.onItemChanged(normalizeIndex(getCurrentIndex() + t), getChildAt(t), false);
                        }
                    }
                }
            }
            if (scroller != null) {
                scroller.startFling((int) offset);
            }
        }
    }

    void moveChildren(float deltaX) {

        // Near-zero steps are skipped, so an idle fling frame does no recycling or filling.
        if (Math.abs(deltaX - 0.0f) < 1e-5f) {
            return;
        }

        // The order matters: offset first, so the edge checks in recycling and filling see the new
        // positions.
        offsetChildren(deltaX);
        recycleOffscreenViews(deltaX);
        fillEdges(deltaX);
    }

    /**
     * Change the views' positions.
     *
     * @param deltaX : The change in distance. # > 0 for moving right view
     *               <0 for moving left view
     */
    private void offsetChildren(float deltaX) {
        for (int t = 0; t < getChildCount(); ++t) {  //将全部view向左或向右移动
            getChildAt(t).offsetLeftAndRight((int) deltaX);
        }
    }

    /**
     * recycling the views goes offscreen
     *
     * @param deltaX : the horizontal offset just applied to the children
     */
    private void recycleOffscreenViews(float deltaX) {
        if (getChildCount() > 0) {

            // Moving right pushes the last child out past the right content edge. Moving left
            // pushes child 0 out past the left padding, and currentIndex then moves to the next
            // item, which is now child 0.
            if (deltaX > 0) {
                View firstChild = getChildAt(getChildCount() - 1);
                if (firstChild.getLeft() > getWidth() - getPaddingRight()) {     //对应的view不可见
                    removeViewInLayout(firstChild);
                    recycledViews.offer(firstChild);
                }
            } else if (deltaX < 0) {
                View lastChild = getChildAt(0);
                if (lastChild.getRight() < getPaddingLeft()) {
                    removeViewInLayout(lastChild);
                    advanceIndex(1);
                    recycledViews.offer(lastChild);
                }
            }
        }
    }

    private void fillEdges(float deltaX) {
        if (getChildCount() > 0) {
            if (deltaX < 0) {//向左移动
                View lastChild = getChildAt(getChildCount() - 1);
                // A gap is opening on the right, so the next adapter item is appended. For
                // example, with 5 items, currentIndex 3 and 2 children, the new index is (3+2)%5 =
                // 0.
                if (lastChild.getRight() < getWidth() - getPaddingRight()) {   //右边子view已经完全可见
                    final int addingIndex = (getCurrentIndex() + getChildCount()) % adapter.getCount();
                    // poll returns null when the queue is empty, so the adapter then builds a new
                    // view.
                    View child = adapter.getView(addingIndex, recycledViews.poll(), this);
                    if (child != null) {
                        addViewInLayout(child, -1, new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                        child.measure(
                            getChildWidthSpec(widthSpec),
                            getChildHeightSpec(heightSpec));

                        // Placed one content width to the right of the current last child, at the
                        // same top and bottom.
                        child.layout(
                            lastChild.getLeft() + MeasureSpec.getSize(getChildWidthSpec(widthSpec)), lastChild.getTop(),
                            lastChild.getRight() + MeasureSpec.getSize(getChildWidthSpec(widthSpec)), lastChild.getBottom());
                    }
                }
            } else if (deltaX > 0) {
                View firstChild = getChildAt(0);
                // A gap is opening on the left. currentIndex moves back first because the new
                // child becomes child 0, which currentIndex always describes.
                if (firstChild.getLeft() > getPaddingLeft()) {   //左边出现空隙
                    CardLogUtils.log("dragon", "start left add " + recycledViews.size());
                    advanceIndex(-1);
                    final int addingIndex = getCurrentIndex();
                    View child = adapter.getView(addingIndex, recycledViews.poll(), this);
                    CardLogUtils.log("dragon", "start left add ------" + recycledViews.size());
                    if (child != null) {
                        addViewInLayout(child, 0, new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                        child.measure(
                            getChildWidthSpec(widthSpec),
                            getChildHeightSpec(heightSpec));

                        child.layout(
                            firstChild.getLeft() - MeasureSpec.getSize(getChildWidthSpec(widthSpec)), firstChild.getTop(),
                            firstChild.getRight() - MeasureSpec.getSize(getChildWidthSpec(widthSpec)), firstChild.getBottom());
                    }
                }
            }
            // addViewInLayout and offsetLeftAndRight do not request a layout, so a redraw is asked
            // for explicitly.
            invalidate();
        }
    }

    private void advanceIndex(int delta) {
        currentIndex = normalizeIndex(currentIndex + delta);
    }

    /**
     * Wraps only by one step: with 5 items, -1 becomes 4 and 5 becomes 0, but 7 also becomes 0,
     * not 2. With no adapter or no items the result is 0.
     */
    private int normalizeIndex(int index) {
        if (adapter == null || adapter.getCount() <= 0) {
            index = 0;
        } else if (index < 0) {
            index = adapter.getCount() - 1;
        } else if (index >= adapter.getCount()) {
            index = 0;
        }
        return index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Reads the stored widthSpec field and subtracts the horizontal padding while keeping the
     * measure mode, so each child gets the width of the content area.
     */
    private int getChildWidthSpec(int spec) {
        int mode = MeasureSpec.getMode(widthSpec);
        int size = MeasureSpec.getSize(widthSpec);
        int width = size - getPaddingLeft() - getPaddingRight();

        return MeasureSpec.makeMeasureSpec(width, mode);
    }

    private int getChildHeightSpec(int spec) {
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        int height = size - getPaddingTop() - getPaddingBottom();

        return MeasureSpec.makeMeasureSpec(height, mode);
    }

    /**
     * Removes both the pending fling frames and the auto-scroll tick from the shared handler.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacks(scroller);
            handler.removeMessages(100);
        }
    }

    /**
     * Holds the view only weakly, so a pending delayed message does not keep a discarded view in
     * memory.
     */
    static class AutoScrollHandler extends Handler {
        WeakReference<HorViewGroup> viewRef;

        public AutoScrollHandler(HorViewGroup viewGroup) {
            viewRef = new WeakReference<HorViewGroup>(viewGroup);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                HorViewGroup group = viewRef.get();
                if (group != null) {
                    // A hidden view does not re-post, so the carousel pauses until dispatchDraw
                    // arms the timer again.
                    if (!group.isShown()) {
                        return;
                    }
                    if (group.handler != null) {
                        // The message being handled has already left the queue, so this check sees
                        // only a tick queued from elsewhere.
                        if (!group.handler.hasMessages(100)) {
                            if (group.adapter != null && group.adapter.getCount() >= 2) {
                                group.handler.sendEmptyMessageDelayed(100, group.autoScrollDelay);
                                if (!group.autoScrollStarted) {
                                    group.autoScrollStarted = true;
                                } else if (group.getChildCount() >= 1 && group.dragState != 1) {
                                    // Repeats what autoScroll(true) does, except that the distance
                                    // here is the laid-out width instead of the measured width.
                                    float offset = -group.getChildAt(0).getWidth();
                                    if (group.itemListener != null) {
                                        for (int t = 0; t < group.getChildCount(); ++t) {
                                            if (group.getChildAt(t).getLeft() >= 0) {
                                                group.itemListener.onItemChanged(
                                                    group.normalizeIndex(group.normalizeIndex(group.getCurrentIndex() + t) + 1),
                                                    group.getChildAt(t), true);
                                                break;
                                            }
                                        }
                                    }
                                    if (group.scroller != null) {
                                        group.scroller.startFling((int) offset);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public interface OnItemChangeListener {
        void onItemChanged(int index, View child, Boolean isMoving);
    }

    private class FlingRunnable implements Runnable {
        private Scroller scroller = new Scroller(HorViewGroup.this.getContext());
        private int lastScrollX;

        public FlingRunnable() {
        }

        private void cancelPending() {
            removeCallbacks(this);
        }

        /**
         * A zero distance or a scroll still in progress is ignored; a new fling never interrupts a
         * running one.
         */
        public void startFling(int p1ViewWidth) {
            if (p1ViewWidth == 0 || !scroller.isFinished()) {
                return;
            }
            cancelPending();
            lastScrollX = 0;
            scroller.startScroll(0, 0, p1ViewWidth, 0, 480);
            if (handler != null) {
                handler.post(this);
            }
        }

        public void stopFling() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Each frame moves the children by the change since the last frame, not by the
            // absolute position, because moveChildren works in relative steps.
            boolean more = scroller.computeScrollOffset();
            int newX = scroller.getCurrX();
            float dx = newX - lastScrollX;
            moveChildren(dx);
            if (more) {
                lastScrollX = newX;

                if (handler != null) {
                    handler.post(this);
                }
            } else {
                stopFling();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        CardLogUtils.log("HorViewGroup", "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        CardLogUtils.log("HorViewGroup", "onDetachedFromWindow");
        // Stops the carousel and any fling once the view leaves the window.
        releaseHandler();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Each draw updates the timer: off screen the pending tick is removed, and on screen one
        // is armed if none is pending.
        if (!isOnScreen()) {
            handler.removeMessages(100);
        } else {
            if (!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, autoScrollDelay);
            }
        }
    }

    /**
     * Checks only horizontal overlap with the screen: the view counts as visible when its
     * on-screen bounds overlap the range from 0 to the screen width.
     */
    public boolean isOnScreen() {
        Rect rect = new Rect();
        try {
            //使用getDeclaredMethod是因为后者能获取到非public方法
            Method method = getClass().getSuperclass().getSuperclass().getDeclaredMethod("getBoundsOnScreen", Rect.class);
            //使非public的方法能被访问
            method.setAccessible(true);
            method.invoke(this, rect);
            CardLogUtils.log("FocusGroupCardModel", rect.toString());

        } catch (Exception e) {
            CardLogUtils.logError("FocusGroupCardModel", e);
        }

        // If the reflective call failed, the rectangle stays all zero, so right_x > 0 is false and
        // the view counts as off screen.
        int screenWith = ScreenUtils.getScreenWidth(getContext());
        int left_x = rect.left;
        int right_x = rect.right;
        boolean isShow = (left_x < screenWith && right_x > 0);

        CardLogUtils.log("FocusGroupCardModel",
            "screenWith:" + screenWith + "     left_x:"
                + left_x + "     right_x:" + right_x);

        return isShow;
    }
}
