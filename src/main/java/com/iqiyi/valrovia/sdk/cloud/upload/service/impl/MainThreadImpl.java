/*
 * Runs posted Runnables on the Android main thread through a Handler bound to the main Looper.
 * getInstance creates the instance lazily on its first call, so later callers share the same
 * Handler.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.MainThread;

public class MainThreadImpl implements MainThread{
    private static MainThread instance;
    private Handler handler;

    private MainThreadImpl(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static MainThread getInstance(){
        if(instance == null){
            instance = new MainThreadImpl();
        }
        return instance;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
