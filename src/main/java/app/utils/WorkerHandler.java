/*
 * Starts a named HandlerThread at construction and binds a Handler to its looper, with an optional
 * callback, so messages sent through getHandler run on that thread.
 */
package app.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerHandler {
    private HandlerThread thread;
    private Handler handler;

    public WorkerHandler(String str, Handler.Callback callback, int i) {
        // The int is the thread priority; the shorter constructors pass 0 and a null callback.
        HandlerThread handlerThread = new HandlerThread(str, i);
        this.thread = handlerThread;
        // start must come before getLooper, which waits until the started thread has its looper
        // ready.
        handlerThread.start();
        this.handler = new Handler(this.thread.getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }

    public WorkerHandler(String str, Handler.Callback callback) {
        this(str, callback, 0);
    }

    public WorkerHandler(String str) {
        this(str, (Handler.Callback) null);
    }
}
