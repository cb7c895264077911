/*
 * Plays a pause ad's video creative through a QYAdPlayer and builds the ad UI around it.
 * onPauseAdFetched resets the per-ad counters, sizes the container and starts playback. The player
 * listener drives the rest: onPrepared reveals the UI, or defers it while the page is away or
 * while a super-show GIF runs first. onProgressChanged reports progress and arms touch
 * interactions once their start time has passed, and onCompletion replays the creative until its
 * play count is reached. mNeedPauseVideoAd is the shared gate that activity pause, a switch to
 * portrait and hidePauseAd raise to make the listener ignore most callbacks; hidePauseAd, closeAd
 * and release tear the player down.
 */
package com.iqiyi.video.adview.pause.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.GPhonePauseAdView;
import com.iqiyi.video.adview.player.QYAdPlayer;
import com.iqiyi.video.adview.player.QYAdPlayerListener;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

/**
 * 暂停视频广告
 */
public class VideoPauseAdRender extends AbsPauseRender {
    private static final String TAG = "{VideoPauseAdRender}";

    /**
     * Created lazily on the first fetch and kept afterwards; release calls do not null it, so a
     * later fetch reuses the same object and calls init on it again.
     */
    private QYAdPlayer mQYAdPlayer;
    /**
     * Starts muted and is flipped by the volume button; hidePauseAd sets it back to true so each
     * new ad starts silent.
     */
    private boolean mAdVideoIsMute = true;
    /**
     * While true, onCompletion, onError and onProgressChanged return early, and onPrepared only
     * mutes the player and records that it prepared in the background.
     */
    private boolean mNeedPauseVideoAd;
    /**
     * Number of finished loops of the creative, compared with mAdVideoPlayerTotalCount in
     * onPerPlayAdVideoFinished; with a play count of 3, the third completion makes it 3, which is
     * not below 3, so the complete pingback is sent instead of another play.
     */
    private int mAdVideoPlayedCount;
    private int mAdVideoPlayerTotalCount;
    // 当前视频播放进度
    private int mCurrentPerPlayProgress;
    /**
     * One-shot guards so checkTouchView and checkLongTouchView run once per loop; they are cleared
     * on a new fetch, in hidePauseAd and when a loop finishes (the touch one only when nothing is
     * being drawn).
     */
    private boolean mHasSetTouchView;
    private boolean mHasSetLongTouchView;

    /**
     * Records that onPrepared arrived while the page was away, so onActivityResume can run the
     * deferred showAdPlayerAfterLoadSucceed.
     */
    private boolean mVideoPreparedAtBackground;


    public VideoPauseAdRender(Context context, ViewGroup rootView, RelativeLayout adView, IAdInvoker invoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullscreen, GPhonePauseAdView parentView) {
        super(context, rootView, adView, invoker, scheduledAsyncTask, isFullscreen, parentView);
    }

