package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills a translucent circular segment whose chord is the padded width and whose height is the
 * padded height, like a dome.
 */
public class SemiCircleView extends View {

    private Paint paint;
    private RectF arcRect;

    public SemiCircleView(Context context) {
        this(context, null);
    }

    public SemiCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemiCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0x17ffffff);
        paint.setStyle(Paint.Style.FILL);
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius of a circle through a chord of width w with sagitta h: r = h/2 + w²/(8h). For
        // w=200, h=50: r = 25 + 100 = 125. A height of 0 divides by zero.
        float r = height / 2 + width * width / (8 * height);
        // Central angle of the chord in degrees. It is centred on 270, which is straight up in
        // Android's clockwise angle system.
        double angle = 2 * (180 / Math.PI) * Math.asin(width / (2 * r));
        canvas.drawArc(arcRect, (float) (270 - angle / 2), (float) angle, true, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float r = height / 2 + width * width / (8 * height);
        // The circle's top is at y=0 and it is centred horizontally, so only the cap of depth
        // height falls inside the view. Padding is not applied to the offsets.
        arcRect.set((w / 2f) - r, 0, (w / 2f) + r, 2 * r);
    }
}
