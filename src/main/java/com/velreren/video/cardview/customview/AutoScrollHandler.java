package com.velreren.video.cardview.customview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The auto-scroll timer of HorViewGroup: each scroll message (100) moves the group on by one item,
 * and scrollToNext queues the next message. The group is held weakly, and ticks are dropped while
 * it is not shown.
 */
class AutoScrollHandler extends Handler {

    private static final int MESSAGE_SCROLL = 100;

    private final WeakReference<HorViewGroup> groupRef;

    AutoScrollHandler(HorViewGroup group) {
        groupRef = new WeakReference<HorViewGroup>(group);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MESSAGE_SCROLL) {
            return;
        }
        HorViewGroup group = groupRef.get();
        if (group != null && group.isShown()) {
            group.scrollToNext(true);
        }
    }
}
