package com.iqiyi.video.adview.roll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.mainthread.MainThreadExecutor;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.baselib.utils.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

// 广告播放的整个View
@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private final Context mContext;
    private IAdInvoker mAdInvoker;
    /**
     * 当前正在播的广告
     */
    private CupidAD<PreAD> mCupidAd;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    /**
     * 整个view的Container
     */
    private final View mPreAdViewContainer;
    /**
     * 包裹广告view的容器
     */
    private EventRelativeLayout mContainerWrapper;
    private boolean mIsFullScreen;
    private boolean mHasSkipRoll;
    /**
     * 底部广告的父布局
     */
    private RelativeLayout mBottomArea;
    private SkipRollAdView mSkipPreAdView;
    private RollExtraView mExtraView;
    /**
     * 原画广告的seek
     */
    private OriginalSeekView mOriginalSeekView;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private LinearLayout mCustomTRRViewLayout;
    private RollAdDownloadManager mRollDownloadMgr;
    private RollAdLiveMgr mRollAdLiveMgr;
    private RollAnimationView mRollAnimationView;
    private RollDownloadView mRollDownloadView;
    private boolean mShowDownloadButtonView;
    
    private int mAdTotalDuration = 0;
    private ShakeGuideImpl mShakeGuideImpl = null;
    /***优惠券 动效控制类*/
    private RollCouponHelper mCouponAnimatorHelper;
    private CouponsData mCouponData;
    private boolean mIsMultiProportionVideo = false;
    private RelativeLayout mImgAdLayout;
    private RelativeLayout mEmbeddedViewLayout;
    private int mVideoResourceMode;
    private int mPlayScreenMode;
    private String mCurrentIVGAdTvid;
    private int mDeliverType;
    private RollVerticalBannerView mRollVerticalBannerView;
    private boolean mHasSendStartTracking;

    // 扩展点击区域
    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            expandClickArea(mAdSkipLayout);
        }
    };

    boolean isVerticalPlayerMode() {
        return AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
    }

    boolean isVerticalVideoResource() {
        return mVideoResourceMode == 1;
    }

    public void loadCouponData() {
        // mCouponAnimatorHelper must be set before this is called; the result replaces any
        // previous coupon data, and onVideoChanged clears it.
        mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mQYAdPresenter, isSportVideo());
    }

    /**
     * 会员状态发生变化
     */
    @Override
    public void memberStatusChange() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " memberStatusChange. deliverType:", mDeliverType, "");
        // Only these deliver types report a skip when membership changes; other types, and the
        // case with no current ad, send nothing.
        if (mCupidAd != null && (mDeliverType == 0 || mDeliverType == 4
                || mDeliverType == 8 || mDeliverType == 9
                || mDeliverType == 1 || mDeliverType == 10
                || mDeliverType == 11 || mDeliverType == 12
                || mDeliverType == 13 || mDeliverType == 14)) {
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP.value());
        }
    }

    /**
     * 是否需要拦截重力感应事件
     */
    @Override
    public boolean needInterceptGravity(boolean isPlaying) {
        if (mCupidAd == null) {
            return false;
        }
        // Gravity events are intercepted only for deliver type 6, and only when the skip view asks
        // for it; every other case returns false.
        if (mCupidAd.getDeliverType() == 6) {
            if (mSkipPreAdView != null && mSkipPreAdView.needInterceptGravity(isPlaying)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onActivityPause");
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onActivityPause();
        }
        if (supportAnimationView()) {
            mRollAnimationView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onActivityResume");
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.resume();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onActivityResume();
        }
        if (supportAnimationView()) {
            mRollAnimationView.onActivityResume();
        }

        if (mOriginalSeekView != null) {
            mOriginalSeekView.onActivityResume();
        }
        // Start tracking is delivered at most once per ad: the flag is set after the first resume
        // that sees an ad, and it is not cleared in onPreAdEnd, so later resumes never resend it.
        if (!mHasSendStartTracking && mCupidAd != null) {
            int clickThroughType = mCupidAd.getClickThroughType();
            // Only deeplink and direct-download click-through ads get the AD_EVENT_START delivery
            // here; every other type still gets the show pingback below and still sets the flag.
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                    || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd);
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_START, pingbackParams);
            }
            // mIPlayerStatisticsTool and mAdInvoker are dereferenced without null checks, so both
            // must be set before the first resume that sees a non-null ad.
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidAd,
                    mAdInvoker.getPlayerInfo()), mIsFullScreen);
            mHasSendStartTracking = true;
        }
    }

    @Override
    public void onAdCallbackIVGBranchBegin(String adId, String tvId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onAdCallbackIVGBranchBegin adId:", adId, ", tvId:", tvId);
        // Recorded so later logic knows an IVG branch is active; onAdCallbackIVGBranchEnd and
        // onPreAdEnd reset it to null.
        mCurrentIVGAdTvid = tvId;
        if (isOriginalAd() && mOriginalSeekView != null) {
            // The IVG callback may arrive off the main thread, so the seek view change is posted;
            // the null check repeats inside because the view can be cleared before the post runs.
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mOriginalSeekView != null) {
                        mOriginalSeekView.showOrHiddenControlUI(false);
                    }
                }
            });
        }
    }

    @Override
    public void onAdCallbackIVGBranchEnd(String adId, String tvId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onAdCallbackIVGBranchEnd adId:", adId, ", tvId:", tvId);
        mCurrentIVGAdTvid = null;
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int i) {
        if (mSkipPreAdView != null) {
            mSkipPreAdView.onAdCallbackShowPreAdGuide(i);
        }
        if (mRollAdLiveMgr != null) {
            mRollAdLiveMgr.onAdCallbackShowPreAdGuide(i);
        }
        if (mQYAdPresenter != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("adId", i);
            mQYAdPresenter.adUIEventWithMapParams(17, map);
        }
    }

    @Override
    public void onClickIVGBranch(String tvId, boolean fromUserClicked) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onClickIVGBranch tvId:", tvId,
                ", fromUserClicked:", fromUserClicked);
        // An empty tvId sends nothing: no branch switch and no click event.
        if (!StringUtils.isEmpty(tvId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tvId", tvId);
                jsonObject.put("action", fromUserClicked ? 1 : 0);
            } catch (JSONException e) {
                // On a JSON failure the partly filled object is still sent as the branch-switch
                // payload.
                e.printStackTrace();
            }
            if (mCupidAd != null) {
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SWITCH_BRANCH, jsonObject.toString());
                if (fromUserClicked) {
                    // In vertical full mode with an extra view, the click is reported with the
                    // extra view's location and the method returns, so the container wrapper's
                    // tracking params are used only as the fallback.
                    if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)) {
                        if (mExtraView != null) {
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mExtraView.getLocationProperties());
                            return;
                        }
                    }
                    // mContainerWrapper is not null-checked, so it must exist whenever a
                    // user-clicked branch switch can arrive.
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                    CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mContainerWrapper.getTrackingParams());
                }
            }
        }
    }

    @Override
    public void onDownloadButtonClicked() {
        if (mShowDownloadButtonView && mRollDownloadView != null) {
            mRollDownloadView.onDownloadButtonClicked();
        }
    }

    /**
     * here to listen for download progression
     * @param adAppDownloadBean AdAppDownloadBean
     */
    void onDownloadCallback(AdAppDownloadBean adAppDownloadBean) {
        if (mRollDownloadView != null) {
            mRollDownloadView.onDownloadCallback(adAppDownloadBean);
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.onDownloadCallback(adAppDownloadBean);
        }
    }

    @Override
    public void onIVGShow(boolean show) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onIVGShow show ? ", show, "");
        if (isOriginalAd()) {
            if (mOriginalSeekView != null) {
                mOriginalSeekView.showOrHiddenBottomUI(false);
            }
        } else {
            if (mBottomArea != null) {
                // For non-original ads the bottom area is hidden while the IVG layer shows and
                // restored when it hides; original ads only ever hide their bottom UI here.
                mBottomArea.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
        if (show && mCupidAd != null) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_BRANCH_SHOW);
        }
    }

    @Override
    public void onNotifyConcurrentTip(boolean isConcurrentTipShowing, String tip) {
        // mCouponAnimatorHelper must be set before any concurrent-tip notification arrives; the
        // tip flag and text are not used.
        mCouponAnimatorHelper.hideCouponTextForConcurrency();
    }

    @Override
    public void onPause() {
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }

    }

    @Override
    public void onPreAdEnd() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onPreAdEnd");
        // Template 39 sends its own completion event before the shared teardown.
        if (mCupidAd != null && mCupidAd.getTemplateType() == 39) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onPreAdEnd();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onPreAdEnd();
        }
        // Mute is lifted at the end only when the invoker does not need the mute to continue into
        // the next video.
        if (!mAdInvoker.isNeedSustainMute()) {
            setAdMute(false, false);
        }
        if (supportAnimationView()) {
            mRollAnimationView.onRollAdEnd();
        }

        if (mRollAdLiveMgr != null) {
            mRollAdLiveMgr.onPreAdEnd();
        }

        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.onPreAdEnd();
        }
        if (mImgAdLayout != null) {
            mImgAdLayout.setVisibility(View.GONE);
        }

        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        // Per-ad state is reset after the child views have been notified, since those callbacks
        // may still read the current ad.
        mCupidAd = null;
        mAdTotalDuration = 0;
        mCurrentIVGAdTvid = null;
        mIsMultiProportionVideo = false;
        // The roll_ad_finish broadcast goes out only when a shake guide was created for this ad;
        // the shake guide itself is destroyed but the field keeps its reference.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.destroy();
            if (mQYAdPresenter != null) {
                Activity at = mQYAdPresenter.getActivity();
                if (at != null) {
                    Intent intent = new Intent("roll_ad_finish");
                    at.sendBroadcast(intent);
                }
            }
        }
    }

    void onSkipRollGuideViewShow() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onSkipRollGuideViewShow");
        showOrHiddenPreView(false);
        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
        if (mExtraView != null) {
            mExtraView.onRollGuideViewShow();
        }
    }

    @Override
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onSurfaceChanged. surfaceWidth:", surfaceWidth,
                ", surfaceHeight:", surfaceHeight);
        // Deliver type 12 repositions its views on surface change before the shared screen
        // adjustment runs.
        if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
            adjustPreviouslyAdViewOnSurfaceChanged();
            adJustPreviouslyViewLocation();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onSurfaceChange(surfaceWidth, surfaceHeight);
        }
        adjustScreenUI();
        // mQYAdPresenter is dereferenced here without a null check.
        addWebToContainer(mQYAdPresenter.getSurfaceHeight(),"surfaceChanged()");
    }

    @Override
    public void onVideoChanged() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onVideoChanged");
        if (mOriginalSeekView != null) {
            mOriginalSeekView.onVideoChanged();
        }
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        // Cached coupon data belongs to the previous video and is dropped so loadCouponData
        // fetches it again.
        mCouponData = null;
    }

    void onPortraitAwardAdGuideItemClicked(String eventTag, int awardType) {
        boolean isAwardNewStyleAd = isAwardNewStyleAd();
        // Only the new-style award ad handles this; mCupidAd must be non-null past this point,
        // since it is used without a check.
        if (!isAwardNewStyleAd) {
            return;
        }
        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), true);
        cupidAdParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onAwardAdGuideItemClicked", ", mIsFullScreen:",
                mIsFullScreen, "isAwardNewStyleAd:", isAwardNewStyleAd);
        // In full screen nothing is delivered and no page is opened; the params built above are
        // simply discarded.
        if (mIsFullScreen) {
            return;
        }
        String detailPage = null;
        boolean needOpenPage = true;
        if (awardType == 12 || awardType == 13) {
            detailPage = mCupidAd.getClickThroughUrl();
            // Direct-download ads open the creative's detail page instead of the click-through
            // URL.
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                detailPage = mCupidAd.getCreativeObject().getDetailPage();
            }
        } else if (awardType == 11){
            detailPage = mCupidAd.getCreativeObject().getAwardDetailPage();
            needOpenPage = false;
        }
        // needOpenPage 为 true 时投递点击事件
        if (needOpenPage) {
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), eventTag, pingbackParams, mExtraView.getLocationProperties());
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), eventTag, pingbackParams, mContainerWrapper.getTrackingParams());
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd,
                    mAdInvoker.getPlayerInfo(), 10), mIsFullScreen);
        }
        // An empty page skips UI event 7; the page is always shown as a half screen with the
        // webview click-through type.
        if (!StringUtils.isEmpty(detailPage)) {
            cupidAdParams.mCupidClickThroughUrl = detailPage;
            cupidAdParams.mIsShowHalf = true;
            mQYAdPresenter.adUIEvent(7, cupidAdParams);
        }
    }

    /**
     * Posted to the container so the click area is expanded after layout, when sizes are known.
     */
    void postCommonArea() {
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.post(mCommonClickArea);
        }
    }

    @Override
    public void postEvent(int event, Bundle bundle) {

    }

    @Override
    public void preloadIVGVideo(List<String> tvIdList) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " preloadIVGVideo tvIdList:", tvIdList, "");
        if (!CollectionUtils2.isEmpty(tvIdList)) {
            JSONObject object = new JSONObject();
            try {
                object.put("tvIds", new JSONArray(tvIdList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // mCupidAd is not null-checked here, so preloading requires a current ad; on a JSON
            // failure the object may be sent without tvIds.
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_LOAD_BRANCH, object.toString());
        }
    }

}
