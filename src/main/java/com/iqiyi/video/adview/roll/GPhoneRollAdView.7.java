package com.iqiyi.video.adview.roll;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.velreren.baselib.utils.StringUtils;
import java.util.HashMap;
import java.util.Map;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.LongPressTouchHelper;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import app.mainthread.MainThreadExecutor;
import network.NetworkUtils;

@Deprecated
public class GPhoneRollAdView implements IRollAdView
{
    private final Context mContext;
    private final View            mPreAdViewContainer;
    private       RelativeLayout  mTopArea;
    private       RelativeLayout  mBottomArea;
    private       View            mSeekContainer;
    private       TextView        mAdSkipText;
    private       TextView        mAdDetails;
    private       TextView        mAdDetailsTip;
    private       TextView        mAdTrueViewSkipAbleTime;
    private       TextView        mAdTrueViewText;
    private       TextView        mAdSkipDivider;
    private       TextView        mAdTrueViewClickBtn;
    private       TextView        mAdScreenConfigBtn;
    private       LinearLayout    mAdSkipLayout;
    private       LinearLayout    mVipInfoLayout;
    private       LinearLayout    mAdTrueViewLayout;
    private       RelativeLayout  mAppDownloadLayout;
    private AdDraweView             mPreviouslyOverlayView;
    private RelativeLayout          mPreviouslyOverlayLayout;

    private View      mVipCloseExpand;
    private TextView  mAdPlayBtn;
    private TextView  mVipAdDetails;
    private TextView  mVipRecomText;
    private boolean   mOriginalSeekSwitch = false;
    private IAdInvoker                        mAdInvoker;
    private IQYAdContract.IQYAdPresenter      mQYAdPresenter;
    private boolean                           mIsFullScreen;
    private int                               mPlayScreenMode;
    private boolean                           mIsFold = false;
    private boolean                           mIsVerticalFullScreen = false;
    private DrawTouchFrameLayout              mFilterAdView; // 点击弹层
    private int                               mDeliverType;
    private boolean                           mIsFromAdCallbackNext;
    private DownloadButtonView mDownloadButtonView;
    private boolean mShowDownloadButtonView;

    private SkipRollAdView mSkipPreAdView;
    private RollExtraView mExtraView;

    private CupidAD<PreAD>                  mCupidAd;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private RollCouponHelper mCouponAnimatorHelper;
    private boolean isPaused = false;
    private boolean                           mShowCoupon = false;

    private HorizontalBannerAdView mHorBannerView = null;
    private FrameLayout mH5Container = null;
    private boolean mShowTouchAd = false;
    private boolean mTouchAdIsDrawing;
    private EventRelativeLayout mContainerWrapper;

    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    public final Runnable mCommonClickArea = new Runnable()
    {
        @Override
        public void run()
        {
            expandClickArea(mAdSkipLayout);
        }
    };

