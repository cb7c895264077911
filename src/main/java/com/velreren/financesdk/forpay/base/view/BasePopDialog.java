/*
 * Slide-in and slide-out animations for popup panels built on a LinearLayout. The body view moves
 * vertically by its own height over 500 ms. The parent view works as a dimming mask: its
 * background is cleared when the panel leaves, and faded in after the panel has arrived.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.velreren.video.child.R;

/**
 * 基础对话框类
 */

public class BasePopDialog extends LinearLayout {

    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void slideDown(View parent, View popBodyWindow){
        // Moves the body from its own position down by one full height of itself (Y goes from 0 to
        // 1 relative to self), which slides it out through the bottom edge.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f);
        animation.setDuration(500L);
        if(popBodyWindow != null){
            popBodyWindow.startAnimation(animation);
        }

        //清除背景遮罩
        if(parent != null){
            // The mask is cleared at once, so the dimming disappears while the body is still
            // sliding away.
            parent.setBackgroundColor(Color.TRANSPARENT);
        }


    }

    public void slideUpAndFade(final View parent, final View popBodyWindow){


        // Mirror of slideDown: Y runs from 1 to 0 of the body's own height, so it rises from below
        // into place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f);
        animation.setDuration(500L);
        if(popBodyWindow != null){
            popBodyWindow.startAnimation(animation);
        }



        if(parent != null){
            // The mask is delayed by the same 500 ms as the slide, so it only appears after the
            // body has settled.
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {


                    if(parent != null){
                        // The color is resolved through this view's resources, then the parent
                        // fades from fully transparent to opaque over another 500 ms.
                        parent.setBackgroundColor(getResources().getColor(R.color.maskBackground));

                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
                        alphaAnimation.setDuration(500);

                        parent.startAnimation(alphaAnimation);
                    }
                }
            },500L);

        }

    }

}
