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
     * A memory cache of images holding up to an eighth of the application's memory class. The type
     * names the kind of cache its caller asks for (the demo application asks for 2); the memory
     * cache serves every kind.
     */
    public static ImageCacheManager create(byte type, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryMb = am != null ? am.getMemoryClass() : 32;
        return new ImageCacheManager(memoryMb * 1024 * 1024 / 8);
    }
}
