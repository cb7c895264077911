/*
 * Renders the on-screen controls for a pre-roll video ad inside the player's ad container. These
 * are portrait and landscape bottom bars with time labels and seek bars, pause and volume buttons,
 * a details button, back buttons, an overlay image and a slot for a supplied custom view. The
 * constructor inflates and wires the layout. updateAdModel then runs startShowAd to reset
 * progress, mute, play state and visibility for each ad, and periodic updateAdCountTime calls move
 * the seek bars. Seek-bar drags and horizontal screen gestures both end in a seekTo followed by
 * playOrPause(true). Ads with deliver type 10 or 11 also read progress through a JSON player
 * command and report branch events through CupidDeliver.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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
import com.iqiyi.video.adview.roll.PlayerSeekView;
import com.iqiyi.video.adview.roll.vertical.AdBannerView;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import org.teldetix.video.tools.SeekBarHandler;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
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
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import org.teldetix.video.mode.PlayerGlobals;

import app.player.presenter.ScreenStatus;
import app.mainthread.MainThreadExecutor;
import app.network5.NetworkUtils2;
import ui.immersive.NotchUtils;
import app.util6.DeviceUtils2;
import app.player.util.GestureParamsProvider;
import app.player.util.ScreenGestureListener;

import ui2.ThemeDark;

/**
 * Landscape versus portrait is decided in many methods by the same test: full screen and a play
 * screen mode that is not vertical. Changing that rule means changing every copy of it.
 */
