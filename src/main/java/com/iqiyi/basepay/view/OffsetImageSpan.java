/*
 * An ImageSpan that draws its drawable vertically centered in the line box, shifted by offsetX and
 * offsetY. When font metrics are requested, it also rewrites them around the drawable's height, so
 * the line is tall enough for the image and sits slightly above the baseline.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 实现偏移量的ImageSpan
 */
public class OffsetImageSpan extends ImageSpan {
    
    private int offsetX = 0;
    private int offsetY = 0;
    
    public OffsetImageSpan(Context context, Bitmap b) {
        super(context, b);
    }
    
    public OffsetImageSpan(Drawable b) {
        super(b);
    }
    
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b != null) {
            canvas.save();
            int drawableBottom = b.getBounds().bottom;
            // Centers the drawable in the line: top 0, bottom 60 and drawable bottom 40 give
            // transY 10.
            int transY = (bottom - top - drawableBottom) / 2 + top;
            canvas.translate(x + offsetX, transY + offsetY);
            b.draw(canvas);
            canvas.restore();
        }
    }
    
    @Override
    public int getSize(Paint paint,
                       CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            
            if (fm != null) {
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                int fontHeight = metrics.bottom - metrics.top;
                int drHeight = rect.bottom - rect.top;
                // A quarter of the font height lifts the image above the baseline; font 40 and
                // image 60 give centerY 10, top -40 and bottom 20.
                int centerY = fontHeight / 4;
                int halfDrHeight = drHeight / 2;
                int top = -(halfDrHeight + centerY);
                int bottom = halfDrHeight - centerY;
                
                fm.ascent = top;
                fm.descent = bottom;
                fm.top = top;
                fm.bottom = bottom;
            }
            // The width is bounds.right, which is the full image width when the bounds start at x
            // = 0.
            return rect.right;
        }
        // Without a drawable the span takes no width.
        return 0;
    }
}
