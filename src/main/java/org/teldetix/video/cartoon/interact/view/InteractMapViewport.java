package org.teldetix.video.cartoon.interact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Pan-and-zoom container for one content child, the first view added. The child's pivot is set to
 * its top-left corner, and applyTransform writes scale and offset into its scale and translation
 * properties. Drags, pinches through ScaleGestureDetector and flings through OverScroller,
 * advanced in computeScroll, all update the shared scale, offsetX and offsetY fields. clampOffsets
 * keeps the content centered on any axis where it fits and otherwise covering the viewport. A tap
 * reports its content coordinates to the listener.
 */
public class InteractMapViewport extends FrameLayout {
    /**
     * Called only when a touch ends without dragging or scaling, with the point in content
     * coordinates.
     */
    public interface OnViewportMoveListener {
        void onPan(float offsetX, float offsetY);
    }

    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private View contentView;
    private OnViewportMoveListener viewportListener;

    /**
     * Kept between 1 and 2 by zoomAt and fitContent; reset and centerOn set it back to 1.
     */
    private float scale = 1.0f;
    /**
     * Translation of the content's top-left corner in viewport pixels, so a content point x
     * appears at offsetX + x * scale.
     */
    private float offsetX;
    private float offsetY;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean dragging;
    private boolean scaling;

    public InteractMapViewport(Context context) {
        this(context, null);
    }

