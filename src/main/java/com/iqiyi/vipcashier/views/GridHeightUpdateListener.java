package com.iqiyi.vipcashier.views;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/** Each step of the grid animation: the grid's height to the animated share of its measured height. */
class GridHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final VipMixProductPrivilegeView view;
    private final RelativeLayout.LayoutParams gridParams;

    GridHeightUpdateListener(VipMixProductPrivilegeView view, RelativeLayout.LayoutParams gridParams) {
        this.view = view;
        this.gridParams = gridParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float share = (Float) animation.getAnimatedValue();
        gridParams.height = (int) (view.gridHeight * share);
        view.gridContainer.setLayoutParams(gridParams);
        view.gridContainer.requestLayout();
    }
}
