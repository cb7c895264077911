/*
 * Per-URI load result: a bitmap on success, only the URI on failure.
 */
package image.loader2;

import android.graphics.Bitmap;

/**
 * Image load callback.
 */
public interface ImageCallback
{
    void onImageLoaded(String uri, Bitmap bitmap);

    void onImageFailed(String uri);
}
