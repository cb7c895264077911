/*
 * Validates two non-empty string arguments and runs a Daemon on its own background HandlerThread.
 * A ProcessWatcher and a ReportTask are each posted to that thread's handler with a five-second
 * delay. The calling thread then becomes the main looper and blocks in Looper.loop().
 */
package com.velreren.android.demomonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Daemon {
    private String firstArg;
    private String secondArg;

    protected HandlerThread handlerThread;
    public Handler handler;

    public Daemon(String firstArg, String secondArg) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public void start() {
        handlerThread = new HandlerThread("daemon");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new ProcessWatcher(this, firstArg, secondArg), 5 * 1000);
        handler.postDelayed(new ReportTask(this, secondArg), 5 * 1000);
        // Blocks the caller: start() does not return while this loop runs.
        Looper.prepareMainLooper();
        Looper.loop();
    }

    public static void main(String[] args) {
        if (args == null || args.length < 2 || TextUtils.isEmpty(args[0]) || TextUtils.isEmpty(args[1])) {
            Log.e(Daemon.class.getSimpleName(), "Start Daemon failed due to start main(String[] args) params are not correct");
            return;
        }
        Log.e(Daemon.class.getSimpleName(), "Start Daemon args: args[0] " + args[0] + " arg[1]: " + args[1] + " args.len: " + args.length);
        new Daemon(args[0], args[1]).start();
    }
}
