package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fill of the player's battery icon: a bar from the left edge whose width follows the battery
 * level (0 to 100), white normally and green while charging.
 */
public class BatteryViewProgressPart extends View {

    private static final int COLOR_NORMAL = 0xFFFFFFFF;
    private static final int COLOR_CHARGING = 0xFF1CC749;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF fillRect = new RectF();
    private int level = 100;
    private boolean charging;

    public BatteryViewProgressPart(Context context) {
        this(context, null);
    }

    public BatteryViewProgressPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryViewProgressPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the battery level in percent; values outside 0..100 are clamped. */
    public void setLevel(int level) {
        int clamped = Math.max(0, Math.min(100, level));
        if (clamped != this.level) {
            this.level = clamped;
            invalidate();
        }
    }

    /** Shows the charging colour while the device charges. */
    public void setCharging(boolean charging) {
        if (charging != this.charging) {
            this.charging = charging;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        fillRect.set(left, getPaddingTop(), left + (right - left) * level / 100f,
                getHeight() - getPaddingBottom());
        fillPaint.setColor(charging ? COLOR_CHARGING : COLOR_NORMAL);
        canvas.drawRect(fillRect, fillPaint);
    }
}
