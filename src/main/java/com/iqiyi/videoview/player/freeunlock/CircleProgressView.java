/*
 * Draws a circular progress ring: a full translucent-white circle with an arc over it that starts
 * at twelve o'clock and sweeps progress/max of 360 degrees. The constructor reads layout_width to
 * pick a first radius, builds two stroke paints of equal width, then sets max and progress to 100
 * so the ring starts full. onSizeChanged recomputes radius, centre and the oval that onDraw
 * strokes, and setMax and setProgress keep progress within 0..max and redraw only when a value
 * changes.
 */
package com.iqiyi.videoview.player.freeunlock;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.math.MathUtils;

import com.velreren.video.child.R;

public class CircleProgressView extends View {
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF00B32D");
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#99FFFFFF");

    protected Resources resources;

    private Paint progressPaint, bgPaint;
    private int progress, max;
    private float radius, centerX, centerY;
    /**
     * Bounds of the ring, filled only by updateOval; left empty until the first onSizeChanged, so
     * nothing visible is drawn before layout.
     */
    private RectF oval = new RectF();
    private int strokeWidth = 0;

    private int progressColor, bgColor;

    /**
     * Set by setMax; until then setProgress ignores every call.
     */
    private boolean progressSet;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = context.getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height
        });
        // Returns pixels for a fixed width, or a negative MATCH_PARENT/WRAP_CONTENT constant, with
        // -1 when the attribute is absent; any non-positive result falls back to the 4.5 dp radius
        // below.
        int width = typedArray.getLayoutDimension(0, -1);
        typedArray.recycle();

        strokeWidth = dpToPx(1.5f);
        // The stroke is centred on the path, so subtracting its width keeps it inside the view:
        // width 30 px with a 2 px stroke gives radius 14, and the outer stroke edge lands at 15.
        radius = width > 0 ? (width - strokeWidth) / 2f : dpToPx(4.5f);
        progressColor = resources.getColor(R.color.progress_color);
        bgColor = DEFAULT_BG_COLOR;

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);

        // setMax must run first: it sets progressSet, without which setProgress(100) is dropped,
        // and it raises max from 0 so the clamp lets 100 through.
        setMax(100);
        setProgress(100);
    }

    private void updateOval() {
        oval.left = centerX - radius;
        oval.top = centerY - radius;
        oval.right = centerX + radius;
        oval.bottom = centerY + radius;
    }

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 2.0 gives (int)(3.0 + 0.5) = 3, and at
     * density 1.5 gives (int)(2.25 + 0.5) = 2.
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setMax(int max) {
        progressSet = true;
        // Non-positive or unchanged values are ignored, so once the constructor has set 100 max
        // never drops to 0 and the division in onDraw stays defined; lowering max also pulls
        // progress down to it.
        if (max > 0 && this.max != max) {
            this.max = max;
            if (this.progress > max) {
                this.progress = max;
            }
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (!progressSet) {
            return;
        }

        // Out-of-range input is clamped rather than rejected: with max 100, -5 becomes 0 and 150
        // becomes 100.
        progress = MathUtils.clamp(progress, 0, this.max);
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(oval, -90, 360, false, bgPaint);
        // The float cast avoids integer division: progress 25 of max 100 sweeps 90 degrees
        // clockwise from -90, the top of the circle.
        canvas.drawArc(oval, -90, (float) progress / max * 360, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius follows the full width only, ignoring height and padding, while the centre is
        // offset into the padded area.
        radius = (w - strokeWidth) / 2f;
        centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        updateOval();
    }
}
