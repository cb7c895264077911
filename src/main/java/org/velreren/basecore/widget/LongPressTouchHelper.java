/*
 * Turns drags on a container into a drawn trail and reports each finished touch as either a move
 * or a click. The helper installs itself as the container's touch listener. On each move it adds
 * the point to a shared Path once total movement passes the touch slop, then triggers a redraw of
 * either the container or an OverlayView added on the first move. drawPath paints a dim layer and
 * the trail on whatever canvas it gets, but only while drawing is set. reset clears the trail, and
 * setEnabled(true) must be called before any touch is handled.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.screen.DensityUtil;

/**
 * 滑动轨迹绘制、单击触摸辅助类
 */
public class LongPressTouchHelper implements View.OnTouchListener {
    private Paint paint = new Paint();
    /**
     * A value of -1 in both coordinates means no ACTION_DOWN has been seen since enabling; moves
     * are ignored until a down sets them.
     */
    private float lastX = -1;
    private float lastY = -1;
    private Path path = new Path();
    private ViewGroup container;
    private ViewConfiguration viewConfig;
    private Vibrator vibrator;
    /**
     * Set by the first move past the slop; drawPath paints only while it is true, and only reset
     * clears it.
     */
    private boolean drawing = false;
    private boolean enabled = false;
    private MoveListener moveListener;
    private OverlayView overlayView;
    /**
     * Consumed on the first ACTION_MOVE, where it is cleared and the overlay is added, so the
     * overlay never exists before a gesture.
     */
    private boolean needsOverlay;
    /**
     * 手指累计位移
     */
    private float accumulatedDx, accumulatedDy;

    private CoverListener coverListener;

    public LongPressTouchHelper(ViewGroup container) {
        this(container, false);
    }

    public LongPressTouchHelper(ViewGroup container, boolean needsOverlay) {
        this.container = container;
        this.needsOverlay = needsOverlay;
        initView();
    }

    private void initView() {
        paint.setColor(Color.WHITE);
        // The trail is 3dp wide, converted to pixels for the container's density.
        paint.setStrokeWidth(DensityUtil.dpToPx(container.getContext(), 3.0F));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Replaces any touch listener already set on the container.
        container.setOnTouchListener(this);
        this.viewConfig = ViewConfiguration.get(container.getContext());
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void drawPath(Canvas canvas) {
        if (drawing) {
            // ARGB black at half alpha, which dims everything under the trail.
            canvas.drawColor(0x80000000);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Invalidates the overlay when there is one, otherwise the container, so the emptied path is
     * redrawn. The zeroed counters mean the next gesture must pass the slop again before anything
     * is drawn.
     */
    public void reset() {
        if (path != null) {
            path.reset();
        }
        if (overlayView != null) {
            overlayView.invalidate();
        } else if (container != null) {
            container.invalidate();
        }
        drawing = false;
        accumulatedDx = 0;
        accumulatedDy = 0;
    }

    /**
     * Clears the trail after the given delay, on the container's thread.
     */
    public void resetDelayed(long delayMillis) {
        // Posted through the container, so reset runs on its UI thread after the delay; each call
        // posts its own task.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, delayMillis);
    }

    public void setNeedsOverlay(boolean needsOverlay) {
        this.needsOverlay = needsOverlay;
    }

    /**
     * Clearing the last point makes moves that arrive before a fresh ACTION_DOWN be ignored. When
     * disabling, the overlay is removed and dropped; a new one is added only after
     * setNeedsOverlay(true), because the flag was cleared when the first overlay was made.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        lastX = -1;
        lastY = -1;
        if (!enabled) {
            if (overlayView != null) {
                container.removeView(overlayView);
                overlayView = null;
            }
        }
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setCoverListener(CoverListener coverListener) {
        this.coverListener = coverListener;
    }

    @SuppressLint("MissingPermission")
    public void vibrate(long milliseconds) {
        // The service is fetched on first use and fetched again on later calls while it is still
        // null.
        if (vibrator == null) {
            vibrator = (Vibrator) container.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // API 26 and up take a VibrationEffect at default amplitude; older levels use the
            // millisecond overload.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    private void onMoveEvent(MotionEvent event) {
        // Each reported move vibrates for 100 ms before the listener is called.
        vibrate(100);
        if (moveListener != null) {
            moveListener.onMove(container, event);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Starts a new subpath without clearing earlier ones, so the trail keeps previous
                // gestures until reset.
                path.moveTo(lastX, lastY);
                return true;
            case MotionEvent.ACTION_MOVE:
                // No down has been seen since enabling, so there is no point to measure from;
                // returning false leaves the event unconsumed.
                if (lastX == -1 && lastY == -1) {
                    return false;
                }
                x = event.getX();
                y = event.getY();
                accumulatedDx += Math.abs(x - lastX);
                accumulatedDy += Math.abs(y - lastY);
                // Once either total passes the slop, every later move extends the path and calls
                // onCover again, so the cover listener fires once per move. Example: with a 16px
                // slop, moves of 10px and 8px in x reach 18px, and the second move draws a line
                // from the down point.
                if (accumulatedDx > viewConfig.getScaledTouchSlop()
                        || accumulatedDy > viewConfig.getScaledTouchSlop()) {
                    path.lineTo(x, y);
                    drawing = true;
                    if (coverListener != null) {
                        coverListener.onCover();
                    }
                }
                lastX = x;
                lastY = y;
                // Index -1 appends the overlay as the last child, so it is drawn above the
                // container's other children and fills it.
                if (needsOverlay) {
                    needsOverlay = false;
                    if (overlayView == null) {
                        overlayView = new OverlayView(container.getContext());
                        container.addView(overlayView, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    if (overlayView != null) {
                        overlayView.invalidate();
                    } else {
                        container.invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The choice uses totals from the whole gesture. Below the slop, the touch is
                // reported as a click with longClick always false.
                if (accumulatedDx > viewConfig.getScaledTouchSlop()
                        || accumulatedDy > viewConfig.getScaledTouchSlop()) {
                    onMoveEvent(event);
                } else {
                    if (moveListener != null) {
                        moveListener.onClick(container, false, event);
                    }
                }
                return true;
        }
        return false;
    }

    public interface CoverListener {
        void onCover();
    }

    public interface MoveListener {
        /**
         * 单击事件
         */
        void onClick(View view, boolean longClick, MotionEvent event);

        /**
         * 滑动事件
         */
        void onMove(View view, MotionEvent event);
    }

    /**
     * Sends its own touches to the same helper, so touches that land on the overlay still extend
     * the trail, and draws the trail in onDraw.
     */
    public class OverlayView extends View {
        public OverlayView(Context context) {
            super(context);
            this.setOnTouchListener(LongPressTouchHelper.this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawPath(canvas);
        }
    }
}
