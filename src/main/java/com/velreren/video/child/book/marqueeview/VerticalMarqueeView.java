/*
 * A vertical LinearLayout that shows a window of its children and steps through them on a timer,
 * animating children in, out or along as the window moves. Children beyond visibleSlots are hidden
 * as they are added. After that, updateChildren keeps the child at currentIndex and the one after
 * it visible and hides the rest. Scrolling runs only while windowVisible, started and enabled are
 * all true. updateScrolling compares that condition with running and posts or removes
 * scrollRunnable when it changes; attach, detach, window visibility changes and start() all go
 * through it. The remove overrides keep currentIndex within the child range and re-show the window
 * when the visible child is removed.
 */
package com.velreren.video.child.book.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import push.log.PushLogger;
import com.velreren.video.child.book.R;
import com.velreren.video.child.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalMarqueeView<T> extends LinearLayout {

    Animation showAnimation;
    Animation hideAnimation;
    Animation moveAnimation;

    // points to the item being displayed.
    int currentIndex = 0;

    // Set if we are waiting for the first tick to the run the animation
    boolean pendingFirstShow = true;

    // True to animate children even on the first show.
    boolean alwaysRefresh = false;

    // True if flipping should start when attached to the window.
    private boolean startOnAttach = false;

    // ms between each swap
    int flipInterval = 3000;

    // flipping should be happening or not.
    boolean running = false;

    // internal variable representing if start() has been called.
    private boolean started = false;

    // Internal variable representing if the VF is visible in the window.
    private boolean windowVisible = false;

    //是否可见可滚动
    private boolean enabled = true;

    /**
     * Every constructor reaches applyAttributes, which replaces this initial 2 with lineCount.
     * Because it is a double, the comparison in addView and the modulo in getNextVisibleChild are
     * done in floating point.
     */
    private double visibleSlots =2;

    private int lineCount = 1;

    private int inResId;
    private int outResId;
    private int moveResId;

    private int textSize = 14;
    private int padding;

    private Typeface typeface;

    private int textColor = Color.BLACK;

    private List<T> items = new ArrayList<>();

    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    private boolean singleLine = false;

    private int animDuration = 1000;
    private boolean dirty = false;


    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Orientation is set before any child is added, so children stack vertically from the
        // start.
        setOrientation(VERTICAL);
        inResId = R.anim.slide_in_bottom;
        outResId = R.anim.slide_out_top;
        moveResId = R.anim.slide_top_move;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyleAttr, 0);
        animDuration = ta.getInteger(R.styleable.MarqueeView_mvAnimeDuration, animDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeView_mvSingleLine, false);
        lineCount = ta.getInteger(R.styleable.MarqueeView_mvLineCount, 1);
        // For example, lineCount 2 makes the first two added children visible.
        visibleSlots = lineCount;
        padding = (int) ta.getDimension(R.styleable.MarqueeView_mvPadding, 0);
        if (ta.hasValue(R.styleable.MarqueeView_mvTextSize)) {
            textSize = (int) ta.getDimension(R.styleable.MarqueeView_mvTextSize, textSize);
            textSize = DensityUtils.pxToSp(context, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeView_mvTextColor, textColor);
        int fontId = ta.getResourceId(R.styleable.MarqueeView_mvFont, 0);
        if (fontId != 0) {
            typeface = ResourcesCompat.getFont(context, fontId);
        }
        int gravityValue = ta.getInt(R.styleable.MarqueeView_mvGravity, 0);
        switch (gravityValue) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // getChildCount already includes the new child here. With visibleSlots 2, the first and
        // second children added are visible and every later one is GONE, whatever index it is
        // inserted at.
        if (getChildCount() <= visibleSlots) {
            child.setVisibility(VISIBLE);
        } else {
            child.setVisibility(GONE);
        }
    }

    /**
     * Called when the View is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // start() runs here only when startOnAttach is set.
        if (startOnAttach) {
            start();
        }
    }

    /**
     * Called when the View is detached to a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // windowVisible is cleared before pause(), so updateScrolling sees that scrolling must
        // stop and removes the pending runnable.
        windowVisible = false;
        pause();
    }

    /**
     * Called when the windows hosting this view changes visibility.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == View.VISIBLE);
        // Passes false, so when the window shows again the children are shown or hidden without
        // animation.
        updateScrolling(false);
    }

    public void start() {
        // pause() re-evaluates updateScrolling with animation on. Scrolling therefore begins here
        // only if the window is already visible and the view is enabled; otherwise
        // onWindowVisibilityChanged starts it later.
        started = true;
        pause();
    }

    private void pause() {
        updateScrolling(true);
    }

    private void updateScrolling(boolean isPause) {
        // Acts only on transitions. For example, visible and enabled but not yet started gives
        // false. After start() the condition becomes true while running is still false, so the
        // children are refreshed and scrollRunnable is posted after flipInterval (3000 ms by
        // default). A repeat call with the same inputs does nothing here.
        boolean shouldBeScrolling = windowVisible && started && enabled;
        if (shouldBeScrolling != running) {
            if (shouldBeScrolling) {
                updateChildren(currentIndex, isPause);
                postDelayed(scrollRunnable, flipInterval);
            } else {
                removeCallbacks(scrollRunnable);
            }
            running = shouldBeScrolling;
        }
    }

    /**
     * 需要旋转到下一个View
     * @hide
     * @see #setDisplayedChild(int)
     */
    public void next() {
        // Wraps around, because setDisplayedChild turns an index past the last child into 0.
        setDisplayedChild(currentIndex + 1);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resets to the first child, and the next show starts without animation.
        currentIndex = 0;
        pendingFirstShow = true;
    }

    @Override
    public void removeView(View view) {
        // Views that are not children give index -1 and are ignored.
        int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        final int childCount = getChildCount();

        if (childCount == 0) {
            currentIndex = 0;
            pendingFirstShow = true;
        } else if (currentIndex >= childCount) {
            // For example, if child 4 of 5 is removed while currentIndex is 4, the window moves to
            // the new last child, 3.
            setDisplayedChild(childCount - 1);
        } else if (currentIndex == index) {
            // setDisplayedChild will re-show the current index; it
            // won't realize that it needs to display a new child
            // because normal removal logic tells it that the current
            // child is still valid.
            setDisplayedChild(currentIndex);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        // Routed through removeView, so these removals also go through removeViewAt and its index
        // adjustments.
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            currentIndex = 0;
            pendingFirstShow = true;
        } else if (currentIndex >= start && currentIndex < start + count) {
            // The previously-visible child is no longer available - re-show
            // the children at the current index.
            setDisplayedChild(currentIndex);
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    public void setDisplayedChild(int whichChild) {
        // Out-of-range indexes wrap: one past the end becomes 0 and -1 becomes the last child.
        // With no children, a non-negative index becomes 0 and a negative one becomes -1.
        currentIndex = whichChild;
        if (whichChild >= getChildCount()) {
            currentIndex = 0;
        } else if (whichChild < 0) {
            currentIndex = getChildCount() - 1;
        }

        boolean hasFocus = getFocusedChild() != null;
        // This will clear old focus if we had it
        refreshChildren(currentIndex);
        if (hasFocus) {
            // Try to retake focus if we had it
            requestFocus(FOCUS_FORWARD);
        }
    }



    /**
     * 更新子视图的显隐动画状态
     * @param target
     */
    void updateChildren(int target, boolean isAnime) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The window is two children wide here. With target 3 and six children, children 3 and
            // 4 are shown and children 0 to 2 and 5 are hidden.
            if (i == target || i == target + 1) {
                showChild(i, isAnime);
            } else {
                hideChild(i, isAnime);
            }
        }
    }

    void showChild(int child, boolean isPause) {
        final View v = getChildAt(child);
        if (v == null) {
            return;
        }
        // With animation on, a child that is already visible gets moveAnimation and a newly
        // revealed child gets showAnimation. Either is skipped if its field is null.
        if (isPause) {
            // 非首次显示
            if (v.getVisibility() == View.VISIBLE) {
                // 标志着需要进行动画效果
                if (moveAnimation != null) {
                    PushLogger.log("Alex", "移动当前child，位置是：" + child);
                    v.startAnimation(moveAnimation);
                }
            } else {
                if (showAnimation != null) {
                    PushLogger.log("Alex", "显示当前child，位置是：" + child);
                    v.startAnimation(showAnimation);
                }
            }
        }

        v.setVisibility(View.VISIBLE);
        // The first child shown ends the first-show phase, so later refreshes animate.
        pendingFirstShow = false;
    }

    void hideChild(int child, boolean pause) {
        final View v = getChildAt(child);
        if (v == null) {
            return;
        }
        // Only a child that was visible is animated out. Otherwise a leftover showAnimation is
        // cleared, so a child being hidden does not keep running it.
        if (pause && hideAnimation != null && v.getVisibility() == View.VISIBLE) {
            PushLogger.log("Alex", "隐藏当前child，位置是：" + child);
            v.startAnimation(hideAnimation);
        } else if (v.getAnimation() == showAnimation) {
            PushLogger.log("Alex", "清除当前child，位置是：" + child);
            v.clearAnimation();
        }
        v.setVisibility(View.GONE);
    }

    //刷新视图
    void refreshChildren(int target) {
        // Animates unless this is the first show; alwaysRefresh forces animation even then.
        updateChildren(target, !pendingFirstShow || alwaysRefresh);
    }

    // Called at every flipInterval to alternate children
    final Runnable scrollRunnable = new ScrollRunnable(this);

    @SuppressWarnings({"ConstantConditions"})
    @Override
    public int getBaseline() {
        // Falls back to the layout's own baseline when getNextVisibleChild returns null, for
        // example when the index is past the last child.
        return (getNextVisibleChild() != null) ? getNextVisibleChild().getBaseline() : super.getBaseline();
    }

    public View getNextVisibleChild() {
        // With visibleSlots 2, an even currentIndex such as 4 gives 4 % 2 == 0, so child 5 is
        // returned; an odd index such as 3 returns child 3 itself. With visibleSlots 1 every index
        // divides evenly, so the child after currentIndex is used.
        if (currentIndex % visibleSlots != 0) {
            return getChildAt(currentIndex);
        } else {
            //当前View是展示第一个View，而ViewFlipper是展示第一二个View，所以需要拿到第二个View的Baseline
            return getChildAt(currentIndex + 1);
        }
    }

    private boolean touched = false;

}
