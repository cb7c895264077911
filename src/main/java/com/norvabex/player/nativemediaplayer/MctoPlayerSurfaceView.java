/*
 * Provides a plain SurfaceView for native video output and reports its size to native code. The
 * holder callback records each size change and forwards it straight away with native_view_.
 * SetNativeRenderHandle resends the recorded size if one is pending and then clears the flag.
 * Inititalize must run first, because SetNativeRenderHandle reads callback_.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MctoPlayerSurfaceView extends SurfaceView {

    private MctoPlayerSurfaceViewCallback     callback_;
    private volatile long                     native_render_handle_ = 0;
    /**
     * This handle, not native_render_handle_, is the one passed with each size notice, and it
     * stays 0 until SetNativeView is called.
     */
    private volatile long                     native_view_          = 0;

    public MctoPlayerSurfaceView(Context context) {
        super(context);
    }

    public void   Inititalize() {
        native_render_handle_ = 0;
        callback_             = new MctoPlayerSurfaceViewCallback(getContext());
        getHolder().addCallback(callback_);
        this.setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void   Unitialize() {

    }

    public Surface GetMctoSurface(){
        return getHolder().getSurface();
    }

    public void   SetNativeRenderHandle(long pointer){
        native_render_handle_ = pointer;
        // Resends the size from the last surfaceChanged, such as 1920x1080. The flag is then
        // cleared, so a second call with no new change sends nothing.
        if(callback_.surface_changed_){
            NativeRenderSurfaceChanged(native_view_, callback_.width_, callback_.height_);
            callback_.surface_changed_ = false;
        }
    };

    public void   SetNativeView(long pointer){
        native_view_          = pointer;
    }

    private class MctoPlayerSurfaceViewCallback implements SurfaceHolder.Callback  {
        Context                       context_;
        volatile boolean              surface_changed_   = false;
        volatile boolean              is_surface_valid_  = false;
        /**
         * 4x4 until the first surfaceChanged stores the real size.
         */
        int                           width_             = 4;
        int                           height_            = 4;
        int                           frame_count_       = 0;
        long                          frame_count_time_  = System.currentTimeMillis();

        public MctoPlayerSurfaceViewCallback(Context context) {
            context_ = context;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Flagged so that a later SetNativeRenderHandle repeats this notice.
            surface_changed_ = true;
            width_           = width;
            height_          = height;
            NativeRenderSurfaceChanged(native_view_, width_, height_);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // True between surfaceCreated and surfaceDestroyed.
            is_surface_valid_ = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            is_surface_valid_ = false;
        }
    }


    private native void   NativeRenderSurfaceChanged(long pointer, int width, int height);

}
