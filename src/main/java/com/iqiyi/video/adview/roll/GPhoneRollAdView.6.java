package com.iqiyi.video.adview.roll;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talritia.TalriTiaHelper;
import app.network5.NetworkUtils2;
import app.screen.DensityUtil;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.norvabex.cupid.Cupid;
import com.velreren.baselib.utils.StringUtils;
import config.PlayerConfigProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;
import privacy.PrivacyApi2;

@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private boolean mHasSkipRoll;

    /**
     * 倒计时
     */
    private TextView mAdCountTime;

    /**
     * 返回按钮
     */
    private TextView mAdBackBtn;

    /**
     * 广告【详情】按钮
     */
    private TextView mAdDetails;

    /**
     * 媒体名称 & 广告标记
     */
    private TextView mAdDspName;

    /**
     * 广告是否静音
     */
    private boolean          mIsMute;
    /**
     * 播放/暂停按钮
     */
    private TextView mAdPlayBtn;
    private TextView mAdScreenConfigBtn;
    private LinearLayout mAdSkipLayout;
    /**
     * 跳过广告
     */
    private TextView mAdSkipText;
    /**
     * 跳过广告分隔线
     */
    private TextView mAdSkipDivider;
    /**
     * 静音按钮
     */
    private TextView mAdVolumeBtn;
    /**
     * 是否全屏
     */
    private boolean          mIsFullScreen;
    private int mPlayScreenMode;

    private boolean mOriginalSeekSwitch = false;
    private OriginalSeekView mOriginalSeekView;
    private SkipRollAdView mSkipPreAdView;
    /**
     * 从callback中的next触发的？
     */
    private boolean mIsFromAdCallbackNext;
    /**
     * 是否为明星直播
     */
    private boolean mIsAvatarLive = false;

    // 广告对象
    private CupidAD<PreAD> mCupidAd;
    private int            mDeliverType;
    private boolean          mIgnoreClickEvent;

    /**
     * 普通模式下的容器
     */
    private RelativeLayout mContainerForNormalMode;

    /**
     * 极简模式下的容器
     */
    private RelativeLayout mContainerForMiniMode;

    /**
     * 用户跟广告view交互的父容器。
     */
    private RelativeLayout mRollRootView;

    /**
     * 通用层容器
     */
    private View mAllAdContainer;
    private final View mPreAdViewContainer;
    private RelativeLayout          mEmbeddedViewLayout;
    private RollDownloadView        mRollDownloadView;
    private DownloadButtonView mDownloadButtonView;
    // 提供点击位置参数的容器
    private EventRelativeLayout mContainerWrapper;
    // 广告交互事件的点击热区
    private DrawTouchFrameLayout mFilterAdView;
    // 广告交互事件的点击热区
    private RollExtraView        mExtraView;

    private IAdInvoker      mAdInvoker;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private final Context mContext;

    private boolean mShowDownloadButtonView;

    // 扩大跳过按钮的点击区域
    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            expandClickArea(mAdSkipLayout);
        }
    };

    // 点击广告背景
    public final View.OnClickListener bgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleBgClick();
        }
    };

    private void processDeliverType(int deliverType) {
        mDeliverType = deliverType;
        mIgnoreClickEvent = false;
        // Every style is hidden first so a view left visible by the previous ad's deliver type
        // cannot remain on screen; the branch below then shows only the one that matches.
        showOrHiddenPreView(true);
        showCommonPreAd(false);
        showOriginalRollAd(false);
        showTrueViewAd(false);
        showVipAd(false);
        showSportAd(false);
        showClosableAd(false);
        showSkipAblePreAd(false);
        showOverlayPreviouslyAd(false);
        mAdSkipText.setVisibility(View.VISIBLE);
        mAdSkipDivider.setVisibility(View.VISIBLE);
        if(mAdInvoker != null && (mAdInvoker.getAdUIStrategy() == 1
                || mAdInvoker.getAdUIStrategy() == 2)) {
            // 广告UI策略为 1、2 时隐藏跳过广告
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
        }
        // The global skip-button switch runs after the UI-strategy check, so with the switch on
        // and the network up the skip text shows again even for strategies 1 and 2; the divider
        // stays hidden.
        if (PlayerConfigProvider.getInstance().isSkipButtonEnabled()
                && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())
        ) {
            mAdSkipText.setVisibility(View.VISIBLE);
        }

        if (mCupidAd != null
                && mCupidAd.getCreativeObject() != null) {
            // In vertical full screen the volume button is shown only when the creative sends
            // original_enable_sound; in every other mode only isEnableSound decides.
            if (isVerticalPlayerMode() && mIsFullScreen) {
                String originSound = mCupidAd.getCreativeObject().originEnableSound();
                // info没返回original_enable_sound时隐藏按钮
                if (TextUtils.isEmpty(originSound)) {
                    mAdVolumeBtn.setVisibility(View.GONE);
                } else {
                    mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
                }
            } else {
                mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
            }
        }

        // A skip-roll ad hands all per-type layout to mSkipPreAdView and returns before the switch
        // below, so none of the per-type views are shown for it.
        if (mCupidAd != null && mCupidAd.isHasSkipRoll()) {
            if (mSkipPreAdView != null) {
                mSkipPreAdView.processDeliverType(mDeliverType, mIsFromAdCallbackNext);
            }
            return;
        }

        switch (mDeliverType) {
            // Any deliver type not listed below (for example 0) uses the common pre-roll layout;
            // the default label sits first but still only catches unmatched values.
            default:
                showCommonPreAd(true);
                String adDetailText = getDetailButtonText();
                if (mCupidAd != null
                        && mCupidAd.getCreativeObject() != null) {
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(adDetailText)? "": adDetailText);
                }
                showCouponsViewIfCan();

                // The skip area is enlarged in a posted runnable so it runs after layout, when the
                // skip layout has its measured size.
                mPreAdViewContainer.post(mCommonClickArea);
                if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdSkipDivider.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                // mAdInvoker is dereferenced here without the null check used above, so this
                // branch requires an invoker to be set.
                if (mAdInvoker.getAdUIStrategy() != 1
                    && mAdInvoker.getAdUIStrategy() != 2) {
                    if (!QYContextUtil.isTaiwanMode()
                            && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())
                            ) {
                        // The skip click is bound only outside Taiwan mode and with a network;
                        // otherwise the layout is still made visible but does not respond.
                        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
                    }
                }
                mAdSkipLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                showSportAd(true);
                String adSportDetailText = getDetailButtonText();
                if (mCupidAd != null && !TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                    // Unlike the default branch, this one does not check getCreativeObject() for
                    // null; it requires a creative object whenever a click-through URL is present.
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(adSportDetailText)? "": adSportDetailText);
                } else {
                    mAdDetails.setVisibility(View.GONE);
                }
                break;
            case 8:
            // Types 8, 9, 12 and 13 all switch to the original seek view and raise UI event 12; 12
            // also shows the overlay style and 13 first shows the ad's toast if it has one.
            case 9:
                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }
                addAdSeekView();
                // The seek switch is set after addAdSeekView, which is expected to create
                // mOriginalSeekView before startShowAd is called on it.
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 12:
                showOverlayPreviouslyAd(true);

                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }

                addAdSeekView();
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 13:
                if (mCupidAd != null && !StringUtils.isEmpty(mCupidAd.getToast())) {
                    PlayerWidgetHelper.defaultToast(mContext, mCupidAd.getToast());
                }
                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }
                addAdSeekView();
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 3:
                showVipAd(true);
                break;
            case 5:
                String adClosableDetailText = getDetailButtonText();
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), !TextUtils.isEmpty(adClosableDetailText)? adClosableDetailText : "");
                }
                if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdSkipDivider.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                showClosableAd(true);
                break;
            case 2:
                showTrueViewAd(true);
                break;
            case 4:
            case 11: {
                // Types 4 and 11 use the seek view only for accelerable ads; otherwise they fall
                // back to the original roll layout.
                if (mCupidAd != null && mCupidAd.isAcceleratable()) {
                    addAdSeekView();
                    mOriginalSeekSwitch = true;
                    mOriginalSeekView.startShowAd(mCupidAd);
                } else {
                    showOriginalRollAd(true);
                    if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                        mAdSkipText.setVisibility(View.GONE);
                        mAdSkipDivider.setVisibility(View.GONE);
                        mAdDetails.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 6:
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.processDeliverType(mDeliverType, mIsFromAdCallbackNext);
                }
                break;
        }
    }

    /**
     * 注册 AdSdk 点击事件，注册后由 AdSdk 处理点击
     */
    private void registerViewForInteractionIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()");
        // For this ad source, clicks are registered with the ad SDK, and the view's own listeners
        // are unbound first so a tap is not handled twice.
        if (isPangleAd()) {
            int adId = mCupidAd.getAdId();
            List<View> clickView = new ArrayList<>();
            clickView.add(mFilterAdView);
            clickView.add(mRollRootView);
            List<View> creativeView = new ArrayList<>();

            // The creative view is whichever control is visible: the download button or the
            // details button, never both.
            if (mShowDownloadButtonView) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  mDownloadButtonView");
                creativeView.add(mDownloadButtonView);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  mAdDetails");
                creativeView.add(mAdDetails);
            }
            setOnclickListener(false);
            // The activity is set before registration so a download started from the click has an
            // activity to use.
            Cupid.setActivityForDownloadApp(adId, mQYAdPresenter.getActivity());
            Cupid.registerViewForInteraction(adId, (ViewGroup) mAllAdContainer, clickView, creativeView, null, null);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  register success");
        } else {
            setOnclickListener(true);
        }
    }

    private void resetAdStatus() {
        if (mHasSkipRoll) {
            if (mSkipPreAdView != null) {
                mSkipPreAdView.resetAdStatus();
            }
            return;
        }
        // Reset mirrors the show branches of processDeliverType: all seek-view types (4, 8, 9, 11,
        // 12, 13) hide the original roll layout.
        switch (mDeliverType) {
            case 4:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
                showOriginalRollAd(false);
                break;
            case 3: // VIP
                showVipAd(false);
                break;
            case 5:
                showClosableAd(false);
                break;
            case 2:
                showTrueViewAd(false);
                break;
            case 6:
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.resetAdStatus();
                }
                break;
            case 7:
                showSportAd(false);
                break;
            default:
                showCommonPreAd(false);
                break;
        }
    }

    private void setAdDetailsBtn() {
        if (mCupidAd == null) {
            return;
        }
        int deliverType = mCupidAd.getDeliverType();
        if (deliverType == 0 || deliverType == 2 || deliverType == 6 || deliverType == 7) {
            if (clickUrlIsValid()) {
                mAdDetails.setText(getDetailButtonText());
                mAdDetails.setVisibility(View.VISIBLE);
            } else {
                mAdDetails.setVisibility(View.GONE);
            }
        }
        // This line overrides the visibility set in the block above: details is shown exactly when
        // the download button is not, whatever the click URL check found.
        mAdDetails.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
        mDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);
        if (mShowDownloadButtonView) {
            // Requires a creative object when the download button is shown; mCupidAd was
            // null-checked at the top.
            mDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
        }
        mRollDownloadView.updateAdModel(mCupidAd);
    }

    /**
     * 按是否极简模式显示对应容器
     */
    private void setContainerVisible() {
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            mContainerForMiniMode.setVisibility(View.VISIBLE);
            mContainerForNormalMode.setVisibility(View.GONE);
        } else {
            mContainerForMiniMode.setVisibility(View.GONE);
            mContainerForNormalMode.setVisibility(View.VISIBLE);
        }
    }

    private void sendAdClickSkipOrClosePingback() {
        PlayerInfo playerInfo = null;
        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }
        if (mIPlayerStatisticsTool != null) {
            // Click type 11 marks this click pingback as a skip or close action; playerInfo stays
            // null when there is no invoker.
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 11), mIsFullScreen);
        }
    }


    /**
     * 发送广告点击 pingback
     *
     * @param clickUrl 点击url
     */
    private void sendAdClickPingback(String clickUrl) {
        if (mCupidAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "dealH5ClickEvent() ad null !");
            return;
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        Map<String, Object> trackingParams = new HashMap<>();
        trackingParams.put("clickType", 0);

        // Extra real click position
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                && mExtraView != null) {
            trackingParams.putAll(mExtraView.getLocationProperties());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
        } else {
            trackingParams.putAll(mContainerWrapper.getTrackingParams());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
        }

        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickUrl, params, trackingParams);
    }

    private void sendScreenChangedPingback(boolean isFullScreen) {
        if (isFullScreen) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            // The portrait pingback reads the current player info, so mAdInvoker must be set; the
            // channel id is turned into a string by concatenation.
            PlayerInfo mCurrentPlayerInfo = mAdInvoker.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(mCurrentPlayerInfo);
            String tvId = PlayerInfoUtils.getTvId(mCurrentPlayerInfo);
            String channelId = PlayerInfoUtils.getCid(mCurrentPlayerInfo) + "";
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(channelId, albumId, tvId);
        }
    }

    private void showAdDspName() {
        if (mAdDspName == null || mCupidAd == null) {
            return;
        }
        String adPromptText = mCupidAd.getDspName();
        // For template 39 the badge setting decides: the text " 广告" is appended to the DSP name,
        // or the whole label is hidden. A null DSP name with a badge gives "null 广告".
        if (mCupidAd.getTemplateType() == 39) {
            if (mCupidAd.getCreativeObject().isNeedAdBadge()) {
                adPromptText += " 广告";
            } else {
                adPromptText = null;
            }
        }
        if (StringUtils.isEmpty(adPromptText)) {
            mAdDspName.setVisibility(View.GONE);
        } else {
            mAdDspName.setVisibility(View.VISIBLE);
            mAdDspName.setText(adPromptText);
            // The shadow radius and y offset are both 0.5dp, and the color is black at alpha 0x66.
            mAdDspName.setShadowLayer(DensityUtil.dpToPxF(mContext, 0.5f), 0, DensityUtil.dpToPxF(mContext, 0.5f), 0x66000000);
        }

    }

    private void showAdUi() {
        mIsAvatarLive = (mQYAdPresenter.getCupidPlayData() != null) && (mQYAdPresenter.getCupidPlayData().getLiveType() == 1);
        mPreAdViewContainer.setVisibility(View.VISIBLE);
        mRollRootView.setVisibility(View.VISIBLE);
        BaseState curState = mAdInvoker.getCurrentState();
        int adUiStrategy = mAdInvoker.getAdUIStrategy();

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " show ad UI, current state = ", curState, ", adUiStrategy: ", adUiStrategy);

        checkBackBehavior();
        mAdPlayBtn.setBackgroundResource(
                curState.isOnPaused() ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);

        // Types 3, 7 and 4 always show the pause button; other types show it only if the config
        // allows it or there is no config.
        boolean isAdShowPause = mDeliverType == 3
                || mDeliverType == 7
                || mDeliverType == 4;

        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        boolean isConfigShowPause = adConfig == null || adConfig.isShowPause();

        if (isAdShowPause || isConfigShowPause) {
            mAdPlayBtn.setVisibility(View.VISIBLE);
        } else {
            mAdPlayBtn.setVisibility(View.GONE);
        }

        if (null != adConfig && adConfig.getPageMode() == 1) {
            if (mEmbeddedViewLayout != null)
                mEmbeddedViewLayout.setVisibility(View.GONE);
        }

        if(TalriTiaHelper.isTalriTia()) {
            // Unlike the page-mode check above, this line does not test mEmbeddedViewLayout for
            // null.
            mEmbeddedViewLayout.setVisibility(View.GONE);
        }


        // UI strategies 1 to 3 cut down the controls shown; strategy 2 also disables the
        // background hot area by removing its touch listener.
        if (adUiStrategy == 1) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
        } else if (adUiStrategy == 2) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mFilterAdView.setVisibility(View.GONE);
            mFilterAdView.setOnTouchListener(null);
        } else if (adUiStrategy == 3) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mIsMute = isMute();
            setAdMute(mIsMute, false);
        } else {
            if (mIsAvatarLive) {
                // 屏蔽明星直播返回按钮
                mAdBackBtn.setVisibility(View.GONE);
            } else {
                mAdBackBtn.setVisibility(View.VISIBLE);
            }
            if (!mIsAvatarLive && !mIsFullScreen) {
                mAdScreenConfigBtn.setVisibility(View.VISIBLE);
            } else {
                mAdScreenConfigBtn.setVisibility(View.GONE);
            }
            mIsMute = isMute();
            setAdMute(mIsMute, false);
            adjustAdButtonVisibilityByStrategy();
        }

        // 显示倒计时
        if (mDeliverType != 6) {
            mAdCountTime.setVisibility(View.VISIBLE);
        }
        int adTotalTime = mAdInvoker.getAdDuration();
        mAdCountTime.setText(String.valueOf(adTotalTime));
    }

    private void setOnclickListener(boolean bindListeners) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "setOnclickListener()  " + bindListeners);

        // Root-view listeners are cleared on both paths so a change between self-handled and
        // SDK-handled clicks never leaves old bindings in place.
        clearListenerOfRootView();
        if (bindListeners) {
            if (mFilterAdView != null) {
                mFilterAdView.setOnClickListener(bgOnClickListener);
            }
            if (mExtraView != null) {
                mExtraView.bindTouchListener();
            }
            if (mAdDetails != null) {
                mAdDetails.setOnClickListener(detailOnClickListener);
            }
            if (mRollDownloadView != null) {
                mRollDownloadView.bindOnClickListener();
            }
        } else {
            if (mFilterAdView != null) {
                mFilterAdView.setOnClickListener(null);
            }
            if (mExtraView != null) {
                mExtraView.unbindTouchListener();
            }
            if (mAdDetails != null) {
                mAdDetails.setOnClickListener(null);
            }
            if (mRollDownloadView != null) {
                mRollDownloadView.unbindClickListener();
            }
        }
    }


}
