package com.iqiyi.basepay.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The fades of a pop-up's dimming mask: in when the pop-up shows, out when it hides. Each keeps
 * its end state.
 */
public final class AnimationFactory {

    private static final long DURATION = 500;

    private AnimationFactory() {
    }

    public static Animation createShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createHideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
