/*
 * A text view that, while its flashing flag is set, sweeps a band across its text and then back.
 * The band runs left to right over duration milliseconds, then right to left over the same time,
 * and the flag clears after twice the duration. Each frame draws the base text in its default
 * color, builds the band through bitmaps and a DST_IN mask, draws the result on top, and posts the
 * next frame. When the flag is off, it draws like a plain TextView.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import logging.DebugLog;

public class FlashTextView extends AppCompatTextView {
    private Canvas flashCanvas;

    private long startTime;
    /**
     * Milliseconds per sweep; a full flash lasts twice this, 1850 ms.
     */
    private long duration = 925;

    private float startX = 0;
    private float endX = 0;
    private ColorStateList textColors;

    private Xfermode xfermode;
    private Paint paint;
    private Bitmap backgroundBitmap;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    private Bitmap foregroundBitmap;
    private float textBaseline;

    private boolean flashing;
    private float flashDistance;
    private float flashWidth;
    private int[] gradientColors = {0xFF32CCFF, 0xFF00E138};

    public FlashTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // This is the TextView's own paint, so the shader, color and xfermode changes in onDraw
        // affect its text drawing; xfermode is reset to null after use.
        paint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!flashing) {
            super.onDraw(canvas);
            return;
        }

        long time = System.currentTimeMillis() - startTime;
        // The only place the flash ends; after that, plain drawing resumes.
        if (time > duration * 2) {
            flashing = false;
            super.onDraw(canvas);
            return;
        }

        float flashX = 0;
        // With duration 925 and time 462, flashX is about startX + flashDistance/2; at time 1387
        // the second sweep uses time 462, giving endX - flashDistance/2.
        if (time < duration) {
            // from left to right
            flashX = startX + flashDistance * time / duration;
        } else {
            time -= duration;
            // from right to left
            flashX = endX - flashDistance * time / duration;
        }

        DebugLog.log("FlashTextView", "flashX: " + flashX);

        // draw background text with default color
        paint.setShader(null);
        // Uses only the default color, not a state-specific one.
        paint.setColor(textColors.getDefaultColor());
        canvas.drawText(getText().toString(), 0, textBaseline, paint);

        // draw flashing mask and text
        paint.setXfermode(null);
        // Cleared to transparent so the previous frame's band doesn't remain.
        flashCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        paint.setColor(Color.BLUE);
        flashCanvas.drawRect(flashX, 0, flashX + flashWidth, getMeasuredHeight(), paint);
        maskCanvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        // DST_IN keeps what is already on maskCanvas only where maskBitmap has alpha, scaled by
        // that alpha.
        paint.setXfermode(xfermode);
        maskCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(foregroundBitmap, 0, 0, paint);

        // Schedules the next frame; the loop runs until the elapsed-time check stops it.
        postInvalidate();
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
