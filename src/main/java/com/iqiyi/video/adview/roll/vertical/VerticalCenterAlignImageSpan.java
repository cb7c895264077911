/*
 * ImageSpan that centers its drawable vertically on the text's midline, with optional horizontal
 * margins. getSize reserves the span's width plus both margins and rewrites the line's font
 * metrics around the drawable; draw then translates the canvas so that the drawable's center lands
 * on the font's center.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

@Deprecated
public class VerticalCenterAlignImageSpan extends ImageSpan {

    public int mRightMargin = 0;

    public int mLeftMargin = 0;

    public VerticalCenterAlignImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public VerticalCenterAlignImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // skip drawing when the remaining clip width cannot hold the drawable
        if (b == null || canvas.getClipBounds().right - x < b.getBounds().width()) {
            return;
        }

        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Font center is y + descent - fontHeight/2; e.g. y 100, ascent -40, descent 10 gives 85,
        // and a 30 px tall drawable then starts at 70.
        int transY = (y + fm.descent - (fm.descent - fm.ascent) / 2) -
                (b.getBounds().bottom - b.getBounds().top) / 2;

        // Only the left margin shifts the drawing; the right margin just adds trailing space
        // through getSize.
        canvas.translate(x + mLeftMargin, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fmi) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fmi != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.descent - fm.ascent;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int lineBottom = halfDrHeight - quarterFontHeight;

            // Example: drawable height 40 and font height 48 give half 20 and quarter 12, so
            // ascent is -32 and descent 8, making a 40 px line equal to the drawable height.
            fmi.top = fmi.ascent = -(halfDrHeight + quarterFontHeight);
            fmi.bottom = lineBottom;
            fmi.descent = lineBottom;

        }

        // rect.right equals the drawable's width only when its bounds start at x = 0.
        return rect.right + mRightMargin + mLeftMargin;
    }

    public void setLeftMargin(int left) {
        mLeftMargin = left;
    }

    public void setRightMargin(int rightMargin) {
        mRightMargin = rightMargin;
    }
}
