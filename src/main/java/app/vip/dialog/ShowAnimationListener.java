/*
 * Bridges the show and hide phases of the animated VIP dialog. VipDialogs attaches it to the show
 * set, and it carries the views and the still-empty hide set that HideAnimationTask needs.
 */
package app.vip.dialog;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

class ShowAnimationListener implements Animation.AnimationListener {
    ImageView imageView;
    ImageView overlayView;
    AnimationSet exitSet;
    LottieAnimationView lottieView;

    ShowAnimationListener(LottieAnimationView l, ImageView i, AnimationSet hideAnimationSet, ImageView o) {
        this.lottieView = l;
        this.imageView = i;
        this.exitSet = hideAnimationSet;
        this.overlayView = o;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits one second after the show set ends before the hide phase starts.
        lottieView.postDelayed(new HideAnimationTask(this), 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
