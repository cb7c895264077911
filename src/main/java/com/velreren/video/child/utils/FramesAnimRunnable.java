package com.velreren.video.child.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Frame loop of FramesAnimAction: shows the next frame, decoded into the action's reusable
 * bitmap, and posts itself again after that frame's duration. Once the action is paused or
 * stopped, or its view is gone, the loop ends and the stopped listener is told.
 */
class FramesAnimRunnable implements Runnable {
    final FramesAnimAction action;

    FramesAnimRunnable(FramesAnimAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        ImageView view = action.imageView.get();
        if (!action.running || view == null) {
            action.posted = false;
            if (action.stoppedListener != null) {
                action.stoppedListener.AnimationStopped();
            }
            return;
        }
        action.posted = true;
        int frameId = action.nextFrameId();
        Bitmap frame = null;
        if (action.frameBitmap != null && !action.frameBitmap.isRecycled()) {
            try {
                frame = BitmapFactory.decodeResource(view.getResources(), frameId, action.decodeOptions);
            } catch (IllegalArgumentException e) {
                // The frame does not fit the reusable bitmap; it is set from its resource instead.
                frame = null;
            }
        }
        if (frame != null) {
            view.setImageBitmap(frame);
        } else {
            view.setImageResource(frameId);
        }
        action.handler.postDelayed(this, action.currentDuration);
    }
}
