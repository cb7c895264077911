/*
 * Draws one filled bar, horizontally centered, spanning the full view height and a fraction of its
 * width given by fillRatio; the color defaults to a resource and can be changed with setBarColor.
 */
package org.teldetix.video.cartoon.interact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

public class InteractBothLineBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fillRatio = 1.0f;

    public InteractBothLineBar(Context context) {
        this(context, null);
    }

    public InteractBothLineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.defaultBarColor));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFillRatio(float ratio) {
        // The ratio is clamped to 0..1, so 1.5 draws full width and a negative value draws
        // nothing.
        fillRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || fillRatio <= 0f) {
            return;
        }
        // Example: width 200 and ratio 0.5 give fillWidth 100 and left 50, so the bar spans 50 to
        // 150.
        float fillWidth = width * fillRatio;
        float left = (width - fillWidth) / 2.0f;
        canvas.drawRect(left, 0f, left + fillWidth, height, paint);
    }
}
