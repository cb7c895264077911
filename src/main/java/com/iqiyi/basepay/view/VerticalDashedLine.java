/*
 * A view that draws a 1 dp anti-aliased dashed stroke down its whole height at its horizontal
 * middle, with the color set through setColor.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util8.AppUtils;

public class VerticalDashedLine extends View
{
    private Paint paint=new Paint();
    private Path path;
    public VerticalDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtils.dpToPx(context, 1.0F));
        // Dash and gap lengths are 5 raw pixels each, not scaled by density.
        paint.setPathEffect(new DashPathEffect(new float[]{5,5}, 0));
        path=new Path();
    }
    public void setColor(int color){
        paint.setColor(color);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw so changes in size are picked up.
        path.reset();
        // Integer division puts the line at the left middle pixel when the width is odd.
        path.moveTo(getWidth()/2,0);
        path.lineTo(getWidth()/2, getHeight());
        canvas.drawPath(path, paint);
    }
}
