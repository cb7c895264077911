/*
 * RelativeLayout whose dispatchDraw, onLayout and onMeasure only delegate to the parent, so it
 * lays out and draws like a plain RelativeLayout.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DrawEventRelativeLayout extends RelativeLayout {
    public DrawEventRelativeLayout(Context context) {
        super(context);
    }

    public DrawEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Widened from protected to public, so outside code can have the children drawn onto a canvas
     * it supplies.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
