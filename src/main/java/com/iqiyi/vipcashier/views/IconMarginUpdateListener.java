package com.iqiyi.vipcashier.views;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.util.BaseCoreUtil;

/** Each step of the icon animation: the subtitle's right margin to the animated dp value. */
class IconMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final VipMixProductPrivilegeView view;
    private final RelativeLayout.LayoutParams textParams;

    IconMarginUpdateListener(VipMixProductPrivilegeView view, RelativeLayout.LayoutParams textParams) {
        this.view = view;
        this.textParams = textParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int dp = (Integer) animation.getAnimatedValue();
        textParams.rightMargin = BaseCoreUtil.dip2px(view.getContext(), dp);
        view.subtitleView.setLayoutParams(textParams);
    }
}
