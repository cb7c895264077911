/*
 * Draws an image span vertically centred in its line. getSize reports the drawable's right edge as
 * the span's advance and, when font metrics are passed in, rewrites them to a band around the
 * drawable's middle. draw then shifts the canvas so the drawable sits in the middle of the space
 * between top and bottom before painting it.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int drawableId) {
        super(context, drawableId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable in the line box, e.g. top 0, bottom 40 and a drawable bottom of 20
        // give (40 - 20) / 2 + 0 = 10, and the translate below adds a fixed 2 px downward.
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY + 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt
            fontMetricsInt) {
        Rect rect = getDrawable().getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int pHeight = metricsInt.bottom - metricsInt.top;
            int drHeight = rect.bottom - rect.top;

            // Builds a band of half the font height centred on the drawable's middle, e.g.
            // drawable 20 and font 40 give top 0 and bottom 20, so ascent becomes -20 and descent
            // 0.
            int top = drHeight / 2 - pHeight / 4;
            int bottom = drHeight / 2 + pHeight / 4;

            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = -bottom;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }

        return rect.right;
    }
}
