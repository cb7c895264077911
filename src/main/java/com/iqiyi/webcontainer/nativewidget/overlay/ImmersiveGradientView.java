/*
 * Fills the whole view with a linear gradient built from caller-supplied colours and optional stop
 * positions, running vertically, horizontally or diagonally. The shader is cached and rebuilt when
 * the gradient changes or the view's size differs from the size it was built for. When no shader
 * can be built yet, for example before the view has a size, drawing falls back to the last colour
 * as a solid fill.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ImmersiveGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shader shader;
    private int[] colors;
    private float[] positions;

    /**
     * Direction code: 1 is horizontal, 2 is diagonal, and any other value is vertical.
     */
    private int orientation = 0;
    private int lastWidth, lastHeight;

    public ImmersiveGradientView(Context context) { super(context); }

    public ImmersiveGradientView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ImmersiveGradientView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    private void updateShader() {
        // With no colours or no size, the shader is cleared so onDraw can fall back. Positions are
        // passed through as given; for example, in a 200x100 view direction 2 runs from (0,0) to
        // (200,100).
        if (colors == null || colors.length == 0 || getWidth() <= 0 || getHeight() <= 0) {
            shader = null; return;
        }
        int w = getWidth(), h = getHeight();
        float sx, sy, ex, ey;

        // 1: horizontal, 2: diagonal, otherwise vertical
        switch (orientation) {
            case 1:
                sx = 0f; sy = 0f;
                ex = w; ey = 0f;
                break;
            case 2:
                sx = 0f; sy = 0f;
                ex = w; ey = h;
                break;
            case 0:
            default:
                sx = 0f; sy = 0f;
                ex = 0f; ey = h;
                break;
        }

        shader = new LinearGradient(sx, sy, ex, ey, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // The built size is stored so onSizeChanged can skip rebuilding when the dimensions have
        // not changed.
        lastWidth = w;
        lastHeight = h;
    }

    /**
     * Shorthand for a vertical gradient (direction 0).
     */
    public void setColors(int[] colors, float[] positions) {
        setGradient(colors, positions, 0);
    }

    public void setGradient(int[] colors, float[] positions, int orientation) {
        this.colors = colors;
        this.positions = positions;
        this.orientation = orientation;
        updateShader();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A missing shader is retried at draw time, which covers gradients set before the view had
        // a size.
        if (shader == null) {
            updateShader();
        }

        if (shader != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (colors != null && colors.length > 0) {
            // The shader is removed so the solid last colour is drawn instead of a stale gradient.
            paint.setShader(null);
            paint.setColor(colors[colors.length - 1]);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != lastWidth || h != lastHeight) {
            updateShader();
        }
    }
}
