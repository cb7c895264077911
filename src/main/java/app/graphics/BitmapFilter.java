/*
 * Holds a bitmap, a placement matrix and a color-matrix filter, and draws the bitmap through them.
 * The Channel fields each carry their own empty Settings2 object, and draw does not read them.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapFilter {
    public Bitmap bitmap;
    public Channel brightnessChannel = new Channel();
    public Channel channelAlpha = new Channel();
    public Channel channelBlue = new Channel();
    public Channel channelGreen = new Channel();
    public Channel channelRed = new Channel();
    public Channel contrastChannel = new Channel();
    public ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Built once from colorMatrix when the object is constructed, so draw always applies this same
     * filter object.
     */
    public ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
    public Channel hueChannel = new Channel();
    public Matrix matrix = new Matrix();
    public Channel saturationChannel = new Channel();

    public static class Settings2 {
    }

    public static class Channel {
        public Settings2 settings = new Settings2();
    }

    public void draw(Canvas canvas, Paint paint) {
        // The filter stays set on the caller's Paint after the call, so a reused Paint keeps
        // drawing with it until the caller replaces it.
        paint.setColorFilter(this.colorFilter);
        canvas.drawBitmap(this.bitmap, this.matrix, paint);
    }
}
