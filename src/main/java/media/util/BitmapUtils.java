/*
 * Static helpers that transform Android bitmaps: tinting in place, blurring with the RenderScript
 * blur intrinsic or a pure-Java stack blur, JPEG compression to a size cap or to a file, scaling
 * to a view's layout height, and clipping to a circle or rounded rectangle. Both RenderScript
 * paths convert their input to ARGB_8888 and then share one private routine, which creates and
 * destroys its own RenderScript context on each call. The three shape helpers draw the source
 * through a clamped BitmapShader onto a new transparent ARGB_8888 bitmap. roundCornersScaled
 * chains scaleToView into roundCornersWithMask.
 */
package media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import passport.util.ExceptionLogger;
import org.velreren.basecore.utils.FileUtils;

import org.velreren.basecore.utils.ExceptionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Recolours the bitmap in place: with SRC_IN, each pixel takes the given colour, scaled by the
     * pixel's existing alpha, so transparent areas stay transparent. The Canvas is built directly
     * on the bitmap, so it must be mutable.
     */
    public static void tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns null when the context or source is null. A source that is not ARGB_8888 is first
     * copied to ARGB_8888, because the intrinsic works on U8_4 elements (four 8-bit channels). If
     * the blur fails, the error is logged and result is returned as createBitmap produced it.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, int radius) {
        if (context == null || sourceBitmap == null) {
            return null;
        }
        if (sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = Bitmap.createBitmap(sourceBitmap);
        blurWithRenderScript(context, sourceBitmap, result, radius);
        return result;
    }

    /**
     * The input and output allocations wrap the two bitmaps, forEach writes blurred pixels into
     * output, and copyTo brings them back into result. ScriptIntrinsicBlur accepts a radius above
     * 0 and up to 25, and any other value makes setRadius throw. That exception, like any other
     * here, is logged instead of propagated, and finally destroys the context on every path.
     */
    private static void blurWithRenderScript(Context context, Bitmap source, Bitmap result, int radius) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, source);
            Allocation output = Allocation.createFromBitmap(rs, result);
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(result);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    /**
     * Scales the bitmap down before blurring, so the same radius covers a larger share of the
     * image. Each side is rounded from size times scale: a 300x200 bitmap at scale 0.25 becomes
     * 75x50. If a side rounds to 0, createScaledBitmap throws IllegalArgumentException, and that
     * exception reaches the caller.
     */
    public static Bitmap scaleAndBlur(Context context, Bitmap sourceBitmap, float scale, int radius) {
        if (context == null || sourceBitmap == null) {
            return null;
        }
        // With filter false, scaling samples the nearest pixel and does no bilinear filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scale), Math.round(sourceBitmap.getHeight() * scale), false);
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = Bitmap.createBitmap(scaled);
        blurWithRenderScript(context, scaled, result, radius);
        return result;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality, until it fits the size cap, then
     * decodes those bytes into a new bitmap. The input is recycled in finally however the try
     * ends, so callers must not use it afterwards.
     */
    public static Bitmap compressToTargetSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int k = 100;
        try {
            // The size is counted in whole kilobytes, rounded down, so any encoding under 103,424
            // bytes ends the loop.
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, k, baos);
                // k is lowered only after it is used, so the loop passes run at quality 100, 90,
                // and so on down to 0. At -10, compress throws IllegalArgumentException, which the
                // catch below turns into a null return.
                k -= 10;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            Bitmap factoryBitmap = BitmapFactory.decodeStream(bais, null, null);
            return factoryBitmap;
        } catch (IllegalArgumentException iae) {
            return null;
        } finally {
            bitmap.recycle();
            FileUtils.closeQuietly(baos);
        }
    }

    /**
     * An OutOfMemoryError is logged and the original bitmap is returned. A null result from
     * blurBitmap, and any other error, pass through unchanged.
     */
    public static Bitmap blurSafely(Context context, Bitmap bitmap, int radius) {
        try {
            return blurBitmap(context, bitmap, radius);
        } catch (OutOfMemoryError oom) {
            ExceptionLogger.logError(oom);
            return bitmap;
        }
    }

    /**
     * Blurs without RenderScript. On OutOfMemoryError or ArrayIndexOutOfBoundsException it logs
     * the error and returns the input unchanged. A null input, or a radius below 1, yields null
     * from stackBlur.
     */
    @Deprecated
    public static Bitmap fastBlur(Bitmap bitmap, int radius) {
        try {
            return stackBlur(bitmap, radius);
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException ex) {
            ExceptionLogger.logThrowable(ex);
            return bitmap;
        }
    }

    // Stack blur on the RGB channels of a copy; the alpha channel is kept.
    private static Bitmap stackBlur(Bitmap original, int radius) {
        // The copy below needs a config, so a bitmap whose config is reported as null is rejected.
        if (original == null || radius < 1 || original.getConfig() == null) {
            return null;
        }
        // The blur works on a mutable copy, so the original stays untouched. If the copy fails,
        // the original is returned without blurring.
        Bitmap bitmap = original.copy(original.getConfig(), true);
        if (bitmap == null) {
            return original;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are packed ARGB ints in row order, so pixel (x, y) sits at index y*w + x.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;
        // dv, g and b hold the red, green and blue of each pixel after the horizontal pass. The
        // vertical pass reads them and writes its results back into pixels.
        int[] dv = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        // Each pixel at distance d from the centre is weighted r1 - d. Those weights sum to
        // (radius+1)^2, which is exactly divsum. With radius 2: div 5, weights 1,2,3,2,1, divsum
        // 9.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // The table turns a weighted sum into an average by dividing by divsum. The largest
        // possible sum is 255*divsum, which is below the table length: 2304 entries when radius is
        // 2.
        int[] r_table = new int[divsum * 256];
        for (int i = 0; i < r_table.length; i++) {
            r_table[i] = i / divsum;
        }
        // stack is a ring of div slots holding the RGB values of the pixels in the current window,
        // and stackpointer marks the centre slot.
        int[][] stack = new int[div][3];
        // vmin holds the index of the pixel that enters the window at each step. It depends only
        // on x in the first pass and only on y in the second. It is filled on the first row (or
        // column) and reused for the rest.
        int[] vmin = new int[Math.max(w, h)];
        int r1 = radius + 1;
        int i = 0;
        int yw = 0;
        for (int y = 0; y < h; y++) {
            int r_output_sum = 0;
            int g_output_sum = 0;
            int b_output_sum = 0;
            int r_input_sum = 0;
            int g_input_sum = 0;
            int b_input_sum = 0;
            int r_sum = 0;
            int g_sum = 0;
            int b_sum = 0;
            // Primes the window for x = 0, clamping positions left of the row to its first pixel.
            // The centre and left half (j <= 0) go into the output sums, and the right half into
            // the input sums.
            for (int j = -radius; j <= radius; j++) {
                int p = pixels[i + Math.min(wm, Math.max(j, 0))];
                int[] stack_table = stack[j + radius];
                stack_table[0] = (p & 0xff0000) >> 16;
                stack_table[1] = (p & 0xff00) >> 8;
                stack_table[2] = p & 0xff;
                int rbs = r1 - Math.abs(j);
                r_sum += stack_table[0] * rbs;
                g_sum += stack_table[1] * rbs;
                b_sum += stack_table[2] * rbs;
                if (j > 0) {
                    r_input_sum += stack_table[0];
                    g_input_sum += stack_table[1];
                    b_input_sum += stack_table[2];
                } else {
                    r_output_sum += stack_table[0];
                    g_output_sum += stack_table[1];
                    b_output_sum += stack_table[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                dv[i] = r_table[r_sum];
                g[i] = r_table[g_sum];
                b[i] = r_table[b_sum];
                // To slide the window one step, every left-half weight drops by 1, which is why
                // the output sums are subtracted.
                r_sum -= r_output_sum;
                g_sum -= g_output_sum;
                b_sum -= b_output_sum;
                // This slot holds the leftmost pixel. It leaves the output sums and is then reused
                // for the pixel that enters on the right.
                int[] stack_table = stack[(stackpointer - radius + div) % div];
                r_output_sum -= stack_table[0];
                g_output_sum -= stack_table[1];
                b_output_sum -= stack_table[2];
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                // The entering pixel is clamped to wm, so the right edge repeats the row's last
                // pixel.
                int p = pixels[yw + vmin[x]];
                stack_table[0] = (p & 0xff0000) >> 16;
                stack_table[1] = (p & 0xff00) >> 8;
                stack_table[2] = p & 0xff;
                r_input_sum += stack_table[0];
                g_input_sum += stack_table[1];
                b_input_sum += stack_table[2];
                // Adding the input sums raises every right-half weight by 1, and the new pixel
                // joins with weight 1.
                r_sum += r_input_sum;
                g_sum += g_input_sum;
                b_sum += b_input_sum;
                // The new centre pixel moves from the input sums to the output sums, because it
                // now belongs to the left half.
                stackpointer = (stackpointer + 1) % div;
                stack_table = stack[stackpointer % div];
                r_output_sum += stack_table[0];
                g_output_sum += stack_table[1];
                b_output_sum += stack_table[2];
                r_input_sum -= stack_table[0];
                g_input_sum -= stack_table[1];
                b_input_sum -= stack_table[2];
                i++;
            }
            yw += w;
        }
        // Second pass: the same sliding window runs down each column over dv, g and b.
        for (int x = 0; x < w; x++) {
            int r_output_sum = 0;
            int g_output_sum = 0;
            int b_output_sum = 0;
            int r_input_sum = 0;
            int g_input_sum = 0;
            int b_input_sum = 0;
            int r_sum = 0;
            int g_sum = 0;
            int b_sum = 0;
            // yp is the row offset of window position j. It starts radius rows above the top, and
            // max(0, yp) clamps it to row 0.
            int yp = -radius * w;
            for (int j = -radius; j <= radius; j++) {
                int yi = Math.max(0, yp) + x;
                int[] stack_table = stack[j + radius];
                stack_table[0] = dv[yi];
                stack_table[1] = g[yi];
                stack_table[2] = b[yi];
                int rbs = r1 - Math.abs(j);
                r_sum += dv[yi] * rbs;
                g_sum += g[yi] * rbs;
                b_sum += b[yi] * rbs;
                if (j > 0) {
                    r_input_sum += stack_table[0];
                    g_input_sum += stack_table[1];
                    b_input_sum += stack_table[2];
                } else {
                    r_output_sum += stack_table[0];
                    g_output_sum += stack_table[1];
                    b_output_sum += stack_table[2];
                }
                // yp stops advancing at the last row, so for images shorter than the window,
                // positions beyond the bottom repeat that row.
                if (j < hm) {
                    yp += w;
                }
            }
            int yi = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps the pixel's original alpha and replaces its RGB with the averaged vertical
                // sums.
                pixels[yi] = (pixels[yi] & 0xff000000) | (r_table[r_sum] << 16) | (r_table[g_sum] << 8) | (r_table[b_sum]);
                r_sum -= r_output_sum;
                g_sum -= g_output_sum;
                b_sum -= b_output_sum;
                int[] stack_table = stack[(stackpointer - radius + div) % div];
                r_output_sum -= stack_table[0];
                g_output_sum -= stack_table[1];
                b_output_sum -= stack_table[2];
                if (x == 0) {
                    // Row offset (already multiplied by w) of the pixel entering below the window,
                    // clamped to the last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];
                stack_table[0] = dv[p];
                stack_table[1] = g[p];
                stack_table[2] = b[p];
                r_input_sum += stack_table[0];
                g_input_sum += stack_table[1];
                b_input_sum += stack_table[2];
                r_sum += r_input_sum;
                g_sum += g_input_sum;
                b_sum += b_input_sum;
                stackpointer = (stackpointer + 1) % div;
                stack_table = stack[stackpointer];
                r_output_sum += stack_table[0];
                g_output_sum += stack_table[1];
                b_output_sum += stack_table[2];
                r_input_sum -= stack_table[0];
                g_input_sum -= stack_table[1];
                b_input_sum -= stack_table[2];
                yi += w;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG. If the first rename fails, an existing target is
     * deleted and the rename retried. Any IOException, including a failed compression or a second
     * failed rename, is printed and the temporary file deleted, so it never reaches the caller.
     */
    public static void saveBitmapAsJpeg(String filePath, Bitmap bitmap) {
        File file = new File(filePath);
        // The whole JPEG is built in memory and written to a temporary file, which then replaces
        // any existing file.
        File tmp = new File(filePath + ".tmp");
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmp);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream)) {
                throw new IOException("JPEG compression failed");
            }
            byte[] buffer = outputstream.toByteArray();
            fos.write(buffer);
            fos.flush();
            // The stream is closed before the rename, so the data is fully written when the file
            // takes the target name.
            fos.close();
            if (!tmp.renameTo(file)) {
                if (file.exists()) {
                    file.delete();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("Could not replace " + filePath);
                }
            }
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
            tmp.delete();
        } finally {
            FileUtils.closeQuietly(fos);
        }
    }

    /**
     * Scales uniformly so the bitmap's height matches the view's layout-params height: a 400x200
     * bitmap and a 100 px high view give a scale of 0.5 and a 200x100 result. The height is taken
     * from the layout params, not the measured size, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
     * are used as they stand.
     */
    public static Bitmap scaleToView(Bitmap bitmap, ImageView view) {
        if (bitmap == null || view == null) {
            return bitmap;
        }
        int viewHeight = view.getLayoutParams().height;
        float newScale = 1.0f * viewHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newScale, newScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crops the centred square of side min(width, height) and fills an inscribed circle with it.
     * For 300x200: shortEdge is 200, radius 100, and the shader shifts 50 px left, so source
     * columns 50 to 249 fill the circle.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int shortEdge = Math.min(width, height);
        int radius = shortEdge / 2;
        Bitmap output = Bitmap.createBitmap(shortEdge, shortEdge, Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        if (width > height) {
            int translate = (width - shortEdge) / 2;
            matrix.setTranslate(-translate, 0);
        } else {
            int translate = (height - shortEdge) / 2;
            matrix.setTranslate(0, -translate);
        }
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(output);
        // Clearing first makes everything outside the circle fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.setBitmap(null);
        return output;
    }

    /**
     * Draws the whole bitmap, uncropped, as a rectangle whose corners all use the given radius, on
     * a transparent background.
     */
    public static Bitmap toRoundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rectF = new RectF(0.0F, 0.0F, (float) output.getWidth(), (float) output.getHeight());
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        canvas.setBitmap(null);
        return output;
    }

    /**
     * direction is a bit mask of the corners that stay rounded: 1 top-left, 2 top-right, 4
     * bottom-right, 8 bottom-left. A corner left out of the mask is overdrawn with a roundPx
     * square from the same shader. Bits above 8 have no effect, and 0 squares all four corners.
     */
    public static Bitmap roundCornersWithMask(Bitmap bitmap, int roundPx, int direction) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rectF = new RectF(0.0F, 0.0F, (float) output.getWidth(), (float) output.getHeight());
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Corners whose bit is not set in direction are painted square again.
        int flipped = direction ^ 15;
        if ((flipped & 1) != 0) {
            float left = 0.0F;
            float top = 0.0F;
            float right = roundPx;
            float bottom = roundPx;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if ((flipped & 2) != 0) {
            float left = rectF.right - roundPx;
            float top = 0.0F;
            float right = rectF.right;
            float bottom = roundPx;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if ((flipped & 8) != 0) {
            float left = 0.0F;
            float top = rectF.bottom - roundPx;
            float right = roundPx;
            float bottom = rectF.bottom;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if ((flipped & 4) != 0) {
            float left = rectF.right - roundPx;
            float top = rectF.bottom - roundPx;
            float right = rectF.right;
            float bottom = rectF.bottom;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.setBitmap(null);
        return output;
    }

    /**
     * A null view skips scaling. Otherwise the bitmap is first scaled to the view's layout height,
     * and the radius then applies to the scaled pixels.
     */
    public static Bitmap roundCornersScaled(Bitmap bitmap, ImageView view, int radius, int direction) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = view == null ? bitmap : scaleToView(bitmap, view);
        return roundCornersWithMask(scaled, radius, direction);
    }
}
