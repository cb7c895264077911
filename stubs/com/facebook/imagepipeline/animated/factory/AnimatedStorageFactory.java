/*
 * Stand-in for a class of the app's own modified Fresco build (the factory that stores decoded animation
 * frames), which is not served; only the type is needed: the image loader's config carries one
 * and passes it on to the pipeline's builder.
 */
package com.facebook.imagepipeline.animated.factory;

/**
 * Makes the storage that animated images keep their frames in.
 */
public interface AnimatedStorageFactory {
}
