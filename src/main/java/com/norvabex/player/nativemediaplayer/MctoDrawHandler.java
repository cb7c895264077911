/*
 * Relays surface lifecycle events to a native view, identified by native_view_handle_, on the
 * looper this Handler is built with. SurfaceCreate, SurfaceChanged and SurfaceDestroy post
 * messages from the caller's thread, and handleMessage calls the matching native method on the
 * looper thread. Each message reads the handle at processing time, so SetNativeViewHandler has to
 * take effect before then.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Choreographer;
import android.view.SurfaceHolder;

public class MctoDrawHandler extends Handler {

    public final static int Msg_ = 100;
    public final static int Msg_SurfaceCreated   = 0;
    public final static int Msg_SurfaceDestroyed = 1;
    public final static int Msg_SurfaceChanged   = 2;

    /**
     * Volatile because it is set from another thread and read on the looper thread.
     */
    private volatile long native_view_handle_ = 0;

    private FrameCallback frameCallback = new FrameCallback();

    public MctoDrawHandler(Looper looper) {
        super(looper);

    }

    @Override
    public void handleMessage(Message msg) {
        HandleMessage(msg);
    }

    /**
     * Called directly by the frame callback below; messages sent with sendMessage reach it
     * through handleMessage.
     */
    public void HandleMessage(Message msg){
        switch (msg.what) {
            case Msg_SurfaceCreated:
                Log.i("CLog", "MctoDrawHandler.Msg_SurfaceCreated");
                // obj carries the holder given to SurfaceCreate, and it is passed unchanged to
                // native code.
                SurfaceHolder surface_holder = (SurfaceHolder)msg.obj;
                NativeSurfaceCreated(native_view_handle_, surface_holder);

                break;
            case Msg_SurfaceDestroyed:
                Log.i("CLog", "MctoDrawHandler.Msg_SurfaceDestroyed");
                NativeSurfaceDestroyed(native_view_handle_);
                break;
            case Msg_SurfaceChanged:
                int surface_width = msg.arg1;
                int surface_height = msg.arg2;
                Log.i("CLog", "MctoDrawHandler.Msg_SurfaceChanged:" + surface_width + "," + surface_height);
                NativeSurfaceChanged(native_view_handle_, surface_width, surface_height);
                break;
            // An unknown what value throws out of the looper's dispatch.
            default: throw new IllegalStateException("Unexpected value: " + msg.what);
        }
    }

    public void SetNativeViewHandler(long pointer){
        native_view_handle_ = pointer;
    }

    public void SurfaceCreate(SurfaceHolder surface) {
        Message msg  = obtainMessage();
        msg.what     = Msg_SurfaceCreated;
        msg.obj      = surface;
        sendMessage(msg);
    }

    /**
     * format is accepted but not forwarded; only width and height reach native code.
     */
    public void SurfaceChanged(int width, int height, int format) {
        Message msg   = obtainMessage();
        msg.what      = Msg_SurfaceChanged;
        msg.arg1      = width;
        msg.arg2      = height;
        sendMessage(msg);
    }

    public void SurfaceDestroy() {
        Message msg = obtainMessage();
        msg.what    = Msg_SurfaceDestroyed;
        sendMessage(msg);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class FrameCallback implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            Message msg  = new Message();
            msg.what     = Msg_SurfaceDestroyed;
            HandleMessage(msg);
        }
    }

    private native void NativeSurfaceCreated(long pointer, SurfaceHolder surface);
    private native void NativeDrawFrame(long pointer);
    private native void NativeSurfaceChanged(long pointer, int width, int height);
    private native void NativeSurfaceDestroyed(long pointer);
    private native void NativeWakeup(long pointer);
    private native void NativeSleep(long pointer);
}
