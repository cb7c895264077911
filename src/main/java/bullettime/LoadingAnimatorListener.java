/*
 * Stops the endless loading loop once the mode switch it waits for has happened. On each repeat it
 * checks mIsInBulletTimeStatus. When entering and the flag is now true, or when leaving and it is
 * now false, the loading stops and the matching did animation plays. The start and end callbacks
 * keep mLoadingInProgress in step with the loop.
 */
package bullettime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import logging.Logger2;

class LoadingAnimatorListener extends AnimatorListenerAdapter {
    final LoadingListener listener;

    LoadingAnimatorListener(LoadingListener loadingListener) {
        this.listener = loadingListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After a normal start the flag is true, so this end callback does not start a second did
        // animation. It only does so when no start callback came first.
        if (!listener.bulletTimeView.mLoadingInProgress) {
            listener.bulletTimeView.mLoadingAnimView.cancelAnimation();
            listener.bulletTimeView.mLoadingAnimView.clearAnimation();
            listener.bulletTimeView.playDidAnimation(listener.entering);
        }
        listener.bulletTimeView.mLoadingInProgress = false;
        Logger2.logValues("{BulletTimeView}", "playLoadingAnimation onAnimationEnd. ", listener.entering ? "loadingEnter" : "loadingExit");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Logger2.logValues("{BulletTimeView}", "playLoadingAnimation onAnimationRepeat. ", listener.entering ? "loadingEnter" : "loadingExit", " mIsInBulletTimeStatus = ", listener.bulletTimeView.mIsInBulletTimeStatus);
        if (listener.entering) {
            if (listener.bulletTimeView.mIsInBulletTimeStatus) { // 切进大播放之后取消loading，开始播放大播放动效
                listener.bulletTimeView.mLoadingAnimView.cancelAnimation();
                listener.bulletTimeView.mLoadingAnimView.clearAnimation();
                listener.bulletTimeView.playDidAnimation(true);
            }
        } else {
            if (!listener.bulletTimeView.mIsInBulletTimeStatus) { // 切回小时后，须取消loading播放小时动效
                listener.bulletTimeView.mLoadingAnimView.cancelAnimation();
                listener.bulletTimeView.mLoadingAnimView.clearAnimation();
                listener.bulletTimeView.playDidAnimation(false);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.bulletTimeView.mLoadingInProgress = true;
        Logger2.logValues("{BulletTimeView}", "playLoadingAnimation onAnimationStart. ", listener.entering ? "loadingEnter" : "loadingExit");
    }
}
