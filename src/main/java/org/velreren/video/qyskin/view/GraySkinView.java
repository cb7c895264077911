/*
 * Plain View that can render itself through an offscreen layer composited with the paint from its
 * own PaintHolder whenever that holder reports enabled. Both draw and dispatchDraw are wrapped, so
 * the effect is applied whichever of the two draw passes runs. When the holder is disabled,
 * drawing is unchanged.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import paint.PaintHolder;

/**
 * 实现灰色皮肤的view
 */

public class GraySkinView extends View {

    /**
     * Each view owns its own holder; isEnabled decides per frame whether the layer is used.
     */
    private PaintHolder grayHelper = new PaintHolder();

    public GraySkinView(Context context) {
        super(context);
    }

    public GraySkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraySkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (grayHelper.isEnabled()) {
            // Null bounds make the layer cover the whole canvas. On restore, the layer's contents
            // are composited back using this paint.
            canvas.saveLayer(null, grayHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Must pair with saveLayer above; leaving it out would leave the layer on the canvas
            // for later drawing.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Same wrapping as dispatchDraw, but it also covers the view's background and its own content.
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
