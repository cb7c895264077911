/*
 * Converts a Bitmap to a Base64 string by compressing it as a JPEG at quality 100 into an
 * in-memory stream and encoding the resulting bytes. A null bitmap or an IOException yields null.
 */
package org.velreren.basecore.widget.commonwebview;

import android.graphics.Bitmap;
import android.util.Base64;

import keep.KeepAnnotation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 这个类中的方法都是不安全的，不要在你的代码中使用，本类将来会删除。
 */
@Deprecated
@KeepAnnotation
public abstract class AbsCommonJsBridge {

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // The bytes are read after close(); a ByteArrayOutputStream keeps its buffer
                // readable after close, so toByteArray still returns the full JPEG data.
                byte[] bitmapBytes = baos.toByteArray();
                // NO_WRAP keeps the encoded text on one line, with no line breaks inserted every
                // 76 characters.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
