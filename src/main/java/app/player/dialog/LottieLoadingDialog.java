/*
 * Shows a loading dialog in the loadingStyle theme that a touch outside it cannot cancel, with a
 * Lottie animation that plays while it is shown. The constructor looks up the animation view right
 * after the super constructor, so the layout from getLayoutId must be in place by then. show and
 * dismiss call super first, then start or cancel the animation.
 */
package app.player.dialog;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

public class LottieLoadingDialog extends BaseDialog2 {
    LottieAnimationView animationView;

    public LottieLoadingDialog(Context context, BabelStatics statics) {
        super(context, statics, R.style.loadingStyle);
        bindViews();
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        this.animationView = (LottieAnimationView) findViewById(R.id.loadingAnimationView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lottie_loading_dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.animationView.cancelAnimation();
    }

    @Override
    public void show() {
        super.show();
        this.animationView.playAnimation();
    }
}
