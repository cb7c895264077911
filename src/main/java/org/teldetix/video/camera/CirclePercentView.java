/*
 * Draws a circular arc that starts at the top of the view and sweeps `progress` degrees clockwise,
 * in a stroke-only, anti-aliased paint. `drawMode` 2 draws the progress arc, mode 1 draws a
 * zero-length arc, and any other mode draws nothing. The arc's bounds are inset by half the stroke
 * width so the stroke stays inside the view. They are recomputed on layout and whenever the stroke
 * changes.
 */
package org.teldetix.video.camera;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.resources6.DrawableResourceIds;

public class CirclePercentView extends View {
    private Paint paint;
    /**
     * This value is passed to `drawArc` as the sweep angle in degrees: 90 draws a quarter circle
     * and 360 a full ring.
     */
    private float progress;
    private float startAngle;
    private float strokeWidth;
    private RectF arcRect = new RectF();
    private int drawMode = 1;

    public CirclePercentView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        this.strokeWidth = getResources().getDimension(R.dimen.strokeSpacing);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(Color.parseColor("#FF34A350"));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        // -90 degrees is the 12 o'clock position in Canvas angles.
        this.startAngle = -90.0f;
    }

    public void setProgress(float f) {
        this.progress = f;
        invalidate();
    }

    public void setDrawMode(int i) {
        this.drawMode = i;
        // Only mode 1 triggers a redraw here. A switch to mode 2 shows on the next `invalidate`,
        // such as the one from `setProgress`.
        if (i == 1) {
            invalidate();
        }
    }

    public void setStrokeAndColor(float f, int i) {
        this.strokeWidth = f;
        this.paint.setStrokeWidth(f);
        this.paint.setColor(i);
        // With a 100×100 view and stroke 8 the bounds are 4,4 to 96,96. This method does not
        // request a redraw.
        this.arcRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, getWidth() - (this.strokeWidth / 2.0f), getHeight() - (this.strokeWidth / 2.0f));
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = this.drawMode;
        if (i == 2) {
            canvas.drawArc(this.arcRect, this.startAngle, this.progress, false, this.paint);
        } else if (i == 1) {
            canvas.drawArc(this.arcRect, this.startAngle, 0.0f, false, this.paint);
        }
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.arcRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, getWidth() - (this.strokeWidth / 2.0f), getHeight() - (this.strokeWidth / 2.0f));
    }

    public CirclePercentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }
}