    /**
     * Receives the ad player's callbacks; most handlers check mNeedPauseVideoAd first so nothing
     * is shown, reported or replayed while the ad is held in the background.
     */
    private QYAdPlayerListener mQYAdPlayerListener = new QYAdPlayerListener() {
        @Override
        public void onMovieStart() {
            // Marks the creative as loaded once the ad movie starts rendering.
            isCreativeLoadedSuccess = true;
        }

        @Override
        public void onCompletion() {
            if (mNeedPauseVideoAd) {
                return;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                    TAG, " onCompletion.");
            onPerPlayAdVideoFinished();
        }

        @Override
        public void onError(String errorMsg) {
            // Set before the background check so a failure that happens while paused still marks
            // the creative as not loaded.
            isCreativeLoadedSuccess = false;
            if (mNeedPauseVideoAd) {
                return;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                    TAG, " onError.", errorMsg, "");

            if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null) {
                return;
            }

            // Reports the failure with the creative URL, then hides the ad, which resets every
            // counter and releases the player.
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                    -1, mCupidPauseAd.getCreativeObject().getUrl());
            hidePauseAd();
        }

        @Override
        public void onPrepared() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                    TAG, " onPrepared. mNeedPauseVideoAd:", mNeedPauseVideoAd);
            if (mNeedPauseVideoAd) {
                //视频准备好时，广告视频处于后台，先进行静音
                mQYAdPlayer.setMute(true);
                // Playback stays prepared but muted; the UI is shown later from onActivityResume.
                mVideoPreparedAtBackground = true;
                return;
            }
            // Cleared so a stale background flag from an earlier preparation does not trigger a
            // second show on resume.
            mVideoPreparedAtBackground = false;

            // 视频加载成功
            if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null
                    || mCupidPauseAd.getCreativeObject().getRenderType() != 1) {
                return;
            }

            // If the main video is playing again by the time the ad prepares, the ad UI is not
            // revealed.
            if (isVideoOnPlaying()) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG , " mQYAdPlayerListener onPrepared because video is playing so return");
                return;
            }

            // On the first loop of a super-show ad the video is paused and the pause resource
            // marked as loaded; if the preceding GIF has not failed, the result goes to
            // onPauseResourceLoadResult and onPreGifShowFinished later restarts playback,
            // otherwise the video is shown at once.
            if (mAdVideoPlayedCount == 0 && isSuperShowAd()) {
                // 超展点位广告在这里暂停第一个视频素材，等到GIF素材播放完毕后播放第一个视频素材
                mQYAdPlayer.pause();
                mPauseResourceLoadStatus = ResourceLoadStatus.SUCCEED;
                if (mPreGifResourceLoadStatus != ResourceLoadStatus.FAILED) {
                    onPauseResourceLoadResult(true);
                } else {
                    showAdPlayerAfterLoadSucceed();
                }
            } else {
                showAdPlayerAfterLoadSucceed();
            }
        }

        @Override
        public void onProgressChanged(long currentTime) {
            if (mNeedPauseVideoAd) {
                return;
            }
            // Kept in milliseconds: withinValidTimePeriod compares it with seconds times 1000, and
            // the touch checks divide it by 1000.
            mCurrentPerPlayProgress = (int)currentTime;
            showTwistGuideIfNeed();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                    TAG, " onProgressChanged: ", currentTime, "");
            if (mCupidPauseAd != null) {
                CupidDeliver.updateAdProgress(mCupidPauseAd.getAdId(), mCurrentPerPlayProgress);
            }

            // Arms tap interaction the first time progress passes the interaction start time in
            // this loop; the guard stops repeated calls on every progress tick.
            if (!mHasSetTouchView && canTouchInteractNow()) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                        TAG, " onProgressChanged: ", currentTime, "; checkTouchView");
                checkTouchView();
                mHasSetTouchView = true;
            }

            // Same one-shot arming for long-press interaction.
            if (!mHasSetLongTouchView && canLongTouchInteract()) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                        TAG, " onProgressChanged: ", currentTime, "; checkLongTouchView");
                checkLongTouchView();
                mHasSetLongTouchView = true;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };

    @Override
    protected void onPauseAdFetched(CupidAD<CommonPauseAD> cupidAD) {
        // The base call stores the ad in mCupidPauseAd, which the counters below read from.
        super.onPauseAdFetched(cupidAD);
        final String adUrl = cupidAD.getCreativeObject().getUrl();
        // Nothing is played when the creative has no URL or the main video is already playing; the
        // counters are then left as they were.
        if (TextUtils.isEmpty(adUrl) || isVideoOnPlaying()) {
            return;
        }

        mHasSetTouchView = false;
        mHasSetLongTouchView = false;
        mNeedPauseVideoAd = false;
        mAdVideoPlayedCount = 0;
        // Loop target taken from the creative; onPerPlayAdVideoFinished replays until the played
        // count reaches it.
        mAdVideoPlayerTotalCount = mCupidPauseAd.getCreativeObject().getPlayCount();
        if (mQYAdPlayer == null) {
            mQYAdPlayer = new QYAdPlayer(mContext, mAdVideoContainer, mQYAdPlayerListener);
        }
        boolean useSurfaceView = false;
        boolean useBigCore = false;
        // Without an ad config both player options stay false.
        QYPlayerADConfig config = mAdInvoker.getAdConfig();
        if (config != null) {
            useSurfaceView = config.useSurfaceViewOnAdPlayer();
            useBigCore = config.useBigCoreOnAdPlayer();
        }
        // init runs before each play, also when the player object is reused from an earlier ad.
        mQYAdPlayer.init(useSurfaceView, useBigCore);
        // Sized before play so the player gets the container's final dimensions.
        setAdVideoPlayerSize();
        mQYAdPlayer.play(adUrl);
    }

    @Override
    protected void onPreGifShowFinished() {
        mQYAdPlayer.start();
        showAdPlayerAfterLoadSucceed();
    }

    /**
     * Fits the video container inside a box scaled from the player size and returns the result of
     * caculateCoordinate; returns false without changes when the ad, its creative or the presenter
     * is missing.
     */
    private boolean setAdVideoPlayerSize() {
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null || mAdPresenter == null) {
            return false;
        }
        mAdContainer.setVisibility(View.VISIBLE);
        int adVideoPlayerWidth = mAdPresenter.getPlayerWidth();
        int adVideoPlayerHeight = mAdPresenter.getPlayerHeight();
        double widthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
        double heightScale = mCupidPauseAd.getCreativeObject().getHeightScale();
        // In vertical full screen the portrait player size and the vertical scales are used, each
        // scale falling back to its landscape value when it is zero or negative.
        if (isVerticalFull()) {
            adVideoPlayerWidth = (int) mAdPresenter.getPortraitPlayerWidth();
            adVideoPlayerHeight = (int) mAdPresenter.getPortraitPlayerHeight();
            widthScale = mCupidPauseAd.getCreativeObject().getVerWScale();
            if (widthScale <= 0) {
                widthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
            }
            heightScale = mCupidPauseAd.getCreativeObject().getVerHScale();
            if (heightScale <= 0) {
                heightScale = mCupidPauseAd.getCreativeObject().getHeightScale();
            }
        }
        // For example, a 1920×1080 player with scales 0.5 and 0.5 gives a 960×540 box; a creative
        // that reports a width or height of 0 uses that box's side instead.
        final int expectAdVideoPlayerWidth = (int)(adVideoPlayerWidth * widthScale);
        final int expectAdVideoPlayerHeight = (int)(adVideoPlayerHeight * heightScale);
        final int creativeWidth = mCupidPauseAd.getCreativeObject().getWidth() != 0 ? mCupidPauseAd.getCreativeObject().getWidth() : expectAdVideoPlayerWidth;
        final int creativeHeight = mCupidPauseAd.getCreativeObject().getHeight() != 0 ? mCupidPauseAd.getCreativeObject().getHeight() : expectAdVideoPlayerHeight;
        double imageRatio = AdUiUtils.calculateImageRatio(creativeWidth, creativeHeight, expectAdVideoPlayerWidth, expectAdVideoPlayerHeight);
        // The container keeps the creative's aspect ratio by multiplying both creative sides by
        // the same ratio from AdUiUtils.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdVideoContainer.getLayoutParams();
        params.width = (int)(creativeWidth * imageRatio);
        params.height = (int)(creativeHeight * imageRatio);
        mAdVideoContainer.setLayoutParams(params);
        mAdVideoContainer.setClipToOutline(true);
        if (mQYAdPlayer != null) {
            mQYAdPlayer.doChangeVideoSize(params.width, params.height, mIsFullScreen);
        }
        adjustImmersive();

        // Marks the ad as shown so changeVideoSize resizes it on later orientation or size
        // changes.
        mIsShowPauseAd = true;
        final boolean coordinateFormatNotEqualsPXFormat = caculateCoordinate(adVideoPlayerWidth, adVideoPlayerHeight, params.width, params.height);
        // The touch-drawing layouts get the same size as the video container so touch coordinates
        // line up with the video.
        if (null != mDrawTouchFrameLayout) {
            mDrawTouchFrameLayout.setLayoutParams(params);
        }

        if (null != mDrawTouchFrameLayout) {
            mDrawTouchRelativeLayout.setLayoutParams(params);
        }
        return coordinateFormatNotEqualsPXFormat;
    }

    /**
     * 显示主体相关区域；底部推广区域、关闭按钮、异性badge、音量按钮
     */
    private void showAdPlayerAfterLoadSucceed() {
        // Called from onPrepared, onPreGifShowFinished and onActivityResume; returns before any
        // pingback when the creative is not a video with a URL.
        if (!isValidVideoAd()) {
            return;
        }

        // Captured as a final local because the volume click listener reports clicks with it.
        final int adId = mCupidPauseAd.getAdId();
        final boolean showMuteBtn = mCupidPauseAd.getCreativeObject().isShowMuteButton();
        // Reports a successful creative load with the creative URL, then sends show tracking,
        // before the surrounding areas are made visible.
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCupidPauseAd.getCreativeObject().getUrl());

        sendShowTrackingAndPingback();

        if (mAdVideoContainer != null) {
            mAdVideoContainer.setVisibility(View.VISIBLE);
        }
        showAdBadgeAndCloseIfNeed();
        showAwardTitleIfNeed();
        showDspLogoIfNeed();
        showBottomAreaIfNeed();
        showLiveBannerAreaIfNeed();
        showLiveBannerAreaIfNeed();
        showFeedbackIconIfNeed();

        // With a mute button the player follows the current mute state; without one the button is
        // hidden and the player is forced silent.
        if (mAdVideoVolumeBtn != null) {
            if (showMuteBtn) {
                //基础数据
                mQYAdPlayer.setMute(mAdVideoIsMute);
                //UI层
                mAdVolumeAndTipsLayout.setVisibility(View.VISIBLE);
                mAdVideoVolumeBtn.setVisibility(View.VISIBLE);
                adjustVolumeBtnSize();
                mAdVideoVolumeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mQYAdPlayer != null) {
                            // Flips the mute state, updates the player and icon, and reports
                            // volumeStatus "0" when now muted and "1" when sound is on.
                            mAdVideoIsMute = !mAdVideoIsMute;
                            mQYAdPlayer.setMute(mAdVideoIsMute);
                            adjustVolumeBtnSize();
                            CupidDeliver.deliverCupidClickEvent(adId, "volume_button", "volumeStatus", mAdVideoIsMute ? "0" : "1");
                        }
                    }
                });

                //有展示 开声音/开声音引导tips
                if (mCupidPauseAd.getCreativeObject().getMuteTitleSwitch() == 1 && mAdVideoIsMute && !StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getMuteTitle())) {
                    // The sound tip shows at most once while mVolumeTipShowed stays set, only
                    // while muted, when the creative enables it and gives a title, and not in the
                    // award new-style UI.
                    if (!isAwardNewStyleUI() && !mVolumeTipShowed) {
                        showOrHideVolumeTips(true, true);
                        // 2.5秒后收起提示
                        mScheduledAsyncTask.executeInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideVolumeTips(false, true);
                            }
                        }, 2500);
                        mVolumeTipShowed = true;
                    }
                }
            } else {
                mAdVideoVolumeBtn.setVisibility(View.GONE);
                //基础数据
                mQYAdPlayer.setMute(true);
            }

        }

        // Click listeners are attached after the areas above are set up; the bottom banner buttons
        // share one listener.
        if (mAdVideoContainer != null) {
            mAdVideoContainer.setOnClickListener(graphicOnClickListener);
        }

        mBottomBannerDetailBtn.setOnClickListener(btnOnClickListener);
        mBottomBannerDownloadBtn.setOnClickListener(btnOnClickListener);

        //需要先添加图片控件，才能注册交互
        registerViewForInteractionIfNeed();
    }

    /**
     * 显示或隐藏"打开声音"提示
     *
     * @param show true-显示提示；false-隐藏提示
     * @param antimation true-需要动画；false-无动画
     */
    private void showOrHideVolumeTips(boolean show, boolean antimation) {
        // Without animation only the tip's visibility changes; with animation the tip's width
        // grows from 0 to the measured text width, or shrinks from its current width to 0, over
        // 500 ms.
        if (mCupidPauseAd == null || mOpenVolumeTips == null) {
            return;
        }
        if (!antimation) {
            mOpenVolumeTips.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        if (show) {
            final String tipsText = mCupidPauseAd.getCreativeObject().getMuteTitle();
            // Text is measured at 12.5 dp in common full screen and 8.5 dp otherwise, and that
            // pixel width becomes the animation's end width.
            float tipsTextWidth = isCommonFull() ? 12.5f : 8.5f;
            int[] width = new int[]{0, getTextWidth(tipsText, tipsTextWidth)};
            mVolumeTipsAnimator = ObjectAnimator.ofInt(mOpenVolumeTips, "width", width);
            mVolumeTipsAnimator.setDuration(500);
            mVolumeTipsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    if (mAdVolumeAndTipsLayout != null) {
                        mAdVolumeAndTipsLayout.setBackgroundResource(R.drawable.video_ad_volume_tips_bg);
                        mOpenVolumeTips.setText(tipsText);
                        mOpenVolumeTips.setVisibility(View.VISIBLE);
                    }

                    if (mAdVideoVolumeBtn != null) {
                        RelativeLayout.LayoutParams volumeBtnLayoutParams = (RelativeLayout.LayoutParams) mAdVideoVolumeBtn.getLayoutParams();
                        // Passing 0 removes horizontal centering so the button sits beside the
                        // expanded tip; the hide animation adds the rule back once it ends.
                        volumeBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        mAdVideoVolumeBtn.setLayoutParams(volumeBtnLayoutParams);
                    }
                }
            });
            mVolumeTipsAnimator.start();
        } else {
            // Collapses from whatever width the tip has now, so a partly expanded tip shrinks
            // smoothly.
            int[] width = new int[]{mOpenVolumeTips.getWidth(), 0};
            mVolumeTipsAnimator = ObjectAnimator.ofInt(mOpenVolumeTips, "width", width);
            mVolumeTipsAnimator.setDuration(500);
            mVolumeTipsAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (mAdVolumeAndTipsLayout != null) {
                        mAdVolumeAndTipsLayout.setBackgroundResource(R.drawable.video_ad_volume_bg);
                        mOpenVolumeTips.setVisibility(View.GONE);
                    }

                    if (mAdVideoVolumeBtn != null) {
                        RelativeLayout.LayoutParams volumeBtnLayoutParams = (RelativeLayout.LayoutParams) mAdVideoVolumeBtn.getLayoutParams();
                        volumeBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        mAdVideoVolumeBtn.setLayoutParams(volumeBtnLayoutParams);
                    }
                }
            });
            mVolumeTipsAnimator.start();
        }
    }

    /**
     * Converts the dp size to pixels with the screen density before measuring, so the width is in
     * pixels like the view's width property.
     */
    private int getTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dpToPx(mContext, textSize));
        return (int) paint.measureText(text);
    }

    /**
     * 根据全屏或横竖屏切换调整声音icon大小
     */
    private void adjustVolumeBtnSize() {
        // Full-screen and vertical-full layouts use the large icons, other layouts the half-screen
        // ones; the icon follows the current mute state.
        if (mAdVideoVolumeBtn != null) {
            if (isCommonFull() || isVerticalFull()) {
                mAdVideoVolumeBtn.setBackgroundResource(mAdVideoIsMute ? R.drawable.qiyi_sdk_player_video_ad_volume_mute : R.drawable.qiyi_sdk_player_video_ad_volume_open);
            } else {
                mAdVideoVolumeBtn.setBackgroundResource(mAdVideoIsMute ? R.drawable.qiyi_sdk_player_video_ad_volume_mute_half : R.drawable.qiyi_sdk_player_video_ad_volume_open_half);
            }
        }
    }


    @Override
    public void onActivityResume() {
        // For a fold player the whole resume path is skipped, including the base class handling.
        if (mAdPresenter.isFoldPlayer()) {
            return;
        }
        super.onActivityResume();
        // Cleared before the deferred show so the listener reacts normally again.
        mNeedPauseVideoAd = false;
        if (mVideoPreparedAtBackground) {
            showAdPlayerAfterLoadSucceed();
            mVideoPreparedAtBackground = false;
        }
        //视频广告页面回来，恢复视频广告的播放器
        if (mQYAdPlayer != null) {
            // Resumes the ad player after the page returns from the ad's landing page.
            mQYAdPlayer.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Raised so callbacks that arrive while the page is away are ignored or deferred.
        mNeedPauseVideoAd = true;
        //视频广告页面跳走，暂停视频广告的播放器
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityPause();
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isHorizontal, int playerWidth, int playerHeight) {
        super.changeVideoSize(isFullScreen, isHorizontal, playerWidth, playerHeight);

        // When config hides the half-screen pause ad, turning to portrait pauses the ad video,
        // hides it and notifies listeners; turning back to landscape either starts a delayed first
        // load or shows and resumes the existing ad.
        if (needHideHalfPauseAdByConfig()) {
            //横转竖之前，先隐藏竖屏的暂停广告
            if (!isHorizontal) {
                //切到竖屏时暂停广告视频
                mNeedPauseVideoAd = true;
                if (mQYAdPlayer != null) {
                    mQYAdPlayer.pause();
                }
                mAdContainer.setVisibility(View.GONE);
                notifyPauseAdViewInvisible();
            }
            else {
                // Nothing is restarted while the activity is paused; onActivityResume clears the
                // pause flag later.
                if (mActivityPaused) {
                    return;
                }
                //全屏广告竖转横，延时出现全屏广告
                if (mNeedDelayInitToLand) {
                    // Reruns the whole fetch path with the current ad, which resets loop counts
                    // and plays the URL from the start.
                    onPauseAdFetched(mCupidPauseAd);
                    mNeedDelayInitToLand = false;
                } else {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mNeedPauseVideoAd = false;
                    if (mQYAdPlayer != null) {
                        mQYAdPlayer.start();
                    }
                }
            }
        }

        // Resized after the base class has updated the player size; skipped until an ad has been
        // shown.
        if (mIsShowPauseAd) {
            setAdVideoPlayerSize();
            setCloseAreaSize();
            adjustVolumeBtnSize();
        }
    }

    /**
     * 暂停视频素材播放完毕，进行暂停素材展示逻辑
     */
    private void onPerPlayAdVideoFinished() {
        // Ignored unless the current creative is a video.
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null
                || mCupidPauseAd.getCreativeObject().getRenderType() != 1) {
            return;
        }

        // The tap-tracking state is reset for the next loop, except while a touch drawing is in
        // progress so the user's gesture is not cut off.
        if (mParentView == null || !mParentView.touchIsDrawing()) {//正在绘制时不可重置
            mHasSetTouchView = false;
            if (null != mDrawTouchFrameLayout) {
                mDrawTouchFrameLayout.enableTouchTracking();
                mDrawTouchFrameLayout.setInterceptEnabled(false);
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                        TAG, "onPerPlayAdVideoFinished setDrawTouch false and reset");
            }
        }
        // Long-press state and the relative layout's listeners are always cleared, so
        // onProgressChanged must arm them again in the next loop.
        mHasSetLongTouchView = false;
        if (null != mDrawTouchRelativeLayout) {
            mDrawTouchRelativeLayout.setOnClickListener(null);
            mDrawTouchRelativeLayout.setOnLongClickListener(null);
            mDrawTouchRelativeLayout.setClickable(false);
            mDrawTouchRelativeLayout.setTouchEnabled(false);
            mDrawTouchRelativeLayout.setLongTouchEnabled(false);
            mDrawTouchRelativeLayout.setTouchTrackListener(null);
        }

        // Counts the finished loop before comparing; with a play count of 1 the first completion
        // reaches the target at once.
        mAdVideoPlayedCount++;
        if (mAdVideoPlayedCount < mAdVideoPlayerTotalCount) {
            // 如果视频素材播放完毕没到指定的循环次数，就接着播放该素材
            if (isValidVideoAd()) {
                mQYAdPlayer.play(mCupidPauseAd.getCreativeObject().getUrl());
            }
        } else {
            // 视频素材播放完毕到指定的循环次数，透出完成pingback
            deliverAdCompletePingBack();
            // Marks that the ad finished all its loops naturally.
            isAdNatureComplete = true;
        }
    }

    /**
     * 视频素材是否有效
     * 渲染类型为视频且资源地址不为空时，认为创意有效
     */
    private boolean isValidVideoAd() {
        // A creative counts as valid when its render type is 1 and its URL is not empty; used
        // before showing the UI and before each replay.
        return mCupidPauseAd != null && mCupidPauseAd.getCreativeObject().getRenderType() == 1 && !StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getUrl());
    }

    @Override
    public void closeAd() {
        // Frees the ad player; the loop counts are cleared only when a player exists.
        super.closeAd();
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onUIDestroy();
            mQYAdPlayer.release();
            mAdVideoPlayedCount = 0;
            mAdVideoPlayerTotalCount = 0;
        }
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> cupidADModel, int loopCount) {
        super.updateAdModel(cupidADModel, loopCount);
    }

    @Override
    public void hidePauseAd() {
        // Resets every per-ad field so the same renderer can show a later ad; the pause flag is
        // raised so late callbacks from the stopping player are ignored.
        super.hidePauseAd();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                TAG, "hidePauseAd()");
        mAdVolumeAndTipsLayout.setVisibility(View.GONE);//隐藏广告相关区域
        mAdVideoVolumeBtn.setVisibility(View.GONE);
        mOpenVolumeTips.setVisibility(View.GONE);
        //数据复位，兼容多次播放
        mAdVideoIsMute = true;
        mNeedPauseVideoAd = true;
        mAdVideoPlayedCount = 0;
        mAdVideoPlayerTotalCount = 0;
        mCurrentPerPlayProgress = 0;
        mHasSetTouchView = false;
        mHasSetLongTouchView = false;
        mVideoPreparedAtBackground = false;
        if (mQYAdPlayer != null) {
            // The player is muted before stopping so no sound leaks while it shuts down, then its
            // UI is destroyed and it is released.
            mQYAdPlayer.setMute(true);
            mQYAdPlayer.stop();
            mQYAdPlayer.onUIDestroy();
            mQYAdPlayer.release();
        }
        // Cleared last; late listener callbacks then return early on their null checks.
        mCupidPauseAd = null;
    }


    @Override
    public void release() {
        // Same teardown as closeAd after the base release.
        super.release();
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onUIDestroy();
            mQYAdPlayer.release();
            mAdVideoPlayedCount = 0;
            mAdVideoPlayerTotalCount = 0;
        }
    }

    @Override
    protected boolean withinValidTimePeriod() {
        // True only when progress lies strictly between the interaction start and end times; with
        // start 3 s and end 8 s that is between 3000 and 8000 ms, and a start that is not before
        // the end makes it false.
        if (mCupidPauseAd != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE",
                    TAG, " withinValidTimePeriod() ", " mCurrentPerPlayProgress: ", mCurrentPerPlayProgress);
            final int interTouchTime = getInterTouchTime();
            final int interTouchEndTime = getInterTouchEndTime();
            if (interTouchTime < interTouchEndTime) {
                if (mCurrentPerPlayProgress > interTouchTime
                        && mCurrentPerPlayProgress < interTouchEndTime) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getInterTouchTime() {
        if (mCupidPauseAd != null) {
            // Converts the creative's seconds to milliseconds and treats a negative start as 0.
            int time = mCupidPauseAd.getCreativeObject().getInterTouchTime() * 1000;
            if (time < 0) {
                time = 0;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG , "  getInterTouchTime()  interTouchTime: " , time);
            return time;
        }
        return 0;
    }

    private int getInterTouchEndTime() {
        if (mCupidPauseAd != null) {
            // A negative end time falls back to the ad's duration.
            int time = mCupidPauseAd.getCreativeObject().getInterTouchEndTime() * 1000;
            if (time < 0) {
                time = mCupidPauseAd.getDuration();
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG , " getInterTouchEndTime() " , " interTouchEndTime: " , time);
            return time;
        }
        return 0;
    }

    @Override
    protected boolean canTouchInteractNow() {
        // For touch-interaction ads, progress is turned into seconds and must exceed the start
        // time; 3500 ms gives 3.5, which passes a 3-second start, while exactly 3.0 does not.
        if (isTouchInteractAd()) {
            double interactTime = (double)mCurrentPerPlayProgress * 1.0 / 1000.0;
            return interactTime > mCupidPauseAd.getCreativeObject().getInterTouchTime();
        }
        return super.canTouchInteractNow();
    }

    @Override
    protected boolean canLongTouchInteract() {
        // When the base allows long press, it is further held back until progress passes the
        // interaction start time; otherwise the base result is returned.
        if (super.canLongTouchInteract()) {
            double interactTime = (double)mCurrentPerPlayProgress * 1.0 / 1000.0;
            return interactTime > mCupidPauseAd.getCreativeObject().getInterTouchTime();
        }
        return super.canLongTouchInteract();
    }
}
