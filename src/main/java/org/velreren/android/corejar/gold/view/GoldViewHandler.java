package org.velreren.android.corejar.gold.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * The gold ingot view's main-thread handler: a refresh request lays the float view out again in
 * its window when it is shown (nothing to do while it is not attached).
 */
class GoldViewHandler extends Handler {

    static final int MSG_REFRESH = 1;

    private final GoldView goldView;

    GoldViewHandler(GoldView goldView) {
        super(Looper.getMainLooper());
        this.goldView = goldView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_REFRESH) {
            return;
        }
        if (goldView.windowManager == null || goldView.floatView == null || goldView.floatView.getParent() == null) {
            return;
        }
        try {
            goldView.windowManager.updateViewLayout(goldView.floatView, goldView.floatView.getLayoutParams());
        } catch (IllegalArgumentException e) {
            Log.e("gold_ingot", "refresh: view not attached", e);
        }
    }
}
