package org.velreren.android.corejar.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The player library's memory cache of loaded images, keyed by their URL (QYVideoLib.mImageCacheManager):
 * the recommendation rows and the boot-ad saver look here before they download an image.
 */
public class ImageCacheManager {

    private final LruCache<String, Bitmap> cache;

    ImageCacheManager(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** The cached image of the URL, or null. */
    public Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public Object getBitmapFromCache(String url) {
        return getBitmap(url);
    }
}
