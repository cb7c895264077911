/*
 * Decides when to show an app-download banner beneath a vertical pre-roll ad and drives its
 * visibility and click handling. updateAdModel resets all per-ad state, and records the starting
 * countdown value only when the ad carries complete app data. After that, updateAdCountTime and
 * changeVideoScreen both funnel into showBannerIfCan, which shows the banner only when every data,
 * timing, screen-mode, height and not-closed check passes, and hides it otherwise. Whenever the
 * banner becomes visible the callback hides the parent's detail button, and whenever it is hidden
 * the button is restored.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.AdEvent;

import app.screen.ScreenUtil;

import org.velreren.context.QyContext;

public class RollVerticalBannerView {
    private static final String TAG = "{RollVerticalBannerView}";

    private CupidAD<PreAD>  mCupidAd;
    private AdBannerViewCallback    mAdBannerViewCallback;

    private AdBannerView    mBannerView;

    private Context mContext;
    private int mPlayScreenMode;
    private boolean isFullScreen;
    /**
     * Countdown value captured from mAdInvoker.getAdDuration() when a qualifying ad arrives; it
     * stays 0 otherwise, so the elapsed-time check in showBannerIfCan never passes for a
     * non-negative countdown.
     */
    private int mAdBeginTime;
    private int     mAdCurrentTime;
    private int mVideoResourceMode;
    /**
     * Set by the close button and cleared only by updateAdModel, so a closed banner stays hidden
     * for the rest of that ad.
     */
    private boolean mBannerClosed = false;
    /**
     * Ensures the slide-in animation runs only on the first show of each ad; later re-shows after
     * a screen change appear without animation.
     */
    private boolean mHasShowAnimation = false;
    private IAdInvoker  mAdInvoker;

    public RollVerticalBannerView(Context context, IAdInvoker invoker, AdBannerView mAdBannerView, AdBannerViewCallback callback, boolean isFullScreen, int mPlayScreenMode, int videoResourceMode){
        this.mContext = context;
        this.mAdInvoker = invoker;
        this.isFullScreen = isFullScreen;
        this.mPlayScreenMode = mPlayScreenMode;
        this.mVideoResourceMode = videoResourceMode;
        this.mAdBannerViewCallback = callback;
        this.mBannerView = mAdBannerView;
        // adBannerClickListener is a field initializer, so it is already assigned before this
        // constructor body runs.
        mAdBannerView.setClickListener(adBannerClickListener);
    }

    private IAdBannerClickListener  adBannerClickListener = new IAdBannerClickListener() {
        @Override
        public void onClickBanner() {
            // The pingback is sent only when CupidClickEvent reports that it actually carried out
            // a click action; the label distinguishes a banner tap from a button tap.
            if(onAdClick()){
                if(mCupidAd != null)
                    AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic_banner");
            }
        }

        @Override
        public void onClickDetail() {
            if(onAdClick()){
                if(mCupidAd != null)
                    AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button_banner");
            }
        }

        @Override
        public void onClickClose() {
            // The flag makes every later showBannerIfCan call take its hide branch until a new ad
            // model arrives.
            mBannerClosed = true;
            if(mBannerView != null){
                mBannerView.setVisibility(View.GONE);
            }

            if(mAdBannerViewCallback != null){
                mAdBannerViewCallback.showOrHideDetailBtn(true);
            }

        }
    };

    public void changeVideoScreen(boolean isFullScreen, int playerScreenMode){
        this.isFullScreen = isFullScreen;
        this.mPlayScreenMode = playerScreenMode;
        showBannerIfCan();
    }

    public void clearData(){
        // Unlike onPreAdEnd, this only drops the ad model and leaves the view's visibility
        // unchanged.
        mCupidAd = null;
    }

    public void onPreAdEnd(){
        mCupidAd = null;
        if(mBannerView != null){
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner needs a normal video resource, a supported deliver type and complete app info.
     */
    private boolean meetDataRequirement(){
        boolean meet = false;
        // Any video resource mode other than 1 rules out the banner before the ad itself is
        // examined.
        if(mVideoResourceMode != 1){
            return meet;
        }
        if(meetDeliverTypeReq()){
            // All four app fields must be non-empty; if any one is missing, the banner stays
            // hidden.
            meet = (mCupidAd != null)
                    && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppName())
                    && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppIcon())
                    && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())
                    && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppDescription());
        }
        return meet;
    }

    private boolean meetDeliverTypeReq(){
        if(mCupidAd != null){
            int deliverType = mCupidAd.getDeliverType();
            // Only deliver types 0, 8 and 9 qualify; a null ad never qualifies.
            return (deliverType == 0)
                    || (deliverType == 8)
                    || (deliverType == 9);
        }
        return false;
    }

    /**
     * The banner's parent must be taller than half of the screen.
     */
    private boolean meetHeightRequirement(){
        boolean meet = false;
        if(mBannerView != null && mBannerView.getParent() != null){
            View    parentView = (View)mBannerView.getParent();
            // For a display height of 1920 px, the parent must be taller than 960 px; a detached
            // banner fails the check.
            meet = parentView.getHeight() > ScreenUtil.getDisplayHeight(QyContext.getAppContext()) * 0.5f;
        }
        return meet;
    }

    private boolean onAdClick(){
        boolean hasExecAction = false;
        // Returns false without attempting a click when the invoker has no activity, so no
        // pingback follows.
        Activity activity = mAdInvoker.getActivity();
        if(activity != null){
            hasExecAction = CupidClickEvent.onAdClickedWithActivity(activity, AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), false));
        }
        return hasExecAction;
    }

    public void hideBanner(){
        if(mBannerView != null){
            mBannerView.setVisibility(View.GONE);
        }
    }

    public void updateAdModel(CupidAD<PreAD> cupidAD){
        mCupidAd = cupidAD;
        // Every per-ad flag and the view are reset before the data check, so a new ad that fails
        // it leaves the banner hidden with the detail button shown.
        mBannerClosed = false;
        mAdBeginTime = 0;
        mHasShowAnimation = false;
        mBannerView.setVisibility(View.GONE);
        if(mAdBannerViewCallback != null){
            mAdBannerViewCallback.showOrHideDetailBtn(true);
        }

        if(meetDataRequirement()){
            mBannerView.updateAdModel(mCupidAd.getCreativeObject());
            // Recording the starting countdown here marks the reference point that later
            // updateAdCountTime values are measured against.
            mAdBeginTime = mAdInvoker.getAdDuration();
        }
    }

    public void updateAdCountTime(int adCountTime){
        this.mAdCurrentTime = adCountTime;
        showBannerIfCan();
    }

    public void setVideoResourceMode(int videoResourceMode){
        mVideoResourceMode = videoResourceMode;
    }

    public void showBannerIfCan(){
        // only shown when more than 2 seconds have passed since the ad began
        boolean showEnoughTime = (mAdBeginTime - mAdCurrentTime) > 2;
        // Example: with mAdBeginTime 15 and a countdown of 12 the gap is 3, so the banner may
        // show; at 13 the gap is 2 and it stays hidden.
        if(AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && showEnoughTime && meetDataRequirement() && !mBannerClosed && meetHeightRequirement()){
            mBannerView.updateAdModel(mCupidAd.getCreativeObject());
            if(mBannerView.getVisibility() != View.VISIBLE){
                if(mAdBannerViewCallback != null && mAdBannerViewCallback.isParentShowing()){
                    // Showing is skipped while the parent view is not showing; a later call
                    // retries once it is.
                    realShowBanner(!mHasShowAnimation);
                    mHasShowAnimation = true;
                }
            }
        }else{
            mBannerView.setVisibility(View.GONE);
            if(mAdBannerViewCallback != null){
                mAdBannerViewCallback.showOrHideDetailBtn(true);
            }
        }
    }

    private void realShowBanner(boolean showAnimation){
        if(showAnimation){
            // Starts the view offset by its own left plus width, so it slides in from past the
            // parent's left edge; for left 20 and width 300 it starts at -320 px and moves to 0
            // over 300 ms.
            Animation inAnim = new TranslateAnimation(-mBannerView.getLeft() - mBannerView.getWidth(), 0, 0, 0);
            inAnim.setDuration(300);
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.startAnimation(inAnim);
        }else{
            mBannerView.setVisibility(View.VISIBLE);
        }
        if(mAdBannerViewCallback != null){
            mAdBannerViewCallback.showOrHideDetailBtn(false);
        }
    }

    public void setPlayScreenMode(int mode){
        mPlayScreenMode = mode;
    }

    /**
     * Implemented by the host that owns the banner, so that the banner can query the parent's
     * visibility and toggle the parent's detail button.
     */
    public interface AdBannerViewCallback{
        boolean isParentShowing();
        void    showOrHideDetailBtn(boolean show);
    }
}
