/*
 * Draws a battery gauge: the background drawable first, then a solid bar inset 2 pixels from the
 * top, bottom and right, whose left edge moves with the fill level set through setPercent.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryView extends ImageView {
    private Paint fillPaint = new Paint();
    private RectF fillRect = new RectF();
    private float level;
    private int fillColor;

    public BatteryView(Context context) {
        super(context);
        level = 0F;
        fillColor = 0xffffffff;
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        level = 0F;
        fillColor = 0xffffffff;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getBackground().draw(canvas);
        int width = getWidth();
        float fillPadding = width * 3 / 25.0F;
        // The left limit is 3/25 of the width. With a width of 50 the limit is 6 and the right
        // edge is 48, so level 1 fills 6 to 48, level 0.5 fills 27 to 48, and level 0 leaves the
        // bar empty.
        fillRect.left = fillPadding + (1.0F - level) * ((float) (width - 2) - fillPadding);
        fillRect.right = (float) width - 2.0F;
        fillRect.top = 2.0F;
        fillRect.bottom = (float) getHeight() - 2.0F;
        fillPaint.setAlpha(254);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawRect(fillRect, fillPaint);
    }

    /** Sets the fill level (0 = empty, 1 = full); the caller invalidates. */
    public void setPercent(float percent) {
        level = percent;
    }
}
