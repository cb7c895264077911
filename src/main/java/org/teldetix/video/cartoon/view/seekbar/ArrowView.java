/*
 * Draws a small triangle pointing down, 8dp wide and 4dp tall, in the colour given to
 * setArrowColor. The path is built once in the constructor and reused on every draw, and onMeasure
 * always reports that fixed size, whatever the parent's constraints.
 */
package org.teldetix.video.cartoon.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.utils.DensityUtils;

public class ArrowView extends View {
    private final Path arrowPath;
    private final Paint arrowPaint;
    private final int arrowWidth;
    private final int arrowHeight;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowWidth = DensityUtils.dpToPx(context, 8);
        arrowHeight = DensityUtils.dpToPx(context, 4);

        arrowPath = new Path();
        // The top edge spans the full width, and the third point sits at the bottom centre, so the
        // tip points down.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        arrowPath.lineTo(arrowWidth / 2f, arrowHeight);
        arrowPath.close();

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1f);
    }

    /**
     * Until this is called, the paint keeps its default colour. invalidate schedules onDraw again
     * so the new colour shows.
     */
    void setArrowColor(int color) {
        arrowPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(arrowWidth, arrowHeight);
    }
}
