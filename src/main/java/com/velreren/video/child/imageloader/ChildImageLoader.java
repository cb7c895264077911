package com.velreren.video.child.imageloader;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.globals.AppContext;

/**
 * Makes sure the image pipeline is up before the home screen binds its cards; a second call, or a
 * call after the application set it up, leaves it as it is.
 */
public final class ChildImageLoader {
    private ChildImageLoader() {
    }

    public static void initialize() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(AppContext.getContext().getApplicationContext());
        }
    }
}
