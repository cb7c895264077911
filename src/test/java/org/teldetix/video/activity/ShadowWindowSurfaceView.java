package org.teldetix.video.activity;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stands in for the window system, which gives a SurfaceView its surface once it is attached to a
 * shown window and tells its holder's callbacks (surfaceCreated, surfaceChanged). Robolectric's
 * SurfaceView holder has no surface and never calls them, so the player core, whose render view
 * waits for its surface, would never start the movie.
 */
@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView real;
    private final Holder holder = new Holder();

    /** The holder, with the surface the window system gave. */
    public static class Holder extends FakeSurfaceHolder {
        private Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (holder.surface != null) {
                return;
            }
            holder.surface = new Surface(new SurfaceTexture(0));
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(1, real.getWidth()), Math.max(1, real.getHeight()));
            }
        });
    }
}
