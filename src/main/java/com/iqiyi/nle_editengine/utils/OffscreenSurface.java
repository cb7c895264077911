/*
 * Owns one offscreen EGL surface, created through an EglCore in the constructor and freed by
 * release. Width and height are recorded on creation; on release they return to -1 and the surface
 * to EGL_NO_SURFACE.
 */
package com.iqiyi.nle_editengine.utils;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class OffscreenSurface {
    protected EglCore mEglCore;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private int mWidth = -1;
    private int mHeight = -1;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        mEglCore = eglCore;
        createOffscreenSurface(width, height);
    }

    private void createOffscreenSurface(int width, int height) {
        // Guards against replacing a live surface that was never released.
        if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        mEGLSurface = mEglCore.createOffscreenSurface(width, height);
        mWidth = width;
        mHeight = height;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public void release() {
        releaseEglSurface();
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mWidth = mHeight = -1;
    }
}
