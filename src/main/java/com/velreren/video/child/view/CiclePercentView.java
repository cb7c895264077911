/*
 * Draws a progress ring arc that starts at the top (-90°) and sweeps clockwise by the current
 * angle. Status 2 draws the arc, status 1 draws a zero sweep, and other values draw nothing.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

public class CiclePercentView extends View {

    private Paint paint;
    private float startAngle;
    private float sweepAngle;
    private float strokeWidth;
    private RectF arcBounds = new RectF();
    private int status = 1;

    public CiclePercentView(Context context) {
        super(context);
        initPaint();
    }

    public CiclePercentView(Context context, AttributeSet attrs) {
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

        startAngle = -90;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are inset by half the stroke so the whole stroke stays inside the view. With
        // a width of 100 and a stroke of 8, the bounds run from 4 to 96.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (status == 2) {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        } else if (status == 1) {
            canvas.drawArc(arcBounds, startAngle, 0, false, paint);
        }

    }

    public void setCurrentAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * Recomputes the bounds but does not invalidate, so the change shows on the next redraw.
     */
    public void updateStroke(float strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        arcBounds.set(CiclePercentView.this.strokeWidth / 2, CiclePercentView.this.strokeWidth / 2, getWidth() - CiclePercentView.this.strokeWidth / 2,
                getHeight() - CiclePercentView.this.strokeWidth / 2);
    }

    /**
     * Only status 1 forces a redraw. After status 2 is set, the arc appears when setCurrentAngle
     * invalidates.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 1) {
            invalidate();
        }
    }
}
