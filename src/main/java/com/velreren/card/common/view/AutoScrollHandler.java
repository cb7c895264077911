package com.velreren.card.common.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The scroll timer of an AutoScrollTextView, on the main thread. It holds the view weakly, so a
 * queued step never keeps a closed page's view alive.
 */
class AutoScrollHandler extends Handler {

    private final WeakReference<AutoScrollTextView> viewRef;

    AutoScrollHandler(AutoScrollTextView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<AutoScrollTextView>(view);
    }
}
