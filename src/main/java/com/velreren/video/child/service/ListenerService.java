/*
 * Unbound service that, on each start command, makes sure one background HandlerThread is running,
 * binds a fresh ListenerHandler to its looper and sends that handler message 1092. Returning
 * START_STICKY_COMPATIBILITY lets the system restart the service after it is killed.
 */
package com.velreren.video.child.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import logging.Logger;

public class ListenerService extends Service{

    Handler handler;
    private HandlerThread handlerThread = new HandlerThread("ListenerService");

    int lastCode;
    int pendingCode;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("ListenerService", "onStartCommand=");
        startWorker();
        return START_STICKY_COMPATIBILITY;
    }
    private void startWorker() {
        // A Thread can be started only once, so repeated start commands reuse the running thread
        // instead of starting it again.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        // Each start command replaces the previous handler, and both post to the same looper.
        handler = new ListenerHandler(this, handlerThread.getLooper());
        handler.sendEmptyMessage(1092);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handlerThread.quit();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
