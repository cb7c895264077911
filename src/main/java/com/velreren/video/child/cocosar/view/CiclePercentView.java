/*
 * Draws a progress ring as a stroked arc that starts at the top of the view and turns clockwise.
 * initPaint fixes a green stroke and the starting angle. onLayout and setStroke fit the arc's
 * bounds inside the view. setProgress or setSweepAngle set how far the arc runs, and drawMode
 * chooses whether that sweep is drawn.
 */
package com.velreren.video.child.cocosar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

public class CiclePercentView extends View {

    private Paint paint;

    //画圆的矩阵范围
    private RectF arcBounds = new RectF();
    private float strokeWidth;
    private float startAngle;
    private float sweepAngle;

    private int drawMode = 1;//1绘制空弧，2按当前角度绘制弧

    public CiclePercentView(Context context) {
        super(context);
        initPaint();
    }

    public CiclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = getResources().getDimension(R.dimen.dimen_4dp);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.green));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Canvas angles start at three o'clock and grow clockwise, so -90 is straight up.
        startAngle = -90f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A stroke is centred on its path, so each side is inset by half its width. For example,
        // width 100 with stroke 8 gives bounds from 4 to 96.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawMode == 2) {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        } else if (drawMode == 1) {
            // Mode 1 passes a sweep of 0 and so ignores sweepAngle. Modes other than 1 and 2 draw
            // nothing.
            canvas.drawArc(arcBounds, startAngle, 0f, false, paint);
        }
    }

    /**
     * @param progress 具体进度
     * @param maxcount 总共需要达到的进度
     */
    public void setProgress(int progress, int maxcount) {
        // The division is done in integers before the result is stored as a float. For example, 2
        // of 7 gives 720/7 = 102, not 102.86. A maxcount of 0 throws ArithmeticException.
        sweepAngle = progress * 360 / maxcount;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setStroke(float strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // Unlike the other setters, this does not invalidate, so the new stroke appears on the
        // next redraw. The bounds use the current size, which onLayout recomputes later.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
    }

    public void setDrawMode(int mode) {
        this.drawMode = mode;
        // Only mode 1 redraws at once. Switching to mode 2 waits for the next progress or sweep
        // update.
        if (drawMode == 1) {
            invalidate();
        }
    }
}
