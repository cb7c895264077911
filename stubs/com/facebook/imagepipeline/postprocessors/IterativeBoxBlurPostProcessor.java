package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Stand-in for the image pipeline's iterative box blur postprocessor, which the served Fresco 1.13
 * lacks (later versions hold it). Blurs the decoded bitmap in place with the pipeline's iterative
 * box blur (plain Java, no native code): the given number of passes with the given radius.
 */
public class IterativeBoxBlurPostProcessor extends BasePostprocessor {

    private final int iterations;
    private final int blurRadius;
    private CacheKey cacheKey;

    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
        this.iterations = iterations;
        this.blurRadius = blurRadius;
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
