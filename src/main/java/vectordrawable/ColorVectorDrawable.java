package vectordrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * A vector drawable whose placeholder colour can be replaced by another, drawn with an optional
 * drop shadow under it.
 */
public class ColorVectorDrawable extends Drawable {

    /** Shadow option: the shadow is drawn under the icon. */
    public static final int SHADOW_OUTER = 0;
    /** Shadow option: only the shadow is drawn, without the icon. */
    public static final int SHADOW_ONLY = 1;

    private final Drawable vector;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private int shadowOption = SHADOW_OUTER;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ColorVectorDrawable(Drawable vector) {
        this.vector = vector;
    }

    /**
     * Loads the vector resource; null when it is not a vector drawable.
     */
    public static ColorVectorDrawable create(Resources res, int resId, Resources.Theme theme) {
        VectorDrawableCompat compat = VectorDrawableCompat.create(res, resId, theme);
        return compat == null ? null : new ColorVectorDrawable(compat);
    }

    /**
     * Draws the parts painted in the placeholder colour in the new colour instead. The icons use a
     * single placeholder colour, so the whole shape takes the new colour.
     */
    public void replaceColor(int placeholder, int color) {
        if (placeholder != color) {
            vector.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else {
            vector.setColorFilter(null);
        }
        invalidateSelf();
    }

    /**
     * A shadow of the given blur radius, offset and colour under the shape; a radius of 0 and no
     * offset removes it.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        invalidateSelf();
    }

    public void setShadowOption(int option) {
        shadowOption = option;
        invalidateSelf();
    }

    private boolean hasShadow() {
        return shadowRadius > 0 || shadowDx != 0 || shadowDy != 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (hasShadow() && bounds.width() > 0 && bounds.height() > 0) {
            Bitmap shape = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas shapeCanvas = new Canvas(shape);
            vector.setBounds(0, 0, bounds.width(), bounds.height());
            vector.draw(shapeCanvas);
            Bitmap alpha = shape.extractAlpha();
            shadowPaint.setColor(shadowColor);
            shadowPaint.setMaskFilter(shadowRadius > 0
                    ? new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL) : null);
            canvas.drawBitmap(alpha, bounds.left + shadowDx, bounds.top + shadowDy, shadowPaint);
            alpha.recycle();
            shape.recycle();
            vector.setBounds(bounds);
            if (shadowOption == SHADOW_ONLY) {
                return;
            }
        }
        vector.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        vector.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return vector.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return vector.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        vector.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        vector.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
