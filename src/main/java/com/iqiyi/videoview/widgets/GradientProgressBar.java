/*
 * Paints a horizontal progress fill as a rounded-rectangle path filled with a linear gradient. The
 * setters only store max, progress, radii, colours and orientation, raise dirty flags and
 * invalidate. onDraw then rebuilds, in order, the filled bounds from progress / max, the rounded
 * path from those bounds, and the gradient shader across those bounds, each only when its flag is
 * set. setMax must succeed before setProgress does anything. Nothing is drawn until eight corner
 * radii are set, and orientation must be non-null once colours and positions are set, because
 * updateShader switches on it.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import app.res2.StyleAttrs;

public class GradientProgressBar extends View {

    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    /**
     * Set when progress, max or size change; cleared once updateBounds has recomputed the filled
     * rectangle.
     */
    private boolean boundsDirty;
    private float[] cornerRadii;
    /**
     * False until the first positive setMax; until then updateBounds never runs and setProgress is
     * ignored.
     */
    private boolean maxSet;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] gradientColors;
    private float[] gradientPositions;
    private int progress;
    private int max; 
    private Orientation orientation;
    /**
     * Cleared only after a shader is built, so a colour or orientation change made while bounds
     * are empty is applied on the next draw with non-empty bounds.
     */
    private boolean shaderDirty;
    private boolean pathDirty = true;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds only when bounds are non-empty and exactly eight radii (x/y pairs for four corners)
     * are given; empty bounds clear the path, otherwise the previous path stays and is drawn as is.
     */
    private void updatePath() {
        if (bounds.isEmpty()) {
            clipPath.reset();
        } else if (cornerRadii != null && cornerRadii.length == 8 &&
                pathDirty) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            pathDirty = false;
        }
    }

    /**
     * Only the upper end is clamped; a negative progress is kept and yields a negative fraction in
     * updateBounds.
     */
    private void clampProgress() {
        if (progress > max)
            progress = max;
    }

    /**
     * All three stages are flagged because the path and the shader are both derived from the
     * bounds; flagging only the bounds would leave the old path and gradient drawn at the new
     * progress.
     */
    private void markDirty() {
        boundsDirty = true;
        pathDirty = true;
        shaderDirty = true;
        invalidate();
    }

    private void updateShader() {
        if (!bounds.isEmpty() && gradientColors != null && gradientPositions != null &&
                shaderDirty) {
            float x0 = 0f, y0 = 0f, x1 = 0f, y1 = 0f;

            // Each case runs the gradient from one edge or corner of the filled bounds to the
            // opposite one, e.g. LEFT_RIGHT goes from (left, top) to (right, top), so the whole
            // colour ramp is stretched over the current fill, not over the full view width.
            switch (orientation) {
                case TOP_BOTTOM:
                    x0 = bounds.left;
                    y0 = bounds.top;
                    x1 = x0;
                    y1 = bounds.bottom;
                    break;

                case TR_BL:
                    x0 = bounds.right;
                    y0 = bounds.top;
                    x1 = bounds.left;
                    y1 = bounds.bottom;
                    break;

                case RIGHT_LEFT:
                    x0 = bounds.right;
                    y0 = bounds.top;
                    x1 = bounds.left;
                    y1 = y0;
                    break;

                case BR_TL:
                    x0 = bounds.right;
                    y0 = bounds.bottom;
                    x1 = bounds.left;
                    y1 = bounds.top;
                    break;

                case BOTTOM_TOP:
                    x0 = bounds.left;
                    y0 = bounds.bottom;
                    x1 = x0;
                    y1 = bounds.top;
                    break;

                case BL_TR:
                    x0 = bounds.left;
                    y0 = bounds.bottom;
                    x1 = bounds.right;
                    y1 = bounds.top;
                    break;
                    
                case LEFT_RIGHT:
                    x0 = bounds.left;
                    y0 = bounds.top;
                    x1 = bounds.right;
                    y1 = y0;
                    break;

                case TL_BR:
                    x0 = bounds.left;
                    y0 = bounds.top;
                    x1 = bounds.right;
                    y1 = bounds.bottom;
                    break;
            }

            // CLAMP extends the end colours past the two endpoints; LinearGradient requires
            // positions to match colours in length.
            LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, gradientColors,
                    gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            shaderDirty = false;
        }
    }

    private void updateBounds() {
        if (maxSet && boundsDirty) {
            int width = getWidth(), height = getHeight();
            // Example: width 200, padding 10 on each side, progress 30 of 100 give right = 200 *
            // 0.3 - 10 = 50 and left 10. At progress 0 the right edge is -10, the bounds are empty
            // and updatePath clears the path, so nothing is drawn.
            float fraction = (float)progress / max;
            bounds.setEmpty();
            bounds.set(getPaddingLeft(), getPaddingTop(), width * fraction - getPaddingRight(),
                    height - getPaddingBottom());
            boundsDirty = false;
        }
    }

    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
        pathDirty = true;
        invalidate();
    }

    public void setGradientColors(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
        shaderDirty = true;
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        shaderDirty = true;
        invalidate();
    }

    /**
     * Non-positive values are ignored and leave the previous max, or the unset state, in place.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            maxSet = true;
            clampProgress();
            markDirty();
        }
    }

    public void setProgress(int progress) {
        if (maxSet) {
            this.progress = progress;
            clampProgress();
            markDirty();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the path and the shader both read the bounds that updateBounds has
        // just refreshed.
        updateBounds();
        updatePath();
        updateShader();
        canvas.drawPath(clipPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The filled width scales with getWidth(), so every cached stage must be rebuilt after a
        // resize.
        markDirty();
    }

    public enum Orientation {
        TOP_BOTTOM,
        TR_BL,
        RIGHT_LEFT,
        BR_TL,
        BOTTOM_TOP,
        BL_TR,
        LEFT_RIGHT,
        TL_BR
    } 

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.GradientProgressBar);
        if (typedArray != null) {
            // max defaults to 100 and progress to 0; minHeight is in dp, scaled by the font
            // padding factor before it is converted to pixels.
            int max = typedArray.getInteger(StyleAttrs.GradientProgressBar_max, 100);
            int progress = typedArray.getInteger(StyleAttrs.GradientProgressBar_progress, 0);
            int minHeight = typedArray.getInteger(StyleAttrs.GradientProgressBar_minHeight, 0);

            if (minHeight > 0)
                setMinimumHeight(PlayTools.dipToPx(minHeight * (1.0f + FontSizeUtils.getFontPaddingFactor())));

            // setMax runs first because setProgress is ignored while maxSet is false.
            setMax(max);
            setProgress(progress);
            typedArray.recycle();
        }
    }
}
