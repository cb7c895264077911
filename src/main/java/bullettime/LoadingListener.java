/*
 * Takes the loaded loading composition, sets it on the loading view to repeat forever from the
 * beginning, attaches a LoadingAnimatorListener and plays it. Because the loop never ends by
 * itself, stopping relies on the repeat callback or on BulletTimeView's 5-second runnables. A null
 * composition leaves the view without playback.
 */
package bullettime;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import logging.Logger2;

class LoadingListener implements OnCompositionLoadedListener {
    final BulletTimeView bulletTimeView;
    final boolean entering;

    LoadingListener(BulletTimeView bulletTimeView, boolean forEnter) {
        this.bulletTimeView = bulletTimeView;
        this.entering = forEnter;
    }

    @Override
    public void onCompositionLoaded(LottieComposition cmp) {
        if (cmp != null) {
            Logger2.logValues("{BulletTimeView}", "playLoadingAnimation onCompositionLoaded. ", this.entering ? "loadingEnter" : "loadingExit");
            this.bulletTimeView.mLoadingAnimView.setComposition(cmp);
            //持续循环播放
            this.bulletTimeView.mLoadingAnimView.setRepeatCount(ValueAnimator.INFINITE);
            this.bulletTimeView.mLoadingAnimView.setRepeatMode(ValueAnimator.RESTART);
            this.bulletTimeView.mLoadingAnimView.addAnimatorListener(new LoadingAnimatorListener(LoadingListener.this));
            this.bulletTimeView.mLoadingAnimView.playAnimation();
        }
    }
}
