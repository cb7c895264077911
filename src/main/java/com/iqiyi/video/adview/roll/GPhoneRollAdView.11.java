package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import app.network5.NetworkUtils2;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;

@Deprecated
public class GPhoneRollAdView implements IRollAdView
{
    private static final String TAG = "PLAY_SDK_AD_ROLL";

    private final Context mContext;
    private RelativeLayout mImgAdLayout;
    private AdDraweView mImgAdDraweView;
    private SkipRollAdView mSkipPreAdView;
    private boolean mHasSkipRoll;

    private TextView mAdDetails;
    private TextView mAdSkipDivider;
    private TextView mAdSkipText;
    private TextView mAdVolumeBtn;

    private EventRelativeLayout mContainerWrapper;
    private RollExtraView mExtraView;

    private IAdInvoker mAdInvoker;
    private boolean mIsFullScreen;
    private boolean mIsVerticalFullScreen = false;
    private int mPlayScreenMode;
    private boolean mIsPip;
    private boolean mIsMute;
    private boolean mIgnoreClickEvent;

    private boolean mHasSendStartTracking;

    private boolean mIsHtmlInited = false;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    private RollAdLiveMgr mRollAdLiveMgr;
    private SubscribeView mSubscribeView;

    private RollAnimationView mRollAnimationView;
    private RollVerticalBannerView mRollVerticalBannerView;
    private OriginalSeekView mOriginalSeekView;

    private boolean mTouchAdIsDrawing;

    private boolean mShowCoupon = false;

    private CouponsData mCouponData;
    private RollCouponHelper mCouponAnimatorHelper;

    private HorizontalBannerAdView mHorBannerView = null;

    private boolean mIsFromAdCallbackNext;
    private int mCurrentAdStartTime;
    private CupidAD<PreAD> mCupidAd;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    private LinearLayout mCustomTRRViewLayout;

    private View mAllAdContainer;
    private View mSeekContainer;
    private final View mPreAdViewContainer;

    private RollAdDownloadManager mRollDownloadMgr;
    private FrameLayout mH5Container = null;
    public boolean mIsEnableImmersive = false;

