/*
 * A drawable that draws a bitmap fitted and centered over a blurred copy of itself, clipped to a
 * rectangle with per-corner radii. Construction builds the blurred background once from the
 * bitmap, sized to the given image view if it has been laid out. Each draw rebuilds the rounded
 * clip path from the canvas size and paints the background, then the letterboxed foreground. Alpha
 * and color filter go to both layers, while bounds changes go only to the background.
 */
package app.dialog7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;

public class RoundedBlurDrawable extends Drawable {
    private final Drawable backgroundDrawable;
    private final Drawable foregroundDrawable;
    private final RectF roundRect;
    private final Path roundPath;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    /**
     * Scales the bitmap to the view's size when the view has non-zero dimensions, then blurs it
     * with fixed scale and radius arguments. It returns null for an empty bitmap at either stage
     * or on any exception, so every use of backgroundDrawable is null-checked.
     */
    public Drawable blurBitmap(Context context, FrescoImageView frescoImageView, Bitmap bitmap) {
        Bitmap scaleBitmap = bitmap;
        // Before layout the view reports 0 by 0, so the bitmap is blurred at its own size.
        if (frescoImageView.getWidth() > 0 && frescoImageView.getHeight() > 0) {
            scaleBitmap = BitmapUtils.resizeBitmap(bitmap, frescoImageView.getWidth(),
                    frescoImageView.getHeight(), false);
        }
        if (BitmapUtils.isEmptyBitmap(scaleBitmap)) {
            return null;
        }
        try {
            Bitmap blurBitmap = BitmapUtils.scaleAndBlur(scaleBitmap, 0.2f, 22, false);
            if (BitmapUtils.isEmptyBitmap(blurBitmap)) {
                return null;
            }
            return new BitmapDrawable(context.getResources(), blurBitmap);
        } catch (java.lang.Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * All four corners share one radius; the other constructor takes them separately.
     */
    public RoundedBlurDrawable(Context context, FrescoImageView imageView, Bitmap bitmap, float radius) {
        this.backgroundDrawable = this.blurBitmap(context, imageView, bitmap);
        this.foregroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        this.roundPath = new Path();
        this.roundRect = new RectF();
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
    }

    public RoundedBlurDrawable(Context context, FrescoImageView imageView, Bitmap bitmap, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.backgroundDrawable = this.blurBitmap(context, imageView, bitmap);
        this.foregroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        this.roundPath = new Path();
        this.roundRect = new RectF();
        this.radiusTopLeft = topLeft;
        this.radiusTopRight = topRight;
        this.radiusBottomRight = bottomRight;
        this.radiusBottomLeft = bottomLeft;
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip follows the canvas size rather than getBounds, so it matches the drawable's
        // bounds only when the canvas is sized to them.
        this.roundRect.set(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight());
        // Path takes eight values, an x and y radius per corner, clockwise from top-left. Each
        // corner repeats its value, so the corners are circular arcs.
        float[] radii = new float[]{this.radiusTopLeft, this.radiusTopLeft, this.radiusTopRight, this.radiusTopRight, this.radiusBottomRight, this.radiusBottomRight, this.radiusBottomLeft, this.radiusBottomLeft};
        // The path is reset, so each draw holds only the current rounded rect.
        this.roundPath.reset();
        this.roundPath.addRoundRect(this.roundRect, radii, Path.Direction.CW);
        // The save count lets restoreToCount remove the clip, so it does not leak into later
        // drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(this.roundPath);
        if (this.backgroundDrawable != null) {
            // The background fills the bounds set in onBoundsChange, so the blurred copy is
            // stretched to cover the whole area behind the foreground.
            this.backgroundDrawable.draw(canvas);
        }
        int desiredWidth = canvas.getWidth();
        int desiredHeight = canvas.getHeight();
        int dstWidth = this.foregroundDrawable.getIntrinsicWidth();
        int dstHeight = this.foregroundDrawable.getIntrinsicHeight();
        // This is a fit-inside scale: a 200 by 200 bitmap on a 400 by 300 canvas gives min(2.0,
        // 1.5) = 1.5, which scales to 300 by 300 at x = 50 and y = 0, leaving side bands where the
        // blur shows.
        float scale = Math.min((float)desiredWidth / (float)dstWidth, (float)desiredHeight / (float)dstHeight);
        int scaledWidth = Math.round((float) dstWidth * scale);
        int scaledHeight = Math.round((float) dstHeight * scale);
        int x = (desiredWidth - scaledWidth) / 2;
        int y = (desiredHeight - scaledHeight) / 2;
        // Foreground bounds are recomputed on every draw instead of in onBoundsChange.
        this.foregroundDrawable.setBounds(x, y, x + scaledWidth, y + scaledHeight);
        this.foregroundDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setAlpha(alpha);
        }

        this.foregroundDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setColorFilter(colorFilter);
        }

        this.foregroundDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity comes from the foreground alone, even though the blurred background also covers
        // the area.
        return this.foregroundDrawable.getOpacity();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setBounds(bounds);
        }

    }
}
