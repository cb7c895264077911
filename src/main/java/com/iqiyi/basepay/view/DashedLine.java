/*
 * Draws one horizontal dashed line across the full width of the view, at its vertical middle. The
 * stroke is 1dp wide, and the color is set through setLineColor.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {
    private Paint paint;
    private Path path;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(com.iqiyi.basepay.util.CommonUtils.dipToPx(context, 1.0f));
        // The dash pattern is in pixels: 5 drawn, then 5 skipped, starting at phase 0.
        this.paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0.0f));
        this.path = new Path();
    }

    public void setLineColor(int color) {
        this.paint.setColor(color);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw, so a change in size is picked up without any extra
        // state.
        this.path.reset();
        // Integer division rounds down: a height of 5 gives y = 2.
        this.path.moveTo(0.0f, (float) (getHeight() / 2));
        this.path.lineTo((float) getWidth(), (float) (getHeight() / 2));
        canvas.drawPath(this.path, this.paint);
    }
}
