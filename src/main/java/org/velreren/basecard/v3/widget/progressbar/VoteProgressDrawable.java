package org.velreren.basecard.v3.widget.progressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The bar of a vote option: fills its bounds from the left up to the option's share of the votes
 * (a 0..1 fraction), growing to it in steps when started, with the option's label drawn on it.
 */
public class VoteProgressDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_DELAY = 16;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF fillRect = new RectF();

    private float progress;
    private float shownProgress;
    /** Percent of the bar the fill grows by each frame while animating. */
    private int step = 2;
    private String label;
    private boolean running;

    public VoteProgressDrawable() {
        fillPaint.setColor(Color.parseColor("#FF6A3B"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32f);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        if (!running) {
            shownProgress = this.progress;
        }
        invalidateSelf();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidateSelf();
    }

    /** The percent of the bar the fill grows by per frame while animating (at least 1). */
    public void setStep(int step) {
        this.step = Math.max(1, step);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        fillRect.set(bounds.left, bounds.top, bounds.left + bounds.width() * shownProgress, bounds.bottom);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
        if (label != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label, bounds.left + radius, baseline, textPaint);
        }
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        shownProgress = 0f;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        shownProgress = progress;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        shownProgress = Math.min(progress, shownProgress + step / 100f);
        invalidateSelf();
        if (shownProgress < progress) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        } else {
            running = false;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