public class OriginalSeekView extends AbsRollView implements GestureParamsProvider {
    private static final String TAG = "{OriginalSeekView}";
    /**
     * Holds the mute state that the volume toggle flips. It is seeded from the saved silence
     * setting in resetMuteStatus, and later only updateVolumeStatus calls with userClick true
     * change it.
     */
    private boolean mIsMute;
    private RelativeLayout mTopWithoutBgLayout;
    private ImageView mBackViewWithoutBg;
    private CupidViewModel mCupidViewModel;
    private TextView mCurrentLandOlder;
    private RelativeLayout mProgressLandLayout;
    private ImageButton mVolumePortraitOlder;
    private ImageButton mVolumeLandOlder;
    private TextView mDurationLandOlder;
    private TextView mDetailLand;
    /**
     * Holds the width-to-height ratio of the last overlay image that loaded. For example, a
     * 750x1334 image gives about 0.56.
     */
    private double mPreviouslyViewRatio;
    private TextView mDetailPortrait;
    /**
     * Holds the player position captured by resetPlayerProgress when an ad starts.
     * getCurrentPosition hides it (returns 0) for deliver type 11, but getSeekTime still adds it
     * for that type.
     */
    private int mCurrentPosition;
    /**
     * Sets the seek bar range and the popup duration, and caps forward gesture seeks. It comes
     * from the player duration, or from mAdDuration for deliver type 11, and updateIVGAdCountTime
     * overwrites it with the reported duration.
     */
    private int mDurationPosition;
    private SeekBar mProgressPortrait;
    private SeekBar mProgressLand;
    private RelativeLayout mBottomLayoutLandReal;
    private TextView mDurationPortrait;
    /**
     * Gives the 2dp top margin for the back and large-font volume buttons when immersive mode is
     * off.
     */
    private int mTopDefault = DeviceUtils2.dpToPx(2);
    private ImageView mToLandImg;
    private RelativeLayout mPreviouslyOverlayLayout;
    private ImageButton mPausePortrait;
    private RollVerticalBannerView mVerticalBannerView;
    private TextView mDurationLand;
    private TextView mCurrentPortrait;
    private LinearLayout mCustomTRRViewLayout;
    private ImageButton mVolumeLand;
    private RelativeLayout mBottomLayoutLand;
    /**
     * Is handed to ScreenGestureListener and also receives the delayed 529 from
     * onStopTrackingTouch. The constructor must give it the weak reference before any message
     * arrives, or handleMessage drops the message.
     */
    private CustomHandler mHandler = new CustomHandler();
    private TextView mDurationLandSplit;
    private boolean isUpdateSeeking;
    private RelativeLayout mTopLayout;
    private ImageView mBackView;
    /**
     * Passes userClick true, so updateVolumeStatus stores the new mute flag and reports the click
     * to statistics. The icon only changes if the invoker reports a change.
     */
    private View.OnClickListener mVolumeListner = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // 点击之后更新mute状态，是切换状态
            updateVolumeStatus(!mIsMute, true);
        }
    };
    private AdContainerData mAdContainerData;
    private LinearLayout mCustomLandTRRViewLayout;
    private AdDraweView mPreviouslyOverlayView;
    /**
     * 广告的duration
     */
    int mAdDuration = 0;
    /**
     * Stays -1 until initAdView stores the status bar height. The value is used both as the top
     * margin in immersive mode and as the left and right inset on screens with a cutout.
     */
    private int mTopImmersive = -1;
    private int mCurrentAdPosition = 0;
    private ImageButton mVolumePortrait;
    /**
     * Is false at the start of every ad (startShowAd) and flips on each 515 message. resetAdUI,
     * changeVideoSize and the bottom bar logic read it to decide what is visible.
     */
    private boolean mIsShowControl = false;
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    private ImageButton mPauseLand;
    /**
     * Gives the 8dp top margin of the portrait custom top-right container when immersive mode is
     * off.
     */
    private int mTopDefaultV2 = DeviceUtils2.dpToPx(8);
    private TextView mCurrentLand;
    /**
     * Is given the portrait seek bar and the landscape flag. The seek listeners and the gesture
     * path post what 0 / arg1 1 at drag start and what 1 / arg1 4 at release to it, each delayed
     * by 60ms.
     */
    private SeekBarHandler mThumbHandler;
    protected PlayerSeekView mPlayerPopupWindowSeek;
    private ViewGroup mGestureParentView;
    /** GestureDetector */
    protected GestureDetector mGestureDetector;
    protected ScreenGestureListener mGestureListener;
    /**
     * Caches the length of the last formatted current-time text, so label widths are recalculated
     * only when the text length changes, not on every tick.
     */
    private int mProgressLength = 0;
    /**
     * A value of 1 selects the vertical-to-full icon on the rotate button; any other value selects
     * the landscape icon. postEvent with arg 8 updates it at runtime.
     */
    private int mVideoResourceMode;
    /**
     * Holds the tvid of the branch playing now. It is set on branch begin, cleared on branch end
     * and on pre-ad end, and sent with each progress query in notifyIVGAdProgress.
     */
    private String mCurrentIVGAdTvid;
    private View.OnClickListener mDetailListner = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            handleClickDetails();
        }
    };
    private View.OnClickListener mPlayerListner = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The state is read before the event so the right request is chosen: 3 while playing,
            // 2 while paused.
            boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();

            // Icons are refreshed only when adUIEvent reports that it handled the request. The
            // state is then read again, so the icon follows the real player state rather than the
            // guessed result.
            if (mAdPresenter.adUIEvent(isPlaying ? 3 : 2, null)) {
                isPlaying = mAdInvoker.getCurrentState().isOnPlaying();

                mPauseLand.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause_v2 : R.drawable.qiyi_sdk_play_ads_seek_player_v2);
                mPausePortrait.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause_v2 : R.drawable.qiyi_sdk_play_ads_seek_player_v2);
            }
        }
    };
    /**
     * 返回按键
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {

        // Both the background back button and the borderless back button share this listener, and
        // each sends UI event 1 to the presenter.
        @Override
        public void onClick(View view) {
            if (mAdPresenter != null) {
                mAdPresenter.adUIEvent(1, null);
            }
        }
    };
    private RelativeLayout mBottomLayoutPortrait;
    private AdBannerView mAdBannerView;
    /**
     * When the overlay image loads, the overlay view is scaled to the surface width while keeping
     * the image's aspect ratio, then placed by adJustPreviouslyViewLocation. A failed load is only
     * logged, and the layout stays visible with no image.
     */
    private AdImageLoaderListener previousAdBgListener = new AdImageLoaderListener() {

        @Override
        public void onFail(int errorCode) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load failed. code:", errorCode, "");
        }

        @Override
        public void onSuccess(AdImageInfo info) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load succeed. info:", info, "");

            mPreviouslyViewRatio = info.getWidth() * 1.0 / info.getHeight();
            if (mAdPresenter != null && mPreviouslyOverlayView != null) {
                int surfaceWidth = mAdPresenter.getSurfaceWidth();
                int surfaceHeight = mAdPresenter.getSurfaceHeight();
                ViewGroup.LayoutParams layoutParams = mPreviouslyOverlayView.getLayoutParams();
                //先按照Surface的宽度缩放
                layoutParams.width = surfaceWidth;
                // Multiplying before dividing keeps integer precision. For example, surface width
                // 1080 and a 750x1334 image give 1080*1334/750 = 1920 after truncation.
                layoutParams.height = (surfaceWidth * info.getHeight()) / info.getWidth();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG,
                        " previousAdBgListener load succeed. surfaceWidth:",
                        surfaceWidth,
                        ", surfaceHeight:",
                        surfaceHeight,
                        ", show Width: ",
                        layoutParams.width,
                        ", show Height:",
                        layoutParams.height);
                mPreviouslyOverlayView.setLayoutParams(layoutParams);
                // Placement runs after sizing because the placement step sets the container height
                // and top margin around the newly sized view.
                adJustPreviouslyViewLocation();
            }
        }
    };

    /**
     * Uses a static handler with only a weak link to the view, so queued or delayed messages do
     * not keep the view alive. Messages that arrive after the view is collected are ignored.
     */
    private static class CustomHandler extends Handler {
        private WeakReference<OriginalSeekView> mOriginalSeekViewWeakReference;

        public void setOriginalSeekViewWeakReference(OriginalSeekView view) {
            this.mOriginalSeekViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOriginalSeekViewWeakReference == null) {
                return;
            }
            OriginalSeekView originalSeekView = mOriginalSeekViewWeakReference.get();
            if (originalSeekView == null) {
                return;
            }

            // 515 toggles the control bars. 529 is passed to gestureDetectorUpdateSeek, which for
            // that code hides the seek popup and restores the thumb drawables. Other codes are
            // ignored.
            if (msg.what == 515) {

                originalSeekView.showOrHiddenControlUI(!originalSeekView.isShowControl());

            } else if (msg.what == 529) {
                int seekTo = 0;
                // obj must be an Integer when present. A missing obj or bundle falls back to 0.
                if (msg.obj != null) {
                    seekTo = ((Integer) msg.obj).intValue();
                }
                float v = 0;
                if (msg.getData() != null) {
                    v = msg.getData().getFloat("velocity");
                }
                originalSeekView.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, seekTo, v);
            }
        }
    }

    /**
     * Each seek bar gets its own instance, so progress fields are tracked per bar. Only
     * lastMovingProgress decides the final seek target; the other two fields are written and
     * logged.
     */
    private class CustomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int lastProgress = 0;
        private int startProgres = 0;
        private int lastMovingProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress,
                                      boolean fromUser) {
            // Only user drags are handled, so the setProgress calls made by countdown updates do
            // not open the popup or rewrite labels.
            if (fromUser) {
                lastMovingProgress = progress;
                changeSeekBarCurrentTimeText(progress);
                // The popup is created lazily here, so it must run before updatePosition
                // dereferences mPlayerPopupWindowSeek.
                initAndShowPlayerPopupWindowSeek();
                mPlayerPopupWindowSeek.updatePosition(lastMovingProgress);
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onProgressChanged. progress: ", progress, "");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            startProgres = progress;
            lastMovingProgress = progress;

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onStartTrackingTouch. startProgres: ", startProgres, "");
            // Starting a drag tells mThumbHandler about it after 60ms, the same message the
            // gesture path sends when backPos is 1.
            Message message = new Message();
            message.arg1 = 1;
            message.what = 0;
            mThumbHandler.sendMessageDelayed(message, 60L);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            lastProgress = progress;
            lastMovingProgress = lastProgress;
            // 529 arrives one second after release and, through gestureDetectorUpdateSeek, closes
            // the popup and resets both thumbs.
            mHandler.sendEmptyMessageDelayed(529, 1000L);

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onStopTrackingTouch. lastProgress: ", lastProgress, "");
            if (mAdInvoker != null) {
                // getSeekTime converts the bar value for deliver type 11 before seeking, and
                // playback is then resumed whether or not it was paused before the drag.
                mAdInvoker.seekTo(getSeekTime(lastMovingProgress));
                mAdInvoker.playOrPause(true);
            }

            Message msg = new Message();
            msg.arg1 = 4;
            msg.what = 1;
            mThumbHandler.sendMessageDelayed(msg, 60L);
        }
    }

    /**
     * Fields are set in a fixed order. initAdView uses mVideoResourceMode, the handler, the
     * gesture listener and mThumbHandler, so all of them must be set before it runs.
     */
    public OriginalSeekView(Context context,
                            View controlHolder,
                            ViewGroup preAdViewContainer,
                            IAdInvoker adInvoker,
                            IQYAdContract.IQYAdPresenter adPresenter,
                            IPlayerStatisticsTool iPlayerStatisticsTool,
                            int screenMode,
                            boolean isTPlusOne,
                            int deliverType,
                            int videoResourceMode) {
        super(context,
                controlHolder,
                preAdViewContainer,
                adInvoker,
                adPresenter,
                iPlayerStatisticsTool,
                screenMode,
                isTPlusOne);

        mVideoResourceMode = videoResourceMode;
        mDeliverType = deliverType;
        mThumbHandler = new SeekBarHandler();

        mHandler.setOriginalSeekViewWeakReference(this);
        initGestureListener();
        initAdView();
    }

    /**
     * Builds the parameters for a details click from the current ad. It returns null when there is
     * no ad or creative object.
     */
    private PlayerCupidAdParams generateParams() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }
        // 点击详情跳转
        PlayerCupidAdParams playerCupidAdParams = new PlayerCupidAdParams();
        playerCupidAdParams.mAdId = mCupidAd.getAdId();

        // A missing click type is sent as 0.
        playerCupidAdParams.mCupidClickThroughType = mCupidAd.getAdClickType() != null ? mCupidAd.getAdClickType().value() : 0;
        playerCupidAdParams.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();

        playerCupidAdParams.mCupidType = 4103;
        playerCupidAdParams.mCupidTunnel = mCupidAd.getTunnel();
        playerCupidAdParams.mGamaCenterAdType = "ad_pasue";
        playerCupidAdParams.mQiXiuAdType = "xiu_ad_pause";
        playerCupidAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        playerCupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        playerCupidAdParams.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
        playerCupidAdParams.mAppName = mCupidAd.getCreativeObject().getAppName();
        playerCupidAdParams.mPackageName = mCupidAd.getCreativeObject().getPackageName();
        // The click-through URL is copied into both mCupidClickThroughUrl and mQipuId.
        playerCupidAdParams.mQipuId = mCupidAd.getClickThroughUrl();
        playerCupidAdParams.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
        playerCupidAdParams.mNeedDialog = mCupidAd.isNeedDialog();
        playerCupidAdParams.mAdExtrasInfo = mCupidAd.getAdExtrasInfo();
        playerCupidAdParams.negativeFeedbackConfigs = mCupidAd.getNegativeFeedbackConfigs();
        playerCupidAdParams.deeplinkNewFlag = mCupidAd.getCreativeObject().getDeeplinkNewFlag();

        AdPlayDataUtils.setCloudGameInfo(mCupidAd, playerCupidAdParams);

        return playerCupidAdParams;
    }

    /**
     * Re-lays out the controls when the size mode changes. In landscape only the landscape bar,
     * top bar and landscape detail button can show; otherwise the portrait bar and borderless top
     * layout show. The custom view moves to the matching container, and the play icon and top
     * margins are refreshed.
     */
    @Override
    public void changeVideoSize(boolean isSmallLiveWindowMode, boolean isFullOrSmall, int dragDx, int dragDy) {
        mIsFullScreen = isFullOrSmall;
        boolean isVerticalVideo = AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
        boolean isLand = mIsFullScreen && !isVerticalVideo; //全屏 && 非竖版
        mThumbHandler.setLand(isLand);
        mBottomLayoutLand.setVisibility(isLand && mIsShowControl ? View.VISIBLE : View.GONE);
        // In split-screen mode the landscape detail button is forced visible whenever the ad has a
        // usable click target, regardless of orientation or control visibility.
        if (mIsSplitScreenMode && clickUrlIsValid()) {
            ViewUtils.visibleView(mDetailLand);
        } else {
            mDetailLand.setVisibility(isLand && mIsShowControl ? View.VISIBLE : View.GONE);
        }
        mBottomLayoutPortrait.setVisibility(!isLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopLayout.setVisibility(isLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(!isLand ? View.VISIBLE : View.GONE);
        mToLandImg.setVisibility(mIsFullScreen ? View.GONE : View.VISIBLE);
        if (mIsFullScreen && !isVerticalVideo) {
            addLandCustomView(mCupidViewModel);
        } else {
            addPortraitCustomView(mCupidViewModel);
        }

        // The vertical banner is told about the new screen state before the play icon and top
        // spacing are reset.
        mVerticalBannerView.changeVideoScreen(mIsFullScreen, mPlayScreenMode);

        resetPlayerStatus();
        adjustVerticalTop();
    }

    /**
     * Applies events from the player. The bundle must be non-null for args 2, 5 and 8. Arg 2
     * applies the mute flag as a user action, arg 5 updates the play screen mode only, and arg 8
     * updates the resource mode and swaps the rotate icon.
     */
    @Override
    public void postEvent(int arg, int type, Bundle bundle) {
        if (arg == 2) {
            // Returns if the event arrives before the volume buttons are inflated.
            if (mVolumeLand == null || mVolumePortrait == null) {
                return;
            }
            PlayerSdkLog.d(TAG, "postEvent:", arg, "; type:", type, "; isMute:", bundle.getBoolean("volume_mute", false));
            updateVolumeStatus(bundle.getBoolean("volume_mute", false), true);
        } else if (arg == 5) {
            mPlayScreenMode = bundle.getInt("view_portrait");
        } else if (arg == 8) {
            mVideoResourceMode = bundle.getInt("video_resource_mode");
            updateChangeScreenBgImg();
        }
    }

    /**
     * Clearing mAdDuration matters because updateAdCountTime treats 0 as "take the next countdown
     * value as the full length".
     */
    @Override
    public void release() {
        super.release();
        mCupidViewModel = null;
        mAdDuration = 0;
    }

    /**
     * Prepares the view for the ad just stored in mCupidAd. Deliver type 13 shows the ad's toast
     * text if present, and type 12 loads the overlay image. Progress, mute, play icon, control
     * visibility and the detail button are then reset, the custom view is attached for the current
     * orientation, the banner gets the ad, and deliver type 10 and 11 ads notify the presenter.
     */
    public void startShowAd(boolean isShowBranch) {
        if (mDeliverType == 13) {
            if (mCupidAd != null && !StringUtils.isEmpty(mCupidAd.getToast())) {
                PlayerWidgetHelper.defaultToast(mContext, mCupidAd.getToast());
            }
        } else if (mDeliverType == 12) {
            //镀层广告
            showOverlayPreviouslyAd(true);
        }

        // This must be cleared before resetAdUI, which reads it to hide the landscape detail
        // button at the start of the ad.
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

        // With isShowBranch the presenter gets the script URL read from the ad's extra info;
        // without it, it only gets a video-changed notice with an empty string.
        if (isIVGAd()) {
            if (isShowBranch) {
                String scriptUrl = getIVGScriptUrl();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " notify onIVGAdShow. scriptUrl: ", scriptUrl);
                mAdPresenter.onIVGAdShow(scriptUrl);
            } else {
                mAdPresenter.onIVGAdVideoChanged("");
            }
        }
    }

    /**
     * Assumes mCupidAd and its creative object are set. The layout is shown only when an overlay
     * URL exists, and sizing waits for the image listener.
     */
    private void showOverlayPreviouslyAd(boolean show) {
        if (show) {
            if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getOverlayImgUrl())) {
                mPreviouslyOverlayView.setImageURI(mCupidAd.getCreativeObject().getOverlayImgUrl(), previousAdBgListener);
                mPreviouslyOverlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mPreviouslyOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAdContainerData(AdContainerData adContainerData) {
        mAdContainerData = adContainerData;
    }

    /**
     * The invoker's ad duration value is passed on as the countdown value for
     * updateAdCountTime(int). For deliver type 10 and 11 ads, the JSON progress query runs first.
     */
    @Override
    public void updateAdCountTime() {
        int adDuration = mAdInvoker.getAdDuration();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration:", "" + adDuration);
        if (mCupidAd == null) {
            return;
        }
        if (isIVGAd()) {
            notifyIVGAdProgress();
        }
        updateAdCountTime(adDuration);
    }

    /**
     * The three containers are made visible before startShowAd so the reset steps work on shown
     * views.
     */
    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAD, boolean isShowBranch) {
        mCupidAd = cupidAD;
        ViewUtils.visibleView(mAllAdContainer);
        ViewUtils.visibleView(mRollRootView);
        ViewUtils.visibleView(mPreAdViewContainer);

        startShowAd(isShowBranch);
    }

    /**
     * IVG更新倒计时
     */
    public void updateIVGAdCountTime(int playtime, int adDuration) {
        // Unlike updateAdCountTime(int), this takes playtime and duration straight from the
        // player's JSON reply, updates both bars and labels, and also sets mDurationPosition so
        // gesture seeks clamp to the reported duration.
        mAdDuration = adDuration;
        mCurrentAdPosition = playtime;
        mDurationPosition = adDuration;
        updateCurrentPositionWidth(playtime);
        mCurrentLand.setText(StringUtils.formatTime(playtime));
        mCurrentPortrait.setText(StringUtils.formatTime(playtime));
        mProgressLand.setProgress(playtime);
        mProgressPortrait.setProgress(playtime);
        mDurationLand.setText(StringUtils.formatTime(mAdDuration));
        mDurationPortrait.setText(StringUtils.formatTime(mAdDuration));
        mProgressPortrait.setMax(mAdDuration);
        mProgressLand.setMax(mAdDuration);

        if (isSpecialLargeMode()) {
            mCurrentLandOlder.setText(StringUtils.formatTime(playtime));
            mDurationLandOlder.setText(StringUtils.formatTime(mAdDuration));
        }
    }

    // 时间文本长度变化时更新当前时间控件宽度
    private void updateCurrentPositionWidth(int position) {
        // An empty formatted time leaves the cached length and widths unchanged.
        String time = StringUtils.formatTime(position);
        if (!StringUtils.isEmpty(time) && mProgressLength != time.length()) {
            mProgressLength = time.length();
            ViewUtils.updateTxtViewWidth(mCurrentLand, mProgressLength);
            ViewUtils.updateTxtViewWidth(mCurrentPortrait, mProgressLength);
        }
    }

    /**
     * Converts a remaining-seconds countdown into elapsed milliseconds on the bars. It is skipped
     * for deliver type 11, which uses updateIVGAdCountTime. Deliver type 10 passes isIVGAd but not
     * isIVG, so it goes through both updates.
     */
    public void updateAdCountTime(int second) {
        if (!isIVG()) {
            mVerticalBannerView.updateAdCountTime(second);
            // The first countdown value after a reset fixes the ad length. For example, a first
            // call with 15 stores 15000.
            if (mAdDuration == 0) {
                mAdDuration = second * 1000;
            }
            mCurrentAdPosition = second;
            // With mAdDuration 15000, a countdown of 10 and a captured position of 0, playtime is
            // 15000 - 10000 + 0 = 5000ms.
            int playtime = mAdDuration - second * 1000 + getCurrentPosition();
            // While a gesture seek preview is active, ticks do not overwrite the previewed
            // position on the bars and labels.
            if (!isUpdateSeeking) {
                updateCurrentPositionWidth(playtime);
                mCurrentLand.setText(StringUtils.formatTime(playtime));
                mCurrentPortrait.setText(StringUtils.formatTime(playtime));
                mProgressLand.setProgress(playtime);
                mProgressPortrait.setProgress(playtime);
                if (isSpecialLargeMode()) {
                    mCurrentLandOlder.setText(StringUtils.formatTime(playtime));
                }
            }
        }
    }

    /**
     * Inflates the layout into mPreAdViewContainer and looks up every control. It applies the
     * immersive and cutout margins, the large-font layout and the font-scaled sizes, attaches all
     * listeners, and builds the vertical banner helper. Each control must be looked up before the
     * code that sizes or wires it.
     */
    @Override
    protected void initAdView() {
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, mPreAdViewContainer);
        mContainerWrapper = (EventRelativeLayout) findViewById(R.id.container_wrapper);
        mPreviouslyOverlayLayout = (RelativeLayout) findViewById(R.id.previously_ad_overlay_parent_layout);
        mPreviouslyOverlayView = (AdDraweView) findViewById(R.id.previously_ad_overlay_view);
        mBottomLayoutPortrait = (RelativeLayout) findViewById(R.id.bottom_portrait_content);
        mBottomLayoutLand = (RelativeLayout) findViewById(R.id.bottom_landscape_content);
        mBottomLayoutLandReal = (RelativeLayout) findViewById(R.id.player_landscape_bottom_real_area);
        // 回大屏
        mToLandImg = (ImageView) findViewById(R.id.player_portrait_tolandscape);

        mCurrentLand = (TextView) findViewById(R.id.player_landscape_currentTime);
        mDurationLand = (TextView) findViewById(R.id.player_landscape_durationTime);
        mDurationLandSplit = (TextView) findViewById(R.id.player_landscape_splitTime);
        mCurrentLandOlder = (TextView) findViewById(R.id.player_landscape_currentTime_older);
        mDurationLandOlder = (TextView) findViewById(R.id.player_landscape_toTime_older);

        mCurrentPortrait = (TextView) findViewById(R.id.player_portrait_currentTime);
        mDurationPortrait = (TextView) findViewById(R.id.player_portrait_duration);

        mProgressLand = (SeekBar) findViewById(R.id.player_landscape_play_progress);
        mProgressLandLayout = (RelativeLayout) findViewById(R.id.player_landscape_play_progress_layout);
        mProgressPortrait = (SeekBar) findViewById(R.id.play_portrait_progress);

        mBackView = (ImageView) findViewById(R.id.back_seek);
        mBackViewWithoutBg = (ImageView) findViewById(R.id.back_seek_without_bg);

        mGestureParentView = (ViewGroup) findViewById(R.id.gesture_view);

        mBackView.setOnClickListener(mBackListener);
        mBackViewWithoutBg.setOnClickListener(mBackListener);

        // 设置大屏广告控件
        mVolumeLand = (ImageButton) findViewById(R.id.player_landscape_volume);
        mVolumeLandOlder = (ImageButton) findViewById(R.id.player_landscape_volume_older);
        mPauseLand = (ImageButton) findViewById(R.id.player_landscape_pauseBtn);

        // 设置小屏广告控件
        mVolumePortrait = (ImageButton) findViewById(R.id.player_portrait_volume);
        mVolumePortraitOlder = (ImageButton) findViewById(R.id.player_portrait_volume_older);
        mPausePortrait = (ImageButton) findViewById(R.id.player_portrait_pauseBtn);
        mDetailPortrait = (TextView) findViewById(R.id.ads_detail_portrait);
        mDetailLand = (TextView) findViewById(R.id.ads_detail_land);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_content);
        mTopWithoutBgLayout = (RelativeLayout) findViewById(R.id.top_content_without_bg);

        // Immersive mode, cutout presence and status bar height are read once here and reused for
        // later margin changes in adjustVerticalTop.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mIsCutout = NotchUtils.hasCutout(mPreAdViewContainer);

        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);

        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);
        mCustomLandTRRViewLayout = (LinearLayout) findViewById(R.id.custom_land_top_right_right);

        // The custom top-right container sits below the status bar in immersive mode and 8dp down
        // otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCustomTRRViewLayout.getLayoutParams();
        params.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefaultV2;
        mCustomTRRViewLayout.setLayoutParams(params);

        //刘海屏左右间隙填充
        params = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
        params.leftMargin = mIsCutout ? mTopImmersive : 0;
        params.rightMargin = mIsCutout ? mTopImmersive : 0;
        mBackView.setLayoutParams(params);
        // On cutout screens the landscape bottom bar and progress row are inset by the status bar
        // height on both sides.
        mBottomLayoutLandReal.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);
        mProgressLandLayout.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);

        if (isSpecialLargeMode()) {
            //字体调整为巨大.特殊处理 播放控制条放高
            ViewGroup.MarginLayoutParams seekBarLayoutParams = (ViewGroup.MarginLayoutParams) mProgressLandLayout.getLayoutParams();
            // In super-large font mode the landscape progress row is lifted 18dp.
            seekBarLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 18);
            mProgressLandLayout.setLayoutParams(seekBarLayoutParams);

            try {
                int leftPadding = mProgressLand.getPaddingLeft();
                int topPadding = mProgressLand.getPaddingTop();
                // In super-large font mode the right padding is set to 60dp and the other three
                // paddings are kept.
                int rightPadding = DensityUtil.dpToPx(mContext, 60);
                int bottomPadding = mProgressLand.getPaddingBottom();

                mProgressLand.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // 刷新Y轴方向Immersive状态下的顶部背景框
        adjustVerticalTop();

        mDetailLand.setOnClickListener(mDetailListner);
        mDetailPortrait.setOnClickListener(mDetailListner);

        mVolumePortrait.setOnClickListener(mVolumeListner);
        mVolumePortraitOlder.setOnClickListener(mVolumeListner);
        mVolumeLand.setOnClickListener(mVolumeListner);
        mVolumeLandOlder.setOnClickListener(mVolumeListner);
        mPausePortrait.setOnClickListener(mPlayerListner);
        mPauseLand.setOnClickListener(mPlayerListner);

        // Separate listener instances keep each bar's drag state apart.
        mProgressPortrait.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        mProgressLand.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        // Only the portrait seek bar is given to mThumbHandler.
        mThumbHandler.setSeekBarWeakReference(mProgressPortrait);

        mThumbHandler.setLand(mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode));

        // Every touch on the ad container is consumed. In split-screen mode a touch sends UI event
        // 25. Otherwise gestures reach the detector only when the ad is acceleratable, so for
        // other ads touches do nothing here.
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsSplitScreenMode) {
                    PlayerSdkLog.i(TAG, " onTouch: is not split screen mode ");
                    mAdPresenter.adUIEvent(25, null);
                } else {
                    PlayerSdkLog.i(TAG, " onTouch: is not split screen mode ");
                    if (mCupidAd != null && mCupidAd.isAcceleratable()) {
                        OriginalSeekView.this.onTouchEvent(event);
                    }
                }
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
        // Lets the banner check whether the portrait bar is visible and control the portrait
        // detail button. The button shows only when asked and the ad has a usable click target.
        RollVerticalBannerView.AdBannerViewCallback callback = new RollVerticalBannerView.AdBannerViewCallback() {
            @Override
            public boolean isParentShowing() {
                return mBottomLayoutPortrait != null && mBottomLayoutPortrait.getVisibility() == View.VISIBLE;
            }

            @Override
            public void showOrHideDetailBtn(boolean show) {
                if (mDetailPortrait != null) {
                    if (show && clickUrlIsValid()) {
                        mDetailPortrait.setVisibility(View.VISIBLE);
                    } else {
                        mDetailPortrait.setVisibility(View.GONE);
                    }
                }
            }
        };
        mVerticalBannerView = new RollVerticalBannerView(mContext, mAdInvoker, mAdBannerView, callback, mIsFullScreen, mPlayScreenMode,
                mVideoResourceMode);
        // Bar heights scale with the font factor. For example, at 3x density and SUPERLARGE, 75dp
        // is 225px and 225*1.3 = 292.5 is truncated to 292.
        ViewGroup.LayoutParams layoutParams = mBottomLayoutPortrait.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.dpToPx(mContext, 75) * elementScaleWithFont());
        mBottomLayoutPortrait.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams bottomLayoutLandRealParams = mBottomLayoutLandReal.getLayoutParams();
        bottomLayoutLandRealParams.height = (int) (DensityUtil.dpToPx(mContext, 68) * elementScaleWithFont());
        mBottomLayoutLandReal.setLayoutParams(bottomLayoutLandRealParams);
        // Super-large font mode swaps in the separate larger volume and landscape time widgets and
        // hides the normal ones. The other modes do the reverse, so later updates write to both
        // sets.
        if (isSpecialLargeMode()) {
            mVolumePortraitOlder.setVisibility(View.VISIBLE);
            mVolumePortrait.setVisibility(View.GONE);
            mVolumeLandOlder.setVisibility(View.VISIBLE);
            mVolumeLand.setVisibility(View.GONE);
            mCurrentPortrait.setVisibility(View.GONE);
            mDurationPortrait.setVisibility(View.GONE);

            params = (RelativeLayout.LayoutParams) mVolumePortraitOlder.getLayoutParams();
            if (params != null) {
                // 除了布局调整margintop还需要调整控制按钮的声音控件margintop
                params.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefault;
                mVolumePortraitOlder.setLayoutParams(params);
            }
            params = (RelativeLayout.LayoutParams) mVolumeLandOlder.getLayoutParams();
            if (params != null) {
                params.topMargin = mIsEnableImmersive ? mTopImmersive : mTopDefault;
                mVolumeLandOlder.setLayoutParams(params);
            }


            mCurrentLandOlder.setVisibility(View.VISIBLE);
            mDurationLandOlder.setVisibility(View.VISIBLE);
            mCurrentLand.setVisibility(View.GONE);
            mDurationLand.setVisibility(View.GONE);
            mDurationLandSplit.setVisibility(View.GONE);

        } else {
            mVolumePortrait.setVisibility(View.VISIBLE);
            mVolumePortraitOlder.setVisibility(View.GONE);
            mVolumeLandOlder.setVisibility(View.GONE);
            mVolumeLand.setVisibility(View.VISIBLE);
            mCurrentPortrait.setVisibility(View.VISIBLE);
            mDurationPortrait.setVisibility(View.VISIBLE);

            mCurrentLandOlder.setVisibility(View.GONE);
            mDurationLandOlder.setVisibility(View.GONE);
            mCurrentLand.setVisibility(View.VISIBLE);
            mDurationLand.setVisibility(View.VISIBLE);
            mDurationLandSplit.setVisibility(View.VISIBLE);
        }

        changeSubControlSize();
    }

    /**
     * 控制条显示 / 隐藏
     */
    public void showOrHiddenControlUI(boolean isShowControl) {
        // The flag is stored first because showOrHiddenBottomUI is passed the stored value and
        // resetAdUI reads it later.
        mIsShowControl = isShowControl;
        showOrHiddenTopUI(isShowControl);
        showOrHiddenBottomUI(mIsShowControl);
    }

    /**
     * In landscape the background top bar follows the control flag and the borderless one is
     * hidden. In portrait the borderless top layout always shows.
     */
    public void showOrHiddenTopUI(boolean isShowControl) {
        if (mTopLayout == null || mTopWithoutBgLayout == null) {
            return;
        }
        boolean land = mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
        mTopLayout.setVisibility(isShowControl && land ?
                View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(land ?
                View.GONE : View.VISIBLE);
    }

    /**
     * Shows the bottom bar for the current orientation and places the landscape detail button. In
     * split-screen mode the button uses 10dp margins and shows whenever the click target is
     * usable. Otherwise it uses 20dp/15dp margins and shows only with the controls in landscape.
     * The banner follows the control flag.
     */
    public void showOrHiddenBottomUI(boolean isShowControl) {
        if (mBottomLayoutLand == null || mBottomLayoutPortrait == null || mDetailLand == null) {
            return;
        }
        boolean isLand = mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode);

        //设置背景View显示状态
        mBottomLayoutLand.setVisibility(isShowControl && isLand ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(isShowControl && !isLand ? View.VISIBLE : View.GONE);

        //设置查看详情按钮的显示状态
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDetailLand.getLayoutParams();
        // Returns before the banner is touched if the bars or detail button are not inflated yet.
        if (mIsSplitScreenMode) {
            PlayerSdkLog.i(TAG, " showOrHiddenBottomUI: is split screen mode ");
            layoutParams.rightMargin = DensityUtil.dpToPx(QyContext.j(), 10);
            layoutParams.bottomMargin = DensityUtil.dpToPx(QyContext.j(), 10);
            mDetailLand.setVisibility(clickUrlIsValid() ? View.VISIBLE : View.GONE);
        } else {
            PlayerSdkLog.i(TAG, " showOrHiddenBottomUI: is not split screen mode ");
            layoutParams.rightMargin = DensityUtil.dpToPx(QyContext.j(), 20);
            layoutParams.bottomMargin = DensityUtil.dpToPx(QyContext.j(), 15);
            mDetailLand.setVisibility(((isShowControl) && isLand && clickUrlIsValid()) ? View.VISIBLE : View.GONE);
        }
        if (isShowControl) {
            mVerticalBannerView.showBannerIfCan();
        } else {
            mVerticalBannerView.hideBanner();
        }
    }

    public boolean isShowControl() {
        return mIsShowControl;
    }


    /**
     * Returns the long screen side in landscape and the short side otherwise. This width scales
     * gesture distances in updateDigitValue.
     */
    private int getCurrentScreenWidth() {
        if (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            return ScreenStatus.getInstance().getMaxSide();
        }
        return ScreenStatus.getInstance().getMinSideCopy();
    }

    /**
     * Updates only the time labels; the bars are set by the caller. The null check skips the
     * update before initAdView has run.
     */
    protected void changeSeekBarCurrentTimeText(int time) {
        if (mCurrentPortrait != null) {
            mCurrentPortrait.setText(StringUtils.formatTime(time));
            mCurrentLand.setText(StringUtils.formatTime(time));
            if (isSpecialLargeMode()) {
                mCurrentLandOlder.setText(StringUtils.formatTime(time));
            }
        }
    }

    private void updateChangeScreenBgImg() {
        if (mVideoResourceMode == 1) {
            mToLandImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
        } else {
            mToLandImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }

    /**
     * Asks the invoker to apply the mute state and redraws the icons only when setAdMute reports
     * that the icon changed. Only user clicks update mIsMute and send statistics. Any unmute,
     * including the non-click call from resetMuteStatus, marks the mute button as clicked on the
     * invoker.
     */
    private void updateVolumeStatus(boolean mute, boolean userClick) {
        boolean volumeIconChanged = false;
        if (mAdInvoker != null) {
            volumeIconChanged = mAdInvoker.setAdMute(mute, userClick);
            if (userClick) {
                mIsMute = mute;
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsFullScreen, mIsMute, 0);
            }
            if (!mute) {
                mAdInvoker.setMuteBtnclicked(true);
            }
        }
        if (mVolumePortrait != null && volumeIconChanged) {
            mVolumePortrait.setBackgroundResource(mute ?
                    R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
            // In super-large font mode the normal landscape volume button gets the plain mute and
            // volume drawables rather than the seek ones.
            if (isSpecialLargeMode()) {
                mVolumeLand.setBackgroundResource(mute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
            } else {
                mVolumeLand.setBackgroundResource(mute ?
                        R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
            }
        }
        if (mVolumePortraitOlder != null && volumeIconChanged) {
            mVolumePortraitOlder.setBackgroundResource(mute ?
                    R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
            mVolumeLandOlder.setBackgroundResource(mute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    /**
     * Full-screen vertical mode uses the short screen side. Otherwise the height is 16:9 of the
     * short side, for example 1080*9/16 = 607 after truncation.
     */
    private int getCurrentScreenHeight() {
        if (mIsFullScreen && AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            return ScreenStatus.getInstance().getMinSide();
        }
        return ScreenStatus.getInstance().getMinSideCopy() * 9 / 16;
    }

    /**
     * Matches only deliver type 11 and assumes mCupidAd is set. isIVGAd also accepts type 10.
     */
    private boolean isIVG() {
        return mCupidAd.getDeliverType() == 11;
    }

    /**
     * Reads scriptUrl from the ad's extra info JSON. It returns null for non-10/11 ads or invalid
     * JSON, and optString gives an empty string when the key is missing.
     */
    private String getIVGScriptUrl() {
        if (!isIVGAd()) {
            return null;
        }
        String extraInfoString = Cupid.getAdExtraInfo(mCupidAd.getAdId());
        JSONObject adExtraInfo;
        try {
            adExtraInfo = new JSONObject(extraInfoString);
            return adExtraInfo.optString("scriptUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts deliver types 10 and 11 on the ad itself, and returns false when there is no ad or
     * creative object.
     */
    private boolean isIVGAd() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return false;
        }
        if ((mCupidAd.getDeliverType() == 10) || (mCupidAd.getDeliverType() == 11)) {
            PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " isIVGAd() deliverType: ", mCupidAd.getDeliverType());
            return true;
        }
        return false;
    }

    /**
     * Unlike isIVG and isIVGAd, this checks the deliver type the view was built with, not the
     * current ad's.
     */
    private boolean isOriginalAd() {
        return mDeliverType == 4 || mDeliverType == 11;
    }

    /**
     * Sets the borderless back button's top margin to the status bar height or to 2dp. In
     * full-screen vertical mode a cutout alone is enough for the larger margin; elsewhere only
     * immersive mode counts. The rotate button is hidden in full screen.
     */
    private void adjustVerticalTop() {
        // 根据Immersive状态调整返回按钮的顶部间距
        if (mBackViewWithoutBg != null) {
            boolean isVVideo = AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
            if (isVVideo) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackViewWithoutBg.getLayoutParams();
                if (mIsFullScreen) {
                    layoutParams.topMargin = (mIsEnableImmersive || mIsCutout) ? mTopImmersive : mTopDefault;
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
     * Deliver type 11 ads report 0, so the elapsed-time math and labels ignore the main player
     * position.
     */
    private int getCurrentPosition() {
        if (isIVG()) {
            return 0;
        }
        return mCurrentPosition;
    }

    /**
     * For example, ad length 15000 and duration 60000 give 75000 normally, but only 15000 for
     * deliver type 11.
     */
    private int getSeekBarTotalTime() {
        if (isIVG()) {
            return mAdDuration;
        }
        return mAdDuration + mDurationPosition;
    }

    /**
     * For deliver type 11 the presenter turns the bar time into an offset, and the captured player
     * position is added to it. Other ads seek to the bar value unchanged.
     */
    private int getSeekTime(int time) {
        if (isIVG()) {
            return mAdPresenter.onIVGAdSeekTo(time) + mCurrentPosition;
        }
        return time;
    }

    /**
     * Places the overlay container. Common mode fills the parent and aligns it to the bottom.
     * Otherwise the height is the surface height: vertical resources are centered, and landscape
     * resources drop the center rule and use the container's base Y point as a top margin unless
     * the default size is in use.
     */
    private void adJustPreviouslyViewLocation() {
        if (mPreviouslyOverlayLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreviouslyOverlayLayout.getLayoutParams();
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation commonMode");
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            int surfaceHeight = mAdPresenter.getSurfaceHeight();
            layoutParams.height = surfaceHeight;
            if (isVerticalVideoResource()) {
                int offset = 0;// 可根据具体需求单独改变此值实现偏移
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG,
                        "adJustPreviouslyViewLocation verticalResource. surfaceHeight:",
                        surfaceHeight,
                        "");
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.topMargin = offset;
            } else {
                // Passing 0 removes the vertical-centering rule, which a previous vertical layout
                // may have added.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                int offset = 0;// 可根据具体需求单独改变此值实现偏移
                if (mAdContainerData != null && !mAdContainerData.useDefaultSize) {
                    offset = (int) mAdContainerData.basePointYCoordinate;
                }
                layoutParams.topMargin = offset;
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG,
                        "adJustPreviouslyViewLocation landResource offset:",
                        offset,
                        ", surfaceHeight:",
                        surfaceHeight);
            }
        }
        mPreviouslyOverlayLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends player command 19 with the ad id and current branch tvid, then applies the returned
     * playtime and duration to the bars and tells the presenter. Missing keys read as 0, and a
     * JSON error skips both the update and the notice.
     */
    private void notifyIVGAdProgress() {
        final int ivg_ad_position_des = 19;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", mCupidAd.getAdId());
            jsonObject.put("tvid", mCurrentIVGAdTvid);

            String result = mAdInvoker.invokeQYPlayerAdCommand(ivg_ad_position_des, jsonObject.toString());
            jsonObject = new JSONObject(result);

            int playTime = jsonObject.optInt("playtime");
            int duration = jsonObject.optInt("duration");
            updateIVGAdCountTime(playTime, duration);

            PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " notifyIVGAdProgress() playTime: ", playTime);
            mAdPresenter.onIVGAdProgressChanged(mCurrentIVGAdTvid, playTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the gesture listener and detector once. Gesture messages go to MessageHandler2: codes
     * 518 to 521 only show a "gesture not supported yet" tip, and the others are unpacked and
     * passed to gestureDetectorUpdateSeek.
     */
    private void initGestureListener() {

        if (mGestureListener == null) {
            mGestureListener = new ScreenGestureListener(mHandler, 0, this, new ScreenGestureListener.GestureCallback() {
                @Override
                public boolean onDanmakuClick(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean isVRSource() {
                    return mAdInvoker != null && mAdInvoker.isVRSource();
                }

                @Override
                public boolean isClickScreenLockBtn() {
                    return false;
                }
            });
            mGestureDetector = new GestureDetector(mContext, mGestureListener);

            mGestureListener.setListener(new ScreenGestureListener.MessageHandler2() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null) {
                        return;
                    }

                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " msg: ", msg.toString());

                    if (msg.what == 520
                            || msg.what == 521
                            || msg.what == 519
                            || msg.what == 518) {

                        if (mAdPresenter != null) {
                            mAdPresenter.showPlayerTips("当前暂不支持此手势操作", true);
                        }
                        return;
                    }

                    // 滑动seekbar 距离 float 转 int
                    int seekTo = 0;
                    // The seek amount arrives as an Integer in obj. A missing obj or bundle gives
                    // 0 and a velocity of 0.
                    if (msg.obj != null) {
                        seekTo = ((Integer) msg.obj).intValue();
                    }

                    // 滑动速度
                    float v = 0;
                    if (msg.getData() != null) {
                        v = msg.getData().getFloat("velocity");
                    }

                    gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, seekTo, v);
                }
            });
        }
    }

    /**
     * The detector sees the event first, but the returned value is handleTouch's result whenever
     * the listener exists.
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
     * 实现GestureParamsProvider接口
     */
    @Override
    public int[] fetchGestureDetectorParams() {
        // Returns height/120, width/100 and width of the ad container. For a 1920x1080 container
        // that is [9, 19, 1920]; before a container exists it returns all zeros.
        int[] params = new int[3];
        if (mPreAdViewContainer != null) {
            params[0] = mPreAdViewContainer.getHeight() / 120;
            int width = mPreAdViewContainer.getWidth();
            params[1] = width / 100;
            params[2] = width;

        }
        return params;
    }

    /**
     * Code 529 ends a seek by hiding the popup and resetting both thumbs. Other codes preview or
     * commit a seek: 527 moves back and 528 moves forward by a velocity-scaled amount, clamped to
     * [0, mDurationPosition]. seekIsUp 1 commits with seekTo and resumes play; any other value
     * only previews and blocks countdown updates.
     */
    public void gestureDetectorUpdateSeek(int msgWhat, int seekToDx, int seekIsUp, int backPos, float v) {
        if (msgWhat == 529) {
            if (mContext != null) {
                dismissPlayerPopupWindowSeek();
                mProgressLand.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_seekbar_ball));

                mProgressPortrait.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_portrait_seekbar_ball_backup));
            }
        } else {
            // direction 快退 seekToDx快退的值 backPos快退的进度值
            int updateDigit = updateDigitValue(seekToDx, v);
            // The landscape bar is the base for both orientations, so the two bars must be kept in
            // sync.
            int pos = mProgressLand.getProgress();
            int posWithouAd = calculateSeekTime(pos);

            if (527 == msgWhat) {
                // For example, position 5000 and a step of 1200 give 3800; a step larger than the
                // position gives 0.
                posWithouAd = Math.max(posWithouAd - updateDigit, 0);
            } else if (528 == msgWhat) {
                posWithouAd = Math.min(posWithouAd + updateDigit, mDurationPosition);
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigit: ", updateDigit, " pos: ", pos, " posWithouAd: ", posWithouAd);
            // 弹出播放进度提示弹窗
            initAndShowPlayerPopupWindowSeek();
            // A backPos of 1 gives mThumbHandler the same delayed drag-start message as the seek
            // bar listener.
            if (backPos == 1) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.what = 0;
                mThumbHandler.sendMessageDelayed(msg, 60L);
            }
            if (seekIsUp != 1) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isSeekTo != 1: ", seekIsUp);
                isUpdateSeeking = true;
                mPlayerPopupWindowSeek.updatePosition(posWithouAd);
                mProgressPortrait.setProgress(posWithouAd);
                mProgressLand.setProgress(posWithouAd);
                changeSeekBarCurrentTimeText(posWithouAd);
            }
            // 滑动进度或者弹出窗中滑动拖动
            if (seekIsUp == 1) {
                // Committing clears the preview flag, so countdown ticks can update the bars
                // again.
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isSeekTo = 1: ", seekIsUp);
                isUpdateSeeking = false;
                mAdInvoker.seekTo(getSeekTime(posWithouAd));
                mAdInvoker.playOrPause(true);
            }
        }
    }

    /**
     * Converts a drag distance in pixels to milliseconds. Dragging the full screen width at ratio
     * 1 moves a quarter of the bar's total time.
     */
    private int updateDigitValue(int seekToDx, float v) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigitValue_before:", seekToDx);
        // Speed is scaled against twice the screen width and clamped to [0.9, 1.5], so slow drags
        // still move and fast ones cannot overshoot.
        float valueRatio = v * 2.0F / getCurrentScreenWidth();
        if (valueRatio > 1.5F) {
            valueRatio = 1.5F;
        } else if (valueRatio < 0.9F) {
            valueRatio = 0.9F;
        }

        // For example, total 30000, width 1920, distance 100 and velocity 1920 give ratio 2.0,
        // clamped to 1.5, so 30000/4/1920*100*1.5 = 585.9 and the step is 585.
        int updateDigit = (int) (getSeekBarTotalTime() / 4f / getCurrentScreenWidth() * seekToDx * valueRatio);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateDigitValue_after:", updateDigit);
        return updateDigit;
    }

    /**
     * Negative positions become 0.
     */
    private int calculateSeekTime(long pos) {
        return pos > 0 ? (int) pos : 0;
    }

    private void initAndShowPlayerPopupWindowSeek() {
        // 弹出播放进度提示弹窗
        if (mContext != null) {
            // The popup is built once and attached to the gesture view.
            if (mPlayerPopupWindowSeek == null) {
                // 带有总时长的播放进度提示弹窗
                mPlayerPopupWindowSeek = new PlayerSeekView(mGestureParentView);
            }
            // The duration is set only when the popup opens, so a duration change during an open
            // preview appears at the next opening.
            if (!mPlayerPopupWindowSeek.isShow()) {
                mPlayerPopupWindowSeek.setDuration(mDurationPosition);
                mPlayerPopupWindowSeek.show();
            }
        }
    }

    private void dismissPlayerPopupWindowSeek() {
        // 消除播放进度提示弹窗
        if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShow()) {
            mPlayerPopupWindowSeek.hidden();
        }
    }

    // 大字号模式、适老化需求 控件尺寸适配
    private void changeSubControlSize() {
        // Applies font scaling to buttons, texts and the detail buttons, using 22dp for back
        // buttons and 30dp by default.
        adjustSizeWithDynamicSettings(mBackViewWithoutBg, 22);
        adjustSizeWithDynamicSettings(mToLandImg);

        //volume Portrait
        if (mVolumePortrait.getVisibility() == View.GONE) {
            // A hidden normal portrait volume button means super-large font mode, so the larger
            // one is sized and the portrait bar is kept 3px tall; setMaxHeight exists only from
            // API 29.
            adjustSizeWithDynamicSettings(mVolumePortraitOlder);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mProgressPortrait.setMaxHeight(3);
            }
            mProgressPortrait.setMinimumHeight(3);

        } else {
            adjustSizeWithDynamicSettings(mVolumePortrait);
        }

        ViewGroup.LayoutParams layoutParams = mPausePortrait.getLayoutParams();
        if (layoutParams != null) {
            // The portrait pause button stays 26dp and does not scale with font.
            layoutParams.width = Math.round(DensityUtil.dpToPx(mContext, 26));
            layoutParams.height = Math.round(DensityUtil.dpToPx(mContext, 26));
            mPausePortrait.setLayoutParams(layoutParams);
        }
        float elementScaleWithFont = elementScaleWithFont();

        // adJustDetail
        if (mDetailPortrait != null) {
            // Detail text is 14sp times the font factor, and its box is 74x30dp scaled the same
            // way.
            mDetailPortrait.setTextSize(elementScaleWithFont * 14);

            RelativeLayout.LayoutParams detailLayoutParams = (RelativeLayout.LayoutParams) mDetailPortrait.getLayoutParams();
            if (detailLayoutParams != null) {
                detailLayoutParams.width = (int) (DensityUtil.dpToPx(mContext, 74) * elementScaleWithFont);
                detailLayoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScaleWithFont);
                detailLayoutParams.bottomMargin = (int) (DensityUtil.dpToPx(mContext, 10) * elementScaleWithFont);
                mDetailPortrait.setLayoutParams(detailLayoutParams);
            }
        }

        // ======================== Landscape ========================
        adjustSizeWithDynamicSettings(mBackView, 22);
        // setPauseBtn
        adjustSizeWithDynamicSettings(mPauseLand);
        // setVolume
        adjustSizeWithDynamicSettings(mVolumeLand);
        adjustSizeWithDynamicSettings(mVolumeLandOlder);
        // setTimeTextView
        mCurrentLand.setTextSize(elementScaleWithFont * 10);
        mDurationLand.setTextSize(elementScaleWithFont * 10);
        mCurrentLandOlder.setTextSize(elementScaleWithFont * 10);
        mDurationLandOlder.setTextSize(elementScaleWithFont * 10);
        mDurationLandSplit.setTextSize(elementScaleWithFont * 10);

        // adJustDetail
        if (mDetailLand != null) {
            mDetailLand.setTextSize(elementScaleWithFont * 14);

            ViewGroup.LayoutParams detailLayoutParams = mDetailLand.getLayoutParams();
            if (detailLayoutParams != null) {
                detailLayoutParams.width = (int) (DensityUtil.dpToPx(mContext, 74) * elementScaleWithFont);
                detailLayoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScaleWithFont);
                mDetailLand.setLayoutParams(detailLayoutParams);
            }
        }

        if (mAdCountTime != null) {
            // The countdown text takes its pixel size from the dark theme, not the font factor.
            mAdCountTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextStyle().getTextSizePx());
        }
    }

    /**
     * Uses 30dp as the default scaled size.
     */
    private void adjustSizeWithDynamicSettings(View view) {
        adjustSizeWithDynamicSettings(view, 30.0F);
    }

    // 按字号缩放控件宽高
    private void adjustSizeWithDynamicSettings(View view, float sizeDp) {
        if (view != null) {
            float elementScaleWithFont = elementScaleWithFont();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // For example, 22dp at SUPERLARGE gives 28.6dp, and width and height are rounded
                // to whole pixels.
                float scaledSize = sizeDp * elementScaleWithFont;
                layoutParams.width = Math.round(DensityUtil.dpToPx(mContext, scaledSize));
                layoutParams.height = Math.round(DensityUtil.dpToPx(mContext, scaledSize));
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Maps the app font-size type to a size factor: 1.0 by default, 1.1 LARGE, 1.2 EXTRALARGE and
     * 1.3 SUPERLARGE.
     */
    private float elementScaleWithFont() {
        float widthRatio = 1.0f;
        if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE) {
            widthRatio = 1.1f;
        } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE) {
            widthRatio = 1.2f;
        } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE) {
            widthRatio = 1.3f;
        }
        return widthRatio;
    }

    /**
     * Only SUPERLARGE turns on the alternate widget layout.
     */
    private boolean isSpecialLargeMode() {
        if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only models at position 4 and keeps them, so orientation changes and new ads attach
     * the same view again.
     */
    @Override
    public void addCustomView(CupidViewModel model) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", " addCustomView", model);
        if (mCustomTRRViewLayout == null || model == null) {
            return;
        }

        if (model.getPosition() != 4) {
            return;
        }

        // Nothing is stored when the model is null, has a different position, or arrives before
        // initAdView.
        mCupidViewModel = model;

        if (mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            addLandCustomView(mCupidViewModel);
        } else {
            addPortraitCustomView(mCupidViewModel);
        }
    }

    /**
     * Moves the model's view into the portrait top-right container and scales it to 30dp. A view
     * already in that container is left alone, to avoid adding it twice or resizing it again.
     */
    private void addPortraitCustomView(CupidViewModel model) {
        if (model != null) {
            View view = model.getView();
            // A view can have only one parent, so it is removed from the landscape container, or
            // any other, before being added here.
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomTRRViewLayout) {
                    return;
                } else {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

            // The model's own layout params are used when present.
            if (model.getParams() != null) {
                mCustomTRRViewLayout.addView(view, model.getParams());
            } else {
                mCustomTRRViewLayout.addView(view);
            }
            // 添加后调整控件大小
            adjustSizeWithDynamicSettings(view);
        }
    }

    /**
     * Landscape counterpart of addPortraitCustomView. It moves the view without resizing it.
     */
    private void addLandCustomView(CupidViewModel model) {
        if (model != null) {
            View view = model.getView();
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomLandTRRViewLayout) {
                    return;
                } else {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            if (model.getParams() != null) {
                mCustomLandTRRViewLayout.addView(view, model.getParams());
            } else {
                mCustomLandTRRViewLayout.addView(view);
            }
        }
    }

    @Override
    public void onVideoChanged() {
        //移除自定义广告布局
        if (mCustomTRRViewLayout != null) {
            // Both containers are emptied, but mCupidViewModel is kept, so a later startShowAd or
            // orientation change attaches its view again.
            mCustomTRRViewLayout.removeAllViews();
        }
        if (mCustomLandTRRViewLayout != null) {
            mCustomLandTRRViewLayout.removeAllViews();
        }
    }

    /**
     * Asks CupidDeliver to load branches, sending JSON of the form {"tvIds":[...]}. An empty or
     * null list sends nothing, and mCupidAd must be set.
     */
    @Override
    public void preloadIVGVideo(List<String> tvIdList) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " preloadIVGVideo tvIdList:", tvIdList, "");
        if (!CollectionUtils2.isEmpty(tvIdList)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tvIds", new JSONArray(tvIdList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_LOAD_BRANCH, jsonObject.toString());
        }
    }

    /**
     * The play or pause icon is resynced on resume, since playback may have changed while paused.
     */
    @Override
    public void onActivityResume() {
        resetPlayerStatus();
    }

    /**
     * Captures the player's position and duration for the new ad and sets both bars' maximum.
     */
    private void resetPlayerProgress() {
        mCurrentPosition = (int) mAdInvoker.getCurrentPosition();
        // For deliver type 11, mAdDuration is used; it stays 0 until updateIVGAdCountTime supplies
        // the reported length.
        mDurationPosition = (int) (isIVG() ? mAdDuration : mAdInvoker.getDuration());
        mDurationLand.setText(StringUtils.formatTime(mDurationPosition));
        mDurationLandOlder.setText(StringUtils.formatTime(mDurationPosition));
        mDurationPortrait.setText(StringUtils.formatTime(mDurationPosition));
        mCurrentLand.setText(StringUtils.formatTime(getCurrentPosition()));
        mCurrentLandOlder.setText(StringUtils.formatTime(getCurrentPosition()));
        mCurrentPortrait.setText(StringUtils.formatTime(getCurrentPosition()));
        mProgressPortrait.setMax(mDurationPosition);
        mProgressLand.setMax(mDurationPosition);
    }

    /**
     * 根据播放器播放状态 显示UI
     */
    private void resetPlayerStatus() {
        // Sets the pause icon while playing and the play icon otherwise on both buttons.
        boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
        mPauseLand.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause_v2 : R.drawable.qiyi_sdk_play_ads_seek_player_v2);
        mPausePortrait.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause_v2 : R.drawable.qiyi_sdk_play_ads_seek_player_v2);
    }

    /**
     * The ad starts muted if the saved silence setting is on or the invoker asks for mute. It is
     * applied as a non-user call, so no click statistics are sent.
     */
    private void resetMuteStatus() {
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext) || mAdInvoker.isNeedMute();
        updateVolumeStatus(mIsMute, false);
    }

    /**
     * 设置广告的布局参数等
     */
    private void resetAdUI() {
        // 设置跳转按钮显示的文案.
        if (!clickUrlIsValid()) {
            mDetailLand.setVisibility(View.GONE);
            mDetailPortrait.setVisibility(View.GONE);
        } else {
            // When the click target is usable, both detail buttons get the same text. Portrait
            // always shows it, and landscape shows it only with controls in landscape.
            String detailButtonText = getDetailButtonText();
            mDetailPortrait.setText(detailButtonText);
            mDetailPortrait.setVisibility(View.VISIBLE);
            mDetailLand.setText(detailButtonText);
            boolean isLand = mIsFullScreen && !AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
            mDetailLand.setVisibility(mIsShowControl && isLand ? View.VISIBLE : View.GONE);
        }
        // 分屏模式下显示详情按钮
        if (mIsSplitScreenMode && clickUrlIsValid()) {
            ViewUtils.visibleView(mDetailLand);
        }
    }

    /**
     * The click target is usable when the URL is non-empty or the click type is VIP or deeplink,
     * even with no URL.
     */
    @Override
    public boolean clickUrlIsValid() {
        if (mCupidAd == null) {
            return false;
        }
        String clickUrl = mCupidAd.getClickThroughUrl();
        int clickThroughType = mCupidAd.getClickThroughType();
        return (!StringUtils.isEmpty(clickUrl)) ||
                clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value() ||
                clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value();
    }

    /**
     * Handles a details tap. It stops silently with no ad, no usable click target or no network.
     * Otherwise it sends the click statistics and click event, saves FV for a non-empty URL, and
     * passes the built parameters to CupidClickEvent.
     */
    private void handleClickDetails() {
        if (mCupidAd == null) {
            return;
        }
        if (!clickUrlIsValid()) {
            return;
        }

        if (NetworkUtils2.isNetworkUnavailable(QyContext.j())) {
            return;
        }
        // 点击详情
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
        }
        if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
            CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
        }
        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK, pingbackParams);
        PlayerCupidAdParams playerCupidAdParams = generateParams();
        // generateParams may return null when the creative is missing, so it is checked before
        // use.
        if (playerCupidAdParams != null && AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) {
            // In full-screen vertical mode the half-screen page is turned off.
            playerCupidAdParams.mIsShowHalf = false;
        }
        // If the click is not handled there and the ad asks for a half-screen page, UI event 7
        // asks the presenter to open it.
        boolean clicked = CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, mAdInvoker);
        if (!clicked) {
            if (mAdPresenter != null && playerCupidAdParams != null && playerCupidAdParams.mIsShowHalf) {
                mAdPresenter.adUIEvent(7, playerCupidAdParams);
            }
        }
    }

    /**
     * Stores the branch tvid used by progress queries and getCurrentAdTvId.
     */
    @Override
    public void onAdCallbackIVGBranchBegin(String adId, String tvId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onAdCallbackIVGBranchBegin adId:", adId, ", tvId:", tvId);
        mCurrentIVGAdTvid = tvId;

        // For original ads the controls are hidden when a branch begins; the hide is posted to the
        // main thread executor because it changes views.
        if (isOriginalAd()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showOrHiddenControlUI(false);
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
    public void onPreAdEnd() {
        super.onPreAdEnd();
        mCurrentIVGAdTvid = null;
    }

    /**
     * Reports a branch switch with the tvid and action 1 for a user click or 0 otherwise. User
     * clicks also report a click with position data: from the extra view in full-screen vertical
     * mode, or from the root wrapper in all other cases. An empty tvid does nothing.
     */
    @Override
    public void onClickIVGBranch(String tvId, boolean clickStent) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onClickIVGBranch tvId:", tvId, ", fromUserClicked:", clickStent);

        if (!StringUtils.isEmpty(tvId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tvId", tvId);
                jsonObject.put("action", clickStent ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mCupidAd != null) {
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SWITCH_BRANCH, jsonObject.toString());
                // 点支架时，埋点点击数据
                if (clickStent) {
                    if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                        //竖版全屏播放，需要传部件属性
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, mExtraView.getLocationProperties());
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mExtraView.getLocationProperties());
                    } else {
                        //其他情况获取根view属性
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, mContainerWrapper.getTrackingParams());
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mContainerWrapper.getTrackingParams());
                    }
                }
            }
        }
    }

    @Override
    public void onIVGShow(boolean show) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", new Object[]{"PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onIVGShow show ? ", show, ""});
        // 隐藏底部UI
        if (isOriginalAd()) {
            // Original ads always hide the bottom bars here, even when show is false. Other ads
            // hide mBottomArea while the branch UI shows and restore it after.
            showOrHiddenBottomUI(false);
        } else if (mBottomArea != null) {
            mBottomArea.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        if (show && mCupidAd != null) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_BRANCH_SHOW);
        }
    }

    /**
     * Returns null outside a branch, since both branch end and pre-ad end clear it.
     */
    @Override
    public String getCurrentAdTvId() {
        return mCurrentIVGAdTvid;
    }

    /**
     * Takes the title from AdsUtilsHelper, using click type, package, app name and creative title.
     * It falls back to the download text for direct download and the details text otherwise, and
     * returns null with no ad or creative.
     */
    @Override
    public String getDetailButtonText() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }
        int clickType = mCupidAd.getClickThroughType();
        String buttonTitle = AdsUtilsHelper.getDeeplinkButtonTitle(QyContext.j(), clickType, mCupidAd.getCreativeObject().getPackageName(),
                mCupidAd.getCreativeObject().getAppName(), mCupidAd.getCreativeObject().getButtonTitle());
        if (StringUtils.isEmpty(buttonTitle)) {
            if (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                buttonTitle = mContext.getString(R.string.player_module_ad_pre_btn_adsdownload);
            } else {
                buttonTitle = mContext.getString(R.string.player_module_ad_pre_btn_adsDetails);
            }
        }
        return buttonTitle;
    }
}
