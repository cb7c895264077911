package com.iqiyi.video.adview.roll;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.StringUtils;
import org.teldetix.video.mode.PlayerGlobals;
import java.util.Map;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;

@Deprecated
public class GPhoneRollAdView implements IRollAdView
{
    private int mAdTotalDuration = 0;
    private AdContainerData mAdContainerData;
    private LinearLayout mAdSkipLayout;
    private TextView mAdCountTime;
    private TextView mAdVolumeBtn;
    private TextView mAdCountTimeForMiniMode;
    private TextView mAdDetails;
    private TextView mAdDetailsTip;
    private EventRelativeLayout mContainerWrapper;
    private DrawTouchFrameLayout mFilterAdView;
    private TextView mVipCountTime;
    private TextView mAdTrueViewText;
    private TextView mAdTrueViewSkipAbleTime;
    private TextView mAdTrueViewClickBtn;
    private LinearLayout mAdTrueViewLayout;
    private LinearLayout mCustomTRRViewLayout;
    private RollExtraView mExtraView;
    private ShakeGuideImpl mShakeGuideImpl = null;
    private HorizontalBannerAdView mHorBannerView = null;
    public final View.OnClickListener bgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            handleBgClick();
        }
    };
    private final Context mContext;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private VRSubject mSubject;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private CupidAD<PreAD> mCupidAd;
    private OriginalSeekView mOriginalSeekView;
    private IAdInvoker mAdInvoker;
    private boolean mIsPip;
    private boolean mIsHtmlInited = false;
    private boolean mOriginalSeekSwitch = false;
    private SkipRollAdView mSkipPreAdView;
    private int mCurrentAdStartTime;
    private int mDeliverType;
    private RollVerticalBannerView mRollVerticalBannerView;
    private boolean mShowDownloadButtonView;
    private CupidViewModel mCupidViewModel;
    private int mVideoResourceMode;
    private boolean mHasSkipRoll;
    private String mCurrentIVGAdTvid;
    private RollExtraView.OnClickAreaListener mOnClickAreaListener;
    private RollExtraView.OnExtraViewListener mOnExtraViewListener;
    private int mPlayScreenMode;
    private boolean mIsFullScreen;
    private boolean mIsMute;

    //判断是下载广告,在全屏状态下需要退出全屏
    void quitFullScreenIfDownloadAdNeed() {
        // Only direct-download ads that require it force an exit from full screen, and only while
        // in full screen. mCupidAd must be non-null here.
        if(mIsFullScreen && mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
                && mCupidAd.isForceQuitFullScreenForDownloadAd()){
            if (mQYAdPresenter != null) {
                mQYAdPresenter.adUIEvent(1, null);
            }
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " registerSensorListenerIfNeed()");
        if (mShakeGuideImpl !=null) {
            mShakeGuideImpl.pause();
        }
    }

    @Override
    public void release() {
        // Views and references are cleared so the next ad does not reuse the previous ad's state.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " release");
        clearListenerOfRootView();
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
            mCustomTRRViewLayout = null;
        }
        if (mOriginalSeekView != null) {
            mOriginalSeekView.release();
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.release();
        }
        unRegisterLifeCycleMonitor();
        mCupidViewModel = null;
        mSubject = null;
        mCurrentIVGAdTvid = null;
    }

    @Override
    public void setAdInvoker(IAdInvoker invoker) {
        mAdInvoker = invoker;
        if (mSkipPreAdView != null) {
            mSkipPreAdView.setAdInvoker(invoker);
        }
    }

    @Override
    public void setAdMute(boolean isMute, boolean isFromUser) {
        // The volume icon changes only when the invoker accepts the change; with no invoker
        // nothing changes.
        boolean isShouldChange = false;
        if (mAdInvoker != null) {
            isShouldChange = mAdInvoker.setAdMute(isMute, isFromUser);
            // Only a user action updates the stored mute state and records the volume-button
            // statistic.
            if (isFromUser) {
                mIsMute = isMute;
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsFullScreen, mIsMute, 0);
            }

            // Unmuting marks the mute button as clicked on the invoker, whether or not the user
            // triggered it.
            if (!isMute) {
                mAdInvoker.setMuteBtnclicked(true);
            }
        }

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " setAdMute isMute:", isMute , ", isFromUser:", isFromUser);

        if (mAdVolumeBtn != null && isShouldChange) {
            mAdVolumeBtn.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresent) {
        mQYAdPresenter = adPresent;
    }

    @Override
    public void setAdWebviewContainer(ViewGroup container) {
        if (mSkipPreAdView != null) {
            mSkipPreAdView.setAdWebviewContainer(container);
        }
    }

    @Override
    public void setExtraView(RollExtraView extraView) {
        mExtraView = extraView;
        if(mExtraView != null) {
            mExtraView.setExtraListener(mOnExtraViewListener);
            mExtraView.setOnClickAreaListener(mOnClickAreaListener);
        }
    }

    @Override
    public void setVRSubject(VRSubject subject) {
        mSubject = subject;
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        mVideoResourceMode = videoResourceMode;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "setVideoResourceMode videoResourceMode:", videoResourceMode, "");
        updateChangeScreenBgImg();
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.setVideoResourceMode(videoResourceMode);
        }

        // Deliver type 12 needs its preview view moved when the resource mode changes.
        if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
            adJustPreviouslyViewLocation();
        }
    }

    void showCommonStyle(int type, String adButtonTitle) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " showCommonStyle styleType: ", type, ", buttonTitle: ", adButtonTitle);
        // Button titles are cut to 6 characters for styles 0 and 1, and to 7 for style 2. An empty
        // title keeps the current text, except style 2, which falls back to the default tip
        // string.
        int length = TextUtils.isEmpty(adButtonTitle) ? 0 : adButtonTitle.length();
        switch (type) {
            case 0:
                if (length > 0) {
                    mAdDetails.setText(length > 6 ? adButtonTitle.subSequence(0, 6) : adButtonTitle);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(bgOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);
                break;
            case 1:
                if (length > 0) {
                    mAdDetails.setText(length > 6 ? adButtonTitle.subSequence(0, 6) : adButtonTitle);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                // Style 1 differs from style 0 only here: clicks on the background do not open the
                // ad.
                mFilterAdView.setOnClickListener(null);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);
                break;
            case 2:
                if (length > 0) {
                    mAdDetails.setText(length > 7 ? adButtonTitle.subSequence(0, 7) : adButtonTitle);
                } else {
                    mAdDetails.setText(PlayerGlobals.appContext.getString(R.string.player_module_ad_pre_btn_ads_tip));
                }
                mFilterAdView.setOnClickListener(bgOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_detail_tip),
                        null, null, null);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);
                // Style 2 schedules the detail-button animation 3 s later. The other styles remove
                // any pending one so it cannot fire after a style change.
                mAdDetails.postDelayed(detailBtnAnimation, 3000L);
        }
    }

    @Override
    public boolean showDownloadButtonView() {
        return mShowDownloadButtonView;
    }

    public void showHorizontalBoxAnim(String remark) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "showHorizontalBoxAnim " + remark);
        final View verticalBannerView = getAnchorView();
        if (verticalBannerView != null) {
            // Posting waits for the anchor to be laid out, so getViewAnchor returns real
            // coordinates.
            verticalBannerView.post(new Runnable() {
                @Override
                public void run() {
                    // Conditions are checked again inside the posted runnable because the banner
                    // state can change before the layout pass runs.
                    if (verticalBannerView != null && mHorBannerView != null && mHorBannerView.isFullHorizontal() && !mHorBannerView.isScaleAnimShowed()) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "showHorizontalBoxAnim run ");
                        int location[] = getViewAnchor(verticalBannerView);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHorBannerView.getLayoutParams();
                        if (null != mQYAdPresenter) {
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " width " + mQYAdPresenter.getPlayerWidth() + " right " + location[2]);
                            // Sets the right margin so the horizontal banner's right edge lines up
                            // with the anchor's right edge (index 2 of the location array),
                            // measured from the player's width.
                            layoutParams.rightMargin = mQYAdPresenter.getPlayerWidth() - location[2];
                            mHorBannerView.setLayoutParams(layoutParams);
                        }
                        verticalBannerView.setVisibility(View.GONE);
                        // Only a call from the vertical-timer path makes the banner visible before
                        // the animation starts; the banner is made visible after the animation in
                        // every case.
                        if("VerTimeReady".equals(remark)) {
                            mHorBannerView.setVisibility(View.VISIBLE);
                        }
                        mHorBannerView.setEventListener(new HorizontalBannerAdView.IEventListener() {
                            @Override
                            public void onEvent(int event, Map<String, Object> extra) {
                                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " setEventListener " + event);
                                // Events 4 and 5 hide the vertical anchor. Event 1 restores the
                                // vertical anchor and hides the horizontal banner. Event 6 only
                                // shows the anchor again.
                                switch (event) {
                                    case 4:
                                    case 5:
                                        if (null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1:
                                        if(null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.VISIBLE);
                                        }
                                        if(null != mHorBannerView) {
                                            mHorBannerView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 6:
                                        if (null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }
                            }
                        });
                        mHorBannerView.showScaleAnim();
                        mHorBannerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void showOrHideScreenConfigBtn(boolean display) {
    }

    void skipPreAdClickEventType(String clickThrouth) {
        // Click events are sent only for skippable roll ads (deliver type 6). In vertical
        // full-screen mode the tracking location comes from the extra view; otherwise it comes
        // from the container wrapper.
        if (mCupidAd != null && mDeliverType == 6) {
            CupidAdPingbackParams params =  CupidAdPingbackParams.getParams(mContext, mCupidAd);
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                    && mExtraView != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickThrouth, params, mExtraView.getLocationProperties());
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickThrouth, params, mContainerWrapper.getTrackingParams());
            }
        }
    }

    void stopAccountTrueView() {
        mAdTrueViewText.setVisibility(View.GONE);
        mAdTrueViewSkipAbleTime.setVisibility(View.GONE);
        mAdTrueViewLayout.setVisibility(View.VISIBLE);
        mAdTrueViewClickBtn.setVisibility(View.VISIBLE);
        mAdSkipLayout.setOnClickListener(closeAdListener);
    }

    boolean supportAnimationView() {
        boolean supported = false;
        // The animation view needs deliver type 0, a creative with a non-zero action type, and an
        // action image URL.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null && (mDeliverType == 0)) {
            supported = (mCupidAd.getCreativeObject().getActionType() != 0)
                    && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getActionImageUrl());
        }
        return supported;
    }

    @Override
    public void switchToPip(boolean isSwitch) {
        mIsPip = isSwitch;
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " unRegisterSensorListenerIfNeed()");
        if (mShakeGuideImpl !=null) {
            mShakeGuideImpl.resume();
        }
    }

    @Override
    public void updateAdContainerData(AdContainerData data) {
        mAdContainerData = data;
    }

    @Override
    public void updateAdCountTime() {
        // mAdInvoker must be set before the countdown is updated; this line dereferences it
        // without a check.
        int time = mAdInvoker.getAdDuration();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " adDuration:", time + "");
        if (mCupidAd != null) {
            // The first reported duration is kept as the total only while no total has been
            // recorded yet.
            if (mAdTotalDuration == 0) {
                mAdTotalDuration = time;
            }
            // A non-zero total slot duration (ms, converted to s) overrides the first-tick value,
            // so the total comes from the slot when it is known and from the first reported
            // duration otherwise.
            int tempAdTotalDuration = mCupidAd.getTotalSlotDuration() / 1000;
            if (tempAdTotalDuration != 0) {
                mAdTotalDuration = tempAdTotalDuration;
            }

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "obj: ", this, " totalSlotDuration " , tempAdTotalDuration, " adDuration:", time + "");
            // The first tick's remaining time marks this ad's start, so start minus time is the
            // seconds elapsed, which the shake guide uses to update its state.
            if (mCurrentAdStartTime == 0) {
                mCurrentAdStartTime = time;
            }
            if (mShakeGuideImpl !=null) {
                mShakeGuideImpl.updateState(mCurrentAdStartTime - time);
            }
            checkTouchAd(time);

            if (isIVGAd()) {
                notifyIVGAdProgress();
            }

            if (mAdCountTime != null) {
                mAdCountTime.setText(time + "");
            }
            if (mAdCountTimeForMiniMode != null) {
                mAdCountTimeForMiniMode.setText(time + "");
            }
            // For deliver types 3 and 7, the VIP countdown is hidden when under one second
            // remains; otherwise it shows the seconds left.
            if (mDeliverType == 3 || mDeliverType == 7) {
                if (time < 1) {
                    showVipAd(false);
                } else {
                    mVipCountTime.setText(time + "");
                }

            }
            // For TrueView (deliver type 2), once the skippable countdown reaches zero, the skip
            // UI switches to its closed state and the skip layout becomes clickable to close the
            // ad.
            if (mDeliverType == 2) {
                int trueViewAdTime = getTrueViewAdTime();
                if (trueViewAdTime < 1) {
                    stopAccountTrueView();
                } else {
                    mAdTrueViewSkipAbleTime.setText(mContext.getString(R.string.trueview_accountime, trueViewAdTime));
                }
            }
            if ( mHasSkipRoll || mDeliverType == 6) {
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.updateAdCountTime(time);
                }
            }
            if (mOriginalSeekSwitch) {
                if (mOriginalSeekView != null) {
                    mOriginalSeekView.updateAdCountTime(time);
                }
            }

            if(mRollVerticalBannerView != null) {
                mRollVerticalBannerView.updateAdCountTime(time);
            }

            // Preloads the HTML layout once, on the tick one second after the ad starts counting
            // down. The flag keeps later ticks from loading it again; if no tick ever hits exactly
            // total minus one, it is never preloaded.
            if(!mIsHtmlInited && (mAdTotalDuration - time == 1)) {
                preloadHtmlLayout(mCupidAd, "updateAdCountTime()");
                mIsHtmlInited = true;
            }

            // Remaining skippable seconds: total skippable time (ms to s) minus seconds already
            // played in the slot. Example: skippable 5000 ms, slot 30 s, 27 s left gives 5 - 3 =
            // 2. Zero or less means the skip point is reached, which is when the horizontal banner
            // box is shown.
            int tmpCurrentTime = (mCupidAd.getTotalSkippableTime()/1000) - (tempAdTotalDuration - time);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " time remain " + tmpCurrentTime);
            // The box is shown only for banner mode 2 on deliver type 6, and only before its scale
            // animation has run. A banner that is not full horizontal just has its animation
            // turned off.
            if (mCupidAd.getShowBanner() == 2 && mCupidAd.getDeliverType() == 6
                    && tmpCurrentTime <= 0 && mHorBannerView != null && !mHorBannerView.isScaleAnimShowed()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " time remain show box");
                if (mHorBannerView.isFullHorizontal()) {
                    showHorizontalBoxAnim("HorTimeReady");
                } else {
                    mHorBannerView.setShouldShowAnim(false);
                }
            }
        }
    }
}
