/*
 * Stand-in for a class of the app's own modified Fresco build (the base of animated images that
 * also decode themselves), which is not served. It declares the modified build's decoder calls
 * (with decode options) and the frames' bitmap config, and answers the served 1.13.0 decoder
 * calls through them with the default options.
 */
package com.facebook.imagepipeline.animated.base;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

import java.nio.ByteBuffer;

public abstract class BaseAnimatedImage implements AnimatedImage {

    public abstract AnimatedImage decodeFromByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions options);

    public abstract AnimatedImage decodeFromNativeMemory(long nativePtr, int sizeInBytes, ImageDecodeOptions options);

    /** The bitmap config for the frames; null leaves it to the pipeline. */
    public abstract Bitmap.Config getAnimatedBitmapConfig();

    /** The served AnimatedImageDecoder's call. */
    public AnimatedImage decode(ByteBuffer byteBuffer) {
        return decodeFromByteBuffer(byteBuffer, ImageDecodeOptions.defaults());
    }

    /** The served AnimatedImageDecoder's call. */
    public AnimatedImage decode(long nativePtr, int sizeInBytes) {
        return decodeFromNativeMemory(nativePtr, sizeInBytes, ImageDecodeOptions.defaults());
    }
}
