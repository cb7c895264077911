/*
 * A seek bar that lays out its own track and thumb against the bottom padding edge and filters
 * touches before the platform seek bar sees them. initAttributes fixes the bar height and the
 * touch slop. layoutTrack, run on every size change and whenever a thumb is set, sizes the
 * progress drawable and places the thumb at the current progress fraction. While touch is enabled,
 * onTouchEvent consumes every event, reports each lift to the TouchListener, and hands events to
 * the superclass only once a drag has begun near the thumb.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.res2.Dimens;
import app.res2.StyleAttrs;

public class LockScreenSeekBar extends AppCompatSeekBar {
    /**
     * Track height in pixels, taken from the barHeight attribute or, when that is 0, from the
     * lockScreenSeekBarHeight dimension.
     */
    private int barHeight;
    private Drawable thumbDrawable;
    /**
     * X of the down event when it landed near the thumb, or -1, which stops any later move from
     * starting a drag.
     */
    private float downX;
    private boolean dragging;
    private TouchListener touchListener;
    private int touchSlop;
    private boolean touchEnabled = true;

    public interface TouchListener {
        void onTouchUp(MotionEvent event);
    }

    /**
     * A max of 0 or below gives fraction 0 instead of dividing by zero.
     */
    private float getProgressFraction() {
        int max = getMax();
        if (max > 0)
            return (float) getProgress() / max;

        return 0;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.LockScreenSeekBar);
        if (typedArray != null) {
            // barHeight is still 0 here, so a missing attribute leaves it 0 and triggers the
            // dimension fallback below.
            barHeight = typedArray.getDimensionPixelSize(StyleAttrs.LockScreenSeekBar_barHeight, barHeight);
            typedArray.recycle();
        }

        if (barHeight == 0)
            barHeight = context.getResources().getDimensionPixelSize(Dimens.lockScreenSeekBarHeight);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Compares x, measured from the left padding, with the filled width; the allowed distance
     * is 60dp.
     */
    private boolean isTouchNearThumb(float x) {
        int paddingStart = getPaddingLeft(), width = getWidth();
        int paddingEnd = getPaddingRight();
        // Example: width 300, padding 10 on each side, progress 50 of 100 give progressWidth 140;
        // a touch at x = 150 is 140 into the content, distance 0, well within 60dp (180 px at
        // density 3).
        float progressWidth = (width - paddingStart - paddingEnd) * getProgressFraction();
        float progressX = x - paddingStart;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.abs(progressX - progressWidth) <= (60 * metrics.density);
    }

    private void positionThumb(int width, Drawable thumb, float fraction, int top) {
        int paddingStart = getPaddingLeft(), paddingEnd = getPaddingRight();
        width -= paddingStart + paddingEnd;
        int thumbWidth = thumb.getIntrinsicWidth(), thumbHeight = thumb.getIntrinsicHeight();
        // Maps the fraction onto the travel left for the thumb; the added 0.5 rounds on the int
        // cast, e.g. content 280, thumb 20, offset 0, fraction 0.5 give 260 * 0.5 + 0.5 = 130.5,
        // so the thumb's left edge is 130.
        float thumbX = (width - thumbWidth + getThumbOffset() * 2) * fraction + 0.5f;
        int thumbY, thumbBottom;
        // Integer.MIN_VALUE means keep the thumb's current vertical bounds; layoutTrack always
        // passes a computed top instead.
        if (top == Integer.MIN_VALUE) {
            Rect bounds = thumb.getBounds();
            thumbY = bounds.top;
            thumbBottom = bounds.bottom;
        } else {
            thumbY = top;
            thumbBottom = thumbY + thumbHeight;
        }
        thumb.setBounds((int) thumbX, thumbY, (int) thumbX + thumbWidth, thumbBottom);
    }

    private void layoutTrack(int width, int height) {
        int paddingY = getPaddingTop() + getPaddingBottom();
        Drawable track = getProgressDrawable();
        Drawable thumb = thumbDrawable;
        // The track is no taller than the space inside vertical padding; a null thumb counts as
        // height 0.
        int trackHeight = Math.min(barHeight, height - paddingY), thumbHeight =
                thumb == null ? 0 : thumb.getIntrinsicHeight();
        // Track and thumb are both bottom-aligned to the bottom padding edge, e.g. height 40,
        // bottom padding 4, track 6 give a track from 30 to 36.
        int trackY = (height - getPaddingBottom() - trackHeight), thumbY =
                (height - getPaddingBottom() - thumbHeight);
        if (track != null) {
            track.setBounds(0, trackY,
                    width - getPaddingRight() - getPaddingLeft(), trackY + trackHeight);
        }

        if (thumb != null)
            positionThumb(width, thumb, getProgressFraction(), thumbY);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public LockScreenSeekBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutTrack(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle every touch while touch is disabled.
        if (!touchEnabled)
            return false;

        // Dragging only starts when the touch began near the thumb and moved past the slop.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                if (isTouchNearThumb(x))
                    downX = x;
                else
                    downX = -1;
                dragging = false;
                break;

            case MotionEvent.ACTION_UP:
                // The listener is told of every lift, including taps that never became a drag.
                if (touchListener != null)
                    touchListener.onTouchUp(event);

                // A tap, or a drag that never passed the slop, never reaches the superclass, so
                // progress does not jump to the tap point.
                if (dragging)
                    super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // Only a down that was near the thumb (downX of 0 or more) can turn into a drag,
                // and only after moving more than touchSlop pixels.
                if (downX >= 0 && Math.abs(moveX - downX) > touchSlop)
                    dragging = true;

                if (dragging)
                    super.onTouchEvent(event);
                break;
        }

        return true;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
        // Re-lays out with the current size; before the first layout width and height are 0, and
        // onSizeChanged will lay out again.
        layoutTrack(getWidth(), getHeight());
    }

    public LockScreenSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LockScreenSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
