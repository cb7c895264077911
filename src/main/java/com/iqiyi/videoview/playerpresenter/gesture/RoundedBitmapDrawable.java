/*
 * Drawable that paints a bitmap clipped to a rounded rectangle. A BitmapShader with CLAMP edges
 * supplies the pixels, and onBoundsChange maps the bitmap area inset by borderWidth onto the
 * bounds inset by the same amount, stretching the image to fill it. draw only fills that stored
 * rect with the shader paint, and alpha and colour filter are applied to the same paint.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    protected final float radius;
    protected final int borderWidth;
    protected final Paint paint;
    protected final BitmapShader shader;
    protected final RectF dstRect = new RectF();
    protected final RectF srcRect;

    public RoundedBitmapDrawable(Bitmap bitmap, int radius, int borderWidth) {
        this.radius = radius;
        this.borderWidth = borderWidth;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Crops borderWidth pixels from each bitmap edge: a 100x80 bitmap with border 4 gives (4,
        // 4, 96, 76).
        srcRect = new RectF(borderWidth, borderWidth, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(dstRect, radius, radius, paint);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Built from the bounds' width and height starting at 0, not from bounds.left and top;
        // bounds of 200x160 with border 4 give (4, 4, 196, 156).
        dstRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);

        Matrix matrix = new Matrix();
        // FILL scales each axis separately, so a source and destination of different aspect ratios
        // stretch the image instead of cropping it.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
