/*
 * Takes the loaded will composition, attaches a WillAnimatorListener, makes the overlay and will
 * view visible and plays it. The will view is shown only here, after loading, so a null
 * composition shows nothing and starts no later step of the sequence.
 */
package bullettime;

import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import logging.Logger2;

class WillAnimationListener implements OnCompositionLoadedListener {
    final BulletTimeView bulletTimeView;
    final boolean entering;

    WillAnimationListener(BulletTimeView bulletTimeView, boolean forEnter) {
        this.bulletTimeView = bulletTimeView;
        this.entering = forEnter;
    }

    @Override
    public void onCompositionLoaded(LottieComposition cmp) {
        if (cmp != null) {
            Logger2.logValues("{BulletTimeView}", "playWillAnimation onCompositionLoaded. ", entering ? "willEnter" : "willExit");
            bulletTimeView.mWillAnimView.setComposition(cmp);
            bulletTimeView.mWillAnimView.addAnimatorListener(new WillAnimatorListener(WillAnimationListener.this));
            bulletTimeView.mContentView.setVisibility(View.VISIBLE);
            bulletTimeView.mWillAnimView.setVisibility(View.VISIBLE);
            bulletTimeView.mWillAnimView.playAnimation();
        }
    }
}
