package com.velreren.video.child.book.widget;

import android.graphics.drawable.AnimationDrawable;

/**
 * A frame animation built from the frames of a given AnimationDrawable (same frames, durations and
 * one-shot setting), which tells a listener when a one-shot run reaches its last frame.
 */
public class FrameAnimationDrawable extends AnimationDrawable {

    /**
     * Told when a one-shot animation has shown its last frame.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    private AnimationListener listener;

    public FrameAnimationDrawable(AnimationDrawable source) {
        if (source != null) {
            for (int i = 0; i < source.getNumberOfFrames(); i++) {
                addFrame(source.getFrame(i), source.getDuration(i));
            }
            setOneShot(source.isOneShot());
        }
    }

    /**
     * Null removes the listener.
     */
    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (isOneShot() && listener != null && getNumberOfFrames() > 0
                && index == getNumberOfFrames() - 1) {
            listener.onAnimationEnd();
        }
        return changed;
    }
}
