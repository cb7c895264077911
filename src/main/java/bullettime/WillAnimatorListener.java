/*
 * Chooses the next cutscene when the will animation ends. If the mode switch has already happened
 * (in bullet time when entering, out of it when leaving), the did animation plays at once.
 * Otherwise the loading loop starts and a fallback runnable is posted for 5 seconds later. The
 * start callback sets mShowingCutscenes, so drags are ignored from then on.
 */
package bullettime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import logging.Logger2;

class WillAnimatorListener extends AnimatorListenerAdapter {
    final WillAnimationListener listener;

    WillAnimatorListener(WillAnimationListener willAnimationListener) {
        this.listener = willAnimationListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger2.logValues("{BulletTimeView}", "playWillAnimation onAnimationStart. ", listener.entering ? "willEnter" : "willExit");
        listener.bulletTimeView.mShowingCutscenes = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger2.logValues("{BulletTimeView}", "playWillAnimation onAnimationEnd. ", listener.entering ? "willEnter" : "willExit");
        listener.bulletTimeView.mWillAnimView.clearAnimation();
        if (listener.entering) {
            if (listener.bulletTimeView.mIsInBulletTimeStatus) {
                listener.bulletTimeView.playDidAnimation(true);
            } else { // 否则播小时的loading之类的动画
                listener.bulletTimeView.playLoadingAnimation(true);
                listener.bulletTimeView.mHandler.postDelayed(listener.bulletTimeView.didEnterRunnable, 5000); // 5s没加载完，直接播大播放动效
            }
        } else {
            if (listener.bulletTimeView.mIsInBulletTimeStatus) {
                listener.bulletTimeView.playLoadingAnimation(false);
                // Same 5-second fallback for the exit side. hideBulletTime removes it, leaving the
                // loading repeat callback to finish the exit.
                listener.bulletTimeView.mHandler.postDelayed(listener.bulletTimeView.didExitRunnable, 5000);
            } else {
                listener.bulletTimeView.playDidAnimation(false);
            }
        }
    }
}
