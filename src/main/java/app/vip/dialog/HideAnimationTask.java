/*
 * Second phase of the animated VIP dialog: ShowAnimationListener posts this task one second after
 * the show animation ends. It hides the cover image, fills the shared exit set and starts it on
 * the overlay, whose end listener in VipDialogs closes the dialog.
 */
package app.vip.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import android.view.animation.PathInterpolator;

class HideAnimationTask implements Runnable {
    ShowAnimationListener outer;

    HideAnimationTask(ShowAnimationListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        outer.imageView.setVisibility(View.INVISIBLE);

        // Scales from full size to zero around a pivot at 90% of the width and 150% of the height,
        // below the view.
        Animation a = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 1.5f);
        a.setDuration(320);
        a.setInterpolator(new PathInterpolator(0.42f, 0, 0.58f, 1));
        outer.exitSet.addAnimation(a);

        outer.overlayView.setAnimation(outer.exitSet);
        outer.exitSet.start();
    }
}
