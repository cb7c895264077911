/*
 * LinearLayout base for popups that slide their content panel vertically. startShowAnimation moves
 * the panel up from one own-height below into place, and startDismissAnimation moves it back down.
 * Both take the panel and an outer view separately and skip either one when it is null. Subclasses
 * call them from their own show and dismiss.
 */
package com.iqiyi.pay.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class BasePopDialog extends LinearLayout {

    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 开始显示的时候的动画
     */
    public void startShowAnimation(View mainView, View contentView) {
        // Y goes from 1.0 to 0 of the view's own height, so a 300 px panel starts 300 px lower and
        // rises into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);           //动画过程0.5秒

        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }

        if (mainView != null) {
            // The 500 ms delay equals the animation duration, so the runnable on the outer view
            // runs once the slide has ended. Change both values together.
            mainView.postDelayed(new DelayedShowRunnable(this, mainView), 500);
        }
    }

    /**
     * 开始隐藏的时候的动画
     */
    public void startDismissAnimation(View mainView, View contentView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(500);           //动画过程0.5秒

        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }
        if (mainView != null) {
            // The outer view's background is cleared at once rather than after the slide, unlike
            // the delayed step on show.
            mainView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
