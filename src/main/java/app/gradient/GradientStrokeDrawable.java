/*
 * Draws a rounded-rectangle outline stroked with a linear gradient. onBoundsChange builds the
 * shader and an inset drawing rectangle from the new bounds, and draw paints only that rectangle,
 * so nothing shows before bounds are set.
 */
package app.gradient;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientStrokeDrawable extends Drawable {
    private final Paint paint;
    private final RectF bounds;

    private final int[] colors;
    private final float[] positions;
    private final float strokeWidth;
    private final float cornerRadius;
    private final float angle;

    public GradientStrokeDrawable(int[] colors, float[] positions, float strokeWidth, float cornerRadius, float angle) {
        this.colors = colors;
        this.positions = positions;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        // The remainder keeps its sign: 450 becomes 90, while -90 stays -90.
        this.angle = angle % 360F;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        // Also skips when the stroke is wider than the bounds: a 3 px stroke on 2 px wide bounds
        // leaves an empty inset rectangle.
        if (colors == null || colors.length == 0 || strokeWidth <= 0 || bounds.isEmpty()) {
            return;
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (colors == null || colors.length == 0 || strokeWidth <= 0) {
            paint.setShader(null);
            this.bounds.setEmpty();
            return;
        }

        double rad = (float) Math.toRadians(angle);
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float hw = bounds.width() / 2F;
        float hh = bounds.height() / 2F;

        // The ends lie on the ellipse inscribed in the bounds: 200x100 bounds at 0 degrees span
        // cx-100 to cx+100, and at 90 degrees cy-50 to cy+50, top to bottom because y grows
        // downward.
        float startX = cx - (float) Math.cos(rad) * hw;
        float startY = cy - (float) Math.sin(rad) * hh;
        float endX = cx + (float) Math.cos(rad) * hw;
        float endY = cy + (float) Math.sin(rad) * hh;

        // Stops apply only when there is one per color; null spreads the colors evenly.
        float[] stops = this.positions != null && this.positions.length == this.colors.length ? this.positions : null;
        // A single color goes twice through the two-color constructor, giving a solid stroke,
        // because the array form needs two or more colors.
        LinearGradient shader = this.colors.length == 1
                ? new LinearGradient(startX, startY, endX, endY, this.colors[0], this.colors[0], Shader.TileMode.CLAMP)
                : new LinearGradient(startX, startY, endX, endY, this.colors, stops, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // The stroke is centered on the path, so a half-width inset keeps it inside the bounds: a
        // 4 px stroke moves each edge in by 2 px.
        this.bounds.set(
                bounds.left + strokeWidth / 2F,
                bounds.top + strokeWidth / 2F,
                bounds.right - strokeWidth / 2F,
                bounds.bottom - strokeWidth / 2F
        );
    }
}
