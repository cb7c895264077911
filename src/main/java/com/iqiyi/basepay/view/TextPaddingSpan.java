/*
 * A span that draws its text unchanged but reports extraSpace more pixels of width, leaving a
 * blank gap after the text.
 */
package com.iqiyi.basepay.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 在文本宽度后追加额外空白的Span
 */
public class TextPaddingSpan extends ReplacementSpan {

    private final int extraSpace;

    public TextPaddingSpan(int extraSpace) {
        this.extraSpace = extraSpace;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Text is drawn at x, and the extra width stays empty after it.
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Fractional width is truncated; 42.6 px of text plus 8 gives 50.
        int size = (int) (paint.measureText(text, start, end) + this.extraSpace);
        if (fm != null) {
            // The paint's own font metrics are copied, so the span does not change line height.
            Paint.FontMetricsInt p = paint.getFontMetricsInt();
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.top = p.top;
            fm.bottom = p.bottom;
        }
        return size;
    }
}