    public InteractMapViewport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractMapViewport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // With quick scale off, a double-tap-and-drag pans instead of zooming.
        scaleDetector.setQuickScaleEnabled(false);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setClickable(true);
        // Keeping all pointers on one target lets a second finger reach this view's pinch handling
        // even if the first finger landed on a child.
        setMotionEventSplittingEnabled(false);
        setClipChildren(true);
        setClipToPadding(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (getChildCount() == 1) {
            contentView = child;
            contentView.setPivotX(0f);
            contentView.setPivotY(0f);
            contentView.setClickable(false);
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).setMotionEventSplittingEnabled(false);
            }
        }
    }

    public void setViewportListener(OnViewportMoveListener listener) {
        viewportListener = listener;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        offsetX = scroller.getCurrX();
        offsetY = scroller.getCurrY();
        applyTransform(true);
        if (Math.abs(offsetX - scroller.getCurrX()) > 0.5f
                || Math.abs(offsetY - scroller.getCurrY()) > 0.5f) {
            scroller.abortAnimation();
            return;
        }
        postInvalidateOnAnimation();
    }

    /**
     * Example: a 1080x600 viewport and 540x400 content give min(2, 1.5) = 1.5. Content larger than
     * the viewport gives a fit below 1, which is raised to 1. The zero offsets are then clamped,
     * which centers each axis that fits.
     */
    public void fitContent() {
        if (!hasContent()) {
            return;
        }
        stopFling();
        float contentWidth = Math.max(contentView.getWidth(), 1);
        float contentHeight = Math.max(contentView.getHeight(), 1);
        float fitScale = Math.min(getWidth() / contentWidth, getHeight() / contentHeight);
        scale = clampScale(Math.max(1f, fitScale), 1f, 2f);
        offsetX = 0f;
        offsetY = 0f;
        applyTransform(true);
    }

    public void reset() {
        stopFling();
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        resetTouchState();
        if (contentView != null) {
            // Applied without clamping, so the content sits at the origin even before layout.
            applyTransform(false);
        }
    }

    /**
     * x and y are content coordinates at scale 1. Example: viewport width 1000 and x 800 give
     * offsetX = 500 - 800 = -300, which clamping may then pull back toward an edge.
     */
    public void centerOn(float x, float y) {
        if (!hasContent()) {
            return;
        }
        stopFling();
        scale = 1.0f;
        offsetX = getWidth() / 2f - x * scale;
        offsetY = getHeight() / 2f - y * scale;
        applyTransform(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                int index = event.findPointerIndex(activePointerId);
                if (index >= 0 && distance(event.getX(index), event.getY(index), downX, downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops enclosing scrolling parents from stealing the pan.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The scale detector sees every event before the switch, so pinch state is current when
        // the moves are handled.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Marks the gesture as a pinch so the final release is not reported as a tap.
                scaling = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                handleDrag(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                return true;
            case MotionEvent.ACTION_UP:
                onTouchRelease();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                resetTouchState();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void removeAllViews() {
        stopFling();
        super.removeAllViews();
        contentView = null;
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        resetTouchState();
    }

    private void handleDown(MotionEvent event) {
        stopFling();
        int index = event.getActionIndex();
        activePointerId = event.getPointerId(index);
        downX = event.getX(index);
        downY = event.getY(index);
        lastX = downX;
        lastY = downY;
        dragging = false;
        scaling = false;
    }

    private void handleDrag(MotionEvent event) {
        // While pinching, only the last position is updated, so returning to one finger does not
        // make the content jump.
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            int index = event.findPointerIndex(activePointerId);
            if (index >= 0) {
                lastX = event.getX(index);
                lastY = event.getY(index);
            }
            return;
        }
        int index = event.findPointerIndex(activePointerId);
        if (index < 0) {
            return;
        }
        float x = event.getX(index);
        float y = event.getY(index);
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        lastX = x;
        lastY = y;
        // Moves within touchSlop of the down point are ignored; the first move beyond it pans by
        // its own delta, not by the whole distance from the down point.
        if (!dragging) {
            if (distance(x, y, downX, downY) <= touchSlop) {
                return;
            }
            dragging = true;
        }
        panBy(deltaX, deltaY);
    }

    private void handlePointerUp(MotionEvent event) {
        int releasedIndex = event.getActionIndex();
        if (event.getPointerId(releasedIndex) == activePointerId) {
            // In a POINTER_UP event the lifted pointer still counts in getPointerCount, so another
            // pointer at index 0 or 1 remains whenever the count is at least 2.
            int nextIndex = releasedIndex == 0 ? 1 : 0;
            if (nextIndex >= event.getPointerCount()) {
                return;
            }
            activePointerId = event.getPointerId(nextIndex);
        }
        int index = event.findPointerIndex(activePointerId);
        if (index >= 0) {
            lastX = event.getX(index);
            lastY = event.getY(index);
            // Resetting the down point makes the slop check and any tap position start from the
            // remaining finger.
            downX = lastX;
            downY = lastY;
        }
    }

    private void onTouchRelease() {
        boolean started = false;
        // Velocity is in pixels per second, capped at maxFlingVelocity, and a fling starts when
        // either axis exceeds minFlingVelocity.
        if (dragging && velocityTracker != null && activePointerId != MotionEvent.INVALID_POINTER_ID) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocityX = velocityTracker.getXVelocity(activePointerId);
            float velocityY = velocityTracker.getYVelocity(activePointerId);
            if (Math.abs(velocityX) > minFlingVelocity || Math.abs(velocityY) > minFlingVelocity) {
                fling(velocityX, velocityY);
                started = true;
            }
        } else if (!dragging && !scaling && viewportListener != null && scale > 0f) {
            // A tap reports the touched point in unscaled content coordinates.
            viewportListener.onPan((downX - offsetX) / scale, (downY - offsetY) / scale);
        }
        recycleVelocityTracker();
        resetTouchState();
        if (started) {
            postInvalidateOnAnimation();
        }
    }

    private void panBy(float deltaX, float deltaY) {
        offsetX += deltaX;
        offsetY += deltaY;
        applyTransform(true);
    }

    /**
     * Keeps the focus point fixed on screen. Example: scale 1, offsetX 0, factor 1.5 and focus 200
     * give ratio 1.5 and offsetX = 200 - 200*1.5 = -100, and content point 200 still lands at -100
     * + 200*1.5 = 200. When the clamped scale does not change, nothing moves.
     */
    private void zoomAt(float factor, float focusX, float focusY) {
        float oldScale = scale;
        float newScale = clampScale(oldScale * factor, 1f, 2f);
        if (Float.compare(newScale, oldScale) == 0) {
            return;
        }
        float ratio = newScale / oldScale;
        scale = newScale;
        offsetX = focusX - (focusX - offsetX) * ratio;
        offsetY = focusY - (focusY - offsetY) * ratio;
        applyTransform(true);
    }

    private void applyTransform(boolean clamp) {
        if (contentView == null) {
            return;
        }
        if (clamp) {
            clampOffsets();
        }
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
        contentView.setTranslationX(offsetX);
        contentView.setTranslationY(offsetY);
    }

    /**
     * Example: a 1000-wide viewport with content 800 wide at scale 1 gives offsetX 100, which is
     * centered; at scale 2 the content is 1600 wide, so offsetX is held within -600 to 0.
     */
    private void clampOffsets() {
        if (!hasContent()) {
            return;
        }
        float scaledWidth = contentView.getWidth() * scale;
        float scaledHeight = contentView.getHeight() * scale;
        float viewportWidth = getWidth();
        float viewportHeight = getHeight();

        if (scaledWidth <= viewportWidth) {
            offsetX = (viewportWidth - scaledWidth) / 2f;
        } else {
            offsetX = clampScale(offsetX, viewportWidth - scaledWidth, 0f);
        }
        if (scaledHeight <= viewportHeight) {
            offsetY = (viewportHeight - scaledHeight) / 2f;
        } else {
            offsetY = clampScale(offsetY, viewportHeight - scaledHeight, 0f);
        }
    }

    /**
     * Both the viewport and the content must have been laid out with a nonzero size; otherwise the
     * fit and clamp math would divide by or compare against zero sizes.
     */
    private boolean hasContent() {
        return contentView != null
                && getWidth() > 0
                && getHeight() > 0
                && contentView.getWidth() > 0
                && contentView.getHeight() > 0;
    }

    private void stopFling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void resetTouchState() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        dragging = false;
        scaling = false;
    }

    private void fling(float velocityX, float velocityY) {
        if (!hasContent()) {
            return;
        }
        float scaledWidth = contentView.getWidth() * scale;
        float scaledHeight = contentView.getHeight() * scale;
        float viewportWidth = getWidth();
        float viewportHeight = getHeight();
        int minX;
        int maxX;
        int minY;
        int maxY;

        // An axis where the content fits gets equal min and max at its current offset, so the
        // fling does not move it.
        if (scaledWidth <= viewportWidth) {
            minX = Math.round(offsetX);
            maxX = minX;
        } else {
            minX = Math.round(viewportWidth - scaledWidth);
            maxX = 0;
        }
        if (scaledHeight <= viewportHeight) {
            minY = Math.round(offsetY);
            maxY = minY;
        } else {
            minY = Math.round(viewportHeight - scaledHeight);
            maxY = 0;
        }
        scroller.fling(
                Math.round(offsetX),
                Math.round(offsetY),
                Math.round(velocityX),
                Math.round(velocityY),
                minX,
                maxX,
                minY,
                maxY);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Also used to clamp offsets, not only the scale.
     */
    private static float clampScale(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            stopFling();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Clamps the offsets once more after the pinch ends.
            applyTransform(true);
        }
    }
}
