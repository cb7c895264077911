package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that fills its bounds with a top-to-bottom linear gradient of the colours set through
 * setColors; with no colours set it draws nothing.
 */
public class LinearGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors;
    private float[] positions;

    public LinearGradientView(Context context) {
        super(context);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * positions may be null, which spreads the colours evenly; otherwise it has one entry per
     * colour, from 0 (top) to 1 (bottom).
     */
    public void setColors(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        updateShader(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w, h);
    }

    private void updateShader(int w, int h) {
        // LinearGradient needs at least two colours and a non-empty area.
        if (colors == null || colors.length < 2 || h <= 0) {
            paint.setShader(null);
            return;
        }
        paint.setShader(new LinearGradient(0, 0, 0, h, colors, positions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
