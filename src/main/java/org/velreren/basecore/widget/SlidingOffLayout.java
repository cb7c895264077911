/*
 * Lets the user drag the layout's first child downward and dismiss it. onLayout records that child
 * and the first descendant that can scroll. onInterceptTouchEvent takes over a gesture once the
 * finger has moved further down than the touch slop while that scrollable view cannot scroll up.
 * From then on ViewDragHelper moves the child vertically only, and computeScroll drives its settle
 * animation. On release the child slides away if it moved at least slideOffRatio of its height;
 * otherwise it settles back. The listener receives drag state, child offset and slide-off events.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.math.MathUtils;
import androidx.core.widget.ListViewCompat;

import androidx.customview.widget.ViewDragHelper;
import logging.LogHolder;
import com.velreren.video.child.R;

public class SlidingOffLayout extends FrameLayout {

    // Values of interceptState: whether a downward drag has been taken over.
    protected static final int NESTED_SCROLLING_DISABLED = 0;
    protected static final int NESTED_SCROLLING_ENABLED = 1;

    /**
     * Created with sensitivity 1.0 and dragCallback, which decides what can be captured and where
     * it may move.
     */
    protected ViewDragHelper viewDragHelper;
    protected View headerView;
    protected View scrollableView;
    protected View childView;

    /**
     * Pointer recorded on ACTION_DOWN. tryCaptureView accepts a capture only for this pointer.
     */
    protected int activePointerId;

    protected float downY;
    /**
     * Fraction of the child's height that a drag must cover to dismiss it; 0.25 unless the
     * attribute or setSlideOffRatio changes it.
     */
    protected float slideOffRatio;
    /**
     * Computed in pixels each time the child is captured. For example, an 800px child with a ratio
     * of 0.25 gives 200.
     */
    protected int slideOffThreshold;

    protected int touchSlop;

    /**
     * Child position at capture. The drag cannot go above dragStartTop, and a short release
     * returns the child there.
     */
    protected int dragStartLeft, dragStartTop;

    protected boolean slideEnabled;
    protected int interceptState;
    protected SlidingOffLayout.SlideOffListener listener;

    protected View titleView;
    protected boolean titleTouched;

    /**
     * When true and quickSlideOffStatus is STATUS_QUICK_SLIDE_OFF, a release shorter than the
     * threshold still reports a slide-off. Subclasses set that status.
     */
    protected boolean useQuickSlideOff;
    protected static final int STATUS_QUICK_SLIDE_NONE = -1;
    protected static final int STATUS_QUICK_SLIDE_OFF = 1;
    protected int quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;

    public SlidingOffLayout(Context context) {
        this(context, null);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlidingOffLayout);
        if (array != null) {
            slideOffRatio = array.getFloat(R.styleable.SlidingOffLayout_slideOffRatio, 0.25F);
            array.recycle();
        }
        slideEnabled = true;
        interceptState = NESTED_SCROLLING_DISABLED;
        titleTouched = false;
        useQuickSlideOff = false;
        quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewDragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        // The layout draws nothing of its own; only its children are drawn.
        setWillNotDraw(true);
    }

    /**
     * A view counts as scrollable only if it can currently scroll in at least one direction, so
     * content that fits without scrolling is not chosen.
     */
    private boolean canScrollEitherWay(View view) {
        return view.canScrollVertically(-1) || view.canScrollVertically(1);
    }

    /**
     * ListView is checked through ListViewCompat; every other view uses canScrollVertically with
     * -1, which means up.
     */
    protected boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        } else {
            return view.canScrollVertically(-1);
        }
    }

    /**
     * Depth-first and in child order, starting from the view passed in, which may itself match.
     * The first match wins, and null means nothing in the tree can scroll.
     */
    protected View findScrollableView(View view) {
        if (canScrollEitherWay(view)) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                View scrollableView = findScrollableView(container.getChildAt(i));
                if (scrollableView != null) {
                    return scrollableView;
                }
            }
        }
        return null;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle animation by one frame; invalidating asks for
        // another frame until it reports the animation is done.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Clearing interceptState stops interception until a later move crosses the slop again.
     */
    protected void resetTouchState() {
        interceptState = NESTED_SCROLLING_DISABLED;
        downY = 0;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    protected final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured, and only by the pointer that went down first.
            return childView != null && childView == child && activePointerId == pointerId;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (childView != null && childView == capturedChild) {
                dragStartTop = childView.getTop();
                dragStartLeft = childView.getLeft();
                slideOffThreshold = (int) (childView.getHeight() * slideOffRatio);
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets ViewDragHelper accept vertical drags; the layout's height is
            // used.
            return getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left locks horizontal movement.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // For example, with a start top of 0 and a layout height of 1000, a requested top of
            // -20 becomes 0 and 1200 becomes 1000.
            return MathUtils.clamp(top, dragStartTop, getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == childView) {
                // With a threshold of 200, a distance of 250 slides the child away. A distance of
                // 120 settles it back unless the quick slide-off flag is set.
                int scrollDistance = releasedChild.getTop() - dragStartTop;
                LogHolder.d("SlidingOffLayout", "onViewReleased " + releasedChild
                        + " , scrollDistance is " + scrollDistance
                        + " useQuickSlideOff is " + useQuickSlideOff
                        + " quickSlideOffStatus is " + quickSlideOffStatus);
                if (scrollDistance >= slideOffThreshold) {
                    // The target top equals the child's height. A child that started at 0 ends
                    // just below its own original extent, and the listener is told at once, before
                    // the animation ends.
                    viewDragHelper.smoothSlideViewTo(childView, dragStartLeft, childView.getHeight());
                    if (listener != null) {
                        listener.onSlideOff();
                    }
                } else if (useQuickSlideOff && quickSlideOffStatus == STATUS_QUICK_SLIDE_OFF) {
                    quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;
                    if (listener != null) {
                        listener.onSlideOff();
                    }
                }else {
                    // Starts the return animation; the invalidate below starts the computeScroll
                    // loop that drives it.
                    viewDragHelper.settleCapturedViewAt(dragStartLeft, dragStartTop);
                }
                invalidate();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            LogHolder.v("onViewPositionChanged ", "left:", left, " top:", top, " dx:", dx, " dy:", dy);
            if (listener != null) {
                // The value passed is the child's absolute top inside the layout, not the distance
                // from dragStartTop.
                listener.onOffsetChanged(top);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (listener != null) {
                listener.onDragStateChanged(state);
            }
        }
    };

    public void setListener(SlidingOffLayout.SlideOffListener listener) {
        this.listener = listener;
    }
    public void setTitleView(View titleView){
        this.titleView = titleView;
    }

    public void setSlideOffRatio(float ratio) {
        this.slideOffRatio = ratio;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        // A down event can arrive here directly when no child consumes it, so the start point and
        // pointer are recorded here as well.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resetTouchState();
            downY = event.getY();
            activePointerId = event.getPointerId(0);
        }
        // Returning true keeps the rest of the gesture coming here, so ViewDragHelper sees the
        // whole stream.
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                activePointerId = event.getPointerId(0);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float offsetY;
                // Only the recorded pointer is checked. A positive offsetY means the finger moved
                // down since ACTION_DOWN.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) == activePointerId) {
                        offsetY = event.getY(i) - downY;
                        boolean scrollable = scrollableView != null && canScrollUp(scrollableView);
                        // For example, with a touch slop of 16, a finger 20px lower while the list
                        // is at its top starts the drag. An upward move never does.
                        if (offsetY > touchSlop && !scrollable) {
                            interceptState = NESTED_SCROLLING_ENABLED;
                            viewDragHelper.captureChildView(childView, activePointerId);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            default:
                break;
        }
        // Every event is fed to the helper so it keeps its pointer state. Its return value is
        // ignored, and only interceptState decides.
        viewDragHelper.shouldInterceptTouchEvent(event);
        return interceptState == NESTED_SCROLLING_ENABLED;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            // Both references are refreshed on each layout, and the search starts from the layout
            // itself.
            childView = getChildAt(0);
            scrollableView = findScrollableView(this);
        }
    }

    /**
     * onOffsetChanged receives the child's top. onSlideOff fires at release time, and for the
     * quick path without any animation.
     */
    public interface SlideOffListener {
        void onDragStateChanged(int state);

        void onOffsetChanged(int offset);

        void onSlideOff();
    }
}
