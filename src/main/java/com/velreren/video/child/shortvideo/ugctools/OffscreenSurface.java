/*
 * Owns one offscreen EGL surface, created through a shared EglCore at construction, and lets
 * callers bind it as current or release it. The surface handle and the size fields are reset
 * together, with EGL_NO_SURFACE and -1 marking the released state.
 */
package com.velreren.video.child.shortvideo.ugctools;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.iqiyi.nle_editengine.utils.EglCore;

public class OffscreenSurface {
    protected EglCore mEglCore;
    private EGLSurface eglSurface;
    private int width;
    private int height;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        // These sentinels must be set before allocateSurface runs, because its guard throws unless
        // the handle is still EGL_NO_SURFACE.
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.width = -1;
        this.height = -1;
        this.mEglCore = eglCore;
        this.allocateSurface(width, height);
    }

    public void release() {
        this.releaseEglSurface();
    }

    private void allocateSurface(int width, int height) {
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        } else {
            this.eglSurface = this.mEglCore.createOffscreenSurface(width, height);
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Afterwards the handle is EGL_NO_SURFACE and the size is -1, and a later makeCurrent passes
     * that sentinel straight to EglCore.
     */
    public void releaseEglSurface() {
        this.mEglCore.releaseSurface(this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.height = -1;
        this.width = -1;
    }

    public void makeCurrent() {
        this.mEglCore.makeCurrent(this.eglSurface);
    }
}
