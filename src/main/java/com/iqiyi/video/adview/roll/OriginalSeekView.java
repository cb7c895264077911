/*
 * Drives the on-screen controls of a roll ad in the player. It binds views from the seek
 * container, keeps the landscape and portrait copies of the progress bar, time labels, pause,
 * volume and detail buttons in step, and routes clicks and gestures to the ad invoker and
 * presenter. The caller constructs it, which finds the views and builds the gesture listener, then
 * calls startShowAd and feeds countdown ticks through updateAdCountTime or updateIVGAdCountTime;
 * changeVideoSize and postEvent react to screen and mode changes. Swipes go through onTouchEvent
 * to the gesture listener and gestureDetectorUpdateSeek, and seekbar drags go through
 * CustomSeekBarChangeListener; both show the PlayerSeekView popup and end with seekTo and
 * playOrPause(true). isIVG reads mCupidAd without a null check, so startShowAd must run before any
 * progress, seek or countdown call.
 */
package com.iqiyi.video.adview.roll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.vertical.AdBannerView;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import org.teldetix.video.tools.SeekBarHandler;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;

import app.network5.NetworkUtils2;
import ui.immersive.NotchUtils;
import app.util6.DeviceUtils2;
import app.player.util.GestureParamsProvider;
import app.player.util.ScreenGestureListener;
import app.player.presenter.ScreenStatus;

/**
 * @deprecated 已经废弃
 */
@Deprecated
public class OriginalSeekView implements GestureParamsProvider {
    private static final String TAG = "{OriginalSeekView}";
    /**
     * Ad length in milliseconds, taken from the first countdown tick (seconds times 1000) or
     * passed in directly for deliver type 11. release resets it to 0, so the next ad's first tick
     * sets it again.
     */
    int mAdDuration = 0;
    /**
     * Last countdown value received: seconds left for normal ads, the position passed in for
     * deliver type 11.
     */
    private int mCurrentAdPosition = 0;
    /**
     * 当前视频（播放视频时）位置
     */
    private int mCurrentPosition;
    /**
     * 广告播放（播放广告时）时长
     */
    private int mDurationPosition;
    /**
     * 是否处于用户拖动状态
     */
    private boolean isUpdateSeeking;
    /**
     * 静音状态
     */
    private boolean mIsMute;
    /**
     * Most controls exist twice, once in the landscape bottom bar and once in the portrait bar.
     * Updates write both copies, so switching layout shows the same state.
     */
    private ImageButton mPauseLand;
    private ImageButton mPausePortrait;
    private RelativeLayout mBottomLayoutLand;
    private RelativeLayout mBottomLayoutLandReal;
    private RelativeLayout mBottomLayoutPortrait;
    private ImageButton mVolumeLand;
    private ImageButton mVolumePortrait;
    private ImageView mToLandImg;
    private TextView mCurrentLand;
    private TextView mDurationLand;
    private TextView mCurrentPortrait;
    private TextView mDurationPortrait;
    private SeekBar mProgressLand;
    private RelativeLayout mProgressLandLayout;

    /**
     * The top bar with a background is shown only in landscape while controls are visible. The
     * borderless top bar is shown whenever the layout is not landscape.
     */
    private RelativeLayout mTopLayout;
    private RelativeLayout mTopWithoutBgLayout;

    private SeekBar mProgressPortrait;
    private ImageView mBackView;
    private ImageView mBackViewWithoutBg;
    private TextView mDetailPortrait;
    private TextView mDetailLand;

    /**
     * Set by startShowAd; read by isIVG, the click handling and the detail button text.
     */
    private CupidAD<PreAD> mCupidAd;

    private RollVerticalBannerView mVerticalBannerView;
    private AdBannerView mAdBannerView;

    /**
     * Toggled by handler message 515 and set by showOrHiddenControlUI; changeVideoSize reads it to
     * decide which bars to show.
     */
    private boolean mIsShowControl = false;

    /**
     * Read once in initAdView. mTopImmersive holds the status bar height, used as the top margin
     * in immersive mode and as the side inset on cutout screens; mTopDefault is the 2dp fallback
     * margin.
     */
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    private int mTopImmersive = -1;
    private int mTopDefault = DeviceUtils2.dpToPx(2);

    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IAdInvoker mAdInvoker;

    private View mSeekContainer;
    private final Context mContext;
    /**
     * Length of the last formatted current-time string, so the time labels are resized only when
     * that length changes, not on every tick.
     */
    private int mProgressLength = 0;

    private boolean mIsFullScreen = false;

    /**
     * Passed to AdPlayDataUtils.isVerticalMode to choose between the vertical and landscape
     * layouts; postEvent code 5 replaces it.
     */
    private int mPlayScreenMode;

    private int mDeliverType;
    /**
     * Value 1 selects the vertical-to-full icon for mToLandImg, any other value the landscape
     * icon; postEvent code 8 replaces it.
     */
    private int mVideoResourceMode;
    /**
     * Receives delayed messages that switch the seekbar thumb drawable; it is bound to the
     * portrait bar and told whether the layout is landscape.
     */
    private SeekBarHandler mThumbHandler;

    protected GestureDetector mGestureDetector;
    protected ScreenGestureListener mGestureListener;
    protected PlayerSeekView mPlayerPopupWindowSeek;
    private LinearLayout mCustomTRRViewLayout;
    private LinearLayout mCustomLandTRRViewLayout;
    /**
     * Custom view of position 4, kept so it can be moved between the portrait and landscape
     * containers on layout changes and for each new ad.
     */
    private CupidViewModel mCupidViewModel;

