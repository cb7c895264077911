package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin slash ("/") between two counts of a stats row: a line from the bottom-left corner to the
 * top-right corner of the view.
 */
public class SlashDividerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fixedWidth;
    private int fixedHeight;

    public SlashDividerView(Context context) {
        this(context, null);
    }

    public SlashDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlashDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FF999999"));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Sizes the view when it has no layout params yet: the next measure pass takes this width and
     * height (in pixels) instead of what its parent offers.
     */
    public void setFixedSize(int width, int height) {
        if (fixedWidth == width && fixedHeight == height) {
            return;
        }
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        canvas.drawLine(inset, getHeight() - inset, getWidth() - inset, inset, paint);
    }
}
