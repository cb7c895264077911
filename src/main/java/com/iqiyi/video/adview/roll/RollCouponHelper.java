/*
 * Manages the coupon text inside a roll ad's skip-ad bar. The constructor binds the child views of
 * the given layout. fetchCouponDataFromCache loads CouponsData once and keeps it for later calls.
 * isShowCounponsView then picks a random text variant, falls back to a default label when that
 * text is empty, and fires a pingback and three statistics events on a real show. When isOpenAnim
 * allows it, showCouponView runs an animated path: it widens the layout, slides the coupon text
 * in, then restores the layout to wrap its content.
 */
package com.iqiyi.video.adview.roll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import org.teldetix.video.utils.ViewWrapper;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Random;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;

import app.player.util.DeviceUtils2;

import app.utils.SharedPrefs;

import app.mainthread.MainThreadExecutor;

import media.util.ColorUtils2;

/**
 * 跳广告、优惠券相关
 */
public class RollCouponHelper
{
    private static final String TAG = "{RollCouponHelper}";
    /**优惠券动画延迟时间*/
    private static final int COUPON_ANIMATOR_DELAY = 2 * 1000;
    /**
     * 优惠券样式索引
     * */
    private static final int COUPON_TEXT_0 = 0;
    private static final int COUPON_TEXT_1 = 1;
    private static final int COUPON_TEXT_2 = 2;

    /**
     * Picks which text variant of the cached coupon is shown on each call to getCouponTip.
     */
    private Random mRandom = new Random();
    /**
     * 优惠券父控件
     */
    private LinearLayout mAdSkipLayout;
    /**
     * 优惠券样式
     */
    private TextView mCouponText;

    private TextView mAdSkipDivider;
    @Deprecated
    private TextView mAdSkipText;
    private TextView mCloseText;
    private TextView mAdCountTime;
    /**
     * Cached after the first successful fetch and kept for the life of this helper; hideAd does
     * not clear it, so later fetches return the same object.
     */
    private CouponsData mCouponData;
    private LinearLayout mCloseLnl;
    /**
     * Copied from the isVr argument whenever a fetch runs with nothing cached; it later decides
     * how resetSkipAnimatorView and showCouponView behave.
     */
    private boolean isSportVideo = false;
    /**
     * Holds the delivery type of the last shown coupon, with -1 meaning none.
     * interceptorCouponAnimator compares against it to skip re-picking text.
     */
    private int mDeliverType = -1;
    private int mSkipTxtLen = 0;

    private ViewWrapper mLayoutWrapper;

    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    /**
     * The layout must already contain the coupon, skip, countdown, close and divider views,
     * because initView looks them up by id straight away.
     */
    public RollCouponHelper(LinearLayout skipAdLayout, IPlayerStatisticsTool iPlayerStatisticsTool)
    {
        mAdSkipLayout = skipAdLayout;
        mIPlayerStatisticsTool = iPlayerStatisticsTool;
        initView();
    }

    private void initView()
    {
        mCouponText = (TextView) mAdSkipLayout.findViewById(R.id.skip_coupon);
        mCouponText.setTextColor(ColorUtils2.parseColor("#f2cf9d"));
        mCouponText.setTypeface(mCouponText.getTypeface(), Typeface.BOLD);

        mAdSkipText = (TextView) mAdSkipLayout.findViewById(R.id.skip_ads_pre_ad);
        mAdCountTime = (TextView) mAdSkipLayout.findViewById(R.id.account_ads_time_pre_ad);
        mCloseLnl = (LinearLayout) mAdSkipLayout.findViewById(R.id.multi_skip_roll_ad_top_layout);
        mCloseText = (TextView) mAdSkipLayout.findViewById(R.id.multi_skip_roll_ad_top_description);
        mAdSkipDivider = (TextView) mAdSkipLayout.findViewById(R.id.common_pre_ad_divider);
    }

    /**
     * 隐藏广告：重置投放类型与优惠券视图
     * */
    public void hideAd(){
        // Resetting to -1 makes the next show call pick its text again instead of being
        // intercepted.
        mDeliverType = -1;
        resetSkipAnimatorView();
    }

