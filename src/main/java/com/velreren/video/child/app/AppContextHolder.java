package com.velreren.video.child.app;

import android.content.Context;

import com.velreren.video.child.config.CartoonGlobalContext;

/** The application context, as the app set it at start (see CartoonGlobalContext). */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return CartoonGlobalContext.getAppContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
