/*
 * Turns a stock SeekBar on its side: measuring and size callbacks swap width and height, drawing
 * is rotated a quarter turn so the minimum sits at the bottom, and touches are mapped from the y
 * coordinate by hand.
 */
package org.teldetix.video.cartoon.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent bypasses the superclass touch handling and must fire the
     * start and stop callbacks itself.
     */
    private OnSeekBarChangeListener mListener;

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }
    public void setProgressValue(int progress) {
        invalidate();
        // The expression equals progress; the onSizeChanged call that follows makes the superclass
        // recompute the thumb for swapped dimensions.
        setProgress(getMax() - (getMax() - progress));
        onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90f);
        // After the -90 rotation, shifting by -height brings the track back into view with its
        // start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        }
        switch (ev.getAction()) {
            // No break: ACTION_DOWN falls through, so a press moves the thumb at once.
            case MotionEvent.ACTION_DOWN:
                if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Top maps to max and bottom to 0: max 100, height 200, y 50 gives 100 - 25 = 75;
                // setProgress clamps values past either end.
                int i = getMax() - (int) (getMax() * ev.getY() / getHeight());
                setProgress(i);
                onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), 0, 0);
                if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



}