    /**
     * 从memory和本地cache中取优惠券数据
     * @param iAdInvoker
     * @param adPresenter
     * @param isVr
     * */
    public CouponsData fetchCouponDataFromCache(IAdInvoker iAdInvoker, IQYAdContract.IQYAdPresenter adPresenter, boolean isVr){
        // A cached result returns early, so a later call with a different isVr does not change
        // isSportVideo or the data.
        if(mCouponData != null){
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "coupon info(mCouponData != null returned):", mCouponData.toString(), " isSupportVideo", String.valueOf(isVr));
            return mCouponData;
        }else{
            isSportVideo = isVr;
            CupidPlayData cupidPlayData = adPresenter.getCupidPlayData();
            if (cupidPlayData != null && !StringUtils.isEmpty(cupidPlayData.getCodeForAd())) {
                // The sport-specific lookup is used only when all four ids are non-negative
                // (greater than -1). If any of them is -1, only the ad code is used.
                if (cupidPlayData.getSportType() > -1 && cupidPlayData.getPayType() > -1 && cupidPlayData.getCategoryId() > -1 && cupidPlayData.getLeagueId() > -1)
                    mCouponData = CouponsUtils.fetchSingleCouponsData(cupidPlayData.getCodeForAd(), cupidPlayData.getSportType(), cupidPlayData.getPayType(), cupidPlayData.getCategoryId(), cupidPlayData.getLeagueId());
                else
                    mCouponData = CouponsUtils.fetchSingleCouponsData(cupidPlayData.getCodeForAd());
            }
            // Covers both a missing ad code and a failed lookup, using the generic sport or
            // non-sport code. The result may still be null.
            if (mCouponData == null) {
                mCouponData = CouponsUtils.fetchSingleCouponsData(isSportVideo ? CouponsUtils.CODE_AD_SPORT : CouponsUtils.CODE_AD);
            }
            if(null != mCouponData)
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "coupon info:", mCouponData.toString(), " isSupportVideo", String.valueOf(isVr));
            if(isVr){
                if(cupidPlayData != null)
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "coupon info(sports CupidPlayData):", "coupon info(sports CupidPlayData): sportType: " + cupidPlayData.getSportType() + ", PayType:" + cupidPlayData.getPayType()  + ", categoryID:" + cupidPlayData.getCategoryId() + ", leagueID:" + cupidPlayData.getLeagueId());
                else
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "coupon info(sports video CupidPlayData=null):");
            }
            return mCouponData;
        }
    }
    /**
     * 优惠券显示控制
     * @param num 投放类型
     * @return 是否显示优惠券
     * */
    @SuppressLint("StringFormatInvalid")
    public boolean isShowCounponsView(boolean isShow, boolean isSpecial, int num, boolean clearCoupon){
        // Clearing empties the text and hides the divider, but leaves the coupon view's visibility
        // as it is.
        if (clearCoupon) {
            mCouponText.setText("");
            mAdSkipDivider.setVisibility(View.GONE);
            return false;
        }
        if (mAdSkipText == null || mCouponText == null) {
            return false;
        }
        // Example: a show with num 0 stores mDeliverType 0. A later show with num 0 or 6 only
        // re-shows the existing text, with no new pick, pingback or statistics.
        if(interceptorCouponAnimator(isShow, num)){
            mCouponText.setVisibility(View.VISIBLE);
        }else{
            if(isShow){
                // The type is stored only on show calls, so a hide call (isShow false) leaves the
                // interception state unchanged.
                mDeliverType = num;
            }
            String couponText = getCouponTip();
            String pingbackBlock = "qiyue_interact_hc";
            // An empty or missing coupon text falls back to the default close label. The pingback
            // block also changes, so the default case is reported separately.
            if (StringUtils.isEmpty(couponText)) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "跳广告：使用默认数据");
                couponText = "关闭此广告>";
                pingbackBlock = "qiyue_interact_dd";
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " couponText: ", couponText);
            if (TextUtils.isEmpty(couponText)) {
                return false;
            }
            // Hides the coupon text (when data is cached) before new text is applied. For sport
            // videos it also restores the skip label and the wrap-content width.
            resetSkipAnimatorView();
            if(!isOpenAnim()){
                mCouponText.setText(couponText);
                mCouponText.setVisibility(View.VISIBLE);
            }
            // Non-show calls only refresh the text. The pingback, the animation hook and the
            // statistics are sent only when isShow is true.
            if(isShow){
                sendCouponCachePingback(pingbackBlock);
                showCouponView(couponText);
                mIPlayerStatisticsTool.onStatisticsShowAdCoupons(mCouponData, isSpecial);
                mIPlayerStatisticsTool.onStatisticsShowAdCouponsV2(mCouponData, isSpecial);
                mIPlayerStatisticsTool.onStatisticsContentShowAdCoupons(mCouponData, isSpecial);
            }

        }

        return true;
    }

    private boolean interceptorCouponAnimator(boolean isShow, int num){
        // True only when showing, a type-0 coupon is already stored, and the new type is 0 or 6.
        return isShow && mDeliverType == 0
                && (mDeliverType == num || num == 6);
    }

    private String getCouponTip() {
        if (mCouponData == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "getCouponTip mCouponData == null ");
            return "";
        }
        // nextInt(2) returns 0 or 1, so this selects getText or getText2.
        int index = mRandom.nextInt(2);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "getCouponTip mCouponData incex: " + index);
        return getCouponTipWithType(index);
    }

    private String getCouponTipWithType(int type) {
        String couponText = "";
        switch (type) {
            case COUPON_TEXT_0:
                couponText = mCouponData.getText();
                break;
            case COUPON_TEXT_1:
                couponText = mCouponData.getText2();
                break;
            case COUPON_TEXT_2:
                couponText = mCouponData.getText3();
                break;
            default:
                break;
        }
        return couponText;
    }
    /**
     * 重置控制
     * */
    public void resetSkipAnimatorView(){
        // With no cached coupon data, nothing is reset and the coupon view keeps its current
        // visibility.
        if (mCouponText == null || mCouponData == null) {
            return;
        }
        mCouponText.setVisibility(View.GONE);
        // Sport videos put the primary coupon text into the skip label itself and always shrink
        // the layout back to wrap its content.
        if(isSportVideo){
            mAdSkipText.setText(mCouponData.getText());
            resetSkipLayout();
        }else{
            if(isOpenAnim()){
                resetSkipLayout();
            }
        }
    }

    private boolean isOpenAnim(){
        return false;
    }

    /**
     * Setting the width to WRAP_CONTENT undoes the fixed width set by the width animation.
     */
    private void resetSkipLayout(){
        if (mAdSkipLayout != null) {
            ViewGroup.LayoutParams layoutParams = mAdSkipLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAdSkipLayout.setLayoutParams(layoutParams);
        }
    }
    /**
     * Nothing happens for sport videos. Otherwise the content animation is posted to run on the
     * main thread after COUPON_ANIMATOR_DELAY (2000 ms).
     */
    public void showCouponView(final String couponText){
        if (!isSportVideo) {
            if(isOpenAnim()){
                MainThreadExecutor.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        performContentChangeAnim(couponText);
                    }

                }, COUPON_ANIMATOR_DELAY);
            }
        }
    }

    private void performContentChangeAnim(String couponText){
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, "perform performContentChangeAnim couponText: ", couponText);
        mCouponText.setText(couponText);
        // The wrapper is created once and reused, so repeated animations drive the same object.
        if(mLayoutWrapper == null){
            mLayoutWrapper = new ViewWrapper(mAdSkipLayout);
        }
        mSkipTxtLen = mAdSkipText.getText().length();
        int totalTxtLen = mSkipTxtLen;

        if (null != mCloseText) {
            totalTxtLen += mCloseText.getText().length();
        }
        // The coupon width is estimated from the average width per character of the current bar.
        // Example: a 300 px layout holding 10 characters gives 30 px per character, so a
        // 6-character coupon gives 180 px. Integer division is done before the multiplication.
        final int couponWidth = (mAdSkipLayout.getWidth() / totalTxtLen) * couponText.length();
        // The target width adds up the skip text, the countdown, a fixed 25 dp margin, the
        // estimated coupon width and, when present, the close block.
        int destWidth = mAdSkipText.getWidth() + mAdCountTime.getWidth() + DeviceUtils2.dpToPx(25) + couponWidth ;

        if (null != mCloseLnl){
            destWidth += mCloseLnl.getWidth();
        }
        // ObjectAnimator drives a "width" property on the wrapper over 500 ms. The slide-in starts
        // only after this resize ends.
        ObjectAnimator animator = ObjectAnimator.ofInt(mLayoutWrapper, "width", mAdSkipLayout.getWidth(), destWidth).setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                performTransAnimation(couponWidth);
            }
        });
    }

    private void performTransAnimation(final int couponWidth){
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, "perform performTransAnimation couponWidth: ", couponWidth);
        mCouponText.setVisibility(View.VISIBLE);
        // The text starts shifted right by the estimated coupon width and slides back to its
        // resting position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCouponText, "translationX", couponWidth, 0.0f);

        AnimatorSet set = new AnimatorSet();
        Interpolator in = new AnticipateOvershootInterpolator(1.0f);
        Animator animator2 = ObjectAnimator.ofFloat(mCouponText, "translationX", DeviceUtils2.dpToPx(3), 0.0f);
        set.setInterpolator(in);
        // The two moves run one after the other. Set on the AnimatorSet, the 400 ms duration and
        // the anticipate-overshoot interpolator apply to each child: first the full slide, then a
        // 3 dp nudge.
        set.playSequentially(animator, animator2);
        set.setDuration(400);
        set.start();
        animator2.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Runs only after the second move ends, returning the bar to wrap-content width.
                resetSkipLayout();
            }
        });
    }

    /**
     * 在主线程清空可见的优惠券文案并隐藏分隔线
     * */
    public void hideCouponTextForConcurrency(){
        // Posting to the main thread lets callers on other threads clear the text. The check runs
        // when the post executes, not at call time.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(mCouponText.getVisibility() == View.VISIBLE){
                    // The view stays VISIBLE with empty text; only the divider is hidden.
                    mCouponText.setText("");
                    mAdSkipDivider.setVisibility(View.GONE);
                }
            }
        });
    }

    private void sendCouponCachePingback(String block){
        // The stored count defaults to 1 when absent, so the pingback is sent unless the stored
        // value is zero or negative.
        int count = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "skipAd_coupon_valid_period_pingback", 1);
        if(count > 0){
            HashMap<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("t", "21");
            extraParams.put("block", block);
            extraParams.put("rpage", "All_ply");
            // The pingback carries type 21, the block chosen in isShowCounponsView and the All_ply
            // page.
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }
}
