/*
 * Draws player output into a SurfaceView, driving native rendering from Choreographer frame
 * callbacks. Surface callbacks arrive on the UI thread and are forwarded as messages to a private
 * HandlerThread, which creates and releases the native EGL context. After a surface change has
 * created a context, a frame callback is posted. That callback reposts itself each frame and calls
 * the native draw while both the render handle and the context are non-zero. Inititalize must be
 * called to register the holder callback, because without it no messages are sent.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MctoChoreographerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public final static int Msg_ = 100;
    public final static int Msg_SurfaceCreated   = 0;
    public final static int Msg_SurfaceDestroyed = 1;
    public final static int Msg_SurfaceChanged   = 2;


    /**
     * Volatile because it is set from the caller's thread and read on the handler thread.
     */
    private volatile long native_render_handle_ = 0;
    private HandlerThread handler_thread_       = null;
    private Handler       mcto_draw_handler_    = null;
    private volatile boolean update_draw_danmauku_  = false;
    /**
     * False means native code has not yet been told the current surface size, so the next doFrame
     * sends it before drawing.
     */
    private volatile boolean notify_surface_changed_ = false;
    private int surface_width_                   = 0;
    private int surface_height_                  = 0;
    /**
     * Native EGL context handle, where 0 means none. It is read and written only on the handler
     * thread.
     */
    private long mcto_egl_context_               = 0;

    private FrameCallback frameCallback = new FrameCallback();

    public MctoChoreographerSurfaceView(Context context) {
        super(context);
        handler_thread_ = new HandlerThread("");
        handler_thread_.start();
        mcto_draw_handler_ = new Handler(handler_thread_.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Msg_SurfaceCreated:
                        Log.i("CLog", "MctoDrawHandler.Msg_SurfaceCreated");
                        break;
                    case Msg_SurfaceDestroyed:
                        Log.i("CLog", "MctoDrawHandler.Msg_SurfaceDestroyed");
                        UnInitEGLContext(mcto_egl_context_);
                        break;
                    case Msg_SurfaceChanged:{
                        surface_width_  = msg.arg1;
                        surface_height_ = msg.arg2;
                        Log.i("CLog", "MctoDrawHandler.Msg_SurfaceChanged:" + surface_width_ + "," + surface_height_);
                        // Any earlier context is released before a new one is made for this
                        // surface, so a resize replaces it.
                        if (mcto_egl_context_ !=0 ) UnInitEGLContext(mcto_egl_context_);
                        SurfaceHolder surface_holder = (SurfaceHolder)msg.obj;
                        mcto_egl_context_ = InitEGLContext(surface_holder.getSurface());
                        // Cleared first, so that when no render handle exists yet, doFrame
                        // delivers the size once SetNativeRenderHandle supplies one.
                        notify_surface_changed_ = false;
                        if(native_render_handle_ != 0){
                            NativeSurfaceChanged(native_render_handle_, surface_width_, surface_height_);
                            notify_surface_changed_ = true;
                        }
                        // Choreographer.getInstance() returns the handler thread's instance, so
                        // doFrame also runs on that thread, next to the EGL context it uses.
                        if (mcto_egl_context_ !=0 ) Choreographer.getInstance().postFrameCallback(frameCallback);
                    }break;
                    default: throw new IllegalStateException("Unexpected value: " + msg.what);
                }
            }
        };
    };

    public void Inititalize() {
        getHolder().addCallback(this);
        // Placed above the regular media surface layer, and made translucent so areas left undrawn
        // show what lies below.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void Unitialize() {

    }

    public void SetNativeRenderHandle(long pointer) {
        if( native_render_handle_ != pointer) native_render_handle_ = pointer;
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("MctoChoreographerSurfaceView" , "surfaceChanged");
        // The width and height travel in arg1 and arg2, and the holder travels in obj, for the
        // handler to build the EGL context from.
        Message msg  = mcto_draw_handler_.obtainMessage();
        msg.what     = Msg_SurfaceChanged;
        msg.obj      = holder;
        msg.arg1     = width;
        msg.arg2     = height;
        mcto_draw_handler_.sendMessage(msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("MctoChoreographerSurfaceView", "surfaceCreated");
        Message msg  = mcto_draw_handler_.obtainMessage();
        msg.what     = Msg_SurfaceCreated;
        msg.obj      = holder;
        mcto_draw_handler_.sendMessage(msg);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("MctoChoreographerSurfaceView", "surfaceDestroyed");
        Message msg = mcto_draw_handler_.obtainMessage();
        msg.what    = Msg_SurfaceDestroyed;
        mcto_draw_handler_.sendMessage(msg);

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class FrameCallback implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Drawing waits for both a render handle and a context. A size change that was missed
            // earlier is sent first, so native code always knows the size before its first draw.
            if (native_render_handle_ != 0 && mcto_egl_context_ != 0) {
                if (!notify_surface_changed_) {
                    NativeSurfaceChanged(native_render_handle_, surface_width_, surface_height_);
                    notify_surface_changed_ = true;
                }
                NativeRenderDrawFrame(native_render_handle_, mcto_egl_context_);
            }
            // Reposted unconditionally, so the callback keeps firing every frame even while
            // nothing is drawn.
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    private native long    InitEGLContext(Surface surface);
    private native long    NativeInitRender(int width, int height);
    private native void    NativeUnitRender(long pointer);
    private native void    UnInitEGLContext(long pointer);
    private native void    NativeRenderDrawFrame(long pointer, long egl_context);
    private native void    NativeSurfaceChanged(long pointer, int width, int height);
    private native void    NativeWakeup(long pointer);
    private native void    NativeSleep(long pointer);
}
