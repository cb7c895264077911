/*
 * Shows one common-overlay ad on top of the video player and picks a renderer by creative type: a
 * muted video through QYAdPlayer, an HTML page in a web panel with a JS bridge, a live-stream
 * view, an audio manager, or a plain image. The constructor registers the ad with the cooperate
 * manager and builds the UI only when that manager allows it. Later, each renderer's load callback
 * makes the root visible, sends show pingbacks, starts a one-second countdown
 * (mAdCountTimeRunnable) and sizes the ad with calculateSize. Host calls for pause/resume,
 * landing-page open/close, cooperate hide/show and size changes stop and restart that countdown
 * and the accelerometer listener used by rotation ads. The countdown ending, the close button and
 * an H5 close request all end in destroyCommonOverlayAd, which releases the players, reports
 * completion, detaches the views and clears the ad references.
 */
package com.iqiyi.video.adview.commonverlay;

import com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.ICommonOverlayEventListener;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.activity.EasterEggGifActivity;
import com.iqiyi.video.adview.activity.LandEasterEggGifActivity;
import com.iqiyi.video.adview.activity.PluginEasterEggGifActivity;
import com.iqiyi.video.adview.commonverlay.live.LiveOverlayMgr;
import com.iqiyi.video.adview.player.QYAdPlayer;
import com.iqiyi.video.adview.player.QYAdPlayerListener;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import config.PlayerConfigProvider;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.font.FontUtils;
import org.velreren.context.utils.PlatformUtil;

import app.player.util.DeviceUtils2;
import app.player.util.TouchAreaHelper;

import app.utils.SharedPrefs;

import app.taldenex.TaldeNexLayerManager;
import app.globals.AppContext;
import app.util6.NetworkUtils2;
import cupid.platform.PermissionUtil;
import privacy.PrivacyApi2;

/**
 * Implements OrientationSensorListener.Callback so that a rotation ad's accelerometer listener,
 * registered in registerSensorListenerIfNeed, can call back into triggerRotation. One instance
 * serves the single CupidAD passed to its constructor.
 */
public class GPhoneCommonOverlayView implements OrientationSensorListener.Callback {
    private static final String TAG = "{GPhoneCommonOverlayView}";
    private static final String JSBRIDGE_AD_INTERACT = "JSBRIDGE_AD_INTERACT";
    /**
     * Milliseconds that closeWebView gives the H5 creative to answer the ad_close notification
     * before mLoadTimeoutRunnable forces the close.
     */
    private static final int JS_LOAD_TIMEOUT = 3000;
    /**
     * When getCacheCreative() equals this value, updateAdView loads the creative from the local ad
     * cache directory as a file URI instead of from the network URL.
     */
    private static final int CACHE_CREATIVE_CODE = 1;

    /**
     * Read only by getParentContainerHeight, which walks up from here to find a laid-out height,
     * and by useLandUISpecForAdBadgeAndClose as a guard.
     */
    private ViewGroup mOverlayRootContainer;
    /**
     * The inflated overlay view in which every child view is looked up. destroyCommonOverlayAd
     * detaches it from its parent.
     */
    private View mCommonOverlayContainer;
    private ImageView mCloseImg;
    private ImageView mLeftTopAdTextView;
    private AdDraweView mLeftTopImageView;
    private QYWebviewCorePanel mWebView;
    /*
     * 视频广告
     */
    private QYAdPlayer mQYAdPlayer;

    /*
     * 不定形直播广告
     * * */
    private LiveOverlayMgr mLiveOverlayMgr;
    /**
     * The view inflated by LiveOverlayMgr. It is placed in mCommonOverlayLayout and given a fixed
     * dp size by setLiveAdLocation, which must not run before initAndShowLiveOverlayView has set
     * it.
     */
    private ViewGroup mLiveOverlayView;

    /**
     * Gate for H5 clicks. It becomes true when an outer page's load progress passes 85 or when the
     * H5 reports ad_start_animate_finish. Both shouldOverrideUrlLoading and the ad_jump action are
     * ignored until then.
     */
    private boolean mCanClick = false;
    /**
     * For HTML ads, destroyCommonOverlayAd first asks the page to close through closeWebView
     * unless this is true. It is set by outer-page setup, by the H5 ad_close action and by the
     * load timeout.
     */
    private boolean mCanClose = false;
    /**
     * True while an easter-egg activity is in front. Every show and resume path skips sensor
     * registration while it is set, and easterGifReceiver clears it.
     */
    private boolean mEasterGifShowing;

    /**
     * Main-thread scheduler that runs the countdown and the H5 close timeout. Every countdown
     * start and cancel goes through it.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    private TextView mDspNameTextview;
    // 广告协作管理器
    private ICooperateManager mAdCooperateManager;
    private CooperateListener mCooperateListener;
    // 此广告的协作状态（true:被隐藏了, false:未被隐藏）
    private boolean mHideByCooperate;

    /**
     * The ad rectangle in layout pixels from the last calculateSize call, used by
     * overlapWithCommonOverlayAd. setLiveAdLocation does not write it.
     */
    private int selfLeft = 0;
    private int selfTop = 0;
    private int selfRight = 0;
    private int selfBottom = 0;

    private ICommonOverlayEventListener mEventListener;
    /**
     * The sized and positioned holder of the creative. addView keeps exactly one child in it, and
     * onUIDestroy sets it to null.
     */
    private RelativeLayout mCommonOverlayLayout;
    /**
     * The view whose visibility hides or shows the whole ad, including badge and close button, on
     * pause, cooperate hide, portrait suppression and split-screen animation.
     */
    private RelativeLayout mCommonOverlayRoot;
    /**
     * Remaining display time in whole seconds, decremented by mAdCountTimeRunnable. The resume,
     * show and resize paths act only while it is above 1 (or at least 1). initWebviewAndLoadUrl
     * stores getDuration() undivided, and showWebview replaces it with the seconds value.
     */
    private int mAdDuration = 0;

    private IAdInvoker mAdInvoker;
    private boolean mIsFullScreen;
    private boolean mIsVR;
    private CupidAD<CommonOverlay> mCupidCommonOverlayAd;
    private CommonOverlay mCommonOverlayAd;

    // ----------扭一扭动画变量------------------
    private OrientationSensorListener mOrientationSensorListener;
    private SensorManager mSensorManager;
    private ShakeArrowAnimation mShakeArrowAnimation;

    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private AudioCommonOverlayAdManager mAudioCommonOverlayAdManager; // 音频广告管理类
    private View mAudioCreativeBg;
    private boolean mInterceptGravity;

    //是否是分屏模式
    private boolean mIsSplitMode;
    //分屏动画是否在播放
    private boolean mIsSplitAnimDoing = false;
    //播放屏幕模式
    private int mPlayScreenMode;

