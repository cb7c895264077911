/*
 * Draws a bitmap into its bounds in three horizontal slices: the two ends keep their proportions
 * and only the middle stretches. The panel uses it for the normal and selected option images. The
 * end width on screen is given in pixels, and the matching source width is scaled by the ratio of
 * bitmap height to bounds height.
 */
package app.interact.choice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// 说明：横向分三段绘制位图。
// 实现：左右两端按比例保留，只拉伸中间区域。
final class StretchBitmapDrawable extends Drawable {
    /**
     * Held directly, not copied; draw() does nothing once the bitmap is recycled.
     */
    private final Bitmap bitmap;
    private final int edgeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    StretchBitmapDrawable(Bitmap bitmap, int edgeWidth) {
        this.bitmap = bitmap;
        this.edgeWidth = edgeWidth;
        paint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int dstWidth = bounds.width();
        int dstHeight = bounds.height();
        if (bitmap == null || bitmap.isRecycled() || dstWidth <= 0 || dstHeight <= 0) {
            return;
        }

        // Example: a 300×100 bitmap in 600×50 bounds with edgeWidth 40 gives a destination end of
        // 40 and a source end of round(100×40/50) = 80. So 0–80 maps to 0–40, 80–220 to 40–560,
        // and 220–300 to 560–600.
        int dstStretchEdge = Math.min(edgeWidth, (dstWidth - 1) / 2);
        int srcStretchEdge = Math.round((float) (bitmap.getHeight() * dstStretchEdge) / dstHeight);
        int maxEdge = (bitmap.getWidth() - 1) / 2;
        if (srcStretchEdge > maxEdge) {
            srcStretchEdge = maxEdge;
            dstStretchEdge = Math.min(dstStretchEdge, Math.round((float) (dstHeight * srcStretchEdge) / bitmap.getHeight()));
        }
        // If either end rounds to zero, the whole bitmap is stretched to the bounds instead.
        if (srcStretchEdge <= 0 || dstStretchEdge <= 0) {
            drawSlice(canvas, 0, bitmap.getWidth(), bounds.left, bounds.right, bounds);
            return;
        }

        drawSlice(canvas, 0, srcStretchEdge, bounds.left, bounds.left + dstStretchEdge, bounds);
        drawSlice(canvas, srcStretchEdge, bitmap.getWidth() - srcStretchEdge, bounds.left + dstStretchEdge, bounds.right - dstStretchEdge, bounds);
        drawSlice(canvas, bitmap.getWidth() - srcStretchEdge, bitmap.getWidth(), bounds.right - dstStretchEdge, bounds.right, bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    private void drawSlice(Canvas canvas, int srcLeft, int srcRight, int dstLeft, int dstRight, Rect bounds) {
        // Empty slices are skipped; each slice spans the full bitmap height and the full bounds
        // height.
        if (srcRight <= srcLeft || dstRight <= dstLeft) {
            return;
        }
        srcRect.set(srcLeft, 0, srcRight, bitmap.getHeight());
        dstRect.set(dstLeft, bounds.top, dstRight, bounds.bottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }
}
