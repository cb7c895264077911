/*
 * Wraps a Fresco animation backend and forwards every call to it except getLoopCount, which
 * returns the count fixed at construction.
 */
package com.velreren.video.child.imageloader;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopAnimationBackend extends AnimationBackendDelegate {

    private int loopCount;

    public LoopAnimationBackend(AnimationBackend animationBackend, int cnt) {
        super(animationBackend);
        loopCount = cnt;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