    public final View.OnClickListener bgOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            handleBgClick();
        }
    };

    private void showTrueViewAd(boolean show)
    {
        // Also posts the click-area expansion for the skip layout, which runs after layout so the
        // measured bounds are used.
        if (mAdSkipLayout == null || mAdTrueViewSkipAbleTime == null) return;
        mPreAdViewContainer.post(mCommonClickArea);
        if (show) {
            // While the true-view countdown shows, the skip layout gets no click listener, so the
            // ad cannot be skipped yet; hiding it puts the skip listener back.
            mAdSkipLayout.setOnClickListener(null);
            mAdTrueViewLayout.setVisibility(View.VISIBLE);
            mAdTrueViewSkipAbleTime.setVisibility(View.VISIBLE);
            mAdTrueViewText.setVisibility(View.VISIBLE);
            mAdTrueViewClickBtn.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mFilterAdView.setOnClickListener(bgOnClickListener);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            // The details button is hidden when there is no network, when the click URL is
            // invalid, or when the download button takes its place.
            if (NetworkUtils.isNetworkUnavailable(QyContext.getAppContext())) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (!clickUrlIsValid() || mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            mAdTrueViewLayout.setVisibility(View.GONE);
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    private void showClosableAd(boolean show)
    {
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            // A closable ad changes the skip label to "close" and its handler. Hiding restores the
            // skip text and the skip listener.
            mAdSkipText.setText(mContext.getString(R.string.close_ad));
            mAdSkipLayout.setOnClickListener(closeAdListener);
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mAdPlayBtn.setVisibility(View.GONE);
            if (clickUrlIsValid()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.VISIBLE);
            updateAdSkipText();
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }
    private void showCommonPreAd(boolean show)
    {
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            if (clickUrlIsValid()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            // Any fold animation on the details view is cleared before the fold flag is reset, so
            // a hidden ad leaves no animation running.
            if (mIsFold) {
                mAdDetails.clearAnimation();
                mIsFold = false;
            }
            // Resets the touch-ad state so the next ad starts without interception or a pending
            // drawing.
            mShowTouchAd = false;
            mTouchAdIsDrawing = false;
            mFilterAdView.setInterceptEnabled(false);
            mAdSkipText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.color_white));
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showOriginalRollAd(boolean show)
    {
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        } else {
            if (mSeekContainer != null) {
                mSeekContainer.setVisibility(View.GONE);
            }
            mOriginalSeekSwitch = false;
        }
    }

    private void showOverlayPreviouslyAd(boolean show)
    {
        if (show) {
            // Uses mCupidAd without a null check, so callers must set the ad first. With no
            // overlay image URL the layout keeps its current visibility.
            if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getOverlayImgUrl())) {
                mPreviouslyOverlayView.setImageURI(mCupidAd.getCreativeObject().getOverlayImgUrl(),
                        previousAdBgListener);
                mPreviouslyOverlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mPreviouslyOverlayLayout.setVisibility(View.GONE);
        }
    }

    private void showPreLoadGuide(String adLink, int type)
    {
        // For type 1 the download layout stays as it is and the link is passed on unchanged.
        if (type != 1) {
            mAppDownloadLayout.setVisibility(View.GONE);
            // Replace the "iqiyi_apk" scheme prefix with "http"
            if (adLink.startsWith("iqiyi_apk")) {
                adLink = "http" + adLink.substring(9);
            }
        }
        CupidToAppStoreParams params = new CupidToAppStoreParams();
        params.ad_link = adLink;
        params.type = 4103;
        PreAD preAD = mCupidAd.getCreativeObject();
        params.ad_name = preAD.getAppName();
        params.list_logo = preAD.getAppIcon();
        params.pack_name = preAD.getPackageName();
        params.tunnel = mCupidAd.getTunnel();
        params.deeplink = preAD.getDeeplink();
        PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, params);
        // A call to the app download flow is always followed by pauseOrResume(false).
        pauseOrResume(false);
    }

    private void showSportAd(boolean show)
    {
        if (mVipInfoLayout == null || mAdSkipLayout == null) return;
        PreAD preAD = mCupidAd != null ? mCupidAd.getCreativeObject() : null;
        // Returns without changing any view when there is no ad or no creative.
        if (preAD == null) return;
        if (show) {
            updateRecom();
            mAdSkipLayout.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
            mAdDetails.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
        } else {
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
        }
    }

    private void showTouchAdView()
    {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad show");
        mShowTouchAd = true;
        // Turning interception on lets the filter layer take touches away from the views under it;
        // showCommonPreAd(false) turns it off again.
        mFilterAdView.setInterceptEnabled(true);
        mFilterAdView.setOnTouchActionListener(new LongPressTouchHelper.OnTouchActionListener() {
            @Override
            public void onClick(View view, boolean longPressed, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad onClick");
                if (mFilterAdView != null) {
                    mFilterAdView.reset();
                }
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                        && mCupidAd.getCreativeObject().getInteractiveStyle() != 1) {
                    handleClickDetails("play_graphic", 13);
                }
            }

            @Override
            public void onMove(View view, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad onMove");
                if (mFilterAdView != null) {
                    mFilterAdView.reset();
                }
                triggerTouchAdInteraction(mCupidAd);
                // Each move ends the current drawing, so mTouchAdIsDrawing stays true only between
                // onCover and the next move.
                mTouchAdIsDrawing = false;
            }
        });
        mFilterAdView.setOnCoverListener(new LongPressTouchHelper.OnCoverListener() {
            @Override
            public void onCover() {
                mTouchAdIsDrawing = true;
            }
        });
    }

    private void showVipAd(boolean show)
    {
        if (mVipInfoLayout == null || mAdSkipLayout == null) return;
        if (show) {
            updateRecom();
            mAdSkipLayout.setOnClickListener(null);
            mAdSkipLayout.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
            mAdDetails.setVisibility(View.GONE);
            // mDownloadButtonView is used without a null check, unlike the views checked above.
            mDownloadButtonView.setVisibility(View.GONE);
            mFilterAdView.setOnClickListener(bgOnClickListener);
            // The VIP details button is shown only when the creative has a button title. Hiding
            // the ad gives mAdDetails back its normal details listener.
            if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())) {
                mVipAdDetails.setVisibility(View.VISIBLE);
                String buttonText = getDetailButtonText();
                mVipAdDetails.setText(buttonText);
                mVipAdDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickDetails(null, 12);
                    }
                });
            } else {
                mVipAdDetails.setVisibility(View.GONE);
            }
            checkVipAdInteractiveStyle(mCupidAd.getCreativeObject().getInteractiveStyle());
        } else {
            mVipAdDetails.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
            mAdDetails.setOnClickListener(detailOnClickListener);
        }
    }

    private void showSkipAblePreAd(boolean show)
    {
        if (mSkipPreAdView != null) {
            mSkipPreAdView.showSkipRollAd(show);
        }
    }

    private void showCouponsViewIfCan() {
        loadCouponData();
        // The coupon flag depends on the callback origin, screen mode, deliver type and the
        // presenter's concurrent ban status; mCouponAnimatorHelper and mQYAdPresenter must be
        // non-null here.
        this.mShowCoupon = this.mCouponAnimatorHelper.isShowCounponsView(mIsFromAdCallbackNext,
            mIsFullScreen, mDeliverType,
            this.mQYAdPresenter.getConcurrentBanStatus());
    }

    private void showOrHiddenPreView(boolean b)
    {
        final int visibility = b ? View.VISIBLE : View.GONE;
        mBottomArea.setVisibility(visibility);
        mTopArea.setVisibility(visibility);
        mFilterAdView.setVisibility(visibility);
        if (mHorBannerView != null) {
            mHorBannerView.showPreview(b);
        }
        if (mH5Container != null) {
            // The H5 container is only ever hidden here, and it uses INVISIBLE so it keeps its
            // layout space. Showing the preview does not make it visible again.
            if (!b) {
                mH5Container.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void triggerTouchAdInteraction(CupidAD<PreAD> ad)
    {
        // Only runs for a valid touch ad with a presenter. An ad with an action tvid raises UI
        // event 18 with tvid, url and adid; otherwise it opens the details page without the usual
        // handling flag.
        if (!isValidTouchAd(ad) || mQYAdPresenter == null) return;
        if (!StringUtils.isEmpty(ad.getCreativeObject().getActTvId())) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("tvid", mCupidAd.getCreativeObject().getActTvId());
            eventParams.put("url", mCupidAd.getClickThroughUrl());
            eventParams.put("adid", mCupidAd.getAdId());
            mQYAdPresenter.adUIEventWithMapParams(18, eventParams);
        } else {
            handleClickDetails("play_graphic", 13, false);
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        Map<String, Object> clickProperties = new HashMap<>();
        clickProperties.put("clickType", 1);
        // The click location comes from the extra view only in vertical full mode when that view
        // exists; otherwise it comes from the container wrapper.
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
            clickProperties.putAll(mExtraView.getLocationProperties());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
        } else {
            clickProperties.putAll(mContainerWrapper.getLocationProperties());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getLocationProperties());
        }
        // The click pingback is sent on both branches, with clickType 1 marking a touch
        // interaction.
        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "", params, clickProperties);
    }

    private void updateAdSkipText()
    {
        // Deliver video type 1 uses the sport skip text, except in regional mode.
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 && !LocaleInfo.isRegionalMode()) {
            mAdSkipText.setText(R.string.player_ad_skip_sport);
        } else {
            mAdSkipText.setText(R.string.player_ad_skip);
        }
    }

    private void unRegisterLifeCycleMonitor() {
        // Unregisters only when the application context really is an Application, since only that
        // class holds lifecycle callbacks.
        if (this.mLifecycleCallbacks != null && (getApplicationContext(this.mContext) instanceof Application)) {
            ((Application) getApplicationContext(this.mContext)).unregisterActivityLifecycleCallbacks(this.mLifecycleCallbacks);
        }
    }
    private void updateChangeScreenBgImg()
    {
        if (isVerticalVideoResource()) {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
        } else {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }
    private void updatePauseBtnVisibility()
    {
        final int adUIStrategy = mAdInvoker.getAdUIStrategy();
        // Deliver types 3, 4 and 7 always show the pause button, as does a missing ad config,
        // unless the UI strategy below hides it.
        final boolean currentTypeIsSpecial = ((mDeliverType == 3) || (mDeliverType == 7) || (mDeliverType == 4));

        final QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        final boolean showPause = (currentTypeIsSpecial || adConfig == null || adConfig.isShowPause());
        mAdPlayBtn.setVisibility(showPause ? View.VISIBLE : View.GONE);

        // UI strategies 1 and 2 both hide the button, overriding the result above.
        if (adUIStrategy == 1) {
            mAdPlayBtn.setVisibility(View.GONE);
        } else if (adUIStrategy == 2) {
            mAdPlayBtn.setVisibility(View.GONE);
        }
    }

    private void updatePlayBtnStatus(final boolean isFromUser)
    {
        // Posted to the main thread because the views are changed here. Presenter, invoker and
        // button are checked again when the task runs, since any of them may be null by then.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run()
            {
                if (mQYAdPresenter == null || mAdInvoker == null || mAdPlayBtn == null) return;
                BaseState state = mAdInvoker.getCurrentState();
                final boolean isOnPlaying = state.isOnPlaying();
                if (isFromUser) {
                    // Sends 3 while the ad is playing and 2 otherwise, then sends 22 or 23 the
                    // same way. Only the first call's result decides whether the click is counted
                    // and the icon changes.
                    final boolean ret = mQYAdPresenter.adUIEvent(isOnPlaying ? 3 : 2, null);
                    final int value = isOnPlaying ? 22 : 23;
                    mQYAdPresenter.adUIEvent(value, null);
                    // isPaused records the state from before the toggle, so it becomes true when a
                    // playing ad is paused.
                    isPaused = isOnPlaying;
                    if (ret) {
                        mIPlayerStatisticsTool.onStatisticPlayPauseClick(mIsFullScreen);
                        mAdPlayBtn.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
                    }
                } else {
                    // The button shows the "play" icon only when playback is stopped after
                    // preparation; before prepare it keeps the "pause" icon.
                    boolean isOnPause = !isOnPlaying && !state.isBeforePrepared();
                    mAdPlayBtn.setBackgroundResource(isOnPause ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
                }
                // A stopped ad always shows its button so the user can resume. While playing, the
                // config and UI strategy decide.
                if (!isOnPlaying) {
                    mAdPlayBtn.setVisibility(View.VISIBLE);
                } else {
                    updatePauseBtnVisibility();
                }
            }
        });
    }

    private void updateRecom()
    {
        if (mCupidAd != null) {
            // Recommendation text is set only for ad deliver types 3 and 7. An empty VIP title
            // falls back to a sport string for field type 7, or otherwise to a landscape or
            // portrait string depending on full screen.
            if ((mCupidAd.getDeliverType() == 3 || mCupidAd.getDeliverType() == 7)) {
                PreAD preAD = mCupidAd.getCreativeObject();
                if (preAD != null) {
                    if (mIsFullScreen) {
                        if (TextUtils.isEmpty(preAD.getVipTitle())) {
                            if (mDeliverType == 7) {
                                mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                            } else {
                                mVipRecomText.setText(R.string.player_module_landscape_vip_ad_pre_recom);
                            }
                        } else {
                            mVipRecomText.setText(preAD.getVipTitle());
                        }
                    } else {
                        if (TextUtils.isEmpty(preAD.getVipShortTitle())) {
                            if (mDeliverType == 7) {
                                mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                            } else {
                                mVipRecomText.setText(R.string.player_module_portrait_vip_ad_pre_recom);
                            }
                        } else {
                            mVipRecomText.setText(preAD.getVipShortTitle());
                        }
                    }
                    updateRecomTextColor();
                }
            }
        }
    }

    private void updateRecomTextColor() {
        // Deliver type 7 uses the sport green color; every other type uses gold.
        if (mDeliverType == 7) {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.player_sport_ad_green));
        } else {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
        }
    }

    private void updatePlayScreenMode() {
        // The page info is fetched twice. The second null check covers a result that changes
        // between the calls.
        if (this.mQYAdPresenter == null || this.mQYAdPresenter.getPageInfoFormPortraitVideoByAd() == null) {
            return;
        }
        HashMap<String, String> map = this.mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
        if (map == null) {
            return;
        }
        String value = map.get("key_viewport");
        // Viewport "3" or "4" selects screen mode 2, and any other value, including a missing key,
        // selects 1. The vertical-full flag is derived again from the new mode.
        if (TextUtils.equals(value, "3") || TextUtils.equals(value, "4")) {
            this.mPlayScreenMode = 2;
        } else {
            this.mPlayScreenMode = 1;
        }
        this.mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(this.mPlayScreenMode, this.mIsFullScreen);
    }
}
