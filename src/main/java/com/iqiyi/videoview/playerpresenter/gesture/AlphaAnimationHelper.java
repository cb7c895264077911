/*
 * Runs alpha fades on one or two views as a single AnimatorSet with one listener: fadeOut takes
 * them from opaque to transparent in 250 ms and accepts a null second view, while fadeIn takes
 * both from transparent to opaque in 1000 ms.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimationHelper {
    public void fadeOut(View v1, View v2, Animator.AnimatorListener l) {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);
        ObjectAnimator o2;
        // With no second view only the first fades, and the listener still hears one start and one
        // end for the whole set.
        if (v2 != null) {
            o2 = ObjectAnimator.ofFloat(v2, "alpha", 1f, 0f);
        } else {
            o2 = null;
        }
        AnimatorSet set = new AnimatorSet();
        // The set-level duration overrides each child animator's own, so both views fade over the
        // same 250 ms.
        set.setDuration(250);
        set.addListener(l);
        if (o2 != null) {
            set.play(o1).with(o2);
        } else {
            set.play(o1);
        }
        set.start();
    }

    public void fadeIn(View v1, View v2, Animator.AnimatorListener l) {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(v2, "alpha", 0, 1f);
        ObjectAnimator o2 = ObjectAnimator.ofFloat(v1, "alpha", 0, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.addListener(l);
        set.play(o2).with(o1);
        set.start();
    }
}
