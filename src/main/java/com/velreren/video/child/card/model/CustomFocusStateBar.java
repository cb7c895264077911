/*
 * Draws a row of round dots centred across the view, painting the dot at selectedIndex white and
 * the rest a translucent dark grey. Each dot's diameter equals the view height, and neighbouring
 * dots are 17px apart. onLayout creates the clip rectangle and the anti-aliased paint on the first
 * layout pass, so onDraw relies on layout having run before any draw.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import logging.AppLogger;

/**
 *
 * 焦点状态指示条
 *
 */
public class CustomFocusStateBar extends View {

    /**
     * There are no setters for these, so every instance draws three dots with the first one
     * selected.
     */
    private int dotCount = 3;
    private int selectedIndex = 0;

    private static final int UNSELECTED_COLOR = Color.parseColor("#cc303436");
    private static final int SELECTED_COLOR = Color.parseColor("#FFFFFF");

    private Paint paint;
    private Rect clipBounds;

    public CustomFocusStateBar(Context context) {
        super(context);
    }

    public CustomFocusStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusStateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLogger.log("CustomFocusStateBar", (Object) "onDraw");
        // The clip rectangle keeps the view size from the first layout, because onLayout never
        // rebuilds it.
        canvas.clipRect(clipBounds);
        // With no dots there is nothing to draw, so drawing stops here after the clip is applied.
        if(dotCount == 0)
            return;
        int height = this.getHeight();
        int totalWidth = this.getWidth();

        // Start x is the first dot's centre: half of the width left after dotCount diameters and
        // the 17px gaps, plus the radius.
        // Example: width 200, height 20, 3 dots gives (200 - 60 - 34 + 20) / 2 = 63.
        int x = (totalWidth - dotCount * height - (dotCount - 1) * 17 + height) >> 1;
        int y = height >> 1;
        Log.d("CustomFocusStateBar", "onDraw: xStart=" + x + ",yStart=" + y);
        for(int i = 0; i < dotCount; i++){
            if(i == selectedIndex)
                paint.setColor(SELECTED_COLOR);
            else
                paint.setColor(UNSELECTED_COLOR);
            // Each centre sits one diameter plus 17px after the previous one, and the radius is
            // half the height. Continuing the example above, the centres are at 63, 100 and 137,
            // leaving 53px free on each side.
            canvas.drawCircle((height + 17) * i + x, y, y, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppLogger.log("CustomFocusStateBar", (Object) "onLayout");
        super.onLayout(changed, left, top, right, bottom);
        // Both objects are created only once, so later layout passes reuse the first size and
        // paint.
        if(clipBounds == null)
            clipBounds = new Rect(0, 0, getWidth(), getHeight());
        if(paint==null){
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppLogger.log("CustomFocusStateBar", (Object) "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
