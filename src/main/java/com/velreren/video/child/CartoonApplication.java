/*
 * Application entry point that forwards each lifecycle hook to a CartoonApplicationDelegate,
 * calling the superclass method first and the delegate after it.
 */
package com.velreren.video.child;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import org.velreren.android.multidex.MultiDex;

public class CartoonApplication extends Application {

    /**
     * Built during field initialization, before attachBaseContext runs, so the delegate exists for
     * every later hook.
     */
    private CartoonApplicationDelegate delegate = new CartoonApplicationDelegate(this);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before the delegate's attach hook runs.
        MultiDex.install(base);
        delegate.onBaseContextAttached(base);
    }

    @Override
    public Resources getResources() {
        return delegate.getResources(super.getResources());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }
}
