package com.iqiyi.video.ppq.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * EGL window surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase {
	/**
	 * Null for the SurfaceTexture constructor, which makes recreate() unsupported for that case;
	 * release() also sets it to null, so it is never released twice.
	 */
	private Surface mSurface;
	private boolean mReleaseSurface;

	/**
	 * Associates an EGL surface with the native window surface.
	 * <p>
	 * Set releaseSurface to true if you want the Surface to be released when release() is called.
	 */
	public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
		super(eglCore);
		createWindowSurface(surface);
		mSurface = surface;
		mReleaseSurface = releaseSurface;
	}

	/**
	 * Associates an EGL surface with the SurfaceTexture.
	 */
	public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
		super(eglCore);
		createWindowSurface(surfaceTexture);
	}

	/**
	 * Releases any resources associated with the EGL surface (and, if configured to do so, with the Surface as well).
	 */
	@Override
	public void release() {
		// The EGL surface is released before the Surface, so the window is not torn down under a
		// live EGL surface.
		releaseEglSurface();
		if (mSurface != null) {
			if (mReleaseSurface) {
				mSurface.release();
			}
			mSurface = null;
		}
	}

	/**
	 * Recreate the EGLSurface, using the new EglCore.
	 */
	@Override
	public void recreate(EglCore newEglCore) {
		if (mSurface == null) {
			throw new RuntimeException("not yet implemented for SurfaceTexture");
		}
		// The new EGL surface is made through this core, so it must be swapped first.
		mEglCore = newEglCore; // switch to new context
		createWindowSurface(mSurface); // create new surface
	}
}
