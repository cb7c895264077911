package com.qualafen.crashreporter.core.block;

import android.os.Handler;
import android.os.Looper;

/**
 * The one main-thread handler of the block monitor.
 */
final class MainHandlerHolder {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandlerHolder() {
    }

    static Handler getHandler() {
        return HANDLER;
    }
}
