/*
 * Stand-in for a class of the app's own modified Fresco build (its static switches for the
 * build's own drawee and pipeline features), which is not served. The image loader sets them once
 * at start-up; they are kept here. The served Fresco has none of those features, so nothing in it
 * reads them: requests are not resized automatically, fades keep the hierarchy's own duration,
 * drawee views do not prefetch and animations use the served frame storage.
 */
package com.facebook.imagepipeline.qiyi;

import com.facebook.imagepipeline.animated.factory.AnimatedStorageFactory;

public final class QiyiFrescoConfig {

    private static volatile boolean sAutoResizeOpen;
    private static volatile int sDefaultFadeDuring;
    private static volatile boolean sDraweeViewPrefetch;
    private static volatile AnimatedStorageFactory sAnimatedStorageFactory;

    private QiyiFrescoConfig() {
    }

    /** Whether requests are resized to their view's size. */
    public static void setAutoResizeopen(boolean open) {
        sAutoResizeOpen = open;
    }

    /** The drawee views' default fade duration, in milliseconds. */
    public static void setDefaultFadeDuring(int duration) {
        sDefaultFadeDuring = duration;
    }

    /** Whether drawee views prefetch their image before they are attached (the modified build's
     *  switch on its AbstractDraweeController). */
    public static void setDraweeViewPrefetch(boolean prefetch) {
        sDraweeViewPrefetch = prefetch;
    }

    /** The storage for decoded animation frames (the modified build's pipeline builder option). */
    public static void setAnimatedStorageFactory(AnimatedStorageFactory factory) {
        sAnimatedStorageFactory = factory;
    }
}