    /**
     * Callback for the image creative started in updateAdView. Success hands off to
     * onImageLoadSuccess, which does the showing.
     */
    private final AdImageLoaderListener imageResultListener = new AdImageLoaderListener() {

        @Override
        public void onSuccess(AdImageInfo imageInfo) {
            onImageLoadSuccess(imageInfo);
        }

        @Override
        public void onFail(int errorType) {
            // Only reports the creative failure. The root stays hidden because only
            // onImageLoadSuccess makes it visible, and no countdown has been started for an image
            // ad at this point.
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "loading imageUrl failure, url = ", mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
            }
        }
    };

    /**
     * Reschedules itself every 1000 ms, decrementing mAdDuration until it is 1, and the following
     * run destroys the ad. Example: getDuration() 5000 gives 5; the runs at 1 s to 4 s count
     * 5→4→3→2→1, and the run at 5 s destroys the ad, so it stays up about five seconds.
     */
    private Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", mAdCountTimeRunnable run. isMonitoringTime ? ",
                    isMonitoringTime, ", mAdDuration: ", mAdDuration);
            if (mAdDuration > 1) {
                mAdDuration--;
                mScheduledAsyncTask.executeInMainThread(this, 1000);
            } else {
                destroyCommonOverlayAd();
            }
        }
    };

    /**
     * Whether a countdown run is pending. The image and audio show callbacks and onActivityResume
     * check it so they do not schedule a second runnable. Every cancel path sets it to false.
     */
    private boolean isMonitoringTime;
    /**
     * Fires JS_LOAD_TIMEOUT ms after closeWebView notified the H5. It sets mCanClose first, so the
     * destroyCommonOverlayAd reached through closeCommonOverAd(false) does the full teardown
     * instead of asking the page again. The close pingback carries no close-button event.
     */
    private Runnable mLoadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", load timeout ");
            mCanClose = true;
            closeCommonOverAd(false);
        }
    };

    // 此Ad是否已经设置过参数，如果没有的话接受到展示指令后需要实时展示
    private boolean mAdInitialized = false;
    // 广告是否正在显示
    private boolean mIsAdShowing;
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    /**
     * cupidAD must not be null because its creative object is read at once. Split mode is worked
     * out before showOrAdd, so that an immediate initCommonOverlayAd already sizes the badge,
     * close button and box for split screen. If the cooperate manager refuses the ad now, nothing
     * is built until requestShowByCooperate calls initCommonOverlayAd.
     */
    public GPhoneCommonOverlayView(ViewGroup ovRoot, View ovContainer, IAdInvoker adInvoker,
                                   IScheduledAsyncTask scheduledAsyncTask,
                                   boolean isFullScreen, CupidAD<CommonOverlay> cupidAD,
                                   boolean isVR, ICommonOverlayEventListener eventListener,
                                   IQYAdContract.IQYAdPresenter adpPresenter, CooperateListener cooperateListener, int playScreenMode) {
        mOverlayRootContainer = ovRoot;
        mCommonOverlayContainer = ovContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mIsFullScreen = isFullScreen;
        mIsVR = isVR;
        mCupidCommonOverlayAd = cupidAD;
        mCommonOverlayAd = cupidAD.getCreativeObject();
        mEventListener = eventListener;
        mAdPresenter = adpPresenter;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        mCooperateListener = cooperateListener;
        if (mAdPresenter != null) {
            mAdCooperateManager = mAdPresenter.getAdCooperateManager();
        }
        mPlayScreenMode = playScreenMode;

        // 插入协作界面
        AdItem adItem = mAdCooperateManager.getItem(97);
        if (adItem == null) {
            adItem = new AdItem(97, null, mCooperateListener);
        }

        // 获取分屏类型
        int splitType = 0;
        if (mAdPresenter != null) {
            splitType = mAdPresenter.getSplitType();
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " postEvent : splitType ", splitType);
            // Any split type of 1 or more means split mode. Without a presenter, splitType stays 0
            // and split mode stays off.
            mIsSplitMode = splitType >= 1;
        }

        // The cooperate manager either lets the ad show now (true) or holds it. In the held case
        // the ad waits for requestShowByCooperate.
        boolean canShow = mAdCooperateManager.showOrAdd(adItem);
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", can show this ad ? ", canShow);
        if (canShow) {
            initCommonOverlayAd();
        }
    }

    /**
     * layoutParams为空时使用WRAP_CONTENT
     */
    private void addView(View child, RelativeLayout.LayoutParams layoutParams) {
        mCommonOverlayLayout.removeAllViews();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        mCommonOverlayLayout.addView(child, layoutParams);
    }

    /**
     * Image layout inflated once and re-added on later initImgView calls.
     */
    private View mImgView;

    private void initImgView() {
        if (mImgView == null) {
            LayoutInflater inflater = LayoutInflater.from(PlayerGlobals.appContext);
            // Inflated without a parent so that addView supplies the RelativeLayout params that
            // calculateSize later casts and resizes.
            mImgView = inflater.inflate(
                    R.layout.qiyi_sdk_player_module_ad_common_overlay_img,
                    null);
        }

        addView(mImgView, null);
        // The image view is found through the container, not through mImgView. This works only
        // because addView has just placed mImgView inside mCommonOverlayLayout, which is a
        // descendant of the container.
        mLeftTopImageView = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_image_view);
    }

    private void initCommonOverlayAd() {
        // Does nothing when there is no container, and then mAdInitialized stays false. The close
        // view, badge and DSP label must be looked up before updateAdView, because showAdIcon and
        // setAdFlagAndCloseBtn use them.
        if (mCommonOverlayContainer != null) {
            mCommonOverlayRoot = mCommonOverlayContainer.findViewById(R.id.common_overlay_root);
            mCommonOverlayLayout = mCommonOverlayContainer.findViewById(R.id.common_overlay_layout);
            mLeftTopAdTextView = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_text);
            mCloseImg = mCommonOverlayContainer.findViewById(R.id.close_img);
            // Widens the close button's touch area by 7 dp on every side without changing its
            // drawn size.
            TouchAreaHelper.expandAll(mCloseImg, DeviceUtils2.dpToPx(7));
            mCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true makes sendAdClosePingback add the AD_EVENT_CLOSE report to the
                    // completion report.
                    closeCommonOverAd(true);
                }
            });
            mDspNameTextview = (TextView) mCommonOverlayContainer.findViewById(R.id.dsp_name_text);
            updateAdView();
            mAdInitialized = true;
        }
    }

    /**
     * Builds the arrow animation only for rotation ads, from the creative's direction, angle and
     * two lottie ids. It runs before any renderer so that registerSensorListenerIfNeed can hand
     * this animation to the sensor listener.
     */
    private void initTwistGuide() {
        if (mCupidCommonOverlayAd != null && isRotationAd()) {
            //初始化扭动提示图
            HashMap<String, Object> map = new HashMap<>();
            map.put("direction", mCupidCommonOverlayAd.getCreativeObject().getActDirection());
            map.put("actAngle", mCupidCommonOverlayAd.getCreativeObject().getActAngle());
            map.put("tipLottieId", mCupidCommonOverlayAd.getCreativeObject().getTipLottieId());
            map.put("btnLottieId", mCupidCommonOverlayAd.getCreativeObject().getBtnLottieId());
            mShakeArrowAnimation = new ShakeArrowAnimation(mCommonOverlayContainer, map);
        }
    }

    /**
     * 根据广告类型加载创意
     */
    private void updateAdView() {
        // An empty creative URL stops the flow for every type except live ads, which render
        // without one. In that case nothing is shown and no countdown starts.
        if (mCupidCommonOverlayAd == null) {
            return;
        }
        String creativeUrl = mCommonOverlayAd.getCreativeUrl();
        if (TextUtils.isEmpty(creativeUrl) && !isLiveAd()) {
            return;
        }
        initTwistGuide();
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        // Show statistics are sent here, before the creative has loaded. The Cupid show pingback
        // is sent separately when each renderer actually displays.
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidCommonOverlayAd, playerInfo),
                mIsFullScreen, mAdInvoker);

        boolean useLocal = false;
        //使用本地缓存的创意
        if (mCupidCommonOverlayAd.getCacheCreative() == CACHE_CREATIVE_CODE) {
            String fileName = StorageUtils.getUriLastSegment(creativeUrl);
            creativeUrl = Uri.parse("file://"
                    + StorageUtils.getPlayerExternalFilesDir(PlayerGlobals.appContext, "puma/cube_cache/ad_cache")
                    + fileName).toString();
            useLocal = true;
        }
        // Reports the URL actually loaded, so for cached creatives this is the local file URI. The
        // success and failure reports use the original creative URL.
        CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, creativeUrl);
        // The checks run in this order and the first match wins: video, HTML, live, audio, then
        // image as the fallback. A creative matching several tests renders as the earlier type.
        if (AdPlayDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
            initAdVideoPlayer(useLocal, creativeUrl);
        } else if (AdPlayDataUtils.isHtmlAd(mCupidCommonOverlayAd)) {
            initWebviewAndLoadUrl(creativeUrl);
        } else if (isLiveAd()) {
            initAndShowLiveOverlayView();
        } else if (isAudioAd()) {
            initAudioAdManager();
        } else {
            initImgView();
            mLeftTopImageView.setImageURI(creativeUrl, imageResultListener);
        }
        // Landscape badge/close sizing is used only when fullscreen and the play-screen mode is
        // the common one. Otherwise the half-screen branch of setAdFlagAndCloseBtn applies.
        setAdFlagAndCloseBtn(mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode));
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidCommonOverlayAd);
    }

    private void showAdIcon() {
        // The close button follows isCloseable on every refresh, so a creative that cannot be
        // closed never shows it, even after a resize.
        if (!mCommonOverlayAd.isCloseable()) {
            mCloseImg.setVisibility(View.GONE);
        } else {
            mCloseImg.setVisibility(View.VISIBLE);
        }
        // Live ads never show the badge, even when the creative asks for one.
        if (mCommonOverlayAd.isNeedAdBadge() && !isLiveAd()) {
            mLeftTopAdTextView.setVisibility(View.VISIBLE);
        } else {
            mLeftTopAdTextView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(mCupidCommonOverlayAd.getDspName())) {
            mDspNameTextview.setText(mCupidCommonOverlayAd.getDspName());
            mDspNameTextview.setVisibility(View.VISIBLE);
            //给文字加阴影
            mDspNameTextview.setShadowLayer(DensityUtil.dpToPxF(QyContext.getAppContext(), 0.5f), 0f,
                    DensityUtil.dpToPxF(QyContext.getAppContext(), 0.5f), 0x66000000);
        } else {
            mDspNameTextview.setVisibility(View.GONE);
        }
    }

    private void initAdVideoPlayer(boolean useLocal, String url) {

        // Skips video setup when the invoker reports a non-zero audio mode. The overlay then stays
        // hidden and no countdown starts for it.
        if (mCupidCommonOverlayAd == null || mAdInvoker.getCurrentAudioMode() != 0) {
            return;
        }

        if (mQYAdPlayer == null) {
            mQYAdPlayer = new QYAdPlayer(PlayerGlobals.appContext, mCommonOverlayLayout, mQYAdPlayerListener);
        }

        boolean useSurfaceView = false;
        boolean isNeedArriveBigCore = false;

        // Surface-view and big-core choices come from the invoker's ad config. Both default to
        // false when there is no config.
        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        if (adConfig != null) {
            useSurfaceView = adConfig.useSurfaceViewOnAdPlayer();
            isNeedArriveBigCore = adConfig.useBigCoreOnAdPlayer();
        }
        mQYAdPlayer.init(useSurfaceView, isNeedArriveBigCore);
        // Sizes the holder with a 0×0 source, so the creative's declared size or else the maximum
        // box from calculateSize is used before any video frame size is known.
        calculateSize(mCommonOverlayLayout, 0, 0);
        if (useLocal) {
            mQYAdPlayer.playLocal(url);
        } else {
            mQYAdPlayer.play(url);
        }
        // Muted right after play is requested, and again in onPrepared. Visibility and the
        // countdown wait for onPrepared, which calls showAdViewPlayer.
        mQYAdPlayer.setMute(true);
    }

    private void initWebviewAndLoadUrl(String url) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " initWebviewAndLoadUrl:", url);
        // Stored undivided here. showWebview later overwrites it with seconds when the page
        // becomes visible.
        mAdDuration = mCupidCommonOverlayAd.getDuration();
        initWebview(url);
        // initWebview creates nothing without a presenter activity. In that case the HTML ad never
        // shows and no countdown runs.
        if (mWebView == null) {
            return;
        }
        addView(mWebView, null);
        // The page loads while the view is INVISIBLE. showWebview reveals it on ad_load_success
        // from the bridge, or, for outer pages, once load progress passes 85.
        mWebView.loadUrl(url);
        // 先隐藏webview，等广告内容加载后再显示
        mWebView.setVisibility(View.INVISIBLE);
        //外部html需要设置点击监听
        if (!mCommonOverlayAd.isInnerH5()) {
            initOuterH5ClickListner();
        }
        // Sizes from the declared or maximum size, because an HTML creative has no natural image
        // size (both inputs are 0).
        calculateSize(mWebView, 0, 0);
    }

    private QYAdPlayerListener mQYAdPlayerListener = new QYAdPlayerListener() {

        @Override
        public void onCompletion() {
            // Natural end of the video. destroyCommonOverlayAd itself sends AD_EVENT_COMPLETE when
            // the creative is not yet marked finished, and it clears mCupidCommonOverlayAd.
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onCompletion");
            destroyCommonOverlayAd();
            if (mCupidCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
            mIsAdShowing = false;
        }

        @Override
        public void onError(String errMsg) {
            // Reports the failure, releases the player and hides the root. It does not destroy the
            // overlay, so a pending countdown still ends it later.
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onError. ", errMsg);
            // 上报创意加载失败
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(),
                        CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
            }
            if (mQYAdPlayer != null) {
                mQYAdPlayer.release();
            }
            if (mCommonOverlayRoot != null) {
                mCommonOverlayRoot.setVisibility(View.GONE);
            }
            mIsAdShowing = false;
        }

        @Override
        public void onMovieStart() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onMovieStart");
            // Neither the show pingback nor the sensor registration happens while portrait
            // suppression applies. changeVideoSize sends the show pingback later when the view
            // becomes eligible.
            if (doNotShowPortraitAd()) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onMovieStart but doNotShowPortraitAd!");
                return;
            }
            if (mCupidCommonOverlayAd != null) {
                sendAdShowPingback();
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onMovieStart  registerSensorListenerIfNeed");
                registerSensorListenerIfNeed();
            }
        }

        @Override
        public void onPrepared() {
            // Runs before onMovieStart. It reports creative success, makes the whole holder
            // clickable, and calls showAdViewPlayer, which starts the countdown and sizes the
            // player.
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onPrepared..");
            // 上报创意加载成功
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(),
                        CreativeEvent.CREATIVE_SUCCESS, -1, mCommonOverlayAd.getCreativeUrl());
            }
            if (mQYAdPlayer != null) {
                // 设置静音
                mQYAdPlayer.setMute(true);
            }


            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickEvents(mCupidCommonOverlayAd);
                    }
                });
            }

            // 显示播放器
            showAdViewPlayer(useLandUISpecForAdBadgeAndClose());
        }

        @Override
        public void onProgressChanged(long position) {
            // do nothing.
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };

    /*
     * 半屏或竖屏模式下，根据半屏开关判断是否不展示广告
     * */
    boolean doNotShowPortraitAd() {
        //竖屏全屏时始终展示
        if (AdPlayDataUtils.isVerticalFullscreen(mAdPresenter)) {
            return false;
        }
        //非全屏或竖屏模式下，才检测半屏开关
        if ((!mIsFullScreen || AdPlayDataUtils.isVerticalMode(mPlayScreenMode))
                && mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getHalfOverlaySwitch() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends statistics with code 10. Outside directed-video ads report the click through the
     * presenter; all others send a Cupid click event with clickType 0. Unlike the show and close
     * paths, the presenter is not null-checked here.
     */
    private void sendAdClickPingback(CupidAD<CommonOverlay> ad) {
        if (ad == null) return;
        PlayerInfo playerInfo = null;
        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(ad, playerInfo, 10), mIsFullScreen, mAdInvoker);

        if (ad.getOutsideAdType() == CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD) {
            mAdPresenter.onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType.OUTSIDE_AD_CLICK, ad.getAdId());
        } else {
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), ad);
            Map<String, Object> modelMap = new HashMap<>();
            modelMap.put("clickType", 0);
            CupidDeliver.deliverCupidClickEvent(ad.getAdId(), "", params, modelMap);
        }
    }

    /**
     * Called on every show point and again on every changeVideoSize, so one ad can report several
     * starts. Outside directed-video ads report through the presenter, and only when a presenter
     * exists.
     */
    private void sendAdShowPingback() {
        if (mCupidCommonOverlayAd == null) {
            return;
        }
        if (mCupidCommonOverlayAd.getOutsideAdType() != CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD) {
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidCommonOverlayAd);
            CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_START, params);
        } else {
            if (mAdPresenter != null) {
                mAdPresenter.onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType.OUTSIDE_AD_SHOW,
                        mCupidCommonOverlayAd.getAdId());
            }
        }
    }

    /**
     * Sends statistics with code 11. Non-outside ads always report AD_EVENT_COMPLETE, and add
     * AD_EVENT_CLOSE with autoClose "0" only when the close button was pressed. Outside
     * directed-video ads report only through the presenter.
     */
    private void sendAdClosePingback(boolean isCloseBtnClicked) {
        if (mCupidCommonOverlayAd != null) {
            PlayerInfo playerInfo = null;
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidCommonOverlayAd, playerInfo, 11),
                    mIsFullScreen, mAdInvoker);

            if (mCupidCommonOverlayAd.getOutsideAdType() == CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD) {
                if (mAdPresenter != null) {
                    mAdPresenter.onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType.OUTSIDE_AD_CLOSE, mCupidCommonOverlayAd.getAdId());
                }
            } else {
                int adId = mCupidCommonOverlayAd.getAdId();
                CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_COMPLETE);
                if (isCloseBtnClicked) {
                    CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLOSE, "autoClose", "0");
                }
            }
        }
    }

    /**
     * 根据广告位具体配置 ，调整和修正ad类型标识、关闭按钮的大小位置，和广告类型无关。在创建以及大小变化时，调用。
     *
     * @param land 是否使用横屏样式
     */
    private void setAdFlagAndCloseBtn(boolean land) {

        // Returns early when the badge view is missing, which happens when initCommonOverlayAd
        // never found the container.
        if (mLeftTopAdTextView == null || mLeftTopAdTextView == null) {
            return;
        }

        RelativeLayout.LayoutParams adFlagParams = (RelativeLayout.LayoutParams) mLeftTopAdTextView.getLayoutParams();
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();

        //是否针对满屏的样式进行调整
        boolean fullWidthAd = mCommonOverlayAd != null && mCommonOverlayAd.getMaxWidthScale() >= 1;

        if (land) {
            // Landscape base sizes: 32×17 dp badge and 30×30 dp close button. A close-size setting
            // of "1" shrinks the close button to 17 dp, and split mode then rescales all four
            // values from the base sizes.
            adFlagParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 32);
            adFlagParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 17);
            closeBtnParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 30);
            closeBtnParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 30);
            // A negative top margin equal to the button height lifts the close button one full
            // height above the position its layout rules give it.
            closeBtnParams.topMargin = -closeBtnParams.height;
            //为适应边距，横屏调整下边距
            if (fullWidthAd) {
                adFlagParams.setMargins(DensityUtil.dpToPx(QyContext.getAppContext(), 5), adFlagParams.topMargin, adFlagParams.rightMargin, DensityUtil.dpToPx(QyContext.getAppContext(), 5));
            }
            if (mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getCreativeObject() != null
                    && TextUtils.equals("1", mCupidCommonOverlayAd.getCreativeObject().getCloseBtnSize())) {
                closeBtnParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 17);
                closeBtnParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 17);
                closeBtnParams.topMargin = -closeBtnParams.height;
            }

            //若为分屏模式，则缩放
            if (mIsSplitMode) {
                double ratio = mAdPresenter.splitRatio();
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "ratio: ", ratio);
                // Split mode multiplies the base dp sizes by splitRatio and overrides the
                // small-close setting above. Example: ratio 0.5 at 3× density gives a 45 px close
                // button and a 48×25 px badge (truncated).
                adFlagParams.width = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 32) * ratio);
                adFlagParams.height = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 17) * ratio);
                closeBtnParams.width = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 30) * ratio);
                closeBtnParams.height = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 30) * ratio);
                closeBtnParams.topMargin = -closeBtnParams.height;
            }

        } else {

            // The preference defaults to "0", so half-screen scaling is the normal case. Any other
            // stored value selects the fixed 25×14 dp badge and 27 dp close sizes.
            String isCloseHalfScreen = SharedPrefs.getDefaultString(QyContext.getAppContext(), "isCloseHalfScreenScale", "0");
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "isCloseHalfScreenScale: ", isCloseHalfScreen);

            /*
             *非全屏样式时，广告类型标识及关闭按钮进行缩放
             */
            if ("0".equals(isCloseHalfScreen)) {
                // Scale is 0.6 times the creative's half-screen scale. Example: half-screen scale
                // 1.0 at 3× density gives a 90 px close × 0.6 = 54 px button and a 96×51 px badge
                // × 0.6 = 57×30 px.
                double ratio = 0.6f;
                if (mCommonOverlayAd != null) {
                    ratio = ratio * mCommonOverlayAd.getHalfScreenScale();
                }

                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "ratio: ", ratio);
                adFlagParams.width = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 32) * ratio);
                adFlagParams.height = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 17) * ratio);
                closeBtnParams.width = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 30) * ratio);
                closeBtnParams.height = (int) (DensityUtil.dpToPx(QyContext.getAppContext(), 30) * ratio);
            } else {
                adFlagParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 25);
                adFlagParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 14);
                closeBtnParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 27);
                closeBtnParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 27);
            }
            closeBtnParams.topMargin = -closeBtnParams.height;
        }

        // Super-large font overrides only the close button size, to 39 dp in fullscreen and 22 dp
        // otherwise. The top margin set earlier keeps the previous height.
        if (FontUtils.isSuperLarge()) {
            if (mIsFullScreen) {
                closeBtnParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 39);
                closeBtnParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 39);
            } else {
                closeBtnParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 22);
                closeBtnParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 22);
            }
        }

        mLeftTopAdTextView.setLayoutParams(adFlagParams);
        mCloseImg.setLayoutParams(closeBtnParams);
        mCloseImg.requestLayout();
    }

    private void initWebview(final String url) {
        // Creates the panel only once, and only when the presenter has an activity. That activity
        // must be a FragmentActivity, or the cast fails.
        if (mWebView == null && mAdPresenter.getActivity() != null) {
            final FragmentActivity activity = (FragmentActivity) mAdPresenter.getActivity();

            mWebView = new QYWebviewCorePanel(activity, activity);
            // Transparent theme, no progress bar, no bottom buttons and commercial flag 1, so the
            // panel looks like part of the overlay. The tunnel and extras go along for the page's
            // own reporting.
            CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                    .setPlaySource(mCommonOverlayAd.getPlaySource())
                    .setADAppName(mCommonOverlayAd.getAppName())
                    .setADMonitorExtra(mCupidCommonOverlayAd.getTunnel()) //透传信息，如点击上报等
                    .setAdExtrasInfo(mCupidCommonOverlayAd.getAdExtrasInfo())
                    .setIsCatchJSError(false)
                    .setLoadUrl(url)
                    .setServerId("webivew")
                    .setIsCommercial(1)
                    .setShowOrigin(false)
                    .setThemeTransparent(true)
                    .setHidePregessBar(true)
                    .setShowBottomBtn(false)
                    .setEntrancesClass(GPhoneCommonOverlayView.class.getName() + ",GPhoneCommonOverlayView")
                    .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                    .setDisableAutoAddUnsafeParams(true)
                    .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                    .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE)
                    .build();

            mWebView.setWebViewConfiguration(configuration);
            if (mWebView.getWebview() != null && mWebView.getWebview().getSettings() != null) {
                //webview不缓存，从网络加载
                mWebView.getWebview().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            // Drops an earlier callback before registering a new one, so only one callback of this
            // instance is registered under JSBRIDGE_AD_INTERACT at a time. destroyCommonOverlayAd
            // unregisters it as well.
            if (mCallBack != null) {
                QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(JSBRIDGE_AD_INTERACT, mCallBack);
            }

            mCallBack = new QYWebviewCoreBridgerAgent.Callback() {
                @Override
                public void invoke(Activity act, QYWebviewCorePanel webviewCorePanel, JSONObject arguments, QYWebviewCoreCallback callback) {
                    if (arguments != null && mWebView != null) {
                        // View.post moves the work onto the UI thread. parseADCreative then
                        // touches views and runs only while the web view still exists.
                        mWebView.post(new Runnable() {

                            @Override
                            public void run() {
                                parseADCreative(arguments);
                            }
                        });
                    }
                }
            };
            QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_AD_INTERACT, mCallBack);
        }
    }

    private QYWebviewCoreBridgerAgent.Callback mCallBack;

    private void initOuterH5ClickListner() {
        // Outer pages cannot answer the bridge close notification, so they are marked closable at
        // once. destroyCommonOverlayAd then tears them down directly.
        mCanClose = true;
        mWebView.getWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onProgressChanged ", newProgress, "");
                // Above 85 percent the page counts as loaded. It becomes clickable and is shown,
                // and showWebview's mIsAdShowing guard keeps later progress calls from showing it
                // twice.
                if (newProgress > 85) {
                    mCanClick = true;
                    showWebview();
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebView.getWebview().setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "loading url failure, url : ", failingUrl, " errcode :", errorCode);
                // 上报创意加载失败
                if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                    CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(),
                            CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
                }
            }

            //网页交互的判断方法,点击之后会先调用此方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Once clickable, every navigation the page starts is consumed (returns true) and
                // handled as jump action "0". Before that, navigation continues inside the web
                // view.
                if (mCanClick && mWebView != null) {

                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            dealClickEvent("0");
                        }
                    });
                    return true;
                }
                return false;
            }
        });

    }

    private void parseADCreative(JSONObject arguments) {
        // Bridge messages after destroy, or before the holder or web view exists, are ignored.
        if (mCupidCommonOverlayAd == null || mCommonOverlayLayout == null
                || mWebView == null) {
            return;
        }

        String action = arguments.optString("ad_action");
        String closeReason = arguments.optString("ad_close_reason");

        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " h5 invoke native [action]:", action,
                " [reason]:", arguments.optString("reason"), " [close_reason]:", closeReason);
        // Actions handled: ad_load_success shows the page, ad_load_failed reports failure,
        // ad_start_animate_finish enables clicks, ad_close closes (as a button close only when the
        // reason is close_button), and ad_jump clicks through while clickable. Any other action is
        // ignored.
        if (StringUtils.equals("ad_load_success", action)) {
            showWebview();
        } else if (StringUtils.equals("ad_load_failed", action)) {
            CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
        } else if (StringUtils.equals("ad_start_animate_finish", action)) {
            mCanClick = true;
        } else if (StringUtils.equals("ad_close", action)) {
            mCanClose = true;
            closeCommonOverAd(StringUtils.equals(closeReason, "close_button"));
        } else if (StringUtils.equals("ad_jump", action)
                && mCanClick) {
            dealClickEvent(arguments.optString("ad_jump_action"));
        }
    }

    private void dealClickEvent(String jumpAction) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " dealClickEvent jump_action:", jumpAction);
        // optString yields "" for a missing ad_jump_action, which matches no case, so nothing
        // happens. The flags set here stay on the ad object and are read later by handleJump and
        // onDirectDownloadClicked.
        switch (jumpAction) {
            // "0" and "1" allow download but not the in-player web view, "3" allows both, "2"
            // allows only the web view, and "4" sets the "0" flags but only sends the click
            // pingback without jumping.
            case "0":
            case "1":
                mCupidCommonOverlayAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidCommonOverlayAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(mCupidCommonOverlayAd);
                break;
            case "3":
                mCupidCommonOverlayAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidCommonOverlayAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(mCupidCommonOverlayAd);
                break;
            case "2":
                mCupidCommonOverlayAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidCommonOverlayAd.setEnableDownloadForDownloadTypeAd(false);
                handleClickEvents(mCupidCommonOverlayAd);
                break;
            case "4":
                mCupidCommonOverlayAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidCommonOverlayAd.setEnableDownloadForDownloadTypeAd(true);
                sendAdClickPingback(mCupidCommonOverlayAd);
                break;
        }
    }

    private void showWebview() {
        //已经在展示则不重复处理
        if (mIsAdShowing) {
            return;
        }

        if (mScheduledAsyncTask != null) {
            // Restarts the countdown in whole seconds. Example: getDuration() 15000 gives 15,
            // replacing the undivided value stored in initWebviewAndLoadUrl.
            mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            isMonitoringTime = true;
        }
        mCommonOverlayRoot.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        //竖屏不显示
        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " showWebview but doNotShowPortraitAd!");
            mCommonOverlayRoot.setVisibility(View.GONE);
            return;
        }
        mIsAdShowing = true;

        sendAdShowPingback();
        if (!mEasterGifShowing) {
            registerSensorListenerIfNeed();
        }
        //刷新广告标识和关闭按钮
        showAdIcon();
    }

    private void initAndShowLiveOverlayView() {
        mLiveOverlayMgr = new LiveOverlayMgr(QyContext.getAppContext(), mCommonOverlayLayout,
                mIsFullScreen,
                mCupidCommonOverlayAd, this, mAdInvoker,
                mPlayScreenMode, mAdPresenter);
        // setLiveAdLocation below sizes this view, so it must be assigned and added before that
        // call.
        mLiveOverlayView = mLiveOverlayMgr.getInflatedView();

        addView(mLiveOverlayView, null);
        setLiveAdLocation();

        //全屏且通用模式时使用横屏UI
        boolean uiSpec = AdPlayDataUtils.isCommonMode(mPlayScreenMode);
        // Landscape UI for the live view only when fullscreen and the play-screen mode is the
        // common one, the same rule used for the badge.
        mLiveOverlayMgr.showAdUI(mIsFullScreen && uiSpec);

        mCommonOverlayRoot.setVisibility(View.VISIBLE);

        showAdIcon();

        sendAdShowPingback();

        if (!mEasterGifShowing) {
            registerSensorListenerIfNeed();
        }

        // Live ads count as shown at once, with no load callback, and start counting down in whole
        // seconds right here.
        mIsAdShowing = true;
        if (mScheduledAsyncTask != null) {
            mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            isMonitoringTime = true;
        }
    }

    /**
     * 加载音频贴片
     */
    private void initAudioAdManager() {
        mAudioCommonOverlayAdManager = new AudioCommonOverlayAdManager(QyContext.getAppContext(),
                mAdInvoker, mAdPresenter, mScheduledAsyncTask, mIsFullScreen);
        // The audio manager's container becomes the single child of the holder, and its creative
        // background is the view that calculateSize resizes.
        addView(mAudioCommonOverlayAdManager.getContainerView(), null);
        mAudioCreativeBg = mAudioCommonOverlayAdManager.getCreativeBg();
        mAudioCommonOverlayAdManager.setAudioAdOnClickListener(new AudioCommonOverlayAdManager.AudioAdOnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickEvents(mCupidCommonOverlayAd);
            }
        });
        // Both listeners are set before updateAdModel, so any show callback that call triggers
        // finds them in place.
        mAudioCommonOverlayAdManager.setAudioAdShowListener(new AudioCommonOverlayAdManager.AudioAdShowListener() {
            @Override
            public void onShow(AdImageInfo imageInfo) {
                // Only the first show, or a show while no countdown is pending, starts the
                // countdown, marks the ad showing, records the image size and sizes the
                // background. Repeated onShow calls during a running countdown do nothing.
                if (mScheduledAsyncTask != null && (mAdDuration == 0 || !isMonitoringTime)) {
                    mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
                    mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
                    isMonitoringTime = true;

                    mIsAdShowing = true;
                    mCommonOverlayRoot.setVisibility(View.VISIBLE);
                    mAudioCreativeBg.setVisibility(View.VISIBLE);
                    //刷新广告标识和关闭按钮
                    showAdIcon();
                    // Stored so that changeVideoSize and the split-mode path can resize the audio
                    // background from its natural size later.
                    mCurrentImageWidth = imageInfo.getWidth();
                    mCurrentImageHeight = imageInfo.getHeight();
                    calculateSize(mAudioCreativeBg, mCurrentImageWidth, mCurrentImageHeight);
                    sendAdShowPingback();
                }
            }
        });
        mAudioCommonOverlayAdManager.updateAdModel(mCupidCommonOverlayAd);
    }

    private void vibrate() {
        // Vibrates for 100 ms only when the VIBRATE permission is granted. The Vibrator service is
        // looked up once and cached.
        if (PermissionUtil.arePermissionsGranted(Manifest.permission.VIBRATE)) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) AppContext.application.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // 震动一下 100ms
            if (mVibrator != null) {
                mVibrator.vibrate(100);
            }
        }
    }

    private Vibrator mVibrator;

    /**
     * Registered on the presenter's activity whenever an easter-egg activity starts. Either
     * action_finish or action_jump clears mEasterGifShowing, runs the click-through jump and
     * unregisters this receiver, so both endings lead to the landing page.
     */
    private final BroadcastReceiver easterGifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "easterGifReceiver receive action:", action);
                if (StringUtils.equals(action, "action_finish")
                        || StringUtils.equals(action, "action_jump")) {
                    mEasterGifShowing = false;
                    handleJump();
                    if (mAdPresenter != null && mAdPresenter.getActivity() != null) {
                        Context activity = mAdPresenter.getActivity();
                        if (activity != null) {
                            activity.unregisterReceiver(easterGifReceiver);
                        }
                    }
                }
            }
        }
    };

    //计算平面广告大小和位置
    private RelativeLayout.LayoutParams calculateSize(View view, int w, int h) {
        // Returns null when the ad, presenter or view is missing. showAdViewPlayer reads width and
        // height from the result.
        if (mCupidCommonOverlayAd == null || mAdPresenter == null || view == null) {
            return null;
        }
        // The player size comes from the presenter using argument 21. Vertical fullscreen target
        // ads use the no-argument size instead.
        int parentViewWidth = mAdPresenter.getPlayerWidth(21);
        int parentViewHeight = mAdPresenter.getPlayerHeight(21);
        if (AdPlayDataUtils.isVerticalFullscreen(mAdPresenter) && mCupidCommonOverlayAd.isTargetAd()) {
            parentViewWidth = mAdPresenter.getPlayerWidth();
            parentViewHeight = mAdPresenter.getPlayerHeight();
        }

        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " calculateSize. mIsFullScreen:", mIsFullScreen, ", adId:", mCupidCommonOverlayAd.getAdId(),
                ", parentWidth: ", parentViewWidth, ", parentHeight: ", parentViewHeight);
        int maxWidth, maxHeight;

        // VR halves both parent dimensions before any scale is applied, so the ad is laid out in
        // half the player size.
        if (mIsVR) {
            parentViewWidth /= 2;
            parentViewHeight /= 2;
        }

        //按比例计算广告最大宽高
        maxWidth = (int) (parentViewWidth * mCommonOverlayAd.getMaxWidthScale());
        maxHeight = (int) (parentViewHeight * mCommonOverlayAd.getMaxHeightScale());

        //针对定向视频广告特殊处理
        if (mCupidCommonOverlayAd.isTargetAd()) {
            // Target ads in play-screen mode 2 with ver control "1" use the vertical scale pair.
            // Otherwise they recompute the same box as above.
            if (mPlayScreenMode == 2
                    && "1".equals(mCupidCommonOverlayAd.getVerControl())) {
                maxWidth = (int) (parentViewWidth * mCommonOverlayAd.getVerMaxWidthScale());
                maxHeight = (int) (parentViewHeight * mCommonOverlayAd.getVerMaxHeightScale());
            } else {
                maxWidth = (int) (parentViewWidth * mCommonOverlayAd.getMaxWidthScale());
                maxHeight = (int) (parentViewHeight * mCommonOverlayAd.getMaxHeightScale());
            }
        }

        int srcWidth = w;
        int srcHeight = h;

        // A declared creative size wins over the measured one, and when neither exists the maximum
        // box is used. srcWidth and srcHeight keep the caller's values only for the log.
        if (mCommonOverlayAd.getWidth() != 0) {
            w = mCommonOverlayAd.getWidth();
        } else if (w == 0) {
            w = maxWidth;
        }

        if (mCommonOverlayAd.getHeight() != 0) {
            h = mCommonOverlayAd.getHeight();
        } else if (h == 0) {
            h = maxHeight;
        }

        double ratio;
        //分屏模式下按分屏比例缩放可用高度
        if (mIsSplitMode && mCommonOverlayAd.getMaxWidthScale() != 1) {
            ratio = AdUiUtils.calculateImageRatio(w, h, maxWidth, (int) (maxHeight * mAdPresenter.splitRatio()));
        } else {
            ratio = AdUiUtils.calculateImageRatio(w, h, maxWidth, maxHeight);
        }

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) mCommonOverlayLayout.getLayoutParams();
        // Positions the box so its centre lies at (xScale, yScale) of the parent. Example: width
        // 300 with xScale 0.8 on a 1080-wide parent gives leftMargin 864 − 150 = 714.
        containerLp.width = (int) (w * ratio);
        containerLp.height = (int) (h * ratio);
        containerLp.leftMargin = (int) (parentViewWidth * mCommonOverlayAd.getxScale() - containerLp.width / 2.0);
        containerLp.topMargin = (int) (parentViewHeight * mCommonOverlayAd.getyScale() - containerLp.height / 2.0);

        // 大屏配置
        if (PlatformUtil.isGPad() && ScreenUtil.isLandscapeScreen()) {
            int parentHeight = getParentContainerHeight();
            if (parentHeight > parentViewHeight) {
                containerLp.topMargin = (int) (parentHeight * mCommonOverlayAd.getyScale() - containerLp.height / 2.0);
            }
        }


        // 半屏沉浸式且广告靠上时，下移15dp
        if (!mIsFullScreen && mCommonOverlayAd.getyScale() < 0.3 && mAdInvoker != null && mAdInvoker.isEnableImmersive(mCommonOverlayContainer)) {
            containerLp.topMargin += DensityUtil.dpToPx(QyContext.getAppContext(), 15);
        }

        //---------------------处理半屏安全区域---------------------
        int safeHeight = mAdPresenter.getOverlayAdSafeHeight();
        int adViewHeight = containerLp.height;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " caculate_size safeHeight:", safeHeight, ";adViewHeight:", adViewHeight, "; yScale:", mCommonOverlayAd.getyScale());
        //最大宽度比例小于1时才处理安全区域
        if (mCommonOverlayAd.getMaxWidthScale() < 1 && safeHeight > 0) {
            //处理安全区域
            double containerTopMargin = parentViewHeight * mCommonOverlayAd.getyScale();
            //广告动画安全高度
            int videoContentHeight = parentViewHeight - safeHeight;
            //广告是否超出底部，超出高度
            double containerBottomMargin = containerTopMargin + adViewHeight / 2.0;
            if (containerBottomMargin > videoContentHeight) {
                //超出时上移至安全区域上方15dp
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " caculate size NEED adjust ad location");
                containerLp.topMargin = videoContentHeight - adViewHeight - DensityUtil.dpToPx(QyContext.getAppContext(), 15);
            }
        }

        //竖屏全屏定向广告贴底显示
        if (AdPlayDataUtils.isVerticalFullscreen(mAdPresenter) &&
                (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mCupidCommonOverlayAd.isTargetAd())) {
            // getBottomPadding returns -1 when the value is missing or not a number, which hides
            // the root, and the box is still pinned using that padding.
            int bottomPadding = getBottomPadding();
            if (bottomPadding <= 0) {
                mCommonOverlayRoot.setVisibility(View.GONE);
            }
            containerLp.topMargin = parentViewHeight - bottomPadding - containerLp.height;
            containerLp.leftMargin = getLeftPadding();
        }

        // Split mode scales the finished box by the multi-screen scale (fullscreen) or half-screen
        // scale. The margins stay, so the box grows rightward and downward.
        if (mIsSplitMode) {
            double containerMinSizeRatio = mIsFullScreen ? mCommonOverlayAd.getMultiScreenScale() : mCommonOverlayAd.getHalfScreenScale();
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " calculate_size containerMinSizeRatio: ", containerMinSizeRatio);
            int dW = (int) (containerLp.width * containerMinSizeRatio) - containerLp.width;
            int dH = (int) (containerLp.height * containerMinSizeRatio) - containerLp.height;
            int scaledWidth = containerLp.width + dW;
            int scaledHeight = containerLp.height + dH;

            containerLp.width = scaledWidth;
            containerLp.height = scaledHeight;

            int x = (int) (parentViewWidth * mCommonOverlayAd.getxScale());
            int y = (int) (parentViewHeight * mCommonOverlayAd.getyScale());
            int centerX = parentViewWidth / 2;
            int centerY = parentViewHeight / 2;

            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " calculate_size splitWidth: ", scaledWidth, " splitHeight: ", scaledHeight, " deltaW: ",
                    dW, " deltaH: ", dH, " x: ", x, " y: ", y, " parentX: ", centerX, " parentY: ", centerY);

            //广告中心位于左下区域时，上移以抵消高度增量
            if (x < centerX && y > centerY) {
                containerLp.topMargin -= dH / 2;
            }
        }
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "caculate_size src w = ", srcWidth, " , src h = ", srcHeight, " ; width =  ", containerLp.width,
                " , height = ", containerLp.height, " , left = ",
                containerLp.leftMargin, " , top = ", containerLp.topMargin);

        // When view is mCommonOverlayLayout itself, these are the same params object as
        // containerLp. The cast requires every sized view to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = containerLp.width;
        params.height = containerLp.height;
        view.setLayoutParams(params);
        view.requestLayout();

        mCommonOverlayLayout.setLayoutParams(containerLp);
        mCommonOverlayLayout.requestLayout();
        // The arrow animation and the audio manager are moved after the holder, using the fit
        // ratio and the holder's final layout.
        if (isRotationAd() && mShakeArrowAnimation != null) {
            mShakeArrowAnimation.adjustLocationAndScale(mCommonOverlayLayout, ratio, mIsFullScreen);
        }

        //调整音频贴片位置
        if (isAudioAd()) {
            mAudioCommonOverlayAdManager.adjustLocationAndScale(mCommonOverlayLayout);
        }

        //更新协作策略信息
        updateAdCategoryCoordinate(containerLp.leftMargin, containerLp.topMargin,
                containerLp.leftMargin + containerLp.width, containerLp.topMargin + containerLp.height);

        //更新位置的时候，同步UI透明度(若有)
        double alpha = mCommonOverlayAd.getTransparency();
        // A transparency t strictly between 0 and 1 sets alpha to 1 − t, so 0.3 gives 0.7. Values
        // of 0 or 1 and above leave the current alpha untouched.
        if (alpha > 0 && alpha < 1) {
            mCommonOverlayLayout.setAlpha((float) (1 - alpha));
        }

        //更新协作策略信息
        updateAdCategoryCoordinate(containerLp.leftMargin, containerLp.topMargin,
                containerLp.leftMargin + containerLp.width, containerLp.topMargin + containerLp.height);

        // Recorded after all adjustments so that overlap checks use exactly the laid-out
        // rectangle.
        selfLeft = containerLp.leftMargin;
        selfTop = containerLp.topMargin;
        selfRight = selfLeft + containerLp.width;
        selfBottom = selfTop + containerLp.height;
        return containerLp;
    }

    public boolean hasValidAd() {
        // Counts as valid while shown with more than one second left, or while a video player
        // exists and has not been released, even if it is hidden.
        if (mIsAdShowing && mAdDuration > 1) {
            return true;
        }
        if (mQYAdPlayer != null) {
            return !mQYAdPlayer.isReleased();
        }
        return false;
    }

    /**
     * 手动销毁广告。
     */
    public void destroyCommonOverlayAd() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " destroyCommonOverlayAd");
        // An HTML page that has not agreed to close is only notified and given JS_LOAD_TIMEOUT.
        // Its ad_close reply, or the timeout, sets mCanClose and calls back into this method
        // through closeCommonOverAd.
        if (AdPlayDataUtils.isHtmlAd(mCupidCommonOverlayAd) && !mCanClose) {
            closeWebView("close_button");
            return;
        }

        if (mQYAdPlayer != null) {
            mQYAdPlayer.release();
        }

        if (mWebView != null) {
            mWebView.destroy();

            // The bridge callback is unregistered together with the web view, so a late H5 message
            // cannot reach this destroyed instance.
            if (mCallBack != null) {
                QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(JSBRIDGE_AD_INTERACT, mCallBack);
                mCallBack = null;
            }
            mWebView = null;
        }
        // Cancels both the countdown and any pending close timeout, so neither fires after
        // teardown.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            mScheduledAsyncTask.cancelInMainThread(mLoadTimeoutRunnable);
            isMonitoringTime = false;
        }

        if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
            // The finish flag on the creative ensures AD_EVENT_COMPLETE is reported at most once
            // from this path.
            if (!mCommonOverlayAd.isFinish()) {
                mCommonOverlayAd.setFinish(true);
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
            onUIDestroy();
        }

        if (mCommonOverlayLayout != null) {
            mCommonOverlayLayout.removeAllViews();
        }

        if (mCommonOverlayContainer.getParent() != null) {
            ((ViewGroup) mCommonOverlayContainer.getParent()).removeView(mCommonOverlayContainer);
            mCommonOverlayContainer = null;
        }

        mIsAdShowing = false;
        if (mEventListener != null) {
            mEventListener.onCommonOverlayViewDestroy();
        }

        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.release();
        }

        // The cooperate rectangle and sensor listener are removed before the ad reference is
        // cleared, because both helpers return early once mCupidCommonOverlayAd is null.
        removeAdCategoryCoordinate();

        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " destroyCommonOverlayAd  unRegisterSensorListenerIfNeed");
        unRegisterSensorListenerIfNeed();

        // Clearing these makes changeVideoSize, updateAdContainerSize and the bridge parser return
        // early on later calls.
        mAdInvoker = null;
        mCupidCommonOverlayAd = null;
        mCommonOverlayAd = null;
    }

    /**
     * Hides and empties the overlay, detaches the container and lets the video player drop its
     * views. mCommonOverlayLayout is null afterward.
     */
    private void onUIDestroy() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onUIDestroy");
        if (mCommonOverlayRoot != null) {
            mCommonOverlayRoot.setVisibility(View.GONE);
        }
        if (mCommonOverlayLayout != null) {
            mCommonOverlayLayout.removeAllViews();
        }
        if (mLeftTopAdTextView != null) {
            mLeftTopAdTextView.setVisibility(View.GONE);
        }
        if (mCloseImg != null) {
            mCloseImg.setVisibility(View.GONE);
        }

        if (mCommonOverlayContainer != null) {
            ViewParent parent = mCommonOverlayContainer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mCommonOverlayContainer);
            }
        }
        mCommonOverlayLayout = null;

        if (mQYAdPlayer != null) {
            mQYAdPlayer.onUIDestroy();
        }
    }

    private int getParentContainerHeight() {
        int containerHeight = 0;
        // Fullscreen uses the screen height. Otherwise it walks up from the overlay root and
        // returns the first positive height, stopping at the top View, and returns 0 if nothing
        // has been laid out.
        if (mIsFullScreen) {
            containerHeight = ScreenUtil.getScreenHeight(QyContext.getAppContext());
        } else {
            if (mOverlayRootContainer != null) {
                ViewParent parent = mOverlayRootContainer;
                while (parent != null) {
                    containerHeight = ((View) parent).getHeight();
                    if (containerHeight > 0 || !(((View) parent).getParent() instanceof View)) {
                        break;
                    } else {
                        parent = ((View) parent).getParent();
                    }
                }
            }
        }
        return containerHeight;
    }

    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", onActivityPause. adShowing:", mIsAdShowing, ", duration:", mAdDuration);
        // Stops the countdown but keeps mAdDuration and mIsAdShowing, so onActivityResume
        // continues with the same remaining seconds.
        if (mIsAdShowing && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            isMonitoringTime = false;
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onActivityPause  unRegisterSensorListenerIfNeed");
            unRegisterSensorListenerIfNeed();
        }
        if (mCommonOverlayRoot != null) {
            mCommonOverlayRoot.setVisibility(View.GONE);
        }
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityPause();
        }
        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.onActivityPause();
        }
    }

    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", onActivityResume. adShowing:", mIsAdShowing, ", duration: ", mAdDuration,
                " mHideByCooperate:", mHideByCooperate);
        // An ad hidden by cooperation stays hidden on resume. Only requestShowByCooperate brings
        // it back.
        if (mHideByCooperate) {
            return;
        }
        // Resumes only with more than one second left, and reschedules only when no countdown is
        // pending, so pause and resume do not stack runnables.
        if (mIsAdShowing && mAdDuration > 1) {
            if (!isMonitoringTime) {
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
                isMonitoringTime = true;
            }
            if (mCommonOverlayRoot != null) {
                mCommonOverlayRoot.setVisibility(View.VISIBLE);
            }
            if (!mEasterGifShowing) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onActivityResume  registerSensorListenerIfNeed");
                registerSensorListenerIfNeed();
                mInterceptGravity = false;
            }
        }
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityResume();
        }
        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.onActivityResume();
        }
    }

    public void onAdWebviewClosed() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onAdWebviewClosed. duration:", mAdDuration, "");
        }
        // Restarts the countdown and reshows after the landing page closes, but only with more
        // than one second left. The audio creative is stopped in either case.
        if (mAdDuration > 1) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            isMonitoringTime = true;
            if (mCommonOverlayRoot != null) {
                mCommonOverlayRoot.setVisibility(View.VISIBLE);
            }

            if (mQYAdPlayer != null) {
                mQYAdPlayer.start();
            }
            mIsAdShowing = true;

            if (!mEasterGifShowing) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onAdWebviewClosed  registerSensorListenerIfNeed");
                registerSensorListenerIfNeed();
            }
        }
        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.stopAdAudio();
        }
    }

    public void onAdWebviewOpen() {
        // While the landing page is open, a shown ad with time left is hidden, its countdown
        // paused and the sensor released. The video is paused regardless.
        if (mIsAdShowing && mAdDuration > 1) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
                isMonitoringTime = false;
                if (mCommonOverlayRoot != null) {
                    mCommonOverlayRoot.setVisibility(View.GONE);
                }
                mIsAdShowing = false;
                unRegisterSensorListenerIfNeed();
            }
        }
        if (mQYAdPlayer != null) {
            mQYAdPlayer.pause();
        }
    }

    public void handleClickEvents(CupidAD<CommonOverlay> ad) {
        // Clicks do nothing in mini mode, without network, without a valid click URL, or when the
        // player config mode is 2.
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext()) || NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            return;
        }
        if (ad == null || ad.getCreativeObject() == null || !clickUrlIsValid(ad)
                || PlayerConfigProvider.getInstance().getMode() == 2) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " Common Overlay clicked. adId:", ad.getAdId(), "");
        sendAdClickPingback(ad);
        // Ads with a portrait or landscape easter-egg URL open the egg flow with clickType 0. All
        // others jump straight to the landing page.
        if (!isEasterLandGifAd() && !isEasterGifAd()) {
            handleJump();
            return;
        }
        handleEasterEggAction(0);
    }

    public void handleJump() {
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext()) || NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            return;
        }
        // Nothing happens unless the ad, its creative and a valid click URL are all present. The
        // same mini-mode and network checks as handleClickEvents apply, because the easter-egg
        // receiver calls this directly.
        if (mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getCreativeObject() != null && clickUrlIsValid(mCupidCommonOverlayAd)) {
            PlayerCupidAdParams finalParams = AdPlayDataUtils.converOverlayAdToCupidAdParams(mCupidCommonOverlayAd,
                    mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null);
            // 全屏时判断是否需要使用屏内webview
            if (mIsFullScreen && AdPlayDataUtils.needShowAdWebviewInLand(mCupidCommonOverlayAd.getClickThroughType(),
                    mCupidCommonOverlayAd.getCreativeObject().getLpShowArea(), mCupidCommonOverlayAd.isEnableWebviewForDownloadTypeAd()) && AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                mEventListener.onWebviewAdClicked(mCupidCommonOverlayAd);
                onDirectDownloadClicked(finalParams);
            } else {
                if (!mEasterGifShowing && finalParams.mIsShowHalf) {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " handleJump  registerSensorListenerIfNeed");
                    registerSensorListenerIfNeed();
                }
                //配置忽略竖屏半屏交互时，不走半屏
                if (mAdInvoker != null && mAdInvoker.getAdConfig() != null && mAdInvoker.getAdConfig().isIgnorePortraitHalfScreenInteraction()) {
                    finalParams.mIsShowHalf = false;
                }
                //竖屏时，对于点击，禁止走半屏交互
                if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) {
                    finalParams.mIsShowHalf = false;
                } else {
                    if (mIsFullScreen && mAdPresenter != null && mAdPresenter.isLandscapeForVertical()) {
                        finalParams.mIsShowHalf = false;
                    }
                }

                // 需要屏内落地页时，给url附加iqiyi_showclose参数
                if (AdPlayDataUtils.needShowAdWebviewInLand(mCupidCommonOverlayAd.getClickThroughType(),
                        mCupidCommonOverlayAd.getCreativeObject().getLpShowArea(), mCupidCommonOverlayAd.isTargetAd()) && AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                    String url = finalParams.mCupidClickThroughUrl;
                    //如果目标是下载，则不需要addParam
                    if (finalParams.mCupidClickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                        finalParams.mCupidClickThroughUrl = AdPlayDataUtils.attachParamInUrl(url, "iqiyi_showclose", "0");
                    }
                }
                // Only when CupidClickEvent does not handle the click and half display is still
                // wanted, the half-screen page opens on the next UI pass. Direct-download ads then
                // use their detail page URL with iqiyi_showclose=0.
                if (!CupidClickEvent.onAdClicked(PlayerGlobals.appContext, finalParams, mAdInvoker)) {
                    //未处理点击且需半屏展示时，打开半屏落地页
                    if (mAdInvoker != null && finalParams != null && finalParams.mIsShowHalf) {
                        if (finalParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                            finalParams.mCupidClickThroughUrl = AdPlayDataUtils.attachParamInUrl(finalParams.mDetailPage, "iqiyi_showclose", "0");
                        }
                        mCommonOverlayContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // Page mode 1 launches the ad activity directly. Otherwise the
                                // presenter receives UI event 7 with the same params.
                                if (mAdInvoker != null && mAdInvoker.getAdConfig() != null && mAdInvoker.getAdConfig().getPageMode() == 1 && PlayerGlobals.appContext != null && finalParams != null) {
                                    AdsUtilsHelper.onLaunchADActivity(PlayerGlobals.appContext, finalParams);
                                } else {
                                    if (mAdPresenter != null) {
                                        mAdPresenter.adUIEvent(7, finalParams);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void onDirectDownloadClicked(PlayerCupidAdParams finalParams) {
        Activity activity = mAdPresenter.getActivity();
        //直接下载
        if (finalParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && mCupidCommonOverlayAd.isEnableDownloadForDownloadTypeAd()) {
            if (activity != null) {
                AdsUtilsHelper.onDirectDownloadApp(finalParams, activity, finalParams.mCupidFromPageType);
            } else {
                AdsUtilsHelper.onDirectDownloadApp(finalParams);
            }
        }
    }

    private void closeCommonOverAd(boolean isCloseBtnClicked) {
        // The close is reported first, then the sensor and countdown stop, and then
        // destroyCommonOverlayAd runs. For HTML pages not yet closable that last step only
        // notifies the page.
        sendAdClosePingback(isCloseBtnClicked);
        unRegisterSensorListenerIfNeed();
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            isMonitoringTime = false;
        }
        destroyCommonOverlayAd();
    }

    /**
     * 通知H5创意关闭，超时后强制关闭
     */
    private void closeWebView(String reason) {
        if (mWebView != null && mScheduledAsyncTask != null) {
            // A "timeout" reason forces the close right away. Any other reason runs the page's
            // NOTIFY_AD_CREATIVE close handler and arms the timeout, but only when a web view and
            // scheduler exist.
            if (TextUtils.equals("timeout", reason)) {
                mCanClose = true;
                closeCommonOverAd(false);
                return;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "loading js : ", "javascript:NOTIFY_AD_CREATIVE({action: 'ad_close'})");
            mWebView.loadUrlWithOutFilter("javascript:NOTIFY_AD_CREATIVE({action: 'ad_close'})");
            mScheduledAsyncTask.executeInMainThread(mLoadTimeoutRunnable, JS_LOAD_TIMEOUT);
        }
    }

    private boolean isAudioAd() {
        // Deliver type 25 selects the audio renderer and the audio branches in every resize path.
        return mCupidCommonOverlayAd != null &&
                mCupidCommonOverlayAd.getDeliverType() == 25;
    }


    private boolean isEasterGifAd() {
        // True when the creative has a non-empty portrait easter-egg URL. It reads the creative
        // object without a null check, so it must run only while an ad is loaded.
        boolean ifSupportgif = StringUtils.isEmpty(mCupidCommonOverlayAd.getCreativeObject().getActUrl()) ? false : true;
        PlayerSdkLog.i(TAG, " isEasterGifAd() supportGif: ", ifSupportgif);
        return ifSupportgif;
    }

    private boolean isEasterLandGifAd() {
        // True when the creative has a non-empty landscape easter-egg URL. Either this or
        // isEasterGifAd routes a click into handleEasterEggAction.
        boolean ifSupportLandGif = StringUtils.isEmpty(mCupidCommonOverlayAd.getCreativeObject().getActLandScapeUrl()) ? false : true;
        PlayerSdkLog.i(TAG, " isEasterLandGifAd() supportGif: ", ifSupportLandGif);
        return ifSupportLandGif;
    }

    private boolean isLiveAd() {
        // Render type 5 selects the live renderer, which needs no creative URL and has no badge.
        return mCupidCommonOverlayAd != null &&
                mCupidCommonOverlayAd.getCreativeObject().getRenderType() == 5;
    }

    private boolean isRotationAd() {
        // Rotation ads need action type 3 and a default or web-view click-through type. Only they
        // get the arrow guide and the accelerometer listener.
        return mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getActionType() == 3
                &&
                (mCupidCommonOverlayAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value() ||
                        mCupidCommonOverlayAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value());
    }

    /**
     * 直接跳转落地页。
     */
    private void jumpClickThroughUrl(Activity context) {
        String jumpUrl = mCupidCommonOverlayAd.getClickThroughUrl();
        if (!StringUtils.isEmpty(jumpUrl)) {
            WebViewConfiguration.Builder configurationBuilder = new WebViewConfiguration.Builder();
            configurationBuilder.setLoadUrl(mCupidCommonOverlayAd.getClickThroughUrl());
            configurationBuilder.setAdExtrasInfo(mCupidCommonOverlayAd.getAdExtrasInfo());
            configurationBuilder.setADMonitorExtra(mCupidCommonOverlayAd.getTunnel()); //透传信息，如点击上报等
            configurationBuilder.setOrientation(true);
            BackPopupInfo info = TaldeNexLayerManager.getInstance().getInfo();
            boolean isStartIndependentActivity = !jumpUrl.contains("iqiyi.com")
                    && !jumpUrl.contains("pps.tv")
                    && (info == null || !info.shouldDisplay());
            PlayerSdkLog.d(TAG, "jumpClickThroughUrl. isStartIndependentActivity:", isStartIndependentActivity,
                    "; url:", jumpUrl);

            if (isStartIndependentActivity) {
                CommonWebViewHelper.getInstance().InvokeCommonWebViewNewActivityWithIndependent(context, configurationBuilder.build());
            } else {
                CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(context, configurationBuilder.build());
            }

        }
    }

    /**
     * 检查url是否有效.
     */
    private boolean clickUrlIsValid(CupidAD<CommonOverlay> ad) {
        if (ad == null) {
            return false;
        }

        String clickUrl = ad.getClickThroughUrl();
        int clickType = ad.getClickThroughType();
        // An empty click URL is accepted only for VIP and deeplink click-through types, which do
        // not need one.
        if (StringUtils.isEmpty(clickUrl)
                && clickType != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                && clickType != CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
        ) {
            return false;
        }

        return true;
    }

    /*
     * 彩蛋广告点击处理
     * */
    public void handleEasterEggAction(int clickType) {
        // Callers pass 0 from a click and 6 from triggerRotation. That value is sent as clickType
        // in the extra click event at the end. Nothing happens without a presenter activity.
        Activity context = mAdPresenter.getActivity();
        if (context == null) {
            return;
        }
        int adid = mCupidCommonOverlayAd.getAdId();
        //是否半屏展示
        boolean showHalf = mCupidCommonOverlayAd.getCreativeObject() != null
                ? mCupidCommonOverlayAd.getCreativeObject().isShowHalf() : false;
        // 震动提示
        vibrate();

        // Half-display creatives pick the landscape egg in fullscreen and the portrait egg
        // otherwise, and fall back to handleJump when the matching URL is empty. Creatives that
        // are not half-display always open the portrait egg activity, even with an empty URL.
        if (showHalf) {
            //全屏时展示横屏彩蛋
            if (mIsFullScreen) {
                String actLandUrl = mCupidCommonOverlayAd.getCreativeObject().getActLandScapeUrl();
                if (!StringUtils.isEmpty(actLandUrl)) {
                    mEasterGifShowing = true;
                    // The egg activity receives the ad id, animation URL and duration, landing
                    // URL, extras and tunnel through these bundle keys.
                    Bundle bundle = new Bundle();
                    bundle.putInt("adid", adid);
                    bundle.putString("act_url", actLandUrl);
                    bundle.putString("click_through_url", mCupidCommonOverlayAd.getClickThroughUrl()); //彩蛋落地页地址
                    bundle.putString("ad_extra_info", mCupidCommonOverlayAd.getAdExtrasInfo()); //透传信息，如点击上报等
                    bundle.putString("ad_tunnel", mCupidCommonOverlayAd.getTunnel()); //透传信息，如点击上报等
                    //彩蛋动画持续时间
                    bundle.putInt("act_duration", mCupidCommonOverlayAd.getCreativeObject().getActDuration());
                    Intent intent = new Intent(context, LandEasterEggGifActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("action_finish");
                    filter.addAction("action_jump");
                    // The receiver waits for the egg activity's finish or jump broadcast to run
                    // the landing-page jump.
                    context.registerReceiver(easterGifReceiver, filter);
                } else {
                    handleJump();
                }
            } else {
                String actUrl = mCupidCommonOverlayAd.getCreativeObject().getActUrl();
                //竖屏彩蛋
                if (!StringUtils.isEmpty(actUrl)) {
                    mEasterGifShowing = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("adid", adid);
                    bundle.putString("act_url", actUrl);
                    bundle.putString("click_through_url", mCupidCommonOverlayAd.getClickThroughUrl()); //彩蛋落地页地址
                    bundle.putString("ad_extra_info", mCupidCommonOverlayAd.getAdExtrasInfo()); //透传信息，如点击上报等
                    bundle.putString("ad_tunnel", mCupidCommonOverlayAd.getTunnel()); //透传信息，如点击上报等
                    //彩蛋动画持续时间
                    bundle.putInt("act_duration", mCupidCommonOverlayAd.getCreativeObject().getActDuration());
                    Intent intent = null;
                    // Inside the plugin process the plugin variant of the portrait egg activity is
                    // started.
                    if (QyContext.isPluginProcess(QyContext.getAppContext())) {
                        intent = new Intent(context, PluginEasterEggGifActivity.class);
                    } else {
                        intent = new Intent(context, EasterEggGifActivity.class);
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("action_finish");
                    filter.addAction("action_jump");
                    context.registerReceiver(easterGifReceiver, filter);
                } else {
                    handleJump();
                }
            }
        } else {
            //走普通的彩蛋业务
            {
                mEasterGifShowing = true;
                Bundle bundle = new Bundle();
                bundle.putInt("adid", adid);
                bundle.putString("act_url", mCupidCommonOverlayAd.getCreativeObject().getActUrl());
                bundle.putString("click_through_url", mCupidCommonOverlayAd.getClickThroughUrl()); //彩蛋落地页地址
                bundle.putString("ad_extra_info", mCupidCommonOverlayAd.getAdExtrasInfo()); //透传信息，如点击上报等
                bundle.putString("ad_tunnel", mCupidCommonOverlayAd.getTunnel()); //透传信息，如点击上报等
                //彩蛋动画持续时间
                bundle.putInt("act_duration", mCupidCommonOverlayAd.getCreativeObject().getActDuration());
                Intent intent = null;
                if (QyContext.isPluginProcess(QyContext.getAppContext())) {
                    intent = new Intent(context, PluginEasterEggGifActivity.class);
                } else {
                    intent = new Intent(context, EasterEggGifActivity.class);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_finish");
                filter.addAction("action_jump");
                context.registerReceiver(easterGifReceiver, filter);
            }
        }
        // Sent in every branch, including the handleJump fallbacks, so one egg interaction reports
        // a click event with the given clickType.
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidCommonOverlayAd);

        //补发专有点击日志
        Map<String, Object> modelMap = new HashMap<>();
        //点击类型
        modelMap.put("clickType", clickType);
        CupidDeliver.deliverCupidClickEvent(adid, "", params, modelMap);
    }

    /**
     * 移除广告区域的协作策略
     */
    private void removeAdCategoryCoordinate() {
        if (mCupidCommonOverlayAd != null) {
            int category = mCupidCommonOverlayAd.getAdCategory();
            AdItem adItem = mAdCooperateManager.getItem(97);
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " removeAdCategoryCoordinate. adCategory: ", category, " adItem: ", adItem);
            // Removes only this ad's category from the shared item and notifies the manager. The
            // whole item is removed once no category rectangles remain.
            if (adItem != null) {
                adItem.removeCategoryCoordinate(category);
                mAdCooperateManager.notifyAdItemUpdated(adItem);

                if (adItem.categoryCoordinateEmpty()) {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", removeAdCategoryCoordinate. categoryCoordinateEmpty! removeAd(COMMON_OVERLAY)");
                    mAdCooperateManager.removeAd(adItem);
                }
            }
        }
    }

    /**
     * 更新广告区域的协作信息
     */
    private void updateAdCategoryCoordinate(int left, int top, int right, int bottom) {
        if (mCupidCommonOverlayAd != null) {
            int category = mCupidCommonOverlayAd.getAdCategory();
            // Publishes the ad's pixel rectangle under its category so the cooperate manager can
            // compare it with other ads. Nothing happens when no shared item exists.
            AdCoordinate adCoordinate = new AdCoordinate(left, top, right, bottom);
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " updateAdCategoryCoordinate. category: ", category, ", adCoordinate: ", adCoordinate);
            AdItem adItem = mAdCooperateManager.getItem(97);
            if (adItem != null) {
                adItem.updateCategoryCoordinate(category, adCoordinate);
                mAdCooperateManager.notifyAdItemUpdated(adItem);
            }
        }
    }

    /**
     * 针对同一个贴片的隐藏和显示
     */
    public void requestHideByCooperate() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, ", requestHideByCooperate. adShowing:", mIsAdShowing, ", mAdDuration:", mAdDuration);

        // 不管怎样，隐藏贴片,包括webview形贴片
        if (mCommonOverlayRoot != null) {
            mCommonOverlayRoot.setVisibility(View.GONE);
        }

        if (mIsAdShowing) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " requestHideByCooperate  unRegisterSensorListenerIfNeed");
            unRegisterSensorListenerIfNeed();
        }

        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityPause();
        }

        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.stopAdAudio();
        }

        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            isMonitoringTime = false;
        }

        mIsAdShowing = false;
        mHideByCooperate = true;
    }

    /**
     * 针对同一个贴片的显示
     *
     * @return 操作会否成功
     */
    public boolean requestShowByCooperate() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " requestShowByCooperate. mAdInitialized ? ", mAdInitialized, ", adShowing:", mIsAdShowing,
                ", mAdDuration: ", mAdDuration);

        // An ad that was held at construction is built for the first time here. A built ad resumes
        // its countdown only with more than one second left. The method always returns true.
        if (mAdInitialized) {
            if (mAdDuration > 1) {
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
                isMonitoringTime = true;

                if (mCommonOverlayRoot != null) {
                    mCommonOverlayRoot.setVisibility(View.VISIBLE);
                }

                if (!mEasterGifShowing) {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " requestShowByCooperate  registerSensorListenerIfNeed");
                    registerSensorListenerIfNeed();
                }
                mIsAdShowing = true;
            }

            if (mQYAdPlayer != null) {
                mQYAdPlayer.onActivityResume();
            }
        } else {
            initCommonOverlayAd();
        }

        mHideByCooperate = false;
        return true;
    }

    public boolean isAdShowing() {
        return mIsAdShowing;
    }

    /**
     * 判断给定区域是否与正在展示的广告区域重叠
     */
    public boolean overlapWithCommonOverlayAd(int adType, int left, int top, int right, int bottom) {
        // Edges touching count as overlap because every comparison is inclusive. Example: own
        // rectangle (100,50,400,150) and query (400,150,500,200) share a corner and return true. A
        // hidden ad never overlaps.
        return selfLeft <= right && selfTop <= bottom && selfRight >= left && selfBottom >= top && mIsAdShowing;
    }

    /**
     * 定向内部H5广告的透明度动画
     *
     * @param toLucency true:从默认透明度过渡到lucency，false:反向
     */
    public void playTargetAdAlphaAnimation(boolean toLucency) {
        // Runs only for a visible inner-H5 target ad whose lucency is within [0,1]. It animates
        // alpha over 1000 ms between 1 − transparency and 1 − lucency; for example transparency 0
        // and lucency 0.6 animate from 1.0 to 0.4.
        boolean isInnerH5TargetAd = mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.isTargetAd()
                && mCommonOverlayAd != null && mCommonOverlayAd.isInnerH5();
        boolean layoutVisible = mCommonOverlayLayout != null && mCommonOverlayLayout.getVisibility() == View.VISIBLE;
        if (isInnerH5TargetAd && layoutVisible) {
            double lucency = mCommonOverlayAd.getLucency();
            if (lucency >= 0 && lucency <= 1) {
                ObjectAnimator animator;
                if (toLucency) {
                    animator = ObjectAnimator.ofFloat(mCommonOverlayLayout, "alpha",
                            1f - (float) mCommonOverlayAd.getTransparency(), 1f - (float) lucency);
                } else {
                    animator = ObjectAnimator.ofFloat(mCommonOverlayLayout, "alpha",
                            1f - (float) lucency, 1f - (float) mCommonOverlayAd.getTransparency());
                }
                animator.setDuration(1000);
                animator.start();
            }
        }
    }

    /**
     * Last natural creative size from the image or audio show callbacks. It stays 0 for video,
     * HTML and live ads, so calculateSize falls back to declared or maximum sizes.
     */
    private int mCurrentImageWidth;
    private int mCurrentImageHeight;

    private void onImageLoadSuccess(AdImageInfo imageInfo) {
        if (imageInfo == null || mCupidCommonOverlayAd == null
                || mCommonOverlayAd == null) {
            return;
        }

        // Drops the image when the invoker reports a non-zero audio mode. The ad then never shows
        // and no countdown starts.
        if (mAdInvoker.getCurrentAudioMode() != 0) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "onImageLoadSuccess adId:", mCupidCommonOverlayAd.getAdId(), ", duration:", mAdDuration, ", isMonitoringTime:", isMonitoringTime);

        // Starts the countdown only once in whole seconds, and before the portrait check, so time
        // runs even when the image is suppressed.
        if (mAdDuration == 0 || !isMonitoringTime) {
            mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            isMonitoringTime = true;
        }

        CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCommonOverlayAd.getCreativeUrl());
        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onImageLoadSuccess but doNotShowPortraitAd!");
            return;
        }
        sendAdShowPingback();

        if (!mEasterGifShowing) {
            registerSensorListenerIfNeed();
        }

        mCurrentImageWidth = imageInfo.getWidth();
        mCurrentImageHeight = imageInfo.getHeight();

        mIsAdShowing = true;
        mCommonOverlayRoot.setVisibility(View.VISIBLE);
        mLeftTopImageView.setVisibility(View.VISIBLE);
        //刷新广告标识和关闭按钮
        showAdIcon();
        // Config mode 2 leaves the image unclickable, matching the mode check in
        // handleClickEvents.
        if (2 == PlayerConfigProvider.getInstance().getMode()) {
            mLeftTopImageView.setOnClickListener(null);
        } else {
            mLeftTopImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClickEvents(mCupidCommonOverlayAd);
                }
            });
        }
        // Sizes from the image's natural pixels unless the creative declares its own width or
        // height.
        calculateSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
    }

    public boolean needInterceptGravity(boolean isImmersedLandscape) {
        // True once a rotation has fired and until the sensor listener is registered again or the
        // activity resumes.
        return mInterceptGravity;
    }

    /**
     * 根据页面信息更新播放屏幕模式
     */
    private void updatePlayScreenMode() {
        // Viewport "3" or "4" in the portrait page info selects play-screen mode 2, and any other
        // value mode 1. Without page info the mode is left unchanged.
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> pageInfo = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            if (pageInfo != null) {
                String viewport = pageInfo.get("key_viewport");
                if (TextUtils.equals(viewport, "3") || TextUtils.equals(viewport, "4")) {
                    mPlayScreenMode = 2;
                } else {
                    mPlayScreenMode = 1;
                }
            }
        }
    }

    /**
     * 更改UI之后，为Overlay广告调整位置
     *
     * @param toLandscape 是否要切换成横屏模式
     */
    public void changeVideoSize(boolean isVr, boolean toLandscape) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " changeVideoSize toLand:", toLandscape, " duration:", mAdDuration, ", mIsAdShowing:", mIsAdShowing);
        // Does nothing once the countdown has run out or the ad is destroyed.
        if (mAdDuration < 1 ||
                mCupidCommonOverlayAd == null || mCommonOverlayAd == null) {
            return;
        }
        updatePlayScreenMode();
        mIsVR = isVr;
        mIsFullScreen = toLandscape;
        //外部定向视频广告在非全屏状态下直接销毁
        if (isOutsideVideoDirectAd() && !toLandscape) {
            destroyCommonOverlayAd();
            return;
        }

        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " changeVideoSize doNotShowPortraitAd!");
            mCommonOverlayRoot.setVisibility(View.GONE);
            return;
        }
        // An ad hidden by cooperation keeps its hidden state but also skips the re-layout below.
        // During a split-screen animation the root stays hidden until the animation ends.
        if (mHideByCooperate) {
            return;
        } else {
            //分屏过渡时隐藏ROOT
            if (!mIsSplitAnimDoing) {
                mCommonOverlayRoot.setVisibility(View.VISIBLE);
            }
        }

        // Video ads resize through showAdViewPlayer, which also restarts playback and the
        // countdown. Live ads keep their fixed dp box. Other types reuse the last recorded
        // creative size.
        if (AdPlayDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
            showAdViewPlayer(toLandscape);
            if (mQYAdPlayer != null) {
                mQYAdPlayer.start();
            }
        } else if (AdPlayDataUtils.isHtmlAd(mCupidCommonOverlayAd)) {
            calculateSize(mWebView, mCurrentImageWidth, mCurrentImageHeight);
        } else if (isLiveAd()) {
            setLiveAdLocation();
            if (mLiveOverlayMgr != null) {
                mLiveOverlayMgr.changeVideoSize(toLandscape);
            }
        } else if (isAudioAd()) {
            calculateSize(mAudioCreativeBg, mCurrentImageWidth, mCurrentImageHeight);
            if (mAudioCommonOverlayAdManager != null) {
                mAudioCommonOverlayAdManager.changeVideoSize(isVr, toLandscape);
            }
        } else {
            calculateSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
        }
        setAdFlagAndCloseBtn(toLandscape && AdPlayDataUtils.isCommonMode(mPlayScreenMode));

        showAdIcon();
        // A start pingback is sent on every size change that gets this far.
        sendAdShowPingback();

        // Old accelerometer samples are discarded and the listener switches to the new
        // orientation's point threshold, so a rotation done for the resize does not trigger the
        // egg.
        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.clearHistoryEvent();
            mOrientationSensorListener.setFullScreen(toLandscape);
        }
    }


    /**
     * This starts the countdown from the full duration on the first call and keeps the remaining
     * time on later ones, such as resizes.
     */
    private void showAdViewPlayer(boolean isFullScreen) {
        if (mCupidCommonOverlayAd == null || !AdPlayDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
            return;
        }

        if (mScheduledAsyncTask != null) {
            // A non-zero value is kept, so resizes continue the remaining time. Cancelling before
            // scheduling leaves exactly one pending runnable.
            if (mAdDuration <= 0) {
                mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            }
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            isMonitoringTime = true;
        }
        //特殊状态下不显示
        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " showAdViewPlayer but doNotShowPortraitAd!");
            mCommonOverlayRoot.setVisibility(View.GONE);
            return;
        }

        mCommonOverlayRoot.setVisibility(View.VISIBLE);
        showAdIcon();
        //更新透明度
        double alpha = mCommonOverlayAd.getTransparency();
        if (alpha > 0 && alpha < 1) {
            mCommonOverlayLayout.setAlpha((float) (1 - alpha));
        }
        mIsAdShowing = true;

        //更新尺寸
        RelativeLayout.LayoutParams params = calculateSize(mCommonOverlayLayout, 0, 0);
        if (mQYAdPlayer != null) {
            mQYAdPlayer.doChangeVideoSize(params.width, params.height, isFullScreen);
        }
    }

    /**
     * 停止音频广告播放
     */
    public void closePortraitAdPanel() {
        if (mAudioCommonOverlayAdManager != null) {
            mAudioCommonOverlayAdManager.stopAdAudio();
        }
    }

    @Override
    public void triggerRotation() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "triggerRotation");
        // Blocks gravity handling and stops listening, so one rotation opens the egg once. It goes
        // straight to handleEasterEggAction without the click checks and pingback of
        // handleClickEvents.
        mInterceptGravity = true;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " triggerRotation  unRegisterSensorListenerIfNeed");
        unRegisterSensorListenerIfNeed();
        // 扭一扭触发彩蛋
        handleEasterEggAction(6);
    }

    private void registerSensorListenerIfNeed() {
        // Creates and registers the accelerometer listener only once, with the creative's angle,
        // the current fullscreen flag, the arrow animation and the portrait and landscape point
        // counts. Repeated calls only clear mInterceptGravity.
        if (isRotationAd()) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }

            if (mOrientationSensorListener == null) {
                mOrientationSensorListener = new OrientationSensorListener(this,
                        mCupidCommonOverlayAd.getCreativeObject().getActAngle(), mIsFullScreen);
                mOrientationSensorListener.setShakeArrowAnimation(mShakeArrowAnimation);
                mOrientationSensorListener.setMinHistoryCount(mCupidCommonOverlayAd.getCreativeObject().getActPointsPortrait(),
                        mCupidCommonOverlayAd.getCreativeObject().getActPointsLandScape());
                mSensorManager.registerListener(mOrientationSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);
            }
            mInterceptGravity = false;
        }
    }

    private void unRegisterSensorListenerIfNeed() {
        // Unregisters and drops the listener, so the next registration builds a new one with the
        // fullscreen state at that time. Nothing happens for non-rotation ads.
        if (isRotationAd()) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }

            if (mOrientationSensorListener != null) {
                mSensorManager.unregisterListener(mOrientationSensorListener);
                mOrientationSensorListener = null;
            }
        }

    }

    /*
     * 容器尺寸变化时重新计算广告大小与位置
     * */
    public void updateAdContainerSize(int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " updateAdContainerSize width:", width, "; height:", height, " duration:", mAdDuration, ", mIsAdShowing:", mIsAdShowing);
        // Same re-layout as changeVideoSize but with no live branch, no show pingback and no mode
        // or cooperate checks. The badge and close button use the screen-coverage rule.
        if (mAdDuration < 1 ||
                mCupidCommonOverlayAd == null || mCommonOverlayAd == null) {
            return;
        }

        boolean useLandUI = useLandUISpecForAdBadgeAndClose();

        if (AdPlayDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
            showAdViewPlayer(useLandUI);

            if (mQYAdPlayer != null) {
                mQYAdPlayer.start();
            }
        } else if (AdPlayDataUtils.isHtmlAd(mCupidCommonOverlayAd)) {
            calculateSize(mWebView, mCurrentImageWidth, mCurrentImageHeight);
        } else if (isAudioAd()) {
            calculateSize(mAudioCreativeBg, mCurrentImageWidth, mCurrentImageHeight);
        } else {
            calculateSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
        }
        setAdFlagAndCloseBtn(useLandUI);
    }

    private boolean useLandUISpecForAdBadgeAndClose() {
        // Fullscreen uses landscape specs unless the player is under 80 percent of the screen in
        // either dimension. Example: on a 2400×1080 screen a 1800-wide player is below 1920, so
        // portrait specs are used.
        boolean landUI = mIsFullScreen;

        if (mOverlayRootContainer != null && mAdPresenter != null) {
            if (mAdPresenter.getPlayerWidth(21) < 0.80 * ScreenUtil.getScreenWidth(QyContext.getAppContext())
                    || mAdPresenter.getPlayerHeight(21) < 0.80 * ScreenUtil.getScreenHeight(QyContext.getAppContext())) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " force use portrait ui specs for close/badge icon because root size is too small");
                landUI = false;
            }
        }

        return landUI;
    }

    /**
     * 设置广告播放模式
     */
    public void setPlayScreenMode(int playScreenMode) {
        // Live ads are repositioned at once and their manager learns the new mode. Other types
        // pick the mode up on the next size change.
        mPlayScreenMode = playScreenMode;
        if (isLiveAd()) {
            setLiveAdLocation();
        }
        if (mLiveOverlayMgr != null) {
            mLiveOverlayMgr.setPlayScreenMode(playScreenMode);
        }
    }

    /**
     * 不定形直播广告固定位置
     */
    public void setLiveAdLocation() {

        if (!isLiveAd()) {
            return;
        }

        int parentViewWidth = mAdPresenter.getPlayerWidth(21);
        int parentViewHeight = mAdPresenter.getPlayerHeight(21);
        boolean uiSpec = AdPlayDataUtils.isCommonMode(mPlayScreenMode);

        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " setLiveAdLocation. mIsFullScreen:", mIsFullScreen, ", adId:", mCupidCommonOverlayAd.getAdId(),
                ", parentWidth: ", parentViewWidth, ", parentHeight: ", parentViewHeight, "; isCommonPlayerMode:", uiSpec);

        int containerWidth = 0, containerHeight = 0;

        // Live ads use a fixed dp box: 280×70 in fullscreen common mode and 135×45 otherwise. The
        // box is centred on the creative's scale point and ignores the maximum-box scales.
        if (mIsFullScreen && uiSpec) {
            containerWidth = 280;
            containerHeight = 70;
        } else {
            containerWidth = 135;
            containerHeight = 45;
        }

        ViewGroup.MarginLayoutParams containerLp = (ViewGroup.MarginLayoutParams) mCommonOverlayLayout.getLayoutParams();
        containerLp.width = DensityUtil.dpToPx(QyContext.getAppContext(), containerWidth);
        containerLp.height = DensityUtil.dpToPx(QyContext.getAppContext(), containerHeight);
        containerLp.leftMargin = (int) (parentViewWidth * mCommonOverlayAd.getxScale() - containerLp.width / 2.0);
        containerLp.topMargin = (int) (parentViewHeight * mCommonOverlayAd.getyScale() - containerLp.height / 2.0);

        //---------------------处理半屏安全区域---------------------
        int safeHeight = mAdPresenter.getOverlayAdSafeHeight();
        int adViewHeight = containerLp.height;
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " caculate_size safeHeight:", safeHeight, ";adViewHeight:", adViewHeight, "; yScale:", mCommonOverlayAd.getyScale());
        //最大宽度比例小于1时才处理安全区域
        if (mCommonOverlayAd.getMaxWidthScale() < 1 && safeHeight > 0) {
            //处理安全区域
            double containerTopMargin = parentViewHeight * mCommonOverlayAd.getyScale();
            //广告动画安全高度
            int videoContentHeight = parentViewHeight - safeHeight;
            //广告是否超出底部，超出高度
            double containerBottomMargin = containerTopMargin + adViewHeight / 2.0;
            if (containerBottomMargin > videoContentHeight) {
                //超出时上移至安全区域上方15dp
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " caculate size NEED adjust ad location");
                containerLp.topMargin = videoContentHeight - adViewHeight - DensityUtil.dpToPx(QyContext.getAppContext(), 15);
            }
        }

        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "setLiveAdLocation:", " ; width =  ", containerLp.width,
                " , height = ", containerLp.height, " , left = ",
                containerLp.leftMargin, " , top = ", containerLp.topMargin);

        mCommonOverlayLayout.setLayoutParams(containerLp);
        mCommonOverlayLayout.requestLayout();

        //直播广告视图尺寸
        ViewGroup.LayoutParams layoutParams = mLiveOverlayView.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), containerWidth);
        layoutParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), containerHeight);

        mLiveOverlayView.setLayoutParams(layoutParams);
        mLiveOverlayView.requestLayout();

        //更新协作策略信息
        updateAdCategoryCoordinate(containerLp.leftMargin, containerLp.topMargin,
                containerLp.leftMargin + containerLp.width, containerLp.topMargin + containerLp.height);

        //更新位置的时候，同步UI透明度(若有)
        double alpha = mCommonOverlayAd.getTransparency();
        if (alpha > 0 && alpha < 1) {
            mCommonOverlayLayout.setAlpha((float) (1 - alpha));
        }

        //更新协作策略信息
        updateAdCategoryCoordinate(containerLp.leftMargin, containerLp.topMargin,
                containerLp.leftMargin + containerLp.width, containerLp.topMargin + containerLp.height);
    }

    /**
     * 手动触发部分UI状态变化时运行
     * 只在分屏模式下有意义
     */
    public void adjustAdFlagAndCloseBtnForSplitMode(Bundle bundle) {
        if (mCommonOverlayRoot != null) {
            // INVISIBLE hides the ad during the split-screen animation while keeping its layout
            // space. The end event shows it again, even if the ad was suppressed before.
            boolean isStartAnim = bundle.getBoolean("start");
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " postEvent : isStartAnim ", isStartAnim);
            mIsSplitAnimDoing = isStartAnim;
            if (isStartAnim) {
                mCommonOverlayRoot.setVisibility(View.INVISIBLE);
            } else {
                mCommonOverlayRoot.setVisibility(View.VISIBLE);
            }
        }

        //更新分屏模式
        mIsSplitMode = bundle.getBoolean("open");
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " postEvent : mIsSplitMode ", mIsSplitMode);

        //调整广告标识和关闭按钮
        setAdFlagAndCloseBtn(true);

        //重新设置广告宽高以及位置
        if (AdPlayDataUtils.isHtmlAd(mCupidCommonOverlayAd)) {
            calculateSize(mWebView, mCurrentImageWidth, mCurrentImageHeight);
        } else if (isAudioAd()) {
            calculateSize(mAudioCreativeBg, mCurrentImageWidth, mCurrentImageHeight);
        } else {
            calculateSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
        }
    }


    /**
     * 获取广告区域的协作策略类型
     *
     * @return 广告区域的协作策略类型，-1为没有广告
     */
    public int getAdCategory() {
        if(mCupidCommonOverlayAd != null) {
            return mCupidCommonOverlayAd.getAdCategory();
        }
        return -1;
    }

    /**
     * 获取底部padding
     */
    public int getBottomPadding() {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            // Returns the page's target-ad bottom padding in pixels, or -1 when it is missing or
            // not an integer (the parse error is swallowed).
            HashMap<String, String> hashMap = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            try {
                if (hashMap.get("key_target_ad_bottom_padding") != null) {
                    return Integer.valueOf(hashMap.get("key_target_ad_bottom_padding"));
                }
            } catch (Exception e) {
            }
        }

        return -1;
    }

    /**
     * 获取左侧padding
     */
    public int getLeftPadding() {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            // Returns the page's target-ad left padding, with the same -1 fallback, used as the
            // pinned ad's left margin.
            HashMap<String, String> hashMap = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            try {
                if (hashMap.get("key_target_ad_left_padding") != null) {
                    return Integer.valueOf(hashMap.get("key_target_ad_left_padding"));
                }
            } catch (Exception e) {
            }
        }

        return -1;
    }

    /*
     * 竖屏全屏时更新定向广告位置
     * */
    public void updateTargetAdLocation() {
        // Runs only for a target ad in vertical fullscreen. It pins the box above the bottom
        // padding using the no-argument player height, and the root is visible only when that
        // padding is positive.
        if (mAdPresenter != null && mCupidCommonOverlayAd != null && mCommonOverlayLayout != null && mCommonOverlayRoot != null &&
                AdPlayDataUtils.isVerticalFullscreen(mAdPresenter) &&
                (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mCupidCommonOverlayAd.isTargetAd())) {


            RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) mCommonOverlayLayout.getLayoutParams();

            int bottomPadding = getBottomPadding();
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "updateTargetAdLocation " + bottomPadding);
            if (bottomPadding <= 0) {
                mCommonOverlayRoot.setVisibility(View.GONE);
            } else {
                mCommonOverlayRoot.setVisibility(View.VISIBLE);
            }

            containerLp.leftMargin = getLeftPadding();
            containerLp.topMargin = mAdPresenter.getPlayerHeight() - bottomPadding - containerLp.height;

            mCommonOverlayLayout.setLayoutParams(containerLp);
            mCommonOverlayLayout.requestLayout();
        }
    }

    /*
     * 是否为外部定向视频广告
     * */
    boolean isOutsideVideoDirectAd() {
        return mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getOutsideAdType() == CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD;
    }

    /*
     * 关闭外部定向视频广告
     * */
    void closeOutsideAd(CupidConstants.OutsideAdType adType) {
        // Only the outside directed-video type destroys the ad. Any other type is ignored.
        if (adType == CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD) {
            destroyCommonOverlayAd();
        }
    }
}
