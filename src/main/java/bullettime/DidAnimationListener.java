/*
 * Takes the loaded did composition for BulletTimeView, sets it on the did view, attaches a
 * DidAnimatorListener and plays it. A null composition only clears the cutscene flag, so drags are
 * accepted again.
 */
package bullettime;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import logging.Logger2;

class DidAnimationListener implements OnCompositionLoadedListener {
    final BulletTimeView bulletTimeView;
    /**
     * Read by DidAnimatorListener to choose the enter or exit ending.
     */
    final boolean entering;

    DidAnimationListener(BulletTimeView bulletTimeView, boolean forEnter) {
        this.bulletTimeView = bulletTimeView;
        this.entering = forEnter;
    }

    @Override
    public void onCompositionLoaded(LottieComposition cmp) {
        if (cmp != null) {
            Logger2.logValues("{BulletTimeView}", "playDidAnimationView onCompositionLoaded. ", entering ? "didEnter" : "didExit");
            bulletTimeView.mDidAnimView.setComposition(cmp);
            bulletTimeView.mDidAnimView.addAnimatorListener(new DidAnimatorListener(DidAnimationListener.this));
            bulletTimeView.mDidAnimView.playAnimation();
        } else {
            bulletTimeView.mShowingCutscenes = false;
        }
    }
}
