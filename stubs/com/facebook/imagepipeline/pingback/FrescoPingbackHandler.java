/*
 * Stand-in for a class of the app's own modified Fresco build (the image pipeline's pingback hook), which is
 * not served; only the type is needed: the image loader's config carries a handler and passes it
 * on to the pipeline's pingback manager.
 */
package com.facebook.imagepipeline.pingback;

/**
 * Receives the image pipeline's pingbacks.
 */
public interface FrescoPingbackHandler {
}
