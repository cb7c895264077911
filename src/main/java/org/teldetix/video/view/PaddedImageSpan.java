/*
 * Draws an image span centred vertically on its text line, with extra horizontal space reserved on
 * each side.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PaddedImageSpan extends ImageSpan {
    private int leftPadding;
    private int rightPadding;

    public PaddedImageSpan(Drawable b) {
        super(b);
    }

    public PaddedImageSpan(Context context, Bitmap b, int verticalAlignment, int paddingLeft, int paddingRight) {
        super(context, b, verticalAlignment);
        this.leftPadding = paddingLeft;
        this.rightPadding = paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the centre of the glyph box and subtracts half the drawable height. With y=100,
        // ascent=-40, descent=10 and a 30 px drawable, (110+60)/2-15 = 70, so the image spans 70
        // to 100.
        int transY = ((fm.descent+ y +y+ fm.ascent)/2 - b.getBounds().bottom/2);
        float _x = x + leftPadding;
        canvas.save();
        canvas.translate(_x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The padding widens the space the layout reserves, while draw shifts the image right by
        // leftPadding, leaving rightPadding empty after it. The Drawable constructor leaves both
        // paddings at 0.
        return super.getSize(paint, text, start, end, fm) + leftPadding + rightPadding;
    }
}