    private AdImageLoaderListener mImgAdLoadListener = new AdImageLoaderListener() {

        @Override
        public void onFail(int errorCode) {
            onImgAdLoadFail();
        }

        @Override
        public void onSuccess(AdImageInfo info) {
            onImgAdLoadSuccess();
        }
    };
    private int mDeliverType;

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAd, boolean fromAdCallbackNext) {
        // Nothing is updated without a creative object, and mAdSkipText doubles as a check that
        // the views have been inflated; every later step assumes these are non-null.
        if (cupidAd == null
                || cupidAd.getCreativeObject() == null
                || mAdSkipText == null) {
            return;
        }
        PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", " fromAdCallbackNext ? ", fromAdCallbackNext, ", adId:", cupidAd.getAdId());
        // When the next ad arrives while a touch ad is still drawing, the interaction for the
        // outgoing ad (still held in mCupidAd) is fired before mCupidAd is replaced below, and the
        // drawing flag is cleared so it fires only once.
        if (fromAdCallbackNext
                && mTouchAdIsDrawing
                && isValidTouchAd(mCupidAd)) {
            triggerTouchAdInteraction(mCupidAd);
            mTouchAdIsDrawing = false;
        }
        // Template 39 (image creative) gets no completion from video playback, so a COMPLETE event
        // is delivered for the outgoing ad, but only when the incoming ad has a different id;
        // re-delivering the same ad sends nothing.
        if (fromAdCallbackNext && mCupidAd != null && mCupidAd.getTemplateType() == 39) {
            if (cupidAd.getAdId() != mCupidAd.getAdId()) {
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
        }

        // Only one of the two containers is touched: showing the full ad container takes
        // precedence, and the seek container is hidden only when no ad container exists.
        if (null != mAllAdContainer) {
            mAllAdContainer.setVisibility(View.VISIBLE);
        } else if (null != mSeekContainer) {
            mSeekContainer.setVisibility(View.GONE);
        }

        // Start tracking is reset per ad, then set again below only when the START pingback and
        // show statistics are actually sent.
        mHasSendStartTracking = false;

        mCurrentAdStartTime = 0;
        mIsFromAdCallbackNext = fromAdCallbackNext;
        mCupidAd = cupidAd;

        mDeliverType = mCupidAd.getDeliverType();
        mHasSkipRoll = mCupidAd.isHasSkipRoll();
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);

        int clickThroughType = mCupidAd.getClickThroughType();
        if (fromAdCallbackNext) {
            // Show pingbacks are skipped while the presenter is preloading, so a preloaded ad is
            // not counted as shown. Deeplink and direct-download ads get an explicit START event
            // here with pingback params.
            if (mQYAdPresenter == null || !mQYAdPresenter.isPreload()) {
                if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                        || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd);
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_START, params);
                }

                mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidAd, mAdInvoker.getPlayerInfo()), mIsFullScreen);

                mHasSendStartTracking = true;
            }
        } else if (!isCodeProcessedInSubThread()) {
            mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mQYAdPresenter, isSportVideo());
        }

        // For template 39 the image is loaded only once per visible span: if the layout is already
        // visible it is left as is. In picture-in-picture the image path is treated as a load
        // failure, and an empty file path leaves the layout hidden.
        if (mCupidAd.getTemplateType() == 39) {
            if (mIsPip) {
                onImgAdLoadFail();
            } else if (mImgAdLayout.getVisibility() == View.GONE) {
                int adId = mCupidAd.getAdId();
                final String filePath = mCupidAd.getCreativeObject().getFilePath();
                if (StringUtils.isNotEmpty(filePath)) {
                    mImgAdLayout.setVisibility(View.VISIBLE);
                    mImgAdDraweView.setImageURI(Uri.fromFile(new File(filePath)),mImgAdLoadListener);
                    CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_LOADING, -1, filePath);
                }
            }
        } else {
            mImgAdLayout.setVisibility(View.GONE);
        }
        // The download manager gets the incoming cupidAd before the button visibility check, which
        // depends on the updated model.
        mRollDownloadMgr.updateAdModel(cupidAd);
        checkDownloadButtonViewShowOrNot();
        // IVG ads notify the presenter with the script URL on a new ad; any other update reports a
        // video change with an empty script URL.
        if (isIVGAd()) {
            if (fromAdCallbackNext) {
                String scriptUrl = getIVGScriptUrl();
                PlayerSdkLog.d(TAG, "PLAY_SDK_AD_IVG", " notify onIVGAdShow. scriptUrl: ",
                        scriptUrl);
                mQYAdPresenter.onIVGAdShow(scriptUrl);
            } else {
                mQYAdPresenter.onIVGAdVideoChanged("");
            }
        }
        // Deliver type 6 drives the skip view even when the ad itself has no skip-roll flag.
        if (mHasSkipRoll || mDeliverType == 6) {
            if (null != mSkipPreAdView) {
                mSkipPreAdView.updateAdModel(mCupidAd, fromAdCallbackNext);
            }
        }
        // Any H5 content belongs to the previous ad, so the container is cleared and must be
        // initialised again.
        mIsHtmlInited = false;
        if (mH5Container != null) {
            mH5Container.removeAllViews();
        }
        // The horizontal banner is shown only for deliver type 6 with showBanner 2; otherwise its
        // model is cleared with null so a stale banner cannot remain.
        if (mCupidAd.getDeliverType() == 6 && mCupidAd.getShowBanner() == 2) {
            if (null != mHorBannerView) {
                mHorBannerView.updateModel(mCupidAd);
                mHorBannerView.setInvoker(mAdInvoker);
                mHorBannerView.setParentView(this);
            }
        } else {
            if (mHorBannerView != null) {
                mHorBannerView.updateModel(null);
            }
        }
        if (null != mRollAdLiveMgr && fromAdCallbackNext) {
            mRollAdLiveMgr.updateAdModel(mCupidAd);
        }
        if (fromAdCallbackNext && null != mSubscribeView) {
            mSubscribeView.updateAdModel(mCupidAd);
        }
        if (fromAdCallbackNext) {
            mRollAnimationView.updateAdModel(mCupidAd);
        }
        initShakeOrTwistGuide(fromAdCallbackNext);

        updateAdSkipText();
        setAdDetailsBtn();
        showAdDspName();

        processDeliverType(mDeliverType);

        // When the original seek view UI is used, the vertical banner is hidden and its data
        // cleared instead of being updated.
        if (fromAdCallbackNext) {
            if (!useOriginalSeekViewUI()) {
                mRollVerticalBannerView.updateAdModel(cupidAd);
            } else {
                mRollVerticalBannerView.hideBanner();
                mRollVerticalBannerView.clearData();
            }
        }

        if (fromAdCallbackNext) {
            preloadVideoForTouchAdIfNeed(cupidAd);
        }

        // Showing the UI, updating the countdown and adjusting layout run after all sub-views have
        // received the new model, since they read state set above.
        showAdUi();
        updateAdCountTime();
        adjustScreenUI();
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.changeVideoSize(mIsFullScreen);
        }
        // Without network the skip, divider and details controls are hidden, overriding the
        // visibility set earlier in this method.
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        }
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidAd);
        registerViewForInteractionIfNeed();
    }

    void updateCouponShowStatus(boolean bool) {
        mShowCoupon = bool;
    }

    @Override
    public void updateVr(int type) {
        switch (type) {
            case 1:
                setAdMute(mIsMute, false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
        }
    }

    /**
     * isForClick controls only whether the click event with location tracking is delivered; the
     * click pingback and navigation still run when it is false.
     */
    private void handleClickDetails(String text, int clickArea, boolean isForClick) {
        if (mCupidAd == null
                || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()) {
            return;
        }

        PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", " handleClickDetails adId:", mCupidAd.getAdId(), ", clickArea:", text, ", appAdClickArea:", clickArea);

        // For deliver type 3, clicks are dropped while mIgnoreClickEvent is set.
        if (mCupidAd.getDeliverType() == 3 && mIgnoreClickEvent) {
            return;
        }

        // Award ads in the new style, in half screen and common mode, route clicks to the guide
        // handler instead of the normal click-through.
        if (isAwardNewStyleAd() && !mIsFullScreen &&
                AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            onPortraitAwardAdGuideItemClicked(text, clickArea);
            return;
        }

        boolean clickUrlIsValid = clickUrlIsValid();
        // Nothing is reported or opened unless the click URL is valid and the network is
        // available.
        if (clickUrlIsValid && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            }
            PlayerInfo playerInfo = null;
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
            if (isForClick) {
                CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                Map<String, Object> extraInf = new HashMap<>();
                extraInf.put("clickType", 0);
                // Location properties come from the extra view in vertical full mode, otherwise
                // from the container's tracking params.
                if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                        && mExtraView != null) {
                    extraInf.putAll(mExtraView.getLocationProperties());
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                } else {
                    extraInf.putAll(mContainerWrapper.getTrackingParams());
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                }
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), text, params, extraInf);
            }

            // Click area 13 marks the app-download click of a direct-download ad; this changes how
            // the params are built.
            boolean isDirectDownloadAppClick =
                    mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && clickArea == 13;

            PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, isDirectDownloadAppClick);
            if (mQYAdPresenter != null) {
                mQYAdPresenter.adUIEvent(11, cupidAdParams);
            }
            quitFullScreenIfDownloadAdNeed();

            // Click area 12 on a live subscribe or follow ad sends the live request and stops;
            // without a live manager it falls through to the normal click handling.
            if (needRequestLiveSubscribeOrFollow() &&
                    clickArea == 12) {
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.handleLiveRequest(mCupidAd.getLiveFollowState());
                    return;
                }
            }
            // Vertical full screen and picture-in-picture never open the half-screen page
            if ((AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) || mIsPip) {
                cupidAdParams.mIsShowHalf = false;
            }

            boolean innerHandled = CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker);
            // When CupidClickEvent does not handle the click, download ads (or URLs with the
            // iqiyi_apk prefix) pause the ad and start the APK download; otherwise the half-screen
            // page opens only if still allowed.
            if (!innerHandled && cupidAdParams != null) {
                if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value() || cupidAdParams.mCupidClickThroughUrl.startsWith("iqiyi_apk")) {
                    pauseOrResume(true);
                    prepareDownloadApk(cupidAdParams.mCupidClickThroughUrl);
                } else if (cupidAdParams.mIsShowHalf && mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(7, cupidAdParams);
                }
            }
        }
    }

    @Override
    public void postEvent(int eventType, int type, Bundle bundle) {
        switch (eventType) {
            case 2:
                if (mAdVolumeBtn != null) {
                    // volume_mute defaults to false, so a bundle without it unmutes the ad.
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", "postEvent:", eventType, "; type:", type, "; isMute:", bundle.getBoolean("volume_mute", false));
                    setAdMute(bundle.getBoolean("volume_mute", false), true);
                }
                break;
            case 5:
                // A missing view_portrait key reads as 0. The vertical full-screen flag is derived
                // from the new mode combined with the current full-screen state.
                mPlayScreenMode = bundle.getInt("view_portrait");
                mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
                PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", "postEvent changePlayerMode. playScreenMode:", mPlayScreenMode, "");
                if (null != mRollVerticalBannerView) {
                    mRollVerticalBannerView.setPlayScreenMode(mPlayScreenMode);
                }
                // Only deliver type 12 repositions its previously shown view on a mode change.
                if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
                    adJustPreviouslyViewLocation();
                }
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.setPlayScreenMode(mPlayScreenMode);
                }
                if (null != mSkipPreAdView) {
                    mSkipPreAdView.setPlayScreenMode(mPlayScreenMode);
                }
                break;
            case 9:
                if (mCustomTRRViewLayout != null && mCustomTRRViewLayout.getChildCount() > 0) {
                    mCustomTRRViewLayout.removeAllViews();
                }
                break;
            case 10:
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.onUserClosedPortraitAdWebview();
                }
                break;
            // Events 11 and 12 force immersive mode on or off, overriding the value computed from
            // the invoker in updateAdModel, then relayout.
            case 11:
                mIsEnableImmersive = true;
                adjustImmersiveOnScreenChanged();
                adjustScreenUI();
                break;
            case 12:
                mIsEnableImmersive = false;
                adjustImmersiveOnScreenChanged();
                adjustScreenUI();
                break;
            default:
                break;
        }
        // The original seek view receives every event, including ones not handled above.
        if (mOriginalSeekView != null) {
            mOriginalSeekView.postEvent(eventType, type, bundle);
        }
    }

}
