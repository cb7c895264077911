/*
 * Runs attention effects on the VIP buy layer: a looping light sweep and pulse on a purchase
 * button, and a delayed one-shot bubble effect. The fields butonset and maskset hold the current
 * loop animations and act as tokens. Each loop reposts itself only while its field still points to
 * the set it created, so any clear or show call that resets the fields stops the old loop. Button
 * effects play once per tvId, remembered in shared preferences under one key for the normal button
 * and one for the intercept button.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.vipbase.util.CubicBezierInterpolator;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.VipMultipleData;

import app.utils.SharedPrefs;

import res.ids.AttrIds;

public class VipBuyLayerAnimationUtil {
    /**
     * Preference key for the last tvId whose purchase-button effect played; landscape and portrait
     * share it.
     */
    private static final String button_effect_last_tvid = "button_effect_last_tvid";
    /**
     * Separate key, so the intercept button effect is tracked apart from the normal button effect.
     */
    private static final String intercept_button_effect_last_tvid = "intercept_button_effect_last_tvid";

    /**
     * Kept so clearBubbleDynamicEffect can cancel a bubble effect that is running.
     */
    private Animation mBubbleAnimation;

    /**
     * Current pulse loop; its identity tells a reposted step whether it still owns the button.
     */
    private AnimationSet butonset;
    /**
     * Current sweep loop; same identity check as butonset.
     */
    private AnimationSet maskset;

    /**
     * Sweeps the mask across the button for 1000ms, hides it at 1000ms and restarts at 2000ms,
     * giving a 2s cycle.
     */
    private void showButtonE1(final View mask, final TextView button) {
        if (mask == null || button == null) {
            return;
        }
        // An unspecified measure gives the button's natural width even before layout has run.
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int buttonWidth = button.getMeasuredWidth();
        maskset = new AnimationSet(false);
        final AnimationSet currentMaskSet = maskset;
        // The mask moves from -66dp to (button width - 76dp); for a 200px button at density 1 that
        // is -66px to 124px.
        Animation animation = new TranslateAnimation(-DensityUtil.dpToPx(mask.getContext(), 66f), buttonWidth - DensityUtil.dpToPx(mask.getContext(), 76f), 0f, 0f);
        animation.setDuration(1000);
        animation.setInterpolator(new CubicBezierInterpolator(0.42f, 0.00f, 0.58f, 1f));
        maskset.addAnimation(animation);
        mask.setAnimation(maskset);
        maskset.start();
        mask.setVisibility(View.VISIBLE);

        mask.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                }
            }
        }, 1000);

        mask.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop restarts only if no later call replaced or cleared maskset; if it was
                // cleared, the mask is just kept hidden, and if it was replaced, the newer loop
                // owns the mask.
                if (maskset == currentMaskSet) {
                    showButtonE1(mask, button);
                } else if (maskset == null && mask != null) {
                    mask.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    /**
     * Pulses the button: it shrinks from 1.02 to 0.98 over 680ms, then grows back over 780ms
     * starting at 680ms, 1480ms in total, which matches the repost delay.
     */
    private void showButtonE2(final TextView button) {
        if (button == null) {
            return;
        }
        butonset = new AnimationSet(false);
        final AnimationSet currentButtonSet = butonset;
        // Pivot values of 0.5 relative to the button scale it around its centre.
        Animation animation1 = new ScaleAnimation(1.02f, 0.98f, 1.02f, 0.98f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(680);
        Animation animation2 = new ScaleAnimation(0.98f, 1.02f, 0.98f, 1.02f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(780);
        animation2.setStartOffset(680);
        butonset.addAnimation(animation1);
        butonset.addAnimation(animation2);
        button.setAnimation(butonset);
        butonset.start();

        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same token check as the sweep: a cancelled or replaced set ends this loop.
                if (butonset == currentButtonSet) {
                    showButtonE2(button);
                }
            }
        }, 1480);
    }

    /**
     * 清除气泡的动态效果
     */
    public void clearBubbleDynamicEffect() {
        if (mBubbleAnimation != null) {
            mBubbleAnimation.cancel();
            mBubbleAnimation = null;
        }
    }

    /**
     * Stops both loops and clears the data's first-effect flags, so showButtonEffect starts
     * nothing for this data afterwards.
     */
    public void clearButtonEffect(QiyiComBuyData qiyiComBuyData) {
        if (butonset != null) {
            butonset.cancel();
            butonset = null;
        }
        if (maskset != null) {
            maskset.cancel();
            maskset = null;
        }
        if (qiyiComBuyData != null) {
            qiyiComBuyData.isFirstButtonVerticalEffect = false;
            qiyiComBuyData.isFirstButtonLandEffect = false;
        }
    }

    /**
     * Stops both loops and blanks effect_type, so showInterceptButtonEffect no longer sees "1" for
     * this data.
     */
    public void clearInterceptButtonEffect(VipMultipleData vipMultipleData) {
        if (butonset != null) {
            butonset.cancel();
            butonset = null;
        }
        if (maskset != null) {
            maskset.cancel();
            maskset = null;
        }
        if (vipMultipleData != null) {
            vipMultipleData.effect_type = "";
        }
    }

    /**
     * 显示气泡的动态效果
     *
     * @param context          用于加载动态效果的 context
     * @param qyPurchaseInfo   天龙数据
     * @param whiteBubble      普通气泡对象
     * @param dynamicBubble    动效气泡对象
     */
    public void showBubbleDynamicEffect(final Context context, QYPurchaseInfo qyPurchaseInfo, final View whiteBubble, final TextView dynamicBubble, final ImageView mask) {
        // All three views must be present; any null view means no bubble effect.
        if (whiteBubble == null || mask == null || dynamicBubble == null) {
            return;
        }

        BuyInfo.NewPromotionTips buttonPromotion = qyPurchaseInfo.getButtonPromotion();
        if (null != buttonPromotion) {
            final BuyInfo.Cover cover = buttonPromotion.cover;
            // Only a support type of "1" enables the effect; kinetic type "2" sweeps the mask, "3"
            // animates the white bubble, and any other value does nothing.
            if (cover != null && cover.supportDynamicEffect != null && "1".equals(cover.supportDynamicEffect.type)) {
                if ("2".equals(cover.supportDynamicEffect.kineticType)) {
                    //平移动效
                    mask.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mask.setVisibility(View.VISIBLE);
                            // X runs from one mask width left of its start to one parent width; Y
                            // stays put, so the mask crosses the whole parent.
                            mBubbleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                            mBubbleAnimation.setInterpolator(new CubicBezierInterpolator(0.32f, 0.1f, 0.48f, 1.0f));
                            mBubbleAnimation.setDuration(1000);
                            mBubbleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // INVISIBLE rather than GONE keeps the mask's layout space
                                    // after the sweep.
                                    mask.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            mask.startAnimation(mBubbleAnimation);
                        }
                    }, 1000);
                } else if ("3".equals(cover.supportDynamicEffect.kineticType)) {
                    whiteBubble.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stored in the field so clearBubbleDynamicEffect can cancel it.
                            mBubbleAnimation = AnimationUtils.loadAnimation(context, AttrIds.bubbleAnim);
                            whiteBubble.startAnimation(mBubbleAnimation);
                        }
                    }, 1000);
                }
            }
        }
    }

    public void showButtonEffect(Activity activity, String tvId, QiyiComBuyData qiyiComBuyData, TextView dataButton, View mask) {
        // Running loops are cancelled before any check, so even a call that shows nothing stops
        // earlier effects.
        if (butonset != null) {
            butonset.cancel();
            butonset = null;
        }
        if (maskset != null) {
            maskset.cancel();
            maskset = null;
        }
        // Data for the recommended player never gets the effect.
        if (qiyiComBuyData == null || qiyiComBuyData.isrecommendplayer) {
            return;
        }

        // Orientation decides which flag must be set, but both branches write the same key, so an
        // effect played in one orientation suppresses the other for the same tvId.
        if (ScreenUtil.isLandscapeScreen()) {
            if (qiyiComBuyData.isFirstButtonLandEffect) {
                String last_tvid = SharedPrefs.getDefaultString(activity, button_effect_last_tvid, "");
                // Example: stored "A" and tvId "B" plays both effects and stores "B"; a second
                // call with "B" plays nothing.
                if (TextUtils.isEmpty(last_tvid) || !last_tvid.equals(tvId)) {
                    showButtonE1(mask, dataButton);
                    showButtonE2(dataButton);
                    SharedPrefs.putDefaultString(activity, button_effect_last_tvid, tvId);
                }
            }
        } else {
            if (qiyiComBuyData.isFirstButtonVerticalEffect) {
                String last_tvid = SharedPrefs.getDefaultString(activity, button_effect_last_tvid, "");
                if (TextUtils.isEmpty(last_tvid) || !last_tvid.equals(tvId)) {
                    showButtonE1(mask, dataButton);
                    showButtonE2(dataButton);
                    SharedPrefs.putDefaultString(activity, button_effect_last_tvid, tvId);
                }
            }
        }
    }

    public void showInterceptButtonEffect(Context context, String tvId, VipMultipleData vipMultipleData, TextView dataButton, View mask) {
        if (butonset != null) {
            butonset.cancel();
            butonset = null;
        }
        if (maskset != null) {
            maskset.cancel();
            maskset = null;
        }
        // The intercept effect only runs when effect_type is exactly "1".
        if (vipMultipleData == null || !"1".equals(vipMultipleData.effect_type)) {
            return;
        }
        String last_tvid = SharedPrefs.getDefaultString(context, intercept_button_effect_last_tvid, "");
        // Same once-per-tvId rule as the normal button, checked against the intercept key.
        if (TextUtils.isEmpty(last_tvid) || !last_tvid.equals(tvId)) {
            showButtonE1(mask, dataButton);
            showButtonE2(dataButton);
            SharedPrefs.putDefaultString(context, intercept_button_effect_last_tvid, tvId);
        }
    }
}
