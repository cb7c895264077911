package com.iqiyi.nle_editengine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Decodes image files into Android bitmaps, either returning raw ARGB_8888 pixels at once or
 * caching the bitmap by path so that a later call can upload it as an OpenGL ES texture. For a
 * given path, LoadImage must run before ConvertBitmap: LoadImage fills the static cache and
 * reports the size, and ConvertBitmap takes the cached entry, uploads it to a new texture,
 * recycles the bitmap and drops it from the cache.
 */
public class BitmapConverter {
    private static HashMap<String, Bitmap> map = new HashMap<>();

    /**
     * Returns -1 when no bitmap is cached for the path, which includes a second call after a
     * successful one because the entry is removed. The GL calls need an OpenGL ES context current
     * on the calling thread.
     */
    public static int ConvertBitmap(String url)
    {
        Bitmap bitmap = map.get(url);
        if (bitmap == null) {
            return -1;
        }

        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Clamped edges and nearest filtering need no mipmaps, so uploading level 0 alone leaves a
        // complete texture.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Recycle the bitmap, since its data has been loaded into OpenGL.
        bitmap.recycle();

        map.remove(url);
        return tex[0];
    }

    /**
     * inSampleSize shrinks the decode, so 2 halves each side. The pixels are copied into a heap
     * buffer of getByteCount bytes, and its backing array becomes data. Returns null if decoding
     * fails or the decoded config is not ARGB_8888.
     */
    public static BitmapInfo GetBitmapData(String url, int sample_size, boolean premultiplied)
    {
        BitmapInfo info = new BitmapInfo();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample_size;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPremultiplied = premultiplied;
        Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
        if (bitmap == null) {
            Log.w("BitmapConverter", "get bitmap " + url + " failed!");
            return null;
        }

        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            if (buffer.hasArray())
            {
                info.width = bitmap.getWidth();
                info.height = bitmap.getHeight();
                info.data = buffer.array();
                return info;
            }
        }

        Log.w("BitmapConverter", "get bitmap buffer array" + url + " failed!");
        return null;
    }

    /**
     * No pixel config is forced here, unlike GetBitmapData. If decoding fails, nothing is cached
     * and the returned info keeps whatever width and height BitmapInfo starts with.
     */
    public static BitmapInfo LoadImage(String url, int sample_size, boolean premultiplied)
    {
        BitmapInfo info = new BitmapInfo();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample_size;
        opts.inPremultiplied = premultiplied;
        Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
        if (bitmap == null)
            return info;

        map.put(url, bitmap);

        info.width = bitmap.getWidth();
        info.height = bitmap.getHeight();
        return info;
    }
}
