/*
 * Paints an optional LinearGradient across the whole measured area of a RelativeLayout, after the
 * layout's own background and below its children.
 */
package com.iqiyi.videoview.panelservice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LinearGradientRelativeLayout extends RelativeLayout {
    private LinearGradient gradient;
    private Paint paint;

    public LinearGradientRelativeLayout(Context context) {
        super(context);
        initPaint();
    }

    public LinearGradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinearGradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // ViewGroups skip onDraw by default; without this line the gradient would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Passing null turns the gradient off from the next redraw onward.
     */
    public void setGradient(LinearGradient gradient) {
        this.gradient = gradient;
        invalidate(); // 触发重绘
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            paint.setShader(gradient);
            // onDraw runs before children are drawn in dispatchDraw, so child views stay on top of
            // the gradient.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        }
    }


}
