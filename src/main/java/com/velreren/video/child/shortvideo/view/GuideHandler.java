package com.velreren.video.child.shortvideo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Frame ticks of the double-tap guide: each message fades the circles one step; once they have
 * faded out (the view then waits 800 ms before sending the tick) they come back at full alpha.
 * Each step redraws the view, whose onDraw sends the next tick. Holds the view weakly.
 */
class GuideHandler extends Handler {
    private static final int ALPHA_STEP = 5;
    private final WeakReference<ShortVideoGuideView> viewRef;

    GuideHandler(ShortVideoGuideView view) {
        super(Looper.getMainLooper());
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        ShortVideoGuideView view = viewRef.get();
        if (view == null || msg.what != 0) {
            return;
        }
        if (view.innerAlpha <= 0) {
            view.innerAlpha = view.alphaBackup;
        } else {
            view.innerAlpha = Math.max(0, view.innerAlpha - ALPHA_STEP);
        }
        view.invalidate();
    }
}
