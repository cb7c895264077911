/*
 * Wraps a native rendering object, created from a rendering API ordinal, and exposes it through an
 * OpenGL ES frame-callback object. The anonymous RenderExtension drives the object: each
 * onDrawFrame runs update and then draw, unless separated updates were requested, in which case
 * update runs only when the host calls onUpdate. Surface size changes are passed on to the
 * SurfaceChangeHandler given to the constructor. Every native call receives the pointer returned
 * by createNative, and destroy hands that same pointer to destroyNative.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.common.rendering.internal.SurfaceChangeHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ExternalOpenGLESRenderingSystemInternal implements RenderingSystem {

    private long nativePointer;
    private SurfaceChangeHandler surfaceChangeHandler;

    /**
     * Handed out by getRenderExtension; its callbacks call back into this object's update, draw
     * and surfaceChangeHandler, so the host's render loop controls when native work happens.
     */
    private RenderExtension renderExtension = new RenderExtension() {

        // Starts false, so onDrawFrame does both logic and drawing; once
        // useSeparatedRenderAndLogicUpdates sets it, no code sets it back for this instance.
        private boolean separateRenderAndLogicUpdates = false;

        @Override
        public void onDrawFrame(GL10 gl) {
            // In combined mode update runs before draw, so each frame draws state that was just
            // updated.
            if (!separateRenderAndLogicUpdates) {
                update();
            }

            draw();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Uses the handler stored by the constructor; if null was passed there, this throws
            // NullPointerException.
            surfaceChangeHandler.surfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        }

        @Override
        public void onUpdate() {
            // In separated mode this is the only path that reaches update.
            update();
        }

        @Override
        public void useSeparatedRenderAndLogicUpdates() {
            separateRenderAndLogicUpdates = true;
        }
    };

    public ExternalOpenGLESRenderingSystemInternal(RenderSettings.RenderingAPI renderingAPI, SurfaceChangeHandler surfaceChangeHandler) {
        // Only the enum's position is passed, so reordering the RenderingAPI constants changes the
        // value the native side receives.
        nativePointer = createNative(renderingAPI.ordinal());
        this.surfaceChangeHandler = surfaceChangeHandler;
    }

    @Override
    public void draw() {
        nativeDraw(nativePointer);
    }

    public long getNativePointer() {
        return nativePointer;
    }

    public void destroy() {
        destroyNative(nativePointer);
    }

    public RenderExtension getRenderExtension() {
        return renderExtension;
    }

    @Override
    public void update() {
        nativeUpdate(nativePointer);
    }

    @Override
    public void setCameraFrameRenderingTargetTextureId(int textureId) {
        nativeSetCameraFrameRenderingTargetTextureId(nativePointer, textureId);
    }

    @Override
    public void setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination destination) {
        // Like the constructor, this passes the enum ordinal, so the order of the destination
        // constants matters.
        nativeSetRenderDestination(nativePointer, destination.ordinal());
    }

    private native long createNative(int renderingAPI);
    private native void nativeDraw(long nativePointer);
    private native void nativeUpdate(long nativePointer);
    private native void destroyNative(long nativePointer);
    private native void nativeSetCameraFrameRenderingTargetTextureId(long nativePointer, int textureId);
    private native void nativeSetRenderDestination(long nativePointer, int destination);
}
