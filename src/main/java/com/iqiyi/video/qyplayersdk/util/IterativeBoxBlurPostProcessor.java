package com.iqiyi.video.qyplayersdk.util;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded image in place with the pipeline's iterative box blur: the given radius,
 * repeated the given number of times. Results are cached per radius and iteration count.
 */
public class IterativeBoxBlurPostProcessor extends BasePostprocessor {

    private final int blurRadius;
    private final int iterations;
    private CacheKey cacheKey;

    public IterativeBoxBlurPostProcessor(int blurRadius, int iterations) {
        this.blurRadius = blurRadius;
        this.iterations = iterations;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        if (cacheKey == null) {
            cacheKey = new SimpleCacheKey("i" + iterations + "r" + blurRadius);
        }
        return cacheKey;
    }
}
