/*
 * Keeps one child of a LinearLayoutManager list centred, like a carousel. After a layout, and when
 * a user scroll comes to rest, the list finds the child under its centre with findCenterChild,
 * records its adapter position in centerPosition and smooth-scrolls it to the middle. When both
 * snapping and circular mode are on, a tap that barely moves scrolls the tapped child to the
 * centre. The scrolling flag is shared by these paths and cleared by each touch; it decides
 * whether a layout re-centres or only rescales children. On every scroll change each child is
 * tagged as selected or not and passed to the CarouselScaleHelper, and the scroll events are
 * forwarded to a ScrollListener.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.resources7.ResourceIdTable;
import app.util6.ScreenUtils;

import java.lang.ref.WeakReference;

public class CircleRecyclerView extends RecyclerView implements View.OnClickListener {
    private CarouselScaleHelper childTransformer;
    /**
     * Child last found under the centre by onLayout or by an idle scroll state; it is tagged as
     * selected and used to update centerPosition in circular mode.
     */
    private View centerView;
    /**
     * Posted on the next animation frame when scrolling comes to rest; a touch, or a tap that gets
     * consumed, removes it so pending centring is dropped.
     */
    private final CenterRunnable centerRunnable = new CenterRunnable();
    private LinearSnapHelper snapHelper;
    private ScrollListener scrollListener;
    private boolean snapEnabled;
    private boolean circular;
    /**
     * When false, onLayout does no centring; with snapping on it only pads the list by half its
     * size at each end.
     */
    private boolean layoutEnabled = true;
    /**
     * Makes the first layout request the jump to the middle position only once.
     */
    private boolean initPosted;
    /**
     * True while a centring scroll started by this class is running; onLayout then rescales
     * children instead of re-centring, and an idle state does not start another centring. Every
     * touch and centerOnPosition clear it.
     */
    private boolean scrolling;
    private boolean vertical;
    private boolean clickEnabled;
    /**
     * The first setAdapter call does not post the jump, because the first layout posts it.
     */
    private boolean skipFirstAdapter = true;
    private float downX;
    private float downY;
    /**
     * Adapter position of the centred child, -1 until one has been found.
     */
    private int centerPosition = -1;
    private int targetPosition = -1;
    /**
     * Largest move in pixels, on either axis, that still counts as a tap.
     */
    private final int touchSlop;

    /**
     * Holds its view through a weak reference so a pending post does not keep a removed child
     * alive. If that child has gone, smoothScrollToCenter gets null and does nothing; with
     * snapping on, scrolling is set either way.
     */
    public class CenterRunnable implements Runnable {
        private WeakReference<View> viewRef;

        public void setView(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            smoothScrollToCenter(viewRef.get());
            if (snapEnabled) {
                scrolling = true;
            }
        }
    }

    //消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, jumps without animation to position
            // Integer.MAX_VALUE / 2 = 1073741823.
            scrollToPosition(Integer.MAX_VALUE / 2);
        }
    };

    @Override
    public void onClick(View view) {
    }

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled to the screen density, so a tap allows the same physical movement on every
        // device.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Jumps to the position, then posts a smooth correction so that it lands exactly on the snap
     * point.
     */
    public void selectPosition(int position) {
        this.targetPosition = position;
        scrollToPosition(position);
        centerOnPosition(targetPosition);
    }

    public void setChildTransformer(CarouselScaleHelper childTransformer) {
        this.childTransformer = childTransformer;
    }

    public void centerOnPosition(int position) {
        // Clears scrolling so the next layout may re-centre; nothing happens until
        // setSnapEnabled(true) has created the snap helper.
        this.scrolling = false;
        if (snapHelper == null)
            return;

        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                // Runs on the next animation frame, after the jump above has been laid out.
                if (getLayoutManager() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                View view = layoutManager.findViewByPosition(position);
                int[] snapDistance;
                // When the target is off screen, the snap distance of the item just after the
                // centre is multiplied by how many items away the target is. For example, if that
                // neighbour needs 120 px and the target is 3 items past centerPosition, the list
                // scrolls 360 px. This holds when items are the same size.
                if (view == null) {
                    // 不然不在一屏内
                    View view1 = layoutManager.findViewByPosition(centerPosition + 1);
                    if (view1 == null) {
                        return;
                    }
                    snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view1);
                    if (vertical) {
                        snapDistance[1] = (position - centerPosition) * snapDistance[1];
                    } else {
                        snapDistance[0] = (position - centerPosition) * snapDistance[0];
                    }
                } else {
                    snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                }

                // Only the distance along the scroll axis is used; a distance of zero means the
                // item is already centred, so no scroll starts.
                if (!vertical && snapDistance[0] != 0) {
                    smoothScrollBy(snapDistance[0], 0);
                } else if (vertical && snapDistance[1] != 0) {
                    smoothScrollBy(0, snapDistance[1]);
                }
            }
        });

    }

    /**
     * Measures from the view's centre to the list's centre along the scroll axis and returns
     * whether a scroll was requested. For example, a 200 px-wide child at x = 500 in a 1000
     * px-wide list gives 500 + 100 - 500 = 100 px to the right.
     */
    public boolean smoothScrollToCenter(View view) {
        if (view == null) {
            return false;
        }
        int scrollDestineDelta = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            if (getLayoutManager().canScrollVertically()) {
                //计算view中线离屏幕中线的距离
                float dy = view.getY() + view.getHeight() * 0.5f - getHeight() * 0.5f;
                scrollDestineDelta = (int) dy;
            } else if (getLayoutManager().canScrollHorizontally()) {
                //计算view中线离屏幕中线的距离
                float dx = view.getX() + view.getWidth() * 0.5f - getWidth() * 0.5f;
                scrollDestineDelta = (int) dx;
            }
        } else {
            // Any layout manager that is not a LinearLayoutManager is rejected, but only for a
            // non-null view, since null returns earlier.
            throw new IllegalArgumentException("CircleRecyclerView just support T extend LinearLayoutManager!");
        }
        // In circular mode a zero delta means the view is already centred. The call then only
        // moves centerPosition to centerView's position and returns false if that position has not
        // changed.
        if (circular && scrollDestineDelta == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return false;
            }
            if (centerView == null) {
                return false;
            }
            int position = layoutManager.getPosition(centerView);
            if (centerPosition == position)
                return false;
            centerPosition = position;
        }
        // The same delta goes to both axes; RecyclerView drops the component for the axis its
        // layout manager cannot scroll.
        smoothScrollBy(scrollDestineDelta, scrollDestineDelta);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tap handling is active only when snapping and circular mode are both on; otherwise every
        // event takes the normal path.
        if (snapEnabled && circular) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();
                    // Both presses must be within touchSlop of each other on each axis.
                    if (isWithinTouchSlop(downX, upX, downY, upY)) {
                        // Raw screen coordinates are used because findChildUnder compares against
                        // the children's locations on screen.
                        View child = findChildUnder((int) event.getRawX(), (int) event.getRawY(), vertical);
                        // The hit must also fall inside the child's on-screen rect, trimmed to 85%
                        // of its size from its top-left corner.
                        if (null != child && getViewRectOnScreen(child).contains((int) event.getRawX(), (int) event.getRawY())) {
                            scrolling = true;
                            boolean scroll = smoothScrollToCenter(child);
                            // The UP is replaced by an ACTION_CANCEL copy, so no child completes a
                            // click from it, and the original event is consumed.
                            if (scroll && clickEnabled) {
                                MotionEvent cancel = MotionEvent.obtain(event);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                super.dispatchTouchEvent(cancel);
                                cancel.recycle();
                                // The cancel stops the list's scroller, so the scroll to the
                                // centre starts again.
                                removeCallbacks(centerRunnable);
                                scrolling = true;
                                smoothScrollToCenter(child);
                                return true;
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the rect from the view's top-left corner on screen and covers 85% of its width and
     * height; a 200x100 view at (40, 60) gives (40, 60, 210, 145).
     */
    public static RectF getViewRectOnScreen(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        float right = left + 0.85f * v.getWidth();
        float bottom = top + 0.85f * v.getHeight();
        RectF rect = new RectF(left, top, right, bottom);
        return rect;
    }

    private boolean isWithinTouchSlop(float x1, float x2, float y1, float y2) {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);

        // A move exactly equal to touchSlop still counts as a tap.
        return !(dx > touchSlop || dy > touchSlop);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout posts the jump to the middle position. With snapping on, every layout
        // then re-finds the centre child and records its position. It scrolls that child to the
        // centre, except in circular mode while scrolling is set, where children are only
        // rescaled.
        if (layoutEnabled) {
            if (!initPosted) {
                initPosted = true;
                handler.sendEmptyMessage(0);
            }
            if (snapEnabled) {
                centerView = findCenterChild();

                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                if (layoutManager != null && centerView != null) {
                    centerPosition = layoutManager.getPosition(centerView);
                }
                if (circular) {
                    if (!scrolling) {
                        smoothScrollToCenter(centerView);
                    } else {
                        if (childTransformer != null) {
                            int childCount = getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = getChildAt(i);
                                childTransformer.applyCarouselScale(child, CircleRecyclerView.this, vertical);
                            }
                        }
                    }
                } else {
                    smoothScrollToCenter(centerView);
                }
            }
        } else {
            // Padding of half the width or height at both ends lets the first and last items reach
            // the centre. Clipping is turned off so children in the padded area are still drawn.
            if (snapEnabled) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                if (layoutManager.canScrollHorizontally()) {
                    setPadding(getWidth() / 2, 0, getWidth() / 2, 0);
                } else if (layoutManager.canScrollVertically()) {
                    setPadding(0, getHeight() / 2, 0, getHeight() / 2);
                }
                setClipToPadding(false);
                setClipChildren(false);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Tagging under R.id.selectedTagKey happens only when a transformer is set; the centre
        // child gets true and every other child gets false before it is rescaled.
        if (childTransformer != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == centerView) {
                    child.setTag(R.id.selectedTagKey, true);
                } else {
                    child.setTag(R.id.selectedTagKey, false);
                }
                childTransformer.applyCarouselScale(child, CircleRecyclerView.this, vertical);
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Setting scrolling before posting keeps the idle state that follows this centring scroll
        // from posting another one; centerPosition is updated at once, before the posted scroll
        // runs.
        if (state == RecyclerView.SCROLL_STATE_IDLE && snapEnabled && !scrolling) {
            scrolling = true;
            centerView = findCenterChild();
            centerRunnable.setView(centerView);

            ViewCompat.postOnAnimation(CircleRecyclerView.this, centerRunnable);

            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager != null && centerView != null) {
                centerPosition = layoutManager.getPosition(centerView);
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            scrollListener.onScrolled2(dx, dy);
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //用于点击与滑动相互打断
        removeCallbacks(centerRunnable);
        // Each touch the list handles also clears scrolling, so the next idle state centres again.
        scrolling = false;
        return super.onTouchEvent(event);
    }

    /**
     * Returns the first child, in child order, whose on-screen span along the scroll axis contains
     * the coordinate. The other coordinate is ignored, and edges are inclusive, so where two
     * children touch the earlier one wins; it returns null if none matches.
     */
    public View findChildUnder(int x, int y, boolean vertical) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final int[] location = new int[2];
            child.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + child.getWidth();
            int bottom = top + child.getHeight();
            if ((vertical && y >= top && y <= bottom) || (!vertical && x >= left && x <= right)) {
                return child;
            }
        }
        return null;
    }

    public View findCenterChild() {
        if (getLayoutManager() == null) {
            return null;
        }
        if (getLayoutManager().canScrollVertically()) {
            // The probe point is the list's own vertical centre in screen coordinates.
            int[] location = new int[2];
            getLocationOnScreen(location);
            return findChildUnder(0, location[1] + getHeight() / 2, true);
        }

        if (getLayoutManager().canScrollHorizontally()) {
            // The horizontal probe is half the screen width in screen coordinates, for example x =
            // 540 on a 1080 px screen, which is the list's centre when the list spans the screen.
            return findChildUnder(getCenterX() / 2, 0, false);
        }

        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // With snapping on, each later non-null adapter triggers the jump to the middle position
        // again.
        if (skipFirstAdapter) {
            skipFirstAdapter = false;
            return;
        }
        if (adapter != null && snapEnabled) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the whole screen height, not half of it.
     */
    protected int getCenterY() {
        return ScreenUtils.getInstance().getScreenHeight();
    }

    /**
     * Returns the whole screen width; findCenterChild halves it.
     */
    protected int getCenterX() {
        return ScreenUtils.getInstance().getScreenWidth();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
        // The helper is created and attached only once. Disabling only clears the flag, and the
        // helper stays attached.
        if (snapEnabled && snapHelper == null) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(this);
        }
    }

    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }

    /**
     * When true, a tap that starts a centring scroll is consumed instead of reaching the children.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Each callback runs after this class has done its own handling of the same event.
     */
    public interface ScrollListener {
        void onScrollStateChanged2(int newState);

        void onScrolled2(int dx, int dy);

        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
