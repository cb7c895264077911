package org.velreren.android.corejar.cache;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Makes the image cache that the player library's applications set as QYVideoLib.mImageCacheManager.
 */
public class ImageCacheFactory {

    private ImageCacheFactory() {
    }

    /**
     * A memory cache of images. The type is the share of the application's memory class it may
     * hold: 1/(4 * type) of it (the demo application asks for type 2, an eighth).
     */
    public static ImageCacheManager create(byte type, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryMb = am != null ? am.getMemoryClass() : 32;
        return new ImageCacheManager(memoryMb * 1024 * 1024 / (4 * Math.max(1, (int) type)));
    }
}
