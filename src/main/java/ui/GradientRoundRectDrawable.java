/*
 * Draws a rounded rectangle with a faint white fill and a white outline whose opacity varies along
 * a diagonal gradient. draw builds the gradient lazily and rebuilds it only when the bounds size
 * changes, caching that size in lastWidth and lastHeight.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientRoundRectDrawable extends Drawable {
    private final Paint fillPaint = new Paint(1);
    private LinearGradient gradient;
    private final Paint strokePaint = new Paint(1);
    private final float radius;
    private final float strokeWidth;
    private final RectF rect = new RectF();
    /**
     * All three stops are white: alpha 0x59 at the start, fully transparent at 52% of the way,
     * then alpha 0x33 at the end, so the outline fades out near the middle of its run.
     */
    private final int[] colors = {0x59FFFFFF, 0xFFFFFF, 0x33FFFFFF};
    private final float[] positions = {0.0f, 0.52f, 1.0f};
    private int lastWidth;
    private int lastHeight;

    public GradientRoundRectDrawable(float radius, float strokeWidth) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        fillPaint.setColor(0x1AFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0x59FFFFFF);
    }

    /**
     * The gradient runs from 10% of the width at the top to 94% of the width at the bottom; for
     * 100x50 bounds that is (10,0) to (94,50). It becomes the stroke paint's shader, which takes
     * the place of the paint's solid colour.
     */
    private void updateGradient(Rect rect) {
        if (rect.width() > 0 && rect.height() > 0) {
            float startX = rect.width() * 0.1f;
            float endX = rect.width() * 0.94f;
            float endY = rect.height();
            gradient = new LinearGradient(startX, 0, endX, endY, colors, positions, Shader.TileMode.CLAMP);
            strokePaint.setShader(gradient);
            lastWidth = rect.width();
            lastHeight = rect.height();
        } else {
            gradient = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() > 0 && bounds.height() > 0) {
            // The stroke is centred on the path, so insetting by half its width keeps it inside
            // the bounds; a stroke of 2 on bounds 0,0,100,50 gives a rectangle of 1,1,99,49.
            float halfStroke = strokeWidth / 2f;
            rect.set(bounds.left + halfStroke, bounds.top + halfStroke, bounds.right - halfStroke, bounds.bottom - halfStroke);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (gradient == null || bounds.width() != lastWidth || bounds.height() != lastHeight) {
                updateGradient(bounds);
            }
            if (gradient != null) {
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        // This replaces each paint's own alpha, including the 0x1A that the constructor gives the
        // fill colour.
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }
}
