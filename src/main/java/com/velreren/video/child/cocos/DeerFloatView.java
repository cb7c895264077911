/*
 * Slides a clickable, animated deer image in from the left edge and back out. When it is tapped,
 * it opens Cocos2djsActivity with a bundle of feature flags. The shown flag keeps showPopDeer and
 * dismiss alternating, so repeated calls of either one do nothing.
 */
package com.velreren.video.child.cocos;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import app.voice.VoiceEngineManager;
import com.velreren.video.child.Cocos2djsActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.pingback.PingBackUtils;

public class DeerFloatView implements View.OnClickListener {
    private Activity activity;

    ImageView deerImage;
    ObjectAnimator slideAnimator;
    AnimationDrawable deerAnimation;
    /**
     * Guards both slides so that each one runs only from the opposite state.
     */
    private boolean shown = false;
    private Interpolator interpolator;
    int deerWidth;


    public DeerFloatView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        interpolator = new FastOutSlowInInterpolator();
        deerImage = (ImageView) activity.findViewById(R.id.deer_img);
        // The width is captured once here and used as the slide distance in both directions.
        deerWidth = deerImage.getWidth();
        deerImage.setOnClickListener(this);
        deerImage.setImageResource(R.drawable.deer_float);
        // The deer_float drawable set just above is read back as an AnimationDrawable, so that
        // resource must be a frame animation or the cast fails.
        deerAnimation = (AnimationDrawable) deerImage.getDrawable();
    }

    public void showPopDeer() {
        if (!shown) {
            shown = true;
            // The frame animation is stopped before the slide.
            deerAnimation.stop();
            // Starts off screen at minus the width and slides to translation 0 over one second.
            slideAnimator = ObjectAnimator.ofFloat(deerImage, View.TRANSLATION_X, -deerWidth, 0);
            slideAnimator.setDuration(1000L);
            slideAnimator.start();
            slideAnimator.addListener(new ShowAnimationListener(this));
        }
    }

    public void dismiss() {
        if (shown) {
            shown = false;
            deerAnimation.stop();
            // The reverse of the show slide: from 0 to minus the width.
            slideAnimator = ObjectAnimator.ofFloat(deerImage, View.TRANSLATION_X, 0, -deerWidth);
            slideAnimator.setDuration(1000L);
            slideAnimator.start();
        }
    }


    @Override
    public void onClick(View v) {
        // Compares view ids, so only taps on deer_img launch the activity.
        if (deerImage.getId() == v.getId()) {
            Bundle mBundle = new Bundle();
            // The bundle carries the entry source and flags read from global switches and
            // preferences. EYES_BLUE_WAVE and ENGLISH_MODE_SWITCH default to false when unset.
            mBundle.putInt("from", 1);
            mBundle.putBoolean("duiba_open", CartoonConstants.DUIBA_OPEN);
            mBundle.putBoolean("ar_visible", VoiceEngineManager.ANDROID_AR_OPEN);
            mBundle.putBoolean("ar_reddot", VoiceEngineManager.ANDROID_AR_NEW_SHOW);
            mBundle.putBoolean("game_show_new", GameDataManager.getInstance().getGameShowNew());
            mBundle.putBoolean("EYES_BLUE_WAVE", SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "EYES_BLUE_WAVE", false));
            mBundle.putBoolean("isEnglishVersion", SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "ENGLISH_MODE_SWITCH", false));
            // Launches with request code 256, then sends a click ping.
            Cocos2djsActivity.launchForResult(activity, mBundle, 256);
            PingBackUtils.sendClick("dhw_home", "", "dhw_home_deershortcut");
        }
    }
}
