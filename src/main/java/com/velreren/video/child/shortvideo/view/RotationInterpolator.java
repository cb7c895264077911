package com.velreren.video.child.shortvideo.view;

import android.view.animation.Interpolator;

/** The thumb's tilt: the angle moves evenly through its keyframes over the animation's time. */
class RotationInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
