/*
 * Clips its own drawing and that of all its children to a rectangle whose top two corners are
 * rounded by the cornerRadius dimension and whose bottom corners stay square. The clip path is
 * rebuilt whenever the size changes.
 */
package com.iqiyi.finance.commonforpay.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class RoundFrameLayout extends FrameLayout {
    private RectF bounds;
    private Path clipPath;
    private float[] radii;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, a frame layout may skip draw() and only dispatch to its children,
        // bypassing the clip.
        setWillNotDraw(false);

        bounds = new RectF();
        clipPath = new Path();
        radii = createRadii(
                getResources().getDimensionPixelOffset(R.dimen.cornerRadius)
        );
    }

    private float[] createRadii(int sizePx) {
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, each given as x then y.
        return new float[]{
                sizePx, sizePx,
                sizePx, sizePx,
                0, 0,
                0, 0
        };
    }

    private void updateClipPath(int w, int h) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;
        clipPath.reset();
        // For example, at 300x200 with a 16 px radius, the top corners become 16 px arcs.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateClipPath(w, h);
    }
}
