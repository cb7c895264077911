/*
 * FrameLayout that can route its own drawing and its children's drawing through an offscreen layer
 * composited with its PaintHolder's paint while that holder is enabled. dispatchDraw is wrapped as
 * well as draw, because a ViewGroup with no drawing of its own receives only dispatchDraw.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import paint.PaintHolder;

/**
 * 实现灰色皮肤的view
 */

public class GraySkinViewFrameLayout extends FrameLayout {

    /**
     * Per-instance holder that is checked each frame to decide whether to draw through the layer.
     */
    private PaintHolder grayHelper = new PaintHolder();

    public GraySkinViewFrameLayout(Context context) {
        super(context);
    }

    public GraySkinViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraySkinViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (grayHelper.isEnabled()) {
            // With null bounds the layer spans the whole canvas, and its contents are blended back
            // through this paint on restore.
            canvas.saveLayer(null, grayHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Must match the saveLayer call above, otherwise the layer stays pushed for the rest
            // of the frame.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Wraps the full pass, including background, when the framework calls draw.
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
