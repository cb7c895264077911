/*
 * Owns one HandlerThread started in the constructor and a Handler on its looper, so work posted
 * through getWorkHandler runs in order on that single thread. Every constructor chains to the
 * four-argument one; omitted arguments become a null callback and priority 0. quit stops the
 * looper, using quitSafely from API 18.
 */
package org.velreren.basecore.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class WorkHandler {

    private Handler handler;
    private HandlerThread thread;

    public WorkHandler(String name) {
        this(name,null);
    }

    public WorkHandler(String name, int priority) {
        this(name,null,priority);
    }

    public WorkHandler(String name,Handler.Callback callback) {
        this(name,callback, 0);
    }

    public WorkHandler(String name,Handler.Callback callback, int priority) {
        thread = new HandlerThread(name, priority);
        // start must come before getLooper, which waits until the new thread has made its looper.
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public Handler getWorkHandler()
    {
        return handler;
    }

    public boolean isAlive()
    {
        boolean alive = false;
        try {
            alive = thread.isAlive();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return alive;
    }

    public boolean quit(){
        boolean quit = false;
        if (Build.VERSION.SDK_INT >= 18) {
            quit = thread.quitSafely();
        } else {
            quit = thread.quit();
        }

        return quit;
    }
}
