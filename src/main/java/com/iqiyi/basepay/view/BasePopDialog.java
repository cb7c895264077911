/*
 * LinearLayout offering two helpers that animate a mask and a pop-up panel. showPop starts the
 * mask's show animation and, 500 ms later, runs a PopHideTask on the panel; hidePop starts the
 * mask's hide animation and makes the panel background transparent at once. The constructors only
 * pass through to LinearLayout.
 */
package com.iqiyi.basepay.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.basepay.util.AnimationFactory;

/**
 * 对dialog的动画渐变效果的封装。
 *      对于一个的dialog的动画，由下面两个部分构成
 *          1. 蒙层——从透明到半透明的渐变
 *          2. 弹框——从底部弹出到其在屏幕处固定位置的渐变
 *      
 */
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
    
    /**
     * This four-argument constructor needs API 21 or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * 从底部弹出动画效果 
     * @param popView   弹框，延迟500毫秒后处理
     * @param maskView  在显示弹框前，设置透明度的蒙层。
     */
    public void showPop(View popView, View maskView) {
        if(maskView != null){
            maskView.startAnimation(AnimationFactory.createShowAnimation());
        }
        if(popView != null){
            // Posted to popView's queue; the task holds both this dialog and popView and runs
            // after 500 ms.
            popView.postDelayed(new PopHideTask(this, popView), 500);
        }
    }
    
    /**
     * 淡出动画。将蒙层渐渐消失，将弹框立刻设置为全透明。
     * @param popView   弹框
     * @param maskView  在显示弹框前，设置透明度的蒙层。
     */
    public void hidePop(View popView, View maskView) {
        if(maskView != null){
            maskView.startAnimation(AnimationFactory.createHideAnimation());
        }
        if(popView != null){
            popView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
