/*
 * Draws a three-segment password strength bar over the image: the segments share the padded width
 * with 10 px gaps, each is filled grey by default, and the strength value chooses one segment to
 * color. A single paint is reused, with its color changed before each rectangle.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/***
 * 密码强度
 */
public class PwdStrengthView extends ImageView {
    private Paint paint;
    private Path path;
    /**
     * Index 0 is the grey of unlit segments; indexes 1 to 3 are the colors for strength 1 to 3.
     */
    private static final int[] strengthColors = new int[]{
            Color.parseColor("#ACACAC"), //背景色
            Color.parseColor("#FCD4A3"),
            Color.parseColor("#FAAC61"),
            Color.parseColor("#FF761B")
    };

    /**
     * Picks the lit segment; 0, the default, or any value outside 1 to 3 leaves all three grey.
     */
    private int strength;

    public PwdStrengthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public PwdStrengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF761B"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three segments share the width inside the padding less two 10 px gaps, e.g. width 320
        // with no padding gives (320 - 20) / 3 = 100 px each.
        int width = (getWidth() - getPaddingLeft() - getPaddingRight() - 20) / 3;
        paint.setColor(strengthColors[0]);
        float left = getPaddingLeft();
        for (int i = 0; i < 3; i++) {
            // Only one segment is lit at each level: strength 1 lights segment 0, 2 lights segment
            // 1, 3 lights segment 2, each in its own color, and the rest stay grey.
            if (strength == 1) {
                if (i == 0) {
                    paint.setColor(strengthColors[1]);
                } else {
                    paint.setColor(strengthColors[0]);
                }
            } else if (strength == 2) {
                if (i == 1) {
                    paint.setColor(strengthColors[2]);
                } else {
                    paint.setColor(strengthColors[0]);
                }
            } else if (strength == 3) {
                if (i == 2) {
                    paint.setColor(strengthColors[3]);
                } else {
                    paint.setColor(strengthColors[0]);
                }
            } else {
                paint.setColor(strengthColors[0]);
            }

            // The bottom stops at the bottom padding, so the segment stays inside the content area.
            canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
            // Advances past the segment and the 10 px gap; with width 100 and no padding the
            // segments start at 0, 110 and 220.
            left += width + 10;
        }

    }

}
