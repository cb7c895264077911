/*
 * ConstraintLayout that can draw itself and its children through an offscreen layer composited
 * with its PaintHolder's paint. The layer is used only while that holder reports enabled. Both
 * draw and dispatchDraw are wrapped because Android calls only dispatchDraw for a ViewGroup that
 * has nothing of its own to draw.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import paint.PaintHolder;

/**
 * 实现灰色皮肤的view
 */

public class GraySkinViewConstraintLayout extends ConstraintLayout {

    /**
     * Per-instance holder whose isEnabled value is checked on every draw pass.
     */
    private PaintHolder grayHelper = new PaintHolder();

    public GraySkinViewConstraintLayout(Context context) {
        super(context);
    }

    public GraySkinViewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraySkinViewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (grayHelper.isEnabled()) {
            // Null bounds mean the layer spans the whole canvas, so every child drawn inside it is
            // composited through this paint.
            canvas.saveLayer(null, grayHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Pops the layer pushed by saveLayer; the two calls must stay paired.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Covers the full draw pass, including background, for layouts that do take this path.
     */
    @Override
    public void draw(Canvas canvas) {
        if (grayHelper.isEnabled()) {
            canvas.saveLayer(null, grayHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }
}
