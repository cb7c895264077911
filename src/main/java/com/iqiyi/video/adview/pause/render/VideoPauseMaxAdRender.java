/*
 * Plays a pause-screen video ad inside a supplied container view through a QYAdPlayer, and tells
 * the max ad view when the video has loaded and how big it is. updateAdModel resets the per-ad
 * state, reads the play count, creates the player once and starts loading the URL. The listener's
 * onPrepared and onVideoSizeChanged callbacks report the size through loadFinish, then either
 * start playback or hold it paused while mNeedPauseVideoAd is set, so onActivityResume can show it
 * later. onCompletion replays the creative until the play count is reached, then sends the
 * completion ping; hidePauseAd and release stop and free the player.
 */
package com.iqiyi.video.adview.pause.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.screen.ScreenUtil;
import com.iqiyi.video.adview.pause.PauseMaxAdView;
import com.iqiyi.video.adview.player.QYAdPlayer;
import com.iqiyi.video.adview.player.QYAdPlayerListener;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import logging.DebugLog;

public class VideoPauseMaxAdRender extends AbsPauseMaxRender {
    private static final String TAG = "PLAY_SDK_AD_PAUSE";
    private View mVideoContainer;
    private QYAdPlayer mQYAdPlayer;
    /**
     * Muted by default; showAdPlayerAfterLoadSucceed applies this value on every start, and
     * setAdMute changes it.
     */
    private boolean isMute = true;
    /**
     * Set by onPrepared and cleared by resetStatus; it gates loadFinish and the start in canShow.
     */
    private boolean isPrepared = false;
    //activity在后台时为true，此时广告视频准备好后先暂停，resume的时候再呈现
    private boolean mNeedPauseVideoAd;
    /**
     * Last size from onVideoSizeChanged, used by loadFinish only when the surface size is not yet
     * positive.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    protected boolean isAdNatureComplete;// 本次广告是否在自然情况下播放完成了
    //当前广告播放的次数
    private int mAdVideoPlayedCount;
    //当前广告一共播放的次数
    private int mAdVideoPlayerTotalCount;
    //视频加载完成 显示的时候正在后台
    private boolean mVideoPreparedAtBackground;

    public VideoPauseMaxAdRender(Context context, View videoContainer, IQYAdContract.IQYAdPresenter adPresenter, IAdInvoker adInvoker,
                                 IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen, PauseMaxAdView maxAdView) {
        super(context, adPresenter, adInvoker, scheduledAsyncTask, isFullScreen, maxAdView);
        this.mVideoContainer = videoContainer;
    }

    /**
     * True only for a present ad with render type 1 and a non-empty URL; both replay and start
     * check it.
     */
    private boolean isValidVideoAd() {
        return (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject().getRenderType() == 1
                && !(StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getUrl())));
    }

    //在视频加载完成并且获取到了视频的尺寸，才通知mMaxAdView加载完成
    private void loadFinish() {
        // Reached from both onPrepared and onVideoSizeChanged, so this guard keeps it a no-op
        // until the player is prepared. The surface size is preferred and the video size is the
        // fallback; if neither is positive, the view is not notified.
        if (isPrepared) {
            int surfaceWidth = mQYAdPlayer.getSurfaceWidth();
            int surfaceHeight = mQYAdPlayer.getSurfaceHeight();
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}",
                    " loadFinish surfaceW: ", surfaceWidth,
                    " surfaceH: ", surfaceHeight);
            if (mQYAdPlayer.getSurfaceWidth() > 0 && mQYAdPlayer.getSurfaceHeight() > 0) {
                PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}",
                        " loadFinish surface ", mQYAdPlayer.getSurfaceWidth(), "-",
                        mQYAdPlayer.getSurfaceHeight(), " isPrepared:", isPrepared);
                mMaxAdView.loadFinish(mQYAdPlayer.getSurfaceWidth(), mQYAdPlayer.getSurfaceHeight());
            } else if (mVideoWidth > 0 && mVideoHeight > 0) {
                PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " loadFinish video ", mVideoWidth,
                        "-", mVideoHeight, " isPrepared:", isPrepared);
                mMaxAdView.loadFinish(mVideoWidth, mVideoHeight);
            }
            int containerW = mVideoContainer.getWidth();
            int containerH = mVideoContainer.getHeight();
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}",
                    " loadFinish containerW: ", containerW,
                    " containerH: ", containerH);
            // The player is resized to the container only when both sizes are known and differ in
            // both dimensions; for example, a 1280x720 surface in a 1920x1080 container gives
            // doChangeVideoSize(1920, 1080).
            if (surfaceWidth > 0 && surfaceHeight > 0 && containerW > 0 && containerH > 0
                    && surfaceWidth != containerW && surfaceHeight != containerH) {
                mQYAdPlayer.doChangeVideoSize(mVideoContainer.getWidth(), mVideoContainer.getHeight(), this.mIsFullScreen);
            }
        }
    }

    /**
     * Counts each finished loop. With a total of 3, the first two completions replay the URL
     * (counts 1 and 2), and the third reaches 3, sends the completion ping and sets
     * isAdNatureComplete; a total of 0 or 1 completes on the first finish.
     */
    private void onPerPlayAdVideoFinished() {
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null
                || mCupidPauseAd.getCreativeObject().getRenderType() != 1) {
            return;
        }
        mAdVideoPlayedCount++;
        if (mAdVideoPlayedCount < mAdVideoPlayerTotalCount) {
            if (isValidVideoAd()) {
                //没有播放完就开启播放器继续播放
                mQYAdPlayer.play(mCupidPauseAd.getCreativeObject().getUrl());
            }
        } else {
            //播放完成
            deliverAdCompletePingBack();
            isAdNatureComplete = true;
        }
    }

    /**
     * Needs mCupidPauseAd to be non-null, which updateAdModel assigns just before calling this.
     * Visibility is restored because hidePauseAd sets the container to gone.
     */
    private void resetStatus() {
        ViewUtils.visibleView(mVideoContainer);
        mNeedPauseVideoAd = false;
        isPrepared = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mAdVideoPlayedCount = 0;//当前广告播放的次数
        //当广告为新广告时，不再进行尺寸的重置
        if (!mCupidPauseAd.isNewMaxAd()) {
            resetVideoSize();
        }
    }

    /**
     * Casts to RelativeLayout params, so the container must sit in a RelativeLayout; the player is
     * then sized to the full display.
     */
    public void resetVideoSize() {
        if (mVideoContainer != null) {
            RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
            videoLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLp.topMargin = 0;
            videoLp.leftMargin = 0;
            mVideoContainer.setLayoutParams(videoLp);
            if (mQYAdPlayer != null) {
                mQYAdPlayer.doChangeVideoSize(ScreenUtil.getDisplayWidth(mContext),
                        ScreenUtil.getDisplayHeight(mContext), mIsFullScreen);
            }
        }
    }

    private QYAdPlayerListener mQYAdPlayerListener = new QYAdPlayerListener() {
        @Override
        public void onCompletion() {
            // A completion arriving while in the background is ignored, so the play count does not
            // advance.
            if (mNeedPauseVideoAd) {
                return;
            }
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " onCompletion.");
            onPerPlayAdVideoFinished();
        }

        @Override
        public void onProgressChanged(long time) {

        }

        @Override
        public void onError(String errorCode) {
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " load video onError.", errorCode, "");
            // The failure flag is set before the background check, so it is recorded even when the
            // rest of the handling is skipped.
            isCreativeLoadedSuccess = false;
            if (mNeedPauseVideoAd) {
                return;
            }
            if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null) {
                return;
            }
            if (mMaxAdView != null) {
                // The HTTP failure is reported with the creative URL, and the ad views are hidden,
                // only when a view exists.
                CupidDeliver.deliverAd(mCupidPauseAd.getAdId(),
                        CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1,
                        mCupidPauseAd.getCreativeObject().getUrl());
                mMaxAdView.hideAdViews();
            }
        }

        @Override
        public void onPrepared() {
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " onPrepared. mNeedPauseVideoAd:", mNeedPauseVideoAd);
            isPrepared = true;
            loadFinish();

            // When the background flag is set or canShow is false, the prepared video is muted and
            // paused and remembered for onActivityResume; otherwise a render-type-1 ad starts at
            // once.
            if (mNeedPauseVideoAd || !canShow) {
                PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " onPrepared. pause");
                mQYAdPlayer.setMute(true);
                mQYAdPlayer.pause();
                mVideoPreparedAtBackground = true;
            } else {
                mVideoPreparedAtBackground = false;
                if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null
                        && mCupidPauseAd.getCreativeObject().getRenderType() == 1){
                    showAdPlayerAfterLoadSucceed();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            PlayerSdkLog.d(TAG, "{VideoPauseMaxAdRender}", " onVideoSizeChanged.", width, "-", height,
                    " isPrepared:", isPrepared);
            mVideoWidth = width;
            mVideoHeight = height;
            // Only bit 2 of the policy matters; for example, policy 3 gives 3 & 2 = 2, so the size
            // is stored but loadFinish is skipped.
            int pauseOptiPolicy = mMaxAdView.pauseOptiPolicy();
            boolean isHangUpAd = (pauseOptiPolicy & 2) != 0;
            if (isHangUpAd) {
                return;
            }
            loadFinish();
        }

        @Override
        public void onMovieStart() {
            // The first frame confirms that the creative loaded, and the view may then run its
            // animation.
            isCreativeLoadedSuccess = true;
            if (mMaxAdView != null) {
                mMaxAdView.canPerformAnimator();
            }
        }
    };

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> cupidAD, int containView) {
        super.updateAdModel(cupidAD, containView);
        String videoPath = cupidAD.getCreativeObject().getUrl();
       if (TextUtils.isEmpty(videoPath)) {
           return;
       }
       // Assigned before resetStatus, which reads isNewMaxAd from it.
       mCupidPauseAd = cupidAD;
       resetStatus();
       //暂停广告的播放总数等于每次接口返回的playCount
       mAdVideoPlayerTotalCount = mCupidPauseAd.getCreativeObject().getPlayCount();
       // The player is created only once, while init and play run on every valid update; both
       // config flags default to false when no config is returned.
       if (mQYAdPlayer == null) {
           mQYAdPlayer = new QYAdPlayer(mContext, (RelativeLayout) mVideoContainer, mQYAdPlayerListener);
       }
       QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
       boolean useSurfaceViewOnAdPlayer = false;
       boolean useBigCoreOnAdPlayer = false;
       if (adConfig != null) {
           useSurfaceViewOnAdPlayer = adConfig.useSurfaceViewOnAdPlayer();
           useBigCoreOnAdPlayer = adConfig.useBigCoreOnAdPlayer();
       }
       mQYAdPlayer.init(useSurfaceViewOnAdPlayer, useBigCoreOnAdPlayer);
       mQYAdPlayer.play(videoPath);
    }

    @Override
    public void onActivityPause() {
        // The flag is set before the player is paused, so listener callbacks that arrive
        // afterwards see the background state.
        mNeedPauseVideoAd = true;
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        // For a fold player this returns before clearing mNeedPauseVideoAd, so a prepared video
        // stays held.
        if (mAdPresenter.isFoldPlayer()) {
            return;
        }
        mNeedPauseVideoAd = false;
        if (mVideoPreparedAtBackground) {
            //后台再回来时候要显示
            showAdPlayerAfterLoadSucceed();
            mVideoPreparedAtBackground = false;
        }
        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityResume();
        }
    }

    /**
     * 按广告素材的宽高比例调整视频容器和广告播放器的尺寸
     */
    @Override
    public void changeVideoSize(boolean isPortrait, boolean isPadLand, int width, int height) {
        DebugLog.d("{VideoPauseMaxAdRender}", "changeVideoSize widht:", width, " height:", height);
        mIsFullScreen = isPadLand;
        double widthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
        double heightScale = mCupidPauseAd.getCreativeObject().getHeightScale();
        ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
        // The layout params may be MATCH_PARENT (negative) after resetVideoSize; the measured
        // container size is used then.
        int containerWidth = layoutParams.width > 0 ? layoutParams.width : mVideoContainer.getWidth();
        int containerHeight = layoutParams.height > 0 ? layoutParams.height : mVideoContainer.getHeight();
        // The result is scaled by the creative's scales; for example, ratio 0.5 on a 1920x1080
        // container with scales 1.0 and 0.8 gives 960x432.
        double imageRatio = AdUiUtils.calculateImageRatio(containerWidth, containerHeight, width, height);
        int newWidth = (int) (containerWidth * imageRatio * widthScale);
        int newHeight = (int) (containerHeight * imageRatio * heightScale);
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        mVideoContainer.setLayoutParams(layoutParams);
        if (mQYAdPlayer != null) {
            mQYAdPlayer.doChangeVideoSize(newWidth, newHeight, mIsFullScreen);
        }
        // The click hotspot is rendered after the container takes its new size.
        mMaxAdView.renderClickHotspot();
    }

    /**
     * 隐藏暂停广告
     */
    @Override
    public void hidePauseAd() {
        super.hidePauseAd();
        // The isReleased check keeps a second hide or release from stopping and releasing the
        // player again; stop comes before UI teardown and release.
        if (mQYAdPlayer != null && !mQYAdPlayer.isReleased()) {
            mQYAdPlayer.stop();
            mQYAdPlayer.onUIDestroy();
            mQYAdPlayer.release();
        }
        ViewUtils.goneView(mVideoContainer);
    }

    private void showAdPlayerAfterLoadSucceed() {
        if (!isValidVideoAd()) {
            return;
        }
        // Each start sends show tracking, so a start after returning from the background sends it
        // again.
        mQYAdPlayer.setMute(isMute);
        mQYAdPlayer.start();
        ViewUtils.visibleView(mVideoContainer);
        sendShowTracking();
    }

    @Override
    public void canShow(boolean isOpening) {
        super.canShow(isOpening);
        // Starts only a prepared video; onPrepared starts it once ready.
        if (isPrepared) {
            showAdPlayerAfterLoadSucceed();
        }
    }

    /**
     * The value is stored so that later starts also use it, not only the current player.
     */
    public void setAdMute(boolean mute) {
        isMute = mute;
        if (mQYAdPlayer != null) {
            mQYAdPlayer.setMute(isMute);
        }
    }

    @Override
    public void release() {
        // Release shares the hide path, which stops the player and sets the container to gone.
        hidePauseAd();
    }

    @Override
    public void notifyPauseAdViewVisible() {
        super.notifyPauseAdViewVisible();
    }

    @Override
    public void notifyPauseAdViewInvisible() {
        super.notifyPauseAdViewInvisible();
    }
}
