/*
 * Exposes a natively decoded HEIF image to Fresco, both as an AnimatedImage and as the
 * AnimatedImageDecoder that produces it. A static initializer loads the native libraries and calls
 * HeifNative.init; if that fails, every factory and decode method logs and returns null. Each
 * instance holds a native context. Its getters delegate to native methods and turn
 * IllegalStateException into a printed trace and a 0 or empty result. getFrame hands out HeifFrame
 * objects, and dispose on the image makes later getFrame calls return null.
 */
package com.velreren.fresco.animatedheif;

import android.graphics.Bitmap;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.BaseAnimatedImage;
import com.facebook.imagepipeline.animated.factory.AnimatedImageDecoder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.soloader.SoLoader;
import com.velreren.basecode.libheif.HeifNative;

import java.nio.ByteBuffer;

public class HeifImage extends BaseAnimatedImage implements AnimatedImageDecoder {

    /**
     * Written only by the static initializer; true once the libraries loaded and HeifNative.init
     * returned.
     */
    private static boolean initialized;
    /**
     * Read only by getFrame.
     */
    private boolean disposed = false;
    @DoNotStrip
    private long mNativeContext;

    private static String TAG = "HeifImage";

    static {
        // Catching Throwable turns an UnsatisfiedLinkError or init failure into initialized =
        // false, instead of an error during class initialization.
        try {
            SoLoader.loadLibrary("c++_shared");
            SoLoader.loadLibrary("heif");
            SoLoader.loadLibrary("heif_jni");
            HeifNative.init();
            initialized = true;
        } catch (Throwable t) {
            FLog.e(TAG, "init HeifImage error", t);
            initialized = false;
        }
    }

    /**
     * Created with its native handle, which later native calls work on.
     */
    @DoNotStrip
    public HeifImage(long nativeContext) {
        mNativeContext = nativeContext;
    }

    public static HeifImage createFromByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions options) {
        if (!initialized) {
            FLog.e(TAG, "HeifImage is init fail");
            return null;
        }

        // Needs a buffer with an accessible backing array, because array() throws for any other
        // buffer. The whole backing array is passed.
        byteBuffer.rewind();
        return nativeCreateFromDirectByteBuffer(byteBuffer.array());
    }

    public static HeifImage createFromBytes(byte[] buf) {
        if (!initialized) {
            FLog.e(TAG, "HeifImage is init fail");
            return null;
        }

        // OneFrameHeifDecoder uses this after buffering an entire stream.
        return nativeCreateFromDirectByteBuffer(buf);
    }

    public static HeifImage createFromNativeMemory(long ptr, int sizeInBytes, ImageDecodeOptions options) {
        if (!initialized) {
            FLog.e(TAG, "HeifImage is init fail");
            return null;
        }

        // A 0 pointer throws IllegalArgumentException before any native call.
        Preconditions.checkArgument(ptr != 0);
        return nativeCreateFromNativeMemory(ptr, sizeInBytes);
    }

    /**
     * false reports that frames are rendered at their own size, not scaled by the renderer.
     */
    @Override
    public boolean doesRenderSupportScaling() {
        return false;
    }

    @Override
    public AnimatedImage decodeFromByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions options) {
        if (!initialized) {
            FLog.e(TAG, "HeifImage is init fail");
            return null;
        }
        return createFromByteBuffer(byteBuffer, options);
    }

    @Override
    public AnimatedImage decodeFromNativeMemory(long ptr, int sizeInBytes, ImageDecodeOptions options) {
        if (!initialized) {
            FLog.e(TAG, "HeifImage is init fail");
            return null;
        }
        return createFromNativeMemory(ptr, sizeInBytes, options);
    }

    @Override
    public void dispose() {
        try {
            // The flag is set before the native call, so getFrame returns null afterwards even if
            // nativeDispose throws.
            disposed = true;
            nativeDispose();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HeifFrame getFrame(int frameNumber) {
        if (disposed) {
            return null;
        }

        // On IllegalStateException, a frame with native context 0 is returned instead of null.
        try {
            HeifFrame frame = nativeGetFrame(frameNumber);
            frame.frameIndex = frameNumber;
            return frame;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return new HeifFrame(0);
    }

    @Override
    public int getDuration() {
        try {
            return nativeGetDuration();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public int getFrameCount() {
        try {
            return nativeGetFrameCount();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int[] getFrameDurations() {
        try {
            return nativeGetFrameDurations();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        // Returns an empty array on failure rather than null.
        return new int[0];
    }

    @Override
    public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
        // The frame is fetched only to read its geometry and is disposed in the finally block,
        // even if a getter throws. Every frame reports NO_BLEND and DISPOSE_TO_BACKGROUND, since
        // HeifFrame returns fixed values for both.
        HeifFrame frame = getFrame(frameNumber);
        frame.frameIndex = frameNumber;
        try {
            return new AnimatedDrawableFrameInfo(frameNumber, frame.getXOffset(), frame.getYOffset(),
                    frame.getWidth(), frame.getHeight(), frame.shouldBlendWithPrevious() ?
                    AnimatedDrawableFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS :
                    AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND,
                    frame.shouldDisposeToBackground() ?
                            AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND :
                            AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
        } finally {
            frame.dispose();
        }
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
    public int getLoopCount() {
        try {
            return nativeGetLoopCount();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getSizeInBytes() {
        try {
            return nativeGetSizeInBytes();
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
    public Bitmap.Config getAnimatedBitmapConfig() {
        // No preferred bitmap config is given.
        return null;
    }

    @Override
    protected void finalize() {
        // Runs nativeFinalize at garbage collection whether or not dispose was called.
        nativeFinalize();
    }

    private static native HeifImage nativeCreateFromDirectByteBuffer(byte[] byteBuffer);

    private static native HeifImage nativeCreateFromNativeMemory(long pointer, int sizeInBytes);

    private native void nativeDispose();

    private native int nativeGetDuration();

    private native HeifFrame nativeGetFrame(int frameNumber);

    private native int nativeGetFrameCount();

    private native int[] nativeGetFrameDurations();

    private native int nativeGetHeight();

    private native int nativeGetLoopCount();

    private native int nativeGetSizeInBytes();

    private native int nativeGetWidth();

    private native void nativeFinalize();
}
