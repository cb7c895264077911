/*
 * Wraps one frame of a natively decoded HEIF image behind Fresco's AnimatedImageFrame interface.
 * Each getter or renderer calls a native method for this frame. When that throws
 * IllegalStateException, it prints the trace and returns 0 or does nothing. HeifImage.getFrame
 * creates the frames and stores the frame number in frameIndex, which renderIndexFrame passes on
 * to native code. Blending and disposal are fixed: a frame never blends with the previous one and
 * always disposes to background.
 */
package com.velreren.fresco.animatedheif;

import android.graphics.Bitmap;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;

public class HeifFrame implements AnimatedImageFrame {

    /**
     * Stays -1 until HeifImage.getFrame assigns the requested frame number.
     */
    public int frameIndex = -1;

    // Set and read by native code; must not be stripped.
    @DoNotStrip
    private long mNativeContext;

    /**
     * Called with a native handle; HeifImage.getFrame also builds one with 0 when the native
     * lookup throws.
     */
    @DoNotStrip
    HeifFrame(long nativeContext) {
        mNativeContext = nativeContext;
    }

    @Override
    public void dispose() {
        try {
            nativeDispose();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDurationMs() {
        try {
            // A duration of 0 looks the same whether the frame reports it or the native call
            // failed.
            return nativeGetDurationMs();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getHeight() {
        try {
            return nativeGetHeight();

        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getWidth() {
        try {
            return nativeGetWidth();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getXOffset() {
        try {
            return nativeGetXOffset();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getYOffset() {
        try {
            return nativeGetYOffset();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void renderFrame(int targetWidth, int targetHeight, Bitmap bitmap) {
        try {
            nativeRenderFrame(targetWidth, targetHeight, bitmap);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders at the frame's own getWidth and getHeight for frameIndex rather than at targetWidth
     * and targetHeight, and returns the same bitmap it was given.
     */
    public Bitmap renderIndexFrame(int targetWidth, int targetHeight, Bitmap bitmap) {
        nativeRenderIndexFrame(getWidth(), getHeight(), frameIndex, bitmap);
        return bitmap;
    }

    /**
     * HeifImage.getFrameInfo turns false into NO_BLEND.
     */
    public boolean shouldBlendWithPrevious() {
        return false;
    }

    /**
     * HeifImage.getFrameInfo turns true into DISPOSE_TO_BACKGROUND.
     */
    public boolean shouldDisposeToBackground() {
        return true;
    }

    /**
     * These are JNI methods. Calling one before its native library is loaded throws
     * UnsatisfiedLinkError, which the IllegalStateException handlers above do not catch.
     */
    private native void nativeDispose();

    @DoNotStrip
    private native int nativeGetDisposalMode();

    private native int nativeGetDurationMs();

    private native int nativeGetHeight();

    private native int nativeGetTransparentPixelColor();

    private native int nativeGetWidth();

    private native int nativeGetXOffset();

    private native int nativeGetYOffset();

    @DoNotStrip
    private native boolean nativeHasTransparency();

    private native void nativeFinalize();

    private native void nativeRenderFrame(int targetWidth, int targetHeight, Bitmap bitmap);

    private native void nativeRenderIndexFrame(int targetWidth, int targetHeight, int frameIndex, Bitmap bitmap);
}
