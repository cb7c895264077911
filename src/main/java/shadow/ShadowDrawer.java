/*
 * Paints soft shadows in pieces, each drawn under a caller-supplied matrix. drawArcShadow fills a
 * corner with a radial gradient, and drawRectShadow fills an edge with a vertical linear gradient.
 * Colors are the base color at three alpha levels set by setBaseColor. Gradient colors and stops
 * live in static arrays that every instance rewrites on each call, and both draw methods change
 * the RectF they are given.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {

    private final Path shadowPath = new Path();

    private final Paint fillPaint;
    private final Paint solidPaint;
    private final Paint rectPaint;

    private int strongColor;
    private int mediumColor;
    private int weakColor;

    /**
     * Entries 1 and 2 of radialStops are recomputed from the elevation on every arc draw; entries
     * 0 and 3 stay at 0 and 1.
     */
    private static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    private static final int[] radialColors = new int[4];
    private static final float[] linearStops = {0.0f, 0.5f, 1.0f};
    private static final int[] linearColors = new int[3];

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    /**
     * setBaseColor runs first so that solidPaint gets the strong color. Later setBaseColor calls
     * do not update solidPaint. rectPaint copies the dither flag and fill style of fillPaint.
     */
    public ShadowDrawer(int baseColor) {
        //key color
        setBaseColor(baseColor);
        //cast shadow
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        solidPaint = new Paint();
        solidPaint.setColor(strongColor);

        rectPaint = new Paint(fillPaint);
    }

    public void drawArcShadow(Canvas canvas, Matrix shadowTransform, RectF shadowRect,
                              int elevation, float startAngle, float sweepAngle) {
        //if angle is negative number, it is inner corner,otherwise outer corner
        boolean drawInnerCorner = sweepAngle < 0;

        final Path path = shadowPath;
        // Inner corners (negative sweep) keep the rect and darken toward the rim. Outer corners
        // grow the rect by the elevation, are strongest at the original edge, and clip out the
        // original wedge.
        if (drawInnerCorner) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = weakColor;
            radialColors[2] = mediumColor;
            radialColors[3] = strongColor;
        } else {
            //drawOuterCorner
            path.rewind();
            path.moveTo(shadowRect.centerX(), shadowRect.centerY());
            path.arcTo(shadowRect, startAngle, sweepAngle);
            path.close();

            shadowRect.inset(-elevation, -elevation);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = strongColor;
            radialColors[2] = mediumColor;
            radialColors[3] = weakColor;
        }

        //compute shadowRadius by elevation and rect width
        float halfWidth = shadowRect.width() / 2;
        // Example: an outer-corner rect 20 wide with elevation 10 grows to 40, so halfWidth is 20,
        // shadowRadius is 0.5 and the stops are 0, 0.5, 0.75 and 1. The strong color sits at
        // radius 10, the original edge, fading to weak at 20.
        float shadowRadius = 1f - ((float) elevation / halfWidth);

        radialStops[1] = shadowRadius;
        radialStops[2] = shadowRadius + (1f - shadowRadius) / 2;
        fillPaint.setShader(new RadialGradient(
                shadowRect.centerX(), shadowRect.centerY(),
                shadowRect.width() / 2,
                radialColors,
                radialStops,
                Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(shadowTransform);
        if (!drawInnerCorner) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        canvas.drawArc(shadowRect, startAngle, sweepAngle, true, fillPaint);
        canvas.restore();
    }

    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF shadowRect, int elevation) {
        // The net effect extends the top upward by the elevation while the bottom stays: top 100
        // and bottom 110 with elevation 10 become 90 and 110.
        shadowRect.bottom += elevation;
        shadowRect.offset(0, -elevation);

        linearColors[0] = weakColor;
        linearColors[1] = mediumColor;
        linearColors[2] = strongColor;
        rectPaint.setShader(new LinearGradient(
                shadowRect.left,
                shadowRect.top,
                shadowRect.left,
                shadowRect.bottom,
                linearColors,
                linearStops,
                Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shadowRect, rectPaint);
        canvas.restore();
    }

    public Paint getSolidPaint() {
        return solidPaint;
    }

    public void setBaseColor(@ColorInt int baseColor) {
        //key color
        strongColor = ColorUtils.setAlphaComponent(baseColor, 68);
        mediumColor = ColorUtils.setAlphaComponent(baseColor, (int) (255 * 0.08));
        weakColor = ColorUtils.setAlphaComponent(baseColor, (int) (255 * 0.00));
    }
}
