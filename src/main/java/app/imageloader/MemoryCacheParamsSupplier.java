/*
 * Supplies Fresco memory-cache limits sized from the per-process memory class that ActivityManager
 * reports. Each get call recomputes the maximum cache size. It pairs that size with minCacheBytes
 * raised to at least 256 as the second argument, and sets the other three limits to
 * Integer.MAX_VALUE.
 */
package app.imageloader;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;
    private float maxMemoryFraction;
    private int minCacheBytes;

    public MemoryCacheParamsSupplier(Context context, float fraction) {
        maxMemoryFraction = fraction;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    // Small heaps get fixed sizes; larger ones use the configured fraction, capped at one half.
    private int computeMaxCacheSize() {
        int appMaxSize = Math.min(activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        // Below 32 MiB of heap (33554432 bytes) the cache is a flat 4 MiB; from 32 MiB up to 64
        // MiB it is a flat 6 MiB.
        if (appMaxSize < 33554432) {
            return 4194304;
        } else {
            // Example: a memory class of 128 gives 134217728 bytes, so a fraction of 0.25 yields
            // 33554432 and a fraction of 0.8 is capped to 67108864; a class of 48 (50331648 bytes)
            // lands in the 6291456 band.
            return appMaxSize < 67108864 ? 6291456 : (maxMemoryFraction > 0.5F ? Math.round(0.5F * (float) appMaxSize) : Math.round(maxMemoryFraction * (float) appMaxSize));
        }
    }

    @Override
    public MemoryCacheParams get() {
        // The second argument is never below 256: the two-argument constructor leaves
        // minCacheBytes at 0, which becomes 256 here.
        return new MemoryCacheParams(this.computeMaxCacheSize(), this.minCacheBytes < 256 ? 256 : this.minCacheBytes, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Same as the two-argument constructor, but also sets the value passed as the second
     * MemoryCacheParams argument.
     */
    public MemoryCacheParamsSupplier(Context context, float fraction, int minBytes) {
        maxMemoryFraction = fraction;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        minCacheBytes = minBytes;
    }

}
