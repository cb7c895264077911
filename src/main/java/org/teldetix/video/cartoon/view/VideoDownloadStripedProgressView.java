package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar of the video download dialog: a rounded track with a striped fill whose
 * width follows the progress (0 to 1). The progress is a float property, so an ObjectAnimator on
 * "progress" can drive it.
 */
public class VideoDownloadStripedProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();
    private float progress;

    public VideoDownloadStripedProgressView(Context context) {
        this(context, null);
    }

    public VideoDownloadStripedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDownloadStripedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        fillPaint.setColor(Color.parseColor("#FFB400"));
        stripePaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    public float getProgress() {
        return progress;
    }

    /** Clamped to 0..1; redraws the bar. */
    public void setProgress(float value) {
        float clamped = Math.max(0f, Math.min(1f, value));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float fillWidth = w * progress;
        if (fillWidth <= 0) {
            return;
        }
        rect.set(0, 0, fillWidth, h);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // Diagonal stripes, clipped to the filled part.
        canvas.save();
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        float step = h * 1.5f;
        for (float x = -h; x < fillWidth; x += step * 2) {
            Path stripe = new Path();
            stripe.moveTo(x, h);
            stripe.lineTo(x + h, 0);
            stripe.lineTo(x + h + step, 0);
            stripe.lineTo(x + step, h);
            stripe.close();
            canvas.drawPath(stripe, stripePaint);
        }
        canvas.restore();
    }
}
