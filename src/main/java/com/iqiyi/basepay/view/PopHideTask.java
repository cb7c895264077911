package com.iqiyi.basepay.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The delayed step of BasePopDialog.showPop: once the mask has faded in, the pop view slides up
 * from the bottom (its own height below its place) into place.
 */
final class PopHideTask implements Runnable {
    private static final long DURATION = 300;

    private final BasePopDialog dialog;
    private final View popView;

    PopHideTask(BasePopDialog dialog, View popView) {
        this.dialog = dialog;
        this.popView = popView;
    }

    @Override
    public void run() {
        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideUp.setDuration(DURATION);
        popView.setVisibility(View.VISIBLE);
        popView.startAnimation(slideUp);
    }
}