    /**
     * Parent view that the seek preview popup is attached to.
     */
    private ViewGroup mGestureParentView;

    /**
     * Static handler that holds the seek view through a WeakReference, so a pending delayed
     * message does not keep the view reachable. The no-argument Handler constructor binds to the
     * looper of the constructing thread.
     */
    private static class CustomHandler extends Handler {
        private WeakReference<OriginalSeekView> mOriginalSeekViewWeakReference;

        public CustomHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is set in the constructor; this guard covers a message arriving before
            // that.
            if (mOriginalSeekViewWeakReference == null) {
                return;
            }
            OriginalSeekView originalSeekView = mOriginalSeekViewWeakReference.get();
            if (originalSeekView == null) {
                return;
            }
            // Code 515 flips the control overlay. Code 529, posted by onStopTrackingTouch one
            // second after a drag ends, is forwarded to gestureDetectorUpdateSeek, which for 529
            // only dismisses the popup and restores the thumbs.
            if (msg.what == 515) {
                originalSeekView.showOrHiddenControlUI(!originalSeekView.isShowControl());
            } else if (msg.what == 529) {
                int pos = 0;
                float velocity = 0f;
                // obj carries an Integer and the data bundle a float "velocity"; both default to 0
                // when absent.
                if (msg.obj != null) {
                    pos = (Integer) msg.obj;
                }
                if (msg.getData() != null) {
                    velocity = msg.getData().getFloat("velocity");
                }
                originalSeekView.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, pos, velocity);
            }
        }

        public void setOriginalSeekViewWeakReference(OriginalSeekView originalSeekView) {
            mOriginalSeekViewWeakReference = new WeakReference<OriginalSeekView>(originalSeekView);
        }
    }

    private CustomHandler mHandler = new CustomHandler();

    /**
     * Fields are assigned before initAdView because it reads mAdInvoker, mContext, mIsFullScreen
     * and mPlayScreenMode; adInvoker must be non-null, as initAdView calls it unguarded.
     */
    public OriginalSeekView(Context context, View seekContainer, IAdInvoker adInvoker,
                            IQYAdContract.IQYAdPresenter presenter, IPlayerStatisticsTool statisticsTool, boolean isFullScreen, int deliverType, int playerScreenMode, int videoScreenMode) {
        mContext = context;
        mSeekContainer = seekContainer;
        mAdInvoker = adInvoker;
        mAdPresenter = presenter;
        mIPlayerStatisticsTool = statisticsTool;
        mIsFullScreen = isFullScreen;
        mPlayScreenMode = playerScreenMode;
        this.mVideoResourceMode = videoScreenMode;
        mDeliverType = deliverType;
        this.mThumbHandler = new SeekBarHandler();

        // Linked before initAdView and initGestureListener so that any message posted from then on
        // reaches this view.
        mHandler.setOriginalSeekViewWeakReference(this);

        initAdView();
        initGestureListener();
    }

    /**
     * Picks the top margin of the borderless back button. In vertical mode at full screen it is
     * the status bar height when immersive or cutout, else 2dp; otherwise it is the status bar
     * height only when immersive. For example, vertical full screen with a cutout but no immersive
     * mode gives the status bar height. It also hides the to-landscape button at full screen.
     */
    private void adjustVerticalTop() {
        if (mBackViewWithoutBg != null) {
            if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackViewWithoutBg.getLayoutParams();
                if (mIsFullScreen) {
                    layoutParams.topMargin = (!mIsEnableImmersive && !mIsCutout) ? mTopDefault : mTopImmersive;
                } else {
                    layoutParams.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefault;
                }
                mBackViewWithoutBg.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackViewWithoutBg.getLayoutParams();
                layoutParams.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefault;
                mBackViewWithoutBg.setLayoutParams(layoutParams);
            }
        }
        if (mToLandImg != null) {
            mToLandImg.setVisibility(mIsFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Clamps a negative time to 0 and narrows the long to int.
     */
    private int calculateSeekTime(long originalTime) {
        return originalTime > 0 ? (int) originalTime : 0;
    }

    /**
     * A click is possible when the ad has a non-empty click-through URL, or its click type is VIP
     * or deeplink even with an empty URL. With no ad it returns false, which hides the detail
     * buttons.
     */
    private boolean clickUrlIsValid() {
        if (mCupidAd == null) {
            return false;
        }
        String url = mCupidAd.getClickThroughUrl();
        int clickType = mCupidAd.getClickThroughType();
        return !StringUtils.isEmpty(url)
                || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value();
    }

    /**
     * Unchecked generic cast: a wrong view type surfaces as a ClassCastException at the caller's
     * assignment, not here.
     */
    private <T> T findViewById(int id) {
        return (T) mSeekContainer.findViewById(id);
    }

    /**
     * Builds the click parameters from the ad and its creative, or returns null when either is
     * missing; handleClickDetails still passes a null result to CupidClickEvent.onAdClicked. The
     * album and tv ids come from the invoker's player info, so mAdInvoker must be set. The
     * click-through URL is also stored as mQipuId.
     */
    private PlayerCupidAdParams generateParams() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }

        PlayerCupidAdParams params = new PlayerCupidAdParams();
        params.mAdId = mCupidAd.getAdId();
        params.mCupidClickThroughType = mCupidAd.getAdClickType() != null ? mCupidAd.getAdClickType().value() : 0;
        params.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();
        params.mCupidType = 4103;
        params.mCupidTunnel = mCupidAd.getTunnel();
        params.mGamaCenterAdType = "ad_pasue";
        params.mQiXiuAdType = "xiu_ad_pause";
        params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        params.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
        params.mAppName = mCupidAd.getCreativeObject().getAppName();
        params.mPackageName = mCupidAd.getCreativeObject().getPackageName();
        params.mQipuId = mCupidAd.getClickThroughUrl();
        params.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
        params.mNeedDialog = mCupidAd.isNeedDialog();
        params.mAdExtrasInfo = mCupidAd.getAdExtrasInfo();
        params.negativeFeedbackConfigs = mCupidAd.getNegativeFeedbackConfigs();
        params.deeplinkNewFlag = mCupidAd.getCreativeObject().getDeeplinkNewFlag();
        AdPlayDataUtils.setCloudGameInfo(mCupidAd, params);
        return params;
    }

    /**
     * For deliver type 11 the offset is 0, so the shown position covers the ad alone; otherwise it
     * is the player position captured in resetPlayerProgress.
     */
    private int getCurrentPosition() {
        if (isIVG()) {
            return 0;
        }
        return mCurrentPosition;
    }

    /**
     * Full screen in vertical mode uses the screen's short side; any other case uses 9/16 of the
     * short side, e.g. 1080 gives 607.
     */
    private int getCurrentScreenHeight() {
        if (mIsFullScreen && AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            return ScreenStatus.getInstance().getMinSide();
        } else {
            return ScreenStatus.getInstance().getMinSideCopy() * 9 / 16;
        }
    }

    /**
     * Full screen outside vertical mode uses the long side, otherwise the short side.
     * updateDigitValue uses it as the swipe scale.
     */
    private int getCurrentScreenWidth() {
        if (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode) ){
            return ScreenStatus.getInstance().getMaxSide();
        } else {
            return ScreenStatus.getInstance().getMinSideCopy() ;
        }
    }

    /**
     * A deeplink title from AdsUtilsHelper wins; if it is empty, the direct-download click type
     * gets the download label and every other type the details label. Returns null when there is
     * no ad or creative.
     */
    private String getDetailButtonText() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }
        int clickType = mCupidAd.getClickThroughType();
        String deepLinkTitle = AdsUtilsHelper.getDeeplinkButtonTitle(QyContext.getAppContext(), clickType, mCupidAd.getCreativeObject().getPackageName(),
                mCupidAd.getCreativeObject().getAppName(), mCupidAd.getCreativeObject().getButtonTitle());
        if (StringUtils.isEmpty(deepLinkTitle)) {
            if (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                return mContext.getString(R.string.player_module_ad_pre_btn_adsdownload);
            } else {
                return mContext.getString(R.string.player_module_ad_pre_btn_adsDetails);
            }
        } else {
            return deepLinkTitle;
        }
    }

    /**
     * Range that swipes scale against: for deliver type 11 only the ad length, otherwise ad length
     * plus player duration, e.g. 15000 + 60000 = 75000 ms.
     */
    private int getSeekBarTotalTime() {
        if (isIVG()) {
            return mAdDuration;
        }
        return mAdDuration + mDurationPosition;
    }

    /**
     * For deliver type 11 the presenter converts the target and the result is added to the stored
     * player position; other ads seek to the value unchanged.
     */
    private int getSeekTime(int oldSeekTime) {
        return isIVG() ? mCurrentPosition + mAdPresenter.onIVGAdSeekTo(oldSeekTime) : oldSeekTime;
    }

    /**
     * Does nothing without an ad, without a valid click target or while the network is
     * unavailable. Otherwise it sends the statistics pingback, saves the FV for a non-empty URL,
     * delivers the click event, then opens the ad; if CupidClickEvent.onAdClicked returns false
     * and the params ask for half-screen, it falls back to presenter UI event 7.
     */
    private void handleClickDetails() {
        if (mCupidAd != null) {
            if (!clickUrlIsValid()) {
                return;
            }
            if (!NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                IAdInvoker adInvoker = mAdInvoker;
                PlayerInfo info = null;
                if (adInvoker != null) {
                    info = adInvoker.getPlayerInfo();
                }
                if (mIPlayerStatisticsTool != null) {
                    mIPlayerStatisticsTool.onAdShowOrClick(
                            AdPlayDataUtils.getAdClickPingbackData(mCupidAd, info, 10), mIsFullScreen);
                }

                if(!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                    CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
                }

                CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK, pingbackParams);

                PlayerCupidAdParams playerCupidAdParams = generateParams();

                // Vertical full screen clears the half-screen flag, so the fallback below never
                // fires in that mode.
                if (playerCupidAdParams != null && AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) {
                    playerCupidAdParams.mIsShowHalf = false;
                }

                if (!CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, mAdInvoker)) {
                    if (mAdPresenter != null && playerCupidAdParams != null && playerCupidAdParams.mIsShowHalf) {
                        mAdPresenter.adUIEvent(7, playerCupidAdParams);
                    }
                }
            }
        }
    }

    /**
     * Creates the popup lazily on the gesture parent view. Its duration is set to
     * mDurationPosition each time it is shown, so its range matches the seekbars' max.
     */
    private void initAndShowPlayerPopupWindowSeek() {
        if (mContext != null) {
            if (mPlayerPopupWindowSeek == null) {
                mPlayerPopupWindowSeek = new PlayerSeekView(mGestureParentView);
            }
            if (!mPlayerPopupWindowSeek.isShow()) {
                mPlayerPopupWindowSeek.setDuration(mDurationPosition);
                mPlayerPopupWindowSeek.show();
            }
        }
    }

    /**
     * Built once. The callback reports no lock button, asks the invoker about VR, and ignores
     * danmaku clicks.
     */
    private void initGestureListener() {
        if (mGestureListener == null) {
            ScreenGestureListener.GestureCallback gestureCallback = new ScreenGestureListener.GestureCallback() {
                @Override
                public boolean isClickScreenLockBtn() {
                    return false;
                }

                @Override
                public boolean isVRSource() {
                    if (mAdInvoker != null) {
                        return mAdInvoker.isVRSource();
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuClick(MotionEvent event) {
                    return false;
                }
            };
            // Passing this as the GestureParamsProvider makes the listener read its thresholds
            // from fetchGestureDetectorParams.
            mGestureListener = new ScreenGestureListener(mHandler, 0, this, gestureCallback);
            mGestureDetector = new GestureDetector(mContext, mGestureListener);
            mGestureListener.setListener(new ScreenGestureListener.MessageHandler2() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " msg: ", msg.toString());
                        // Codes 518–521 only show a tip that the gesture is not supported yet; all
                        // other codes go to gestureDetectorUpdateSeek with the Integer in obj and
                        // the bundled velocity.
                        switch (msg.what) {
                            case 520:
                            case 521:
                            case 519:
                            case 518:
                                //不支持的手势，进行toast提示
                                if (mAdPresenter != null) {
                                    mAdPresenter.showPlayerTips("当前暂不支持此手势操作", true);
                                }
                                break;
                            default:
                                int pos = 0;
                                float velocity = 0f;
                                if (msg.obj != null) {
                                    pos = (Integer) msg.obj;
                                }
                                if (msg.getData() != null) {
                                    velocity = msg.getData().getFloat("velocity");
                                }
                                gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, pos, velocity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Deliver type 11 switches progress, duration and seek handling throughout this view. It
     * dereferences mCupidAd, so it needs startShowAd first.
     */
    private boolean isIVG() {
        return mCupidAd.getDeliverType() == 11;
    }

    /**
     * With no valid click target both detail buttons are hidden; otherwise both get the same label
     * and are shown.
     */
    private void resetAdUI() {
        if (!clickUrlIsValid()) {
            mDetailLand.setVisibility(View.GONE);
            mDetailPortrait.setVisibility(View.GONE);
            return;
        }
        String buttonText = getDetailButtonText();
        mDetailLand.setText(buttonText);
        mDetailPortrait.setText(buttonText);

        mDetailLand.setVisibility(View.VISIBLE);
        mDetailPortrait.setVisibility(View.VISIBLE);
    }

    /**
     * Starts muted when the stored ad-silence setting is on or the invoker needs mute. Passing
     * showControl false skips the statistics call, so mIsMute is assigned here instead.
     */
    private void resetMuteStatus() {
        boolean isMute;
        if (PlayerSPUtility.isAdsSilenceStatus(mContext) || mAdInvoker.isNeedMute()) {
            isMute = true;
        } else {
            isMute = false;
        }
        mIsMute = isMute;
        updateVolumeStatus(isMute, false);

    }

    /**
     * Captures the player position and sets the duration: the ad length for deliver type 11, else
     * the invoker's duration. Both seekbars take that as max, so progress values must be in the
     * same unit.
     */
    private void resetPlayerProgress() {
        mCurrentPosition = (int) mAdInvoker.getCurrentPosition();
        mDurationPosition = (int) (isIVG() ? mAdDuration : mAdInvoker.getDuration());
        mDurationLand.setText(StringUtils.stringForTime(mDurationPosition));
        mDurationPortrait.setText(StringUtils.stringForTime(mDurationPosition));
        mCurrentLand.setText(StringUtils.stringForTime(getCurrentPosition()));
        mCurrentPortrait.setText(StringUtils.stringForTime(getCurrentPosition()));

        mProgressPortrait.setMax(mDurationPosition);
        mProgressLand.setMax(mDurationPosition);
    }

    /**
     * The pause icon shows while playing and the play icon while paused, on both bars.
     */
    private void resetPlayerStatus() {
        boolean isOnPlaying = mAdInvoker.getCurrentState().isOnPlaying();
        mPauseLand.setBackgroundResource(isOnPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);
        mPausePortrait.setBackgroundResource(isOnPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);

    }

    /**
     * Picks the screen-switch icon from mVideoResourceMode, with value 1 as the vertical variant.
     */
    private void updateChangeScreenBgImg() {
        if (mVideoResourceMode == 1) {
            mToLandImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
        } else {
            mToLandImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }

    /**
     * Compares string lengths, not values, so labels are re-measured only when the formatted time
     * grows or shrinks in length.
     */
    private void updateCurrentPositionWidth(int pos) {
        String timeStr = StringUtils.stringForTime(pos);
        if (!StringUtils.isEmpty(timeStr)) {
            if (mProgressLength != timeStr.length()) {
                mProgressLength = timeStr.length();
                ViewUtils.updateTxtViewWidth(mCurrentLand, mProgressLength);
                ViewUtils.updateTxtViewWidth(mCurrentPortrait, mProgressLength);
            }
        }
    }

    /**
     * factor = velocity × 2 / width, clamped to 0.9–1.5; step = total / 4 / width × amount ×
     * factor, so a full-width swipe at factor 1 moves a quarter of the total. Example: total
     * 75000, width 1000, amount 100, velocity 1000 gives factor 2 clamped to 1.5, then 18.75 × 100
     * × 1.5 = 2812.
     */
    private int updateDigitValue(int orignalDigit, float velocity) {
        int newDigit;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigitValue_before:", orignalDigit);
        float factor = velocity * 2 / getCurrentScreenWidth();
        if (factor > 1.5F) {
            factor = 1.5F;
        } else if (factor < 0.9F) {
            factor = 0.9F;
        }
        newDigit = (int) (getSeekBarTotalTime() * 1.0F / 4 / getCurrentScreenWidth() * orignalDigit * factor);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigitValue_after:", newDigit);
        return newDigit;
    }

    /**
     * Icons change only when setAdMute reports the change applied. showControl true marks a user
     * action: it records mIsMute and sends the volume statistic, and the statistics tool is then
     * used without a null check. Any unmute also marks the mute button as clicked.
     */
    private void updateVolumeStatus(boolean isMute, boolean showControl) {
        boolean updated = false;
        if (mAdInvoker != null) {
            updated = mAdInvoker.setAdMute(isMute, showControl);
            if (showControl) {
                mIsMute = isMute;
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsFullScreen, mIsMute, 0);
            }
            if (!isMute) {
                mAdInvoker.setMuteBtnclicked(true);
            }
        }
        if (mVolumePortrait == null || !updated) {
            return;
        }

        mVolumePortrait.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
        mVolumeLand.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
    }

    private View.OnClickListener mDetailListner = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            handleClickDetails();
        }
    };

    private View.OnClickListener mVolumeListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            updateVolumeStatus(!mIsMute, true);
        }
    };

    /**
     * Sends presenter event 3 while playing and 2 while paused, then re-reads the state for the
     * icons only if the presenter handled it.
     */
    private View.OnClickListener mPlayerListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isOnPlaying = mAdInvoker.getCurrentState().isOnPlaying();
            int uiEventType = isOnPlaying ? 3 : 2;
            boolean handled = mAdPresenter.adUIEvent(uiEventType, null);
            if (handled) {
                isOnPlaying = mAdInvoker.getCurrentState().isOnPlaying();
                mPauseLand.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
                mPausePortrait.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
            }
        }
    };

    /**
     * The back buttons forward presenter event 1.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mAdPresenter != null) {
                mAdPresenter.adUIEvent(1, null);
            }
        }
    };

    /**
     * Accepts only a view model of position 4, and only once the container exists. It is stored so
     * changeVideoSize and startShowAd can re-attach it, and is placed in the landscape container
     * at full screen outside vertical mode, else in the portrait one.
     */
    public void addCustomView(CupidViewModel cupidViewModel) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", " addCustomView", cupidViewModel);
        if (mCustomTRRViewLayout != null && cupidViewModel != null) {
            if (cupidViewModel.getPosition() == 4) {
                mCupidViewModel = cupidViewModel;
                if (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
                    addLandCustomView(mCupidViewModel);
                } else {
                    addPortraitCustomView(mCupidViewModel);
                }
            }
        }

    }

    /**
     * A view can have only one parent, so it is detached from any other parent before adding. If
     * it is already in this container the method returns, so repeated calls do not add it twice.
     */
    private void addLandCustomView(CupidViewModel cupidViewModel) {
        if (cupidViewModel != null) {
            View view = cupidViewModel.getView();
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomLandTRRViewLayout) {
                    return;
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            if (cupidViewModel.getParams() != null) {
                mCustomLandTRRViewLayout.addView(view, cupidViewModel.getParams());
            } else {
                mCustomLandTRRViewLayout.addView(view);
            }
        }
    }

    /**
     * Mirror of addLandCustomView for the portrait container, with the same detach and
     * already-attached rules.
     */
    private void addPortraitCustomView(CupidViewModel cupidViewModel) {
        if (cupidViewModel != null) {
            View view = cupidViewModel.getView();
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomTRRViewLayout) {
                    return;
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            if (cupidViewModel.getParams() != null) {
                mCustomTRRViewLayout.addView(view, cupidViewModel.getParams());
            } else {
                mCustomTRRViewLayout.addView(view);
            }
        }
    }

    /**
     * Only the portrait label is null-checked; both are assumed to come from initAdView together.
     */
    protected void changeSeekBarCurrentTimeText(int position) {
        if (mCurrentPortrait != null) {
            mCurrentPortrait.setText(StringUtils.stringForTime(position));
            mCurrentLand.setText(StringUtils.stringForTime(position));
        }
    }

    /**
     * Landscape means full screen outside vertical mode. Bottom and background top bars follow
     * that and mIsShowControl, while the borderless top bar shows in every non-landscape case. The
     * custom view is moved to the matching container, and the icon and back-button margin are
     * refreshed after mIsFullScreen is updated, since both read it.
     */
    public void changeVideoSize(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        boolean isVertical = AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
        boolean isLandscape = (mIsFullScreen && !isVertical);
        mThumbHandler.setLand(isLandscape);
        mBottomLayoutLand.setVisibility(isLandscape && mIsShowControl ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(!isLandscape && mIsShowControl ? View.VISIBLE : View.GONE);

        mTopLayout.setVisibility(isLandscape && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(!isLandscape ? View.VISIBLE : View.GONE);
        mToLandImg.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

        if (mIsFullScreen && !isVertical) {
            addLandCustomView(mCupidViewModel);
        } else {
            addPortraitCustomView(mCupidViewModel);
        }
        mVerticalBannerView.changeVideoScreen(isFullScreen, mPlayScreenMode);

        resetPlayerStatus();
        adjustVerticalTop();
    }

    private void dismissPlayerPopupWindowSeek() {
        if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShow()) {
            mPlayerPopupWindowSeek.hidden();
        }
    }

    /**
     * Returns {height / 120, width / 100, width} of the container, e.g. 600 × 1000 gives {5, 10,
     * 1000}; all zeros when there is no container.
     */
    @Override
    public int[] fetchGestureDetectorParams() {
        int gestureDetectorParams[] = new int[3];
        if (mSeekContainer != null) {
            gestureDetectorParams[0] = mSeekContainer.getHeight() / 120;
            int width = mSeekContainer.getWidth();
            gestureDetectorParams[1] = width / 100;
            gestureDetectorParams[2] = width;
        }
        return gestureDetectorParams;
    }

    /**
     * 更新手势滑动的进度条
     */
    public void gestureDetectorUpdateSeek(int what, int orientation, int isSeekTo, int digitVal, float velocity) {
        // Code 529 ends a drag: it dismisses the popup and puts the normal thumb drawables back,
        // without seeking.
        if (what == 529) {
            //恢复手势滑动
            if (mContext != null) {
                dismissPlayerPopupWindowSeek();
                mProgressLand.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_seekbar_ball));
                mProgressPortrait.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_portrait_seekbar_ball_backup));
            }
            return;
        }
        // The landscape bar's progress is the base because both bars always get the same progress
        // values.
        int digitValue = updateDigitValue(orientation, velocity);
        int pos = mProgressLand.getProgress();
        // Code 527 moves back, floored at 0; 528 moves forward, capped at mDurationPosition; other
        // codes keep the position. Example: progress 10000 with step 2812 and code 527 gives 7188.
        int posWithoutAd = calculateSeekTime(pos);

        //滑动更换进度条
        if (527 == what) {
            //后退
            posWithoutAd = Math.max((posWithoutAd -= digitValue), 0);
        } else if (528 == what) {
            //前进
            posWithoutAd = Math.min(posWithoutAd + digitValue, mDurationPosition);
        }

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigit: ", digitValue, " pos: ", pos, " posWithouAd: ", posWithoutAd);
        initAndShowPlayerPopupWindowSeek();
        // A digitVal of 1 asks the thumb handler, after 60 ms, for the same thumb change the
        // seekbar sends at touch start.
        if (digitVal == 1) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.what = 0;
            mThumbHandler.sendMessageDelayed(msg, 60);
        }
        // Preview only: isUpdateSeeking stops updateAdCountTime from overwriting the bars and
        // labels while the finger moves.
        if (isSeekTo != 1) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isSeekTo != 1: ", isSeekTo);
            isUpdateSeeking = true;
            mPlayerPopupWindowSeek.updatePosition(posWithoutAd);
            mProgressPortrait.setProgress(posWithoutAd);
            mProgressLand.setProgress(posWithoutAd);
            changeSeekBarCurrentTimeText(posWithoutAd);
        }
        // On release the flag clears, the target is converted for deliver type 11, and playback
        // seeks and resumes.
        if (isSeekTo == 1) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isSeekTo = 1: ", isSeekTo);
            isUpdateSeeking = false;
            int finalPos = getSeekTime(posWithoutAd);
            mAdInvoker.seekTo(finalPos);
            mAdInvoker.playOrPause(true);
        }
    }

    /**
     * Resolves every control from the seek container, wires the listeners and applies immersive
     * and cutout insets. mAdInvoker must be non-null because isEnableImmersive is called on it
     * without a check.
     */
    public void initAdView() {
        mBottomLayoutPortrait = (RelativeLayout) findViewById(R.id.bottom_portrait_content);
        mBottomLayoutLand = (RelativeLayout) findViewById(R.id.bottom_landscape_content);
        mBottomLayoutLandReal = (RelativeLayout) findViewById(R.id.player_landscape_bottom_real_area);

        mToLandImg = (ImageView) findViewById(R.id.player_portrait_tolandscape);

        mCurrentLand = (TextView) findViewById(R.id.player_landscape_currentTime);
        mDurationLand = (TextView) findViewById(R.id.player_landscape_durationTime);
        mCurrentPortrait = (TextView) findViewById(R.id.player_portrait_currentTime);
        mDurationPortrait = (TextView) findViewById(R.id.player_portrait_duration);

        mProgressLand = (SeekBar) findViewById(R.id.player_landscape_play_progress);
        mProgressLandLayout = (RelativeLayout) findViewById(R.id.player_landscape_play_progress_layout);

        mProgressPortrait = (SeekBar) findViewById(R.id.play_portrait_progress);

        mBackView = (ImageView) findViewById(R.id.back_seek);
        mBackViewWithoutBg = (ImageView) findViewById(R.id.back_seek_without_bg);
        mGestureParentView = findViewById(R.id.gesture_view);

        mBackView.setOnClickListener(mBackListener);
        mBackViewWithoutBg.setOnClickListener(mBackListener);

        mVolumeLand = (ImageButton) findViewById(R.id.player_landscape_volume);
        mPauseLand = (ImageButton) findViewById(R.id.player_landscape_pauseBtn);

        mVolumePortrait = (ImageButton) findViewById(R.id.player_portrait_volume);
        mPausePortrait = (ImageButton) findViewById(R.id.player_portrait_pauseBtn);

        mDetailPortrait = (TextView) findViewById(R.id.ads_detail_portrait);
        mDetailLand = (TextView) findViewById(R.id.ads_detail_land);

        mTopLayout = (RelativeLayout) findViewById(R.id.top_content);
        mTopWithoutBgLayout = (RelativeLayout) findViewById(R.id.top_content_without_bg);


        // These flags are assigned only here, so later immersive or cutout changes are not
        // reflected in the margins.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mSeekContainer);
        mIsCutout = NotchUtils.hasCutout(mSeekContainer);
        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);

        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);
        mCustomLandTRRViewLayout = (LinearLayout) findViewById(R.id.custom_land_top_right_right);
        RelativeLayout.LayoutParams trrLayoutParams = (RelativeLayout.LayoutParams) mCustomTRRViewLayout.getLayoutParams();
        trrLayoutParams.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefault;
        mCustomTRRViewLayout.setLayoutParams(trrLayoutParams);

        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
        // On cutout screens the status bar height serves as the side inset for the back button and
        // the landscape bottom bars.
        backLayoutParams.leftMargin = mIsCutout ? mTopImmersive : 0;
        backLayoutParams.rightMargin = mIsCutout ? mTopImmersive : 0;
        mBackView.setLayoutParams(backLayoutParams);

        mBottomLayoutLandReal.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);
        mProgressLandLayout.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);

        adjustVerticalTop();

        mDetailLand.setOnClickListener(mDetailListner);
        mDetailPortrait.setOnClickListener(mDetailListner);

        mVolumePortrait.setOnClickListener(mVolumeListner);
        mVolumeLand.setOnClickListener(mVolumeListner);

        mPausePortrait.setOnClickListener(mPlayerListner);
        mPauseLand.setOnClickListener(mPlayerListner);

        // Each bar has its own listener instance, so their tracked progress values are
        // independent.
        mProgressPortrait.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        mProgressLand.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());

        // Only the portrait bar is bound; the land flag mirrors the landscape test used elsewhere.
        mThumbHandler.setSeekBarWeakReference(mProgressPortrait);
        mThumbHandler.setLand(mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode) ? true : false);

        // Every touch on the container is consumed and fed to the gesture pipeline, whatever
        // onTouchEvent returns.
        mSeekContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });

        updateChangeScreenBgImg();
        mToLandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdPresenter.adUIEvent(8, null);
            }
        });
        mAdBannerView = (AdBannerView) findViewById(R.id.original_roll_vertical_banner);
        // The banner counts as shown only while the portrait bottom bar is visible; the portrait
        // detail button appears only when the banner is hidden and a click target exists.
        RollVerticalBannerView.AdBannerViewCallback adBannerViewCallback = new RollVerticalBannerView.AdBannerViewCallback() {
            @Override
            public boolean isParentShowing() {
                return mBottomLayoutPortrait != null && mBottomLayoutPortrait.getVisibility() == View.VISIBLE;
            }

            @Override
            public void showOrHideDetailBtn(boolean isHidingBanner) {
                if (mDetailPortrait != null) {
                    mDetailPortrait.setVisibility(isHidingBanner && clickUrlIsValid() ? View.VISIBLE : View.GONE);
                }
            }
        };
        mVerticalBannerView = new RollVerticalBannerView(mContext, mAdInvoker, mAdBannerView, adBannerViewCallback, mIsFullScreen, mPlayScreenMode, mVideoResourceMode);
    }

    public boolean isShowControl() {
        return mIsShowControl;
    }

    public void onActivityResume() {
        resetPlayerStatus();
    }

    /**
     * Both the detector and the listener see the event; when the listener exists its handleTouch
     * result replaces the detector's.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector == null) {
            return false;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onTouchEvent: ", event.getRawX());
        boolean result = mGestureDetector.onTouchEvent(event);
        if (mGestureListener != null) {
            result = mGestureListener.handleTouch(event);
        }
        return result;
    }

    /**
     * Empties both containers but keeps mCupidViewModel, so a later changeVideoSize or startShowAd
     * re-adds the same view.
     */
    public void onVideoChanged() {
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        if (mCustomLandTRRViewLayout != null) {
            mCustomLandTRRViewLayout.removeAllViews();
        }
    }

    /**
     * Code 2 applies "volume_mute" (default false) as a user action, so it also sends the
     * statistic; 5 replaces the screen mode and 8 the resource mode and icon. The bundle must be
     * non-null for these codes.
     */
    public void postEvent(int what, int type, Bundle bundle) {
        if (what == 2) {
            if (mVolumeLand == null || mVolumePortrait == null) {
                return;
            }
            PlayerSdkLog.d(TAG, "postEvent:", what, "; type:", type, "; isMute:", bundle.getBoolean("volume_mute", false));
            updateVolumeStatus(bundle.getBoolean("volume_mute", false), true);
        } else if (what == 5) {
            mPlayScreenMode = bundle.getInt("view_portrait");
        } else if (what == 8) {
            mVideoResourceMode = bundle.getInt("video_resource_mode");
            updateChangeScreenBgImg();
        }
    }

    /**
     * Clearing mAdDuration lets the next ad's first countdown tick set its length.
     */
    public void release() {
        mCupidViewModel = null;
        mAdDuration = 0;
    }

    /**
     * Shows at most one bottom bar, landscape or portrait, and shows or hides the banner with it.
     */
    public void showOrHiddenBottomUI(boolean isShow) {
        if (mBottomLayoutLand == null || mBottomLayoutPortrait == null) {
            return;
        }
        boolean isLandscape = (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode));
        mBottomLayoutLand.setVisibility(isShow && isLandscape ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(isShow && !isLandscape ? View.VISIBLE : View.GONE);

        if (isShow) {
            mVerticalBannerView.showBannerIfCan();
        } else {
            mVerticalBannerView.hideBanner();
        }
    }

    /**
     * Records the flag first, because changeVideoSize later reads it to restore the bars.
     */
    public void showOrHiddenControlUI(boolean isShow) {
        mIsShowControl = isShow;
        showOrHiddenTopUI(mIsShowControl);
        showOrHiddenBottomUI(mIsShowControl);
    }

    public void showOrHiddenTopUI(boolean isShow) {
        if (mTopLayout == null || mTopWithoutBgLayout == null) {
            return;
        }
        boolean isLandscape = (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode));
        mTopLayout.setVisibility(isShow && isLandscape ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }


    /**
     * The ad is stored first because the reset steps call isIVG. Controls start hidden, then the
     * detail text, custom view placement and banner model are refreshed.
     */
    public void startShowAd(CupidAD<PreAD> cupidAd) {
        mCupidAd = cupidAd;
        mIsShowControl = false;
        resetPlayerProgress();
        resetMuteStatus();
        resetPlayerStatus();
        showOrHiddenControlUI(false);
        resetAdUI();

        if (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            addLandCustomView(mCupidViewModel);
        } else {
            addPortraitCustomView(mCupidViewModel);
        }
        mVerticalBannerView.updateAdModel(mCupidAd);
    }

    /**
     * Skipped for deliver type 11. Shown position = ad length − seconds left × 1000 + player
     * position. Example: a first tick of 15 sets 15000; a later tick of 10 with position 0 shows
     * 5000 ms. The bars are left alone while a drag is in progress.
     */
    public void updateAdCountTime(int time) {
        if (isIVG()) return;
        mVerticalBannerView.updateAdCountTime(time);
        if (mAdDuration == 0) {
            mAdDuration = time * 1000;
        }
        mCurrentAdPosition = time;

        int count = mAdDuration - mCurrentAdPosition * 1000 + getCurrentPosition();
        if (!isUpdateSeeking) {
            updateCurrentPositionWidth(count);
            mCurrentLand.setText(StringUtils.stringForTime(count));
            mCurrentPortrait.setText(StringUtils.stringForTime(count));

            mProgressLand.setProgress(count);
            mProgressPortrait.setProgress(count);
        }
    }


    /**
     * For deliver type 11 the caller supplies both values each tick, so duration, labels and max
     * are rewritten every call and the position is shown as given.
     */
    public void updateIVGAdCountTime(int time, int adDuration) {
        mAdDuration = adDuration;
        mCurrentAdPosition = time;
        mDurationPosition = adDuration;
        updateCurrentPositionWidth(time);
        mCurrentLand.setText(StringUtils.stringForTime(time));
        mCurrentPortrait.setText(StringUtils.stringForTime(time));

        mProgressLand.setProgress(time);
        mProgressPortrait.setProgress(time);

        mDurationLand.setText(StringUtils.stringForTime(mAdDuration));
        mDurationPortrait.setText(StringUtils.stringForTime(mAdDuration));
        mProgressPortrait.setMax(mAdDuration);
        mProgressLand.setMax(mAdDuration);

    }

    /**
     * Handles finger drags on either bar: user changes only update the labels and popup; release
     * seeks to the last position, resumes playback, posts 529 after 1000 ms to restore the thumbs,
     * and asks the thumb handler for its release change after 60 ms.
     */
    private class CustomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int lastProgress = 0;
        private int startProgres = 0;
        private int lastMovingProgress = 0;

        @Override
        public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from countdown ticks are ignored here.
            if (fromUser) {
                changeSeekBarCurrentTimeText(progress);
                initAndShowPlayerPopupWindowSeek();
                mPlayerPopupWindowSeek.updatePosition(progress);
                lastMovingProgress = progress;
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onProgressChanged. progress: ", progress, "");

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // lastMovingProgress starts at the current progress, so a tap without movement seeks
            // to the same place.
            startProgres = seekBar.getProgress();
            lastMovingProgress = startProgres;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onStartTrackingTouch. startProgres: ", startProgres, "");
            Message msg = new Message();
            msg.arg1 = 1;
            msg.what = 0;
            mThumbHandler.sendMessageDelayed(msg, 60);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            lastProgress = seekBar.getProgress();
            lastMovingProgress = lastProgress;
            mHandler.sendEmptyMessageDelayed(529, 1000);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onStopTrackingTouch. lastProgress: ", lastProgress, "");

            if (mAdInvoker != null) {
                int seekTo = getSeekTime(lastMovingProgress);
                mAdInvoker.seekTo(seekTo);
                mAdInvoker.playOrPause(true);
            }
            Message msg = new Message();
            msg.arg1 = 4;
            msg.what = 1;
            mThumbHandler.sendMessageDelayed(msg, 60);

        }
    }
}
