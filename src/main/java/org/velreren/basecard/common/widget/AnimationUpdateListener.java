package org.velreren.basecard.common.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Shows or hides the danmaku bar by animating its height.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardDanmakuEditView editView;

    AnimationUpdateListener(CardDanmakuEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = editView.getLayoutParams();
        if (params != null) {
            params.height = (Integer) animation.getAnimatedValue();
            editView.setLayoutParams(params);
        }
    }
}
