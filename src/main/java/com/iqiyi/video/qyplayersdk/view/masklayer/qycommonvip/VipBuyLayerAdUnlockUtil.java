/*
 * Drives an ad-unlock option on a VIP purchase mask layer. It decides whether an ad button and
 * prompt dialog appear, styles and pulses that button, and can run a countdown that unlocks on its
 * own; shows and clicks are reported as pingbacks. The outer class holds one countdown timer and
 * one looping AnimatorSet. A button click or dialog OK calls stopTimer and resetButtonText before
 * presenter event 61, while the countdown's end restores the label and overlay itself before the
 * same event. showAdInfo is the entry point: it gates on stored flags and a daily cap, then calls
 * showAdButton, showAdDialog and preLoadAd, and the nested classes parse reward-dialog JSON and
 * cap that dialog by stored counts.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskPresenter;
import android.os.CountDownTimer;
import com.iqiyi.vipbase.util.CubicBezierInterpolator;

import app.screen.DensityUtil;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.utils.SpManager;

import app.util8.DrawableUtil;

import app.vip.cashier.AdDialogHelper;

import broadcast.LocalBroadcast;

import com.velreren.video.child.R;


import logging.DebugLog;

import androidx.collection.SparseArrayCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.basecore.aeanimation.AEScaleType;
import org.velreren.basecore.aeanimation.AnimationListener2;
import org.velreren.basecore.aeanimation.QYAnimationView;
import org.velreren.basecore.aeanimation.ValueMap;
import org.velreren.context.QyContext;

public class VipBuyLayerAdUnlockUtil {
    /**
     * At most one countdown is live. showButtonABtest cancels the previous one before assigning a
     * new one, and stopTimer cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keyed by QYPurchaseInfo.hashCode(). checkIsFirstInit clears it before each insert, so it
     * never holds more than one key.
     */
    private final SparseArrayCompat mShowMicroAdFlag = new SparseArrayCompat();
    /**
     * Shared by all four scale animators built in addAnimation; each update writes the same value
     * to both scaleX and scaleY of the button layout.
     */
    private ValueAnimator.AnimatorUpdateListener buttonUpdateListener = null;
    /**
     * The looping scale pulse; replaced on each addAnimation call and cancelled by stopTimer.
     */
    private AnimatorSet animatorSet;

    /**
     * Returns true only when this purchase info's hashCode differs from the last one seen, then
     * keeps it as the only entry. The sequence A, A, B, A gives true, false, true, true, because
     * inserting B clears A. purchaseInfo is dereferenced without a null check.
     */
    private boolean checkIsFirstInit(QYPurchaseInfo purchaseInfo) {
        if (mShowMicroAdFlag.get(purchaseInfo.hashCode()) != null) {
            return false;
        }
        mShowMicroAdFlag.clear();
        mShowMicroAdFlag.put(purchaseInfo.hashCode(), Boolean.TRUE);
        if (DebugLog.isDebug()) {
            DebugLog.info("viptagplayer", "checkShowMicroAdInfo:" + purchaseInfo.hashCode(), ";this:" + hashCode());
        }
        return true;
    }

    /**
     * Shows the view and makes it start the unlock flow on click. Event 60 goes out only when
     * firstInit is true, so repeat calls for the same purchase info don't resend it. Each click
     * sends a pingback built from map, then event 61.
     */
    private void showMicroVideoInfo(final AbsPelraVoPresenter absPelraVoPresenter, final Map<String, String> map, boolean firstInit, View view) {
        ViewUtils.visibleView(view);
        // The click listener captures this same bundle, so event 60 and every later event 61 carry
        // identical cid, source and loginTitle values.
        final Bundle bundle = new Bundle();
        bundle.putString("cid", "30066");
        bundle.putString("source", "microUnlock");
        bundle.putString("loginTitle", "还差一步，登录后完成解锁");
        if (absPelraVoPresenter != null && firstInit) {
            absPelraVoPresenter.onClickEventWithParam(60, bundle);
        }
        view.setOnClickListener(clicked -> {
            if (absPelraVoPresenter != null) {
                // A fresh HashMap copy of map is built on every click and handed to the pingback.
                PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(map));
                absPelraVoPresenter.onClickEventWithParam(61, bundle);
            }
        });
    }

    /**
     * Sends event 60 with no bundle; showAdInfo calls it after the button and dialog are set up.
     */
    public void preLoadAd(final AbsPelraVoPresenter absPelraVoPresenter) {
        if (absPelraVoPresenter != null) {
            absPelraVoPresenter.onClickEvent(60);
        }
    }

    /**
     * Opens the ad prompt dialog for album id aid, reporting its show and close as pingbacks under
     * block popup_newply. OK acts like a click on the ad button: the timer and pulse stop, both
     * labels lose their countdown suffix and light overlay, event 61 fires, then an unlock
     * pingback is sent. With a null presenter OK does nothing, but close still reports.
     */
    public void showAdDialog(Activity activity, final AbsPelraVoPresenter absPelraVoPresenter, final String aid, final String ps2, final String rpage, final TextView mLeftPurchaseBtn, final RelativeLayout mLeftPurchaseBtnLayout, final TextView mRightPurchaseBtn, final RelativeLayout mRightPurchaseBtnLayout) {
        AdDialogHelper.showAdDialog(activity, aid, new AdDialogHelper.AdDialogCallback() {
            public void onClose() {
                VipBuyLayerAdUnlockUtil.this.sendClickPingback(rpage, "popup_newply", "later", aid, ps2);
            }

            public void onOk() {
                if (absPelraVoPresenter != null) {
                    VipBuyLayerAdUnlockUtil.this.stopTimer();
                    VipBuyLayerAdUnlockUtil.this.resetButtonText(mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout);
                    absPelraVoPresenter.onClickEvent(61);
                    VipBuyLayerAdUnlockUtil.this.sendClickPingback(rpage, "popup_newply", "unlock", aid, ps2);
                }
            }

            public void onShow() {
                VipBuyLayerAdUnlockUtil.this.sendShowPingback(rpage, "popup_newply", aid, ps2);
            }
        });
    }

    /**
     * Picks which of the two purchase buttons carries the ad unlock and shows or hides it. When it
     * is shown, this wires its click, reports a show pingback and applies the A/B styling and
     * countdown.
     */
    public void showAdButton(Activity activity, final AbsPelraVoPresenter absPelraVoPresenter, List<QYPurchaseInfo> list, boolean showButton, final String aid, final String ps2, final String rpage, final TextView mLeftPurchaseBtn, final RelativeLayout mLeftPurchaseBtnLayout, final TextView mRightPurchaseBtn, final RelativeLayout mRightPurchaseBtnLayout, int cornerRadius, int playerHashCode) {
        String buttonRseat;
        String buttonBlock;
        boolean isLeftAdButton;
        // An item with button type "7" marks the ad button, and index 1 overrides index 0. [type
        // 7, other] gives the right button with item 0's block and rseat, and [any, type 7] gives
        // the left button with item 1's. A null, empty or unmatched list gives the left button
        // with empty block and rseat.
        if (list == null || list.size() <= 0 || list.get(0) == null || !"7".equals(list.get(0).getButtonType())) {
            buttonRseat = "";
            buttonBlock = buttonRseat;
            isLeftAdButton = true;
        } else {
            buttonBlock = list.get(0).getButtonBlock();
            buttonRseat = list.get(0).getButtonRseat();
            isLeftAdButton = false;
        }
        if (list != null && list.size() > 1 && list.get(1) != null && "7".equals(list.get(1).getButtonType())) {
            buttonBlock = list.get(1).getButtonBlock();
            buttonRseat = list.get(1).getButtonRseat();
            isLeftAdButton = true;
        }
        final String finalRseat = buttonRseat;
        final String finalBlock = buttonBlock;
        // Only the chosen side's visibility changes; the other button keeps whatever visibility it
        // already had.
        if (isLeftAdButton) {
            mLeftPurchaseBtn.setVisibility(showButton ? View.VISIBLE : View.GONE);
            mLeftPurchaseBtnLayout.setVisibility(showButton ? View.VISIBLE : View.GONE);
        } else {
            mRightPurchaseBtn.setVisibility(showButton ? View.VISIBLE : View.GONE);
            mRightPurchaseBtnLayout.setVisibility(showButton ? View.VISIBLE : View.GONE);
        }
        if (showButton) {
            // A click unlocks at once. The countdown and pulse stop and both labels are restored
            // before event 61, and the pingback uses the block and rseat chosen above.
            View.OnClickListener clickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    if (absPelraVoPresenter != null) {
                        VipBuyLayerAdUnlockUtil.this.stopTimer();
                        VipBuyLayerAdUnlockUtil.this.resetButtonText(mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout);
                        absPelraVoPresenter.onClickEvent(61);
                        VipBuyLayerAdUnlockUtil.this.sendClickPingback(rpage, finalBlock, finalRseat, aid, ps2);
                    }
                }
            };
            if (isLeftAdButton) {
                mLeftPurchaseBtn.setOnClickListener(clickListener);
            } else {
                mRightPurchaseBtn.setOnClickListener(clickListener);
            }
            sendShowPingback(rpage, finalBlock, aid, ps2);
            showButtonABtest(activity, absPelraVoPresenter, isLeftAdButton, finalBlock, aid, ps2, rpage, mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout, cornerRadius, playerHashCode);
        } else if (mRightPurchaseBtn.getVisibility() == View.GONE && mLeftPurchaseBtn.getVisibility() == View.VISIBLE) {
            DrawableUtil.setUniformGradient(mLeftPurchaseBtn, -72564, -13172, cornerRadius);
            mLeftPurchaseBtn.setTextColor(-10078208);
        }
    }

    /**
     * Applies the A/B variant stored under PHA-ADR_PHA-APL_1_adviptime; an empty or unknown value
     * leaves both buttons as they are. ip_tipslayer and ipold both recolour the pair: the ad
     * button gets a gradient, the other a solid fill, with text colours swapped to match. Only
     * ip_tipslayer adds the countdown, pulse and broadcasts.
     */
    private void showButtonABtest(Activity activity, final AbsPelraVoPresenter absPelraVoPresenter, final boolean isLeftAdButton, final String finalBlock, final String aid, final String ps2, final String rpage, final TextView mLeftPurchaseBtn, final RelativeLayout mLeftPurchaseBtnLayout, final TextView mRightPurchaseBtn, final RelativeLayout mRightPurchaseBtnLayout, int cornerRadius, final int mHashCode) {
        String abValue = SharedPrefs.getDefaultString(activity, "PHA-ADR_PHA-APL_1_adviptime", "");
        if (!TextUtils.isEmpty(abValue)) {
            if ("ip_tipslayer".equals(abValue) || "ipold".equals(abValue)) {
                DrawableUtil.setUniformGradient(isLeftAdButton ? mLeftPurchaseBtn : mRightPurchaseBtn, -16733978, -16730035, cornerRadius);
                DrawableUtil.setSolidRounded(isLeftAdButton ? mRightPurchaseBtn : mLeftPurchaseBtn, -10069955, cornerRadius);
                if (isLeftAdButton) {
                    mRightPurchaseBtn.setTextColor(-9844);
                    mLeftPurchaseBtn.setTextColor(-1);
                } else {
                    mRightPurchaseBtn.setTextColor(-1);
                    mLeftPurchaseBtn.setTextColor(-9844);
                }
            }
            if ("ip_tipslayer".equals(abValue)) {
                // A stored count of zero or less, the default, turns off the countdown, the pulse
                // and the show broadcast together.
                final int countdownSeconds = SharedPrefs.getDefaultInt(activity, "vip_ad_countdown", 0);
                if (countdownSeconds > 0) {
                    // The label is read before any suffix is appended, so text is the plain label
                    // that onFinish and zero ticks put back.
                    final String text = (isLeftAdButton ? mLeftPurchaseBtn.getText() : mRightPurchaseBtn.getText()).toString();
                    if (isLeftAdButton) {
                        mLeftPurchaseBtn.setText(text + " " + countdownSeconds + "s");
                    } else {
                        mRightPurchaseBtn.setText(text + " " + countdownSeconds + "s");
                    }
                    CountDownTimer previousTimer = this.countDownTimer;
                    if (previousTimer != null) {
                        previousTimer.cancel();
                    }
                    // The duration is one second longer than the shown count, with a one-second
                    // interval. For 5 seconds the timer runs 6000 ms, and each tick shows the
                    // remaining milliseconds divided by 1000 and truncated, so a tick at 5999 ms
                    // reads 5s.
                    this.countDownTimer = new CountDownTimer((countdownSeconds + 1) * 1000, 1000L) {
                        // When time runs out the unlock happens without a click. The label and
                        // overlay are restored, the timer and pulse stop, and event 61 plus an
                        // ad_viptime_auto pingback go out if a presenter exists. A dismiss
                        // broadcast carrying the player hash code is sent even when the presenter
                        // is null.
                        public void onFinish() {
                            if (isLeftAdButton) {
                                mLeftPurchaseBtn.setText(text);
                                if (mLeftPurchaseBtnLayout.findViewById(R.id.microAdViewId) != null) {
                                    mLeftPurchaseBtnLayout.removeView(mLeftPurchaseBtnLayout.findViewById(R.id.microAdViewId));
                                }
                            } else {
                                mRightPurchaseBtn.setText(text);
                                if (mRightPurchaseBtnLayout.findViewById(R.id.microAdViewId) != null) {
                                    mRightPurchaseBtnLayout.removeView(mRightPurchaseBtnLayout.findViewById(R.id.microAdViewId));
                                }
                            }
                            VipBuyLayerAdUnlockUtil.this.stopTimer();
                            if (absPelraVoPresenter != null) {
                                absPelraVoPresenter.onClickEvent(61);
                                VipBuyLayerAdUnlockUtil.this.sendClickPingback(rpage, finalBlock, "ad_viptime_auto", aid, ps2);
                            }
                            Intent intent = new Intent("action_communicate_with_detail_module");
                            intent.putExtra("what", "what_free_unlock_dismiss");
                            intent.putExtra("playerHashCode", mHashCode);
                            LocalBroadcast.getInstance(QyContext.j()).sendBroadcast(intent);
                        }

                        public void onTick(long millisLeft) {
                            if (isLeftAdButton) {
                                // A zero remainder shows the plain label instead of 0s.
                                if (millisLeft > 0) {
                                    mLeftPurchaseBtn.setText(text + " " + millisLeft / 1000 + "s");
                                    return;
                                }
                                mLeftPurchaseBtn.setText(text);
                                return;
                            }
                            if (millisLeft > 0) {
                                mRightPurchaseBtn.setText(text + " " + millisLeft / 1000 + "s");
                                return;
                            }
                            mRightPurchaseBtn.setText(text);
                        }
                    };
                    this.countDownTimer.start();
                    // The pulse and light overlay go on the ad button's layout right after the
                    // timer starts. A show broadcast tagged with the player hash code follows.
                    addAnimation(isLeftAdButton ? mLeftPurchaseBtn : mRightPurchaseBtn, isLeftAdButton ? mLeftPurchaseBtnLayout : mRightPurchaseBtnLayout);
                    Intent intent = new Intent("action_communicate_with_detail_module");
                    intent.putExtra("what", "what_free_unlock_show");
                    intent.putExtra("playerHashCode", mHashCode);
                    LocalBroadcast instance = LocalBroadcast.getInstance(QyContext.j());
                    instance.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Cancels and clears the countdown, then cancels the pulse. Listeners are removed first
     * because cancelling an AnimatorSet calls onAnimationEnd on its listeners, and the listener
     * from addAnimation would start the set again. The animatorSet field stays assigned, so a
     * later call cancels it again.
     */
    public void stopTimer() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
            this.countDownTimer = null;
        }
        AnimatorSet currentSet = this.animatorSet;
        if (currentSet != null) {
            currentSet.removeAllListeners();
            this.animatorSet.cancel();
        }
    }

    /**
     * True only when the value stored under non_vip_micro_unlocked is exactly "1"; a missing value
     * falls back to empty and gives false.
     */
    public static boolean hitNonVipMicroUnlockedAB() {
        return TextUtils.equals(SharedPrefs.getDefaultString(QyContext.j(), "non_vip_micro_unlocked", ""), "1");
    }

    /**
     * Removes a countdown suffix and the light overlay from both buttons, so it works whichever
     * one held the ad. A label counts as suffixed when it ends in s and contains a space, and only
     * the text before the first space is kept: "Unlock 5s" becomes "Unlock". Each layout is
     * checked only when its TextView is non-null.
     */
    public void resetButtonText(TextView textView, RelativeLayout relativeLayout, TextView otherTextView, RelativeLayout otherLayout) {
        if (textView != null) {
            String text = textView.getText().toString();
            if (text.endsWith("s") && text.contains(" ")) {
                textView.setText(text.split(" ")[0]);
            }
            if (relativeLayout != null && relativeLayout.findViewById(R.id.microAdViewId) != null) {
                relativeLayout.removeView(relativeLayout.findViewById(R.id.microAdViewId));
            }
        }
        if (otherTextView != null) {
            String otherText = otherTextView.getText().toString();
            if (otherText.endsWith("s") && otherText.contains(" ")) {
                otherTextView.setText(otherText.split(" ")[0]);
            }
            if (otherLayout != null && otherLayout.findViewById(R.id.microAdViewId) != null) {
                otherLayout.removeView(otherLayout.findViewById(R.id.microAdViewId));
            }
        }
    }

    /**
     * Reports a click as type 20 through the LONGYUAN_ALT pingback URL type; the values go into
     * the map unchecked.
     */
    public void sendClickPingback(String rpage, String block, String rseat, String caid, String s2) {
        HashMap hashMap = new HashMap();
        hashMap.put("rpage", rpage);
        hashMap.put("t", "20");
        hashMap.put("block", block);
        hashMap.put("rseat", rseat);
        hashMap.put("caid", caid);
        hashMap.put("s2", s2);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
    }

    /**
     * Same as sendClickPingback but with type 21 and no rseat, for show events.
     */
    public void sendShowPingback(String rpage, String block, String caid, String s2) {
        HashMap hashMap = new HashMap();
        hashMap.put("rpage", rpage);
        hashMap.put("t", "21");
        hashMap.put("block", block);
        hashMap.put("caid", caid);
        hashMap.put("s2", s2);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
    }

    /**
     * Cancels any countdown and pulse; on a new instance both fields are still null.
     */
    public VipBuyLayerAdUnlockUtil() {
        stopTimer();
    }

    /**
     * Builds the light overlay and scale pulse over the ad button. Any earlier overlay with the
     * microAdViewId id is removed first, so repeated calls leave one overlay per layout.
     */
    private void addAnimation(View view, final RelativeLayout relativeLayout) {
        if (relativeLayout.findViewById(R.id.microAdViewId) != null) {
            relativeLayout.removeView(relativeLayout.findViewById(R.id.microAdViewId));
        }
        final QYAnimationView qYAnimationView = new QYAnimationView(relativeLayout.getContext());
        // The light clip plays once per run with repeat count 0. Each time it ends it is replayed
        // after 1000 ms, giving a looping flash with a one-second gap.
        AnimationListener2 animationListener = new AnimationListener2() {
            public void onAnimationEnd() {
                if (qYAnimationView != null) {
                    qYAnimationView.postDelayed(new Runnable() {
                        public void run() {
                            qYAnimationView.playAnimation();
                        }
                    }, 1000);
                }
            }

            public void onAnimationFail() {
                super.onAnimationEnd();
            }

            public void onAnimationStart() {
            }
        };
        ValueMap valueMap = new ValueMap();
        qYAnimationView.setScaleType(AEScaleType.FIT_XY);
        qYAnimationView.loadAssetWithFallback("vip_ad_button_light.pag", animationListener, valueMap, true);
        qYAnimationView.setRepeatCount(0);
        qYAnimationView.playAnimation();
        buttonUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                relativeLayout.setScaleX(floatValue);
                relativeLayout.setScaleY(floatValue);
            }
        };
        RelativeLayout lightLayout = new RelativeLayout(relativeLayout.getContext());
        lightLayout.setId(R.id.microAdViewId);
        // -1 is MATCH_PARENT, and the overlay is 32 dp tall. Rules 8, 6, 5 and 7 (ALIGN_BOTTOM,
        // ALIGN_TOP, ALIGN_LEFT, ALIGN_RIGHT) pin it to the button's bounds so the light covers
        // the button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(relativeLayout.getContext(), 32.0f));
        layoutParams.addRule(8, view.getId());
        layoutParams.addRule(6, view.getId());
        layoutParams.addRule(5, view.getId());
        layoutParams.addRule(7, view.getId());
        RelativeLayout.LayoutParams animationParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(relativeLayout.getContext(), 32.0f));
        animationParams.addRule(8, lightLayout.getId());
        animationParams.addRule(6, lightLayout.getId());
        animationParams.addRule(5, lightLayout.getId());
        animationParams.addRule(7, lightLayout.getId());
        lightLayout.addView(qYAnimationView, animationParams);
        relativeLayout.addView(lightLayout, layoutParams);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.removeAllListeners();
        // One cycle waits 1200 ms, then runs four 200 ms steps: 1.0 to 1.04, 1.04 to 0.98, 0.98 to
        // 1.02, then 1.02 to 1.0, ending at normal size. Restarting the set from its end listener
        // waits the start delay again, so a pulse begins about every 2000 ms.
        this.animatorSet.setStartDelay(1200);
        this.animatorSet.setInterpolator(new CubicBezierInterpolator(0.48f, 0.04f, 0.52f, 0.96f));
        this.animatorSet.playSequentially(new Animator[]{getAnimator(200, buttonUpdateListener, 1.0f, 1.04f), getAnimator(200, buttonUpdateListener, 1.04f, 0.98f), getAnimator(200, buttonUpdateListener, 0.98f, 1.02f), getAnimator(200, buttonUpdateListener, 1.02f, 1.0f)});
        // restart the pulse each time the sequence ends
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                VipBuyLayerAdUnlockUtil.this.animatorSet.start();
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        this.animatorSet.start();
    }

    /**
     * Creates a float animator over the given values and duration and attaches the shared
     * listener; the AnimatorSet starts it.
     */
    private ValueAnimator getAnimator(int durationMs, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, float... values) {
        ValueAnimator duration = ValueAnimator.ofFloat(values).setDuration((long) durationMs);
        duration.addUpdateListener(animatorUpdateListener);
        return duration;
    }

    /**
     * Holds the text and numbers for the timed reward dialog. parse never sets bg, and
     * delayAutoCloseMs keeps its 2000 ms default unless a caller changes it.
     */
    public static class MicroVideoRewardTips {
        public long delayAutoCloseMs = 2000;
        public String popupSubText;
        public String popupText;
        public List<String> rightTvList;
        public long rightTvSize;
        public String bg;
        public long rightDuration;
        public String toastText;

        /**
         * Returns the top-level msg field, or an empty string when that key is absent. Returns
         * null when parsing throws, for example on text that is not a JSON object.
         */
        public static String parseMsg(String serverJson) {
            try {
                return new JSONObject(serverJson).optString("msg");
            } catch (Throwable th) {
                ExceptionLogger.log(th);
            }
            return null;
        }

        /**
         * Reads fields from the nested data object. When data is missing, it reads as null, the
         * first dereference throws, and the catch returns null. Absent strings become empty and
         * absent numbers become 0.
         */
        public static MicroVideoRewardTips parse(String serverJson) {
            try {
                MicroVideoRewardTips parsed = new MicroVideoRewardTips();
                JSONObject data = new JSONObject(serverJson).optJSONObject("data");
                parsed.popupText = data.optString("popupText");
                parsed.popupSubText = data.optString("popupSubText");
                parsed.toastText = data.optString("toastText");
                parsed.rightDuration = data.optLong("rightDuration");
                parsed.rightTvSize = data.optLong("rightTvSize");
                // rightTvList stays null when the array is absent. When present, empty entries are
                // skipped, so ["a", "", "b"] yields [a, b].
                JSONArray tvArray = data.optJSONArray("rightTvList");
                if (tvArray != null) {
                    parsed.rightTvList = new ArrayList();
                    int length = tvArray.length();
                    for (int i = 0; i < length; i++) {
                        String tvListItem = tvArray.optString(i);
                        if (!TextUtils.isEmpty(tvListItem)) {
                            parsed.rightTvList.add(tvListItem);
                        }
                    }
                }
                return parsed;
            } catch (Throwable th) {
                ExceptionLogger.log(th);
            }
            return null;
        }
    }

    /**
     * Returns false only when the presenter or the view pair is null, and true otherwise, whether
     * or not anything was shown. When hitNonVipMicroUnlockedAB holds, the first view is shown and
     * wired, with event 60 only on first sight of this purchase info; otherwise both views are
     * hidden.
     */
    public boolean checkShowMicroAdInfo(AbsPelraVoPresenter absPelraVoPresenter, final QYPurchaseInfo purchaseInfo, Pair<View, View> pair, Map<String, String> map) {
        if (absPelraVoPresenter == null || pair == null) {
            return false;
        }
        boolean hitNonVipMicroUnlockedAB = hitNonVipMicroUnlockedAB();
        if (hitNonVipMicroUnlockedAB) {
            showMicroVideoInfo(absPelraVoPresenter, map, checkIsFirstInit(purchaseInfo), pair.first);
        } else {
            ViewUtils.goneViews(pair.first, pair.second);
        }
        return true;
    }

    /**
     * Reads the album id from the presenter's current player info when there is one, then either
     * shows the ad button with dialog and pre-load, or hides it. Any value other than "1" under
     * non_vip_unlocked hides the button.
     */
    public void showAdInfo(Activity activity, final AbsPelraVoPresenter absPelraVoPresenter, List<QYPurchaseInfo> list, String ps2, String rpage, TextView mLeftPurchaseBtn, RelativeLayout mLeftPurchaseBtnLayout, TextView mRightPurchaseBtn, RelativeLayout mRightPurchaseBtnLayout, int cornerRadius, int playerHashCode) {
        String albumId = "";
        String nonVipUnlocked = SharedPrefs.getDefaultString(activity, "non_vip_unlocked", "");
        if (absPelraVoPresenter instanceof AbsPlayerVipMaskPresenter) {
            QYVideoView videoView = ((AbsPlayerVipMaskPresenter) absPelraVoPresenter).getVideoView();
            if (videoView != null) {
                PlayerInfo nullablePlayerInfo = videoView.getNullablePlayerInfo();
                if (nullablePlayerInfo != null) {
                    albumId = PlayerInfoUtils.getAlbumId(nullablePlayerInfo);
                }
            }
        }
        if (TextUtils.isEmpty(nonVipUnlocked) || !"1".equals(nonVipUnlocked)) {
            showAdButton(activity, absPelraVoPresenter, list, false, albumId, ps2, rpage, mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout, cornerRadius, playerHashCode);
            return;
        }
        // rightFreq is the count used so far and rightLimit the cap, and currentTime is when that
        // count was recorded. This method only reads these values.
        int rightLimit = SharedPrefs.getDefaultInt(activity, "rightLimit", -1);
        int rightFreq = SharedPrefs.getDefaultInt(activity, "rightFreq", -1);
        long savedTime = SharedPrefs.getDefaultLong(activity, "currentTime", -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String savedDay = simpleDateFormat.format(new Date(savedTime));
        // the used count only applies to the day it was recorded
        if (savedTime != -1 && !today.equalsIgnoreCase(savedDay)) {
            rightFreq = 0;
        }
        // A limit of zero or less, including the missing-value default -1, means no cap. With
        // limit 3 and 3 uses today the button is hidden; with the same numbers saved on an earlier
        // day the count becomes 0 and it shows. A missing saved time (-1) never resets the count.
        if (rightFreq < rightLimit || rightLimit <= 0) {
            showAdButton(activity, absPelraVoPresenter, list, true, albumId, ps2, rpage, mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout, cornerRadius, playerHashCode);
            showAdDialog(activity, absPelraVoPresenter, albumId, ps2, rpage, mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout);
            preLoadAd(absPelraVoPresenter);
            return;
        }
        showAdButton(activity, absPelraVoPresenter, list, false, albumId, ps2, rpage, mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout, cornerRadius, playerHashCode);
    }

    /**
     * Key prefixes, store name and retention periods for the popup cap kept by
     * VipPopupStrategyController.
     */
    public static class VipPopupConstants {
        public static final int KEEP_ALBUM_DAYS = 14;
        public static final int KEEP_DAYS = 7;
        public static final String KEY_KEYS_LIST = "managed_keys";
        public static final String KEY_TOTAL_COUNT = "total";
        public static final long ONE_DAY_MILLIS = 86400000;
        public static final String PREFIX_ALBUM_ACCESS = "album_access_";
        public static final String PREFIX_ALBUM_COUNT = "album_";
        public static final String PREFIX_DAY_COUNT = "day_";
        public static final String PREF_NAME = "vip_popup_strategy";
    }

    /**
     * Caps how often the timed reward dialog appears: per album, per calendar day and in total.
     * The three limits are read once at construction, defaulting to 0. Every counter key written
     * goes into managedKeys, stored as a quoted list under managed_keys, so cleanup and resetAll
     * can find them later.
     */
    public static class VipPopupStrategyController {
        private final int maxAlbumTimes = SharedPrefs.getDefaultInt(QyContext.j(), "popuPaidTimes", 0);
        private final int maxDailyTimes = SharedPrefs.getDefaultInt(QyContext.j(), "popupDaysTimes", 0);
        private final int maxTotalTimes = SharedPrefs.getDefaultInt(QyContext.j(), "popupTotalTimes", 0);
        private final SpManager config = SpManager.get(QyContext.j(), VipPopupConstants.PREF_NAME);
        private final Set<String> managedKeys;
        private Dialog mDialog;

        /**
         * True only when all three counts are below their limits; because limits default to 0, any
         * unset limit blocks the dialog. With limits 2, 3 and 10 and counts 1, 3 and 4, the day
         * count blocks it. Cleanup runs first so expired counters read as 0.
         */
        public boolean canShowDialogTips(String albumId) {
            if (TextUtils.isEmpty(albumId)) {
                return false;
            }
            cleanupOldEntries();
            long todayStartMillis = getTodayStartMillis();
            int albumCount = this.config.getInt(VipPopupConstants.PREFIX_ALBUM_COUNT + albumId, 0);
            int dayCount = this.config.getInt(VipPopupConstants.PREFIX_DAY_COUNT + todayStartMillis, 0);
            int totalCount = this.config.getInt(VipPopupConstants.KEY_TOTAL_COUNT, 0);
            if (albumCount >= this.maxAlbumTimes || dayCount >= this.maxDailyTimes || totalCount >= this.maxTotalTimes) {
                return false;
            }
            return true;
        }

        // drops day counters older than 7 days and album counters not accessed for 14 days
        private void cleanupOldEntries() {
            long currentTimeMillis = System.currentTimeMillis();
            long todayStartMillis = getTodayStartMillis();
            boolean changed = false;
            // Iterates over a copy because the loop removes entries from managedKeys.
            for (String key : new HashSet<>(this.managedKeys)) {
                if (key.startsWith(VipPopupConstants.PREFIX_DAY_COUNT)) {
                    try {
                        // substring(4) drops "day_" and leaves the midnight millis. 604800000 ms
                        // is 7 days, so a day key from before 7 days prior to today's midnight is
                        // removed. Keys whose suffix is not a number are skipped.
                        if (Long.parseLong(key.substring(4)) < todayStartMillis - 604800000) {
                            this.config.remove(key, false);
                            this.managedKeys.remove(key);
                            changed = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (key.startsWith(VipPopupConstants.PREFIX_ALBUM_ACCESS)) {
                    // substring(13) drops "album_access_" and leaves the album id. Once more than
                    // 1209600000 ms (14 days) have passed since its last show, the album count and
                    // its access time are both dropped. An access key with no stored time reads 0
                    // and counts as expired.
                    String albumId = key.substring(13);
                    if (currentTimeMillis - this.config.getLong(key, 0) > 1209600000) {
                        String albumKey = VipPopupConstants.PREFIX_ALBUM_COUNT + albumId;
                        this.config.remove(albumKey, false);
                        this.config.remove(key, false);
                        this.managedKeys.remove(albumKey);
                        this.managedKeys.remove(key);
                        changed = true;
                    }
                }
            }
            // The key list is rewritten only when something was removed.
            if (changed) {
                saveKeys(true);
            }
        }

        /**
         * Writes the set as a bracketed, comma-separated list of quoted keys with inner quotes
         * backslash-escaped. {day_1, total} becomes ["day_1","total"], in HashSet iteration order.
         */
        private String serializeKeys(Set<String> set) {
            StringBuilder sb = new StringBuilder("[");
            boolean first = true;
            for (String key : set) {
                if (!first) {
                    sb.append(",");
                }
                sb.append("\"");
                sb.append(key.replace("\"", "\\\""));
                sb.append("\"");
                first = false;
            }
            sb.append("]");
            return sb.toString();
        }

        /**
         * Sends a type 20 pingback only when all five values are non-empty, and nothing otherwise.
         * Unlike sendClickPingback it uses the keys aid and r instead of caid and s2.
         */
        public static void sendPingbackT20(String rpage, String block, String rseat, String aid, String r) {
            if (!TextUtils.isEmpty(rpage) && !TextUtils.isEmpty(block) && !TextUtils.isEmpty(rseat) && !TextUtils.isEmpty(aid) && !TextUtils.isEmpty(r)) {
                HashMap hashMap = new HashMap();
                hashMap.put("rpage", rpage);
                hashMap.put("block", block);
                hashMap.put("rseat", rseat);
                hashMap.put("r", r);
                hashMap.put("aid", aid);
                hashMap.put("t", "20");
                PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
                if (DebugLog.isDebug()) {
                    DebugLog.debug("Micro:Pingback", "" + hashMap);
                }
            }
        }

        /**
         * The key list write is the only one here that passes true; the counter writes in
         * recordShow and the removals pass false.
         */
        private void saveKeys(boolean commit) {
            String serializedKeys = serializeKeys(this.managedKeys);
            this.config.putString(VipPopupConstants.KEY_KEYS_LIST, serializedKeys, commit);
        }

        /**
         * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
         * is today's local midnight in the default time zone. It names the day counter key.
         */
        private long getTodayStartMillis() {
            Calendar instance = Calendar.getInstance();
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            return instance.getTimeInMillis();
        }

        private void addManagedKey(String key) {
            if (!this.managedKeys.contains(key)) {
                this.managedKeys.add(key);
            }
        }

        /**
         * Counts one showing: it increments the album, today and total counters, stamps the
         * album's access time and saves the key list. A null album id records nothing, while an
         * empty one still counts under the key "album_".
         */
        public void recordShow(String albumId) {
            if (albumId == null) {
                return;
            }
            long todayStartMillis = getTodayStartMillis();
            String albumKey = VipPopupConstants.PREFIX_ALBUM_COUNT + albumId;
            String dayKey = VipPopupConstants.PREFIX_DAY_COUNT + todayStartMillis;
            String accessKey = "album_access_" + albumId;
            addManagedKey(albumKey);
            addManagedKey(dayKey);
            addManagedKey(accessKey);
            addManagedKey(VipPopupConstants.KEY_TOTAL_COUNT);
            SpManager albumConfig = this.config;
            albumConfig.putInt(albumKey, albumConfig.getInt(albumKey, 0) + 1, false);
            SpManager dayConfig = this.config;
            dayConfig.putInt(dayKey, dayConfig.getInt(dayKey, 0) + 1, false);
            SpManager totalConfig = this.config;
            String totalKey = VipPopupConstants.KEY_TOTAL_COUNT;
            totalConfig.putInt(totalKey, totalConfig.getInt(totalKey, 0) + 1, false);
            this.config.putLong(accessKey, System.currentTimeMillis(), false);
            saveKeys(true);
        }

        /**
         * Removes each tracked key and the key list, then clears the whole store, so untracked
         * entries go too. managedKeys ends empty, and the limits read at construction are
         * unchanged.
         */
        public void resetAll() {
            for (String key : this.managedKeys) {
                this.config.remove(key, false);
            }
            this.managedKeys.clear();
            this.config.remove(VipPopupConstants.KEY_KEYS_LIST, false);
            this.config.clear();
        }

        /**
         * Restores the tracked key set from the stored list; an empty or missing list starts with
         * an empty set.
         */
        public VipPopupStrategyController() {
            String storedKeys = this.config.getString(VipPopupConstants.KEY_KEYS_LIST, "");
            if (storedKeys.isEmpty()) {
                this.managedKeys = new HashSet();
            } else {
                this.managedKeys = deserializeKeys(storedKeys);
            }
        }

        /**
         * Reverses serializeKeys: it strips the brackets, splits on commas, keeps only quoted
         * items and unescapes their quotes. Text not wrapped in brackets gives an empty set.
         */
        private Set<String> deserializeKeys(String serialized) {
            HashSet hashSet = new HashSet();
            if (serialized != null && !serialized.isEmpty() && serialized.startsWith("[") && serialized.endsWith("]")) {
                String content = serialized.substring(1, serialized.length() - 1);
                if (!content.isEmpty()) {
                    for (String item : content.split(",")) {
                        String trimmed = item.trim();
                        if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                            hashSet.add(trimmed.substring(1, trimmed.length() - 1).replace("\\\"", "\""));
                        }
                    }
                }
            }
            return hashSet;
        }

        /**
         * Sends a type 21 show pingback only when all four values are non-empty.
         */
        public static void sendPingbackT21(String rpage, String block, String aid, String r) {
            if (!TextUtils.isEmpty(rpage) && !TextUtils.isEmpty(block) && !TextUtils.isEmpty(aid) && !TextUtils.isEmpty(r)) {
                HashMap hashMap = new HashMap();
                hashMap.put("rpage", rpage);
                hashMap.put("block", block);
                hashMap.put("t", "21");
                hashMap.put("r", r);
                hashMap.put("aid", aid);
                PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
                if (DebugLog.isDebug()) {
                    DebugLog.debug("MicroVideo:Pingback", "" + hashMap);
                }
            }
        }

        /**
         * Shows the timed dialog unless one from this controller is still showing, and returns the
         * dialog either way. Only a newly shown dialog counts a show through recordShow. Limits
         * are not checked here, since canShowDialogTips is a separate call. Returns null for a
         * null activity, an empty album id or null tips.
         */
        public Dialog showRewardTips(Activity activity, String albumId, MicroVideoRewardTips microVideoRewardTips, AdDialogHelper.AdDialogCallback callback) {
            if (activity == null || TextUtils.isEmpty(albumId) || microVideoRewardTips == null) {
                return null;
            }
            if (this.mDialog == null || !this.mDialog.isShowing()) {
                this.mDialog = AdDialogHelper.showTimedDialog(activity, callback, microVideoRewardTips.delayAutoCloseMs, microVideoRewardTips.bg, microVideoRewardTips.popupText, microVideoRewardTips.popupSubText);
                recordShow(albumId);
            }
            return this.mDialog;
        }
    }
}
