/*
 * Shows player video through a GLSurfaceView whose renderer thread calls native drawing on every
 * frame. Inititalize must run before the view is attached, because GLSurfaceView requires the
 * context version and config chooser before setRenderer, and setRenderer only once. Each frame,
 * the renderer clears to transparent black. While a native render handle is set, it then reports
 * the surface size to native code when needed and asks native code to draw.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MctoPlayerGLSurfaceView extends GLSurfaceView{
    
    private MctoPlayerGLSurfaceViewRender           render_ = null;
    private volatile long                           native_render_handle_ = 0;

    public MctoPlayerGLSurfaceView(Context context) {
        super(context);
    }

    public void   Inititalize(){
        native_render_handle_ = 0;
        render_ = new MctoPlayerGLSurfaceViewRender(getContext());  
        this.setEGLContextClientVersion(2);
        //Android Gles library expects (R,G,B,A)
        setEGLConfigChooser(8,8,8,8,16,0);
        setRenderer(render_);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderMediaOverlay(true);
        requestRender();
    }

    public void   Unitialize(){
        // Queued onto the GL thread, so native teardown does not run at the same time as
        // onDrawFrame.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                NativeUnitRender(native_render_handle_);
                native_render_handle_ = 0;
            }
        });
    }
    public void   Wakeup(){
        NativeWakeup(native_render_handle_);
    }
    public void   Sleep(){
        NativeSleep(native_render_handle_);
    }

    public void   SetNativeRenderHandle(long pointer){
        // A new handle makes the next frame resend the surface size, since the earlier notice went
        // to the previous handle.
        if(native_render_handle_ != pointer) {
            native_render_handle_ = pointer;
            render_.SetNotifySurfaceChanged(false);
        }
    };

    private class MctoPlayerGLSurfaceViewRender implements GLSurfaceView.Renderer {
        Context                       context_;
        volatile boolean              notify_surface_changed = false;
        /**
         * The 4x4 starting size holds until onSurfaceChanged stores the real size.
         */
        int                           width_                 = 4;
        int                           height_                = 4;
        int                           frame_count_           = 0;
        long                          frame_count_time_      = System.currentTimeMillis();

        public MctoPlayerGLSurfaceViewRender(Context context) {
            context_ = context;
        }

        public void SetNotifySurfaceChanged(boolean changed){
            notify_surface_changed = changed;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onDrawFrame(GL10 gl) {
            Log.d("onDrawFrame_enter:", "enter" );
            long cost = System.currentTimeMillis();

            // Cleared to fully transparent, so pixels that native code does not draw let the layer
            // below show.
            GLES20.glClearColor(0, 0, 0, 0);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            if (native_render_handle_ != 0) {

                // >>> call native function
                if (!notify_surface_changed){
                    // Sent at most once per size change or handle change, because the flag stays
                    // true until onSurfaceChanged or SetNativeRenderHandle clears it.
                    NativeRenderSurfaceChanged(native_render_handle_, width_, height_);
                    notify_surface_changed = true;
                }
                NativeRenderDrawFrame(native_render_handle_);

                // <<< end call native function
            }

            frame_count_++;
            cost = (System.currentTimeMillis() - cost);
            Log.d("onDrawFrame_cost", "cost:  " + cost);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("MctoPlayerGLSurfaceViewRender", "onSurfaceChanged");
            GLES20.glViewport(0,0,width,height);
            width_ = width;
            height_ = height;
            // Cleared here so the next onDrawFrame forwards the new size to native code on the GL
            // thread.
            notify_surface_changed = false;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d("MctoPlayerGLSurfaceViewRender", "onSurfaceCreated");
        }
    }

    private native long   NativeInitRender(int width, int height);
    private native void   NativeUnitRender(long pointer);
    private native void   NativeRenderDrawFrame(long pointer);
    private native void   NativeRenderSurfaceChanged(long pointer, int width, int height);
    private native void   NativeWakeup(long pointer);
    private native void   NativeSleep(long pointer);
}
