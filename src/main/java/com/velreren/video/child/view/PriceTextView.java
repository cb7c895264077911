/*
 * Text view that draws a horizontal line across its text, in a fixed color, after the normal text
 * drawing.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import logging.Logger;

public class PriceTextView extends TextView {
    private boolean strikeDrawn;

    private Paint linePaint;

    public PriceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PriceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // getPaint returns the view's own text paint, so the line shares its settings rather than
        // using a separate Paint object.
        linePaint = getPaint();
        linePaint.setColor(Color.parseColor("#D1B9A4"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d("PriceTextView", "onDraw");
        // strikeDrawn is set after the first line, so only the first onDraw that has text draws
        // it.
        if (!TextUtils.isEmpty(getText()) && strikeDrawn == false) {
            Rect rect = canvas.getClipBounds();
            // The y position is half of the clip bottom; e.g. a clip of 0..40 puts the line at y
            // 20.
            canvas.drawLine(rect.left, rect.bottom >> 1, rect.right, rect.bottom >> 1, linePaint);
            strikeDrawn = true;
        }
    }
}
