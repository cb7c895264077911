/*
 * Draws four white dots, evenly spaced along a seek bar's track, on top of the bar's normal
 * drawing to mark four stops.
 */
package com.iqiyi.videoview.panelservice.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.util9.ScreenUtils;

public class SizeScaleSeekBar extends AppCompatSeekBar {
    /**
     * Built once in each constructor and reused by every onDraw call.
     */
    private final Paint dotPaint;

    public SizeScaleSeekBar(Context context) {
        super(context);
        this.dotPaint = createDotPaint();
    }

    public SizeScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dotPaint = createDotPaint();
    }

    public SizeScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dotPaint = createDotPaint();
    }

    private Paint createDotPaint() {
        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#FFFFFF"));
        dotPaint.setAntiAlias(true);
        return dotPaint;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getMeasuredHeight() / 2f;
        float startX = getPaddingLeft();
        // Despite its name this is the track length: the measured width minus both paddings, over
        // which the dots are spread starting at startX.
        float endX = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int radius = ScreenUtils.dipToPxInt(3);
        // Example: width 320 with paddings of 10 gives length 300 and spacing 100. The centres
        // then sit at 10, 110, 210 and 310, before the two end dots are moved inward by the radius
        // to stay inside the track.
        float distance = (endX) / 3;
        for (int i = 0; i < 4; i++) {
            float currentX = distance * i + startX;
            if (i == 0) {
                currentX += radius;
            } else if (i == 3) {
                currentX -= radius;
            }
            canvas.drawCircle(currentX, y, radius, dotPaint);
        }
    }

}
