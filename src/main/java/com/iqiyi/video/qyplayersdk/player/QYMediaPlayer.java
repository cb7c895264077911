package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Rect;
import android.util.Pair;
import android.view.ViewGroup;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoHelper;
import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.IBigCoreBizEventInvoker;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayRecordTimeListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IStartPauseInterceptor;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerFunctionConfig;
import com.iqiyi.video.qyplayersdk.model.contants.PlayerCoreType;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.player.capability.PassportHelper2;
import security.DigestUtil;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayData;
import org.velreren.context.QyContext;
import org.velreren.android.corejar.model.BuyInfo;

import java.util.HashMap;

/**
 * The player hub the SDK's invokers (content buy, preload, progress task ...) talk to. The player
 * itself is the video view: its state machine, core proxy and listeners do the work, and this hub
 * hands each call on to it, dispatching listener events to the listeners the page set there.
 */
public class QYMediaPlayer {

    private final QYVideoView mVideoView;
    private volatile IContentBuyInterceptor mContentBuyInterceptor;
    /** The play the ids below belong to, and its sigt and ve (one each per play, made when first asked). */
    private PlayData mIdsPlayData;
    private String mSigt;
    private String mVe;
    /** While an ad has set one, start and pause go to it instead of the player. */
    private volatile IStartPauseInterceptor mStartPauseInterceptor;

    public QYMediaPlayer(QYVideoView videoView) {
        mVideoView = videoView;
    }

    // ---- what is playing ----

    public PlayerInfo getNullablePlayerInfo() {
        return mVideoView.getNullablePlayerInfo();
    }

    public QYVideoInfo getVideoInfo() {
        return mVideoView.getVideoInfo();
    }

    public MovieJsonEntity getMovieJsonEntity() {
        return mVideoView.getMovieJsonEntity();
    }

    public QYPlayerConfig getPlayerConfig() {
        return mVideoView.getPlayerConfig();
    }

    public int getCurrentCoreType() {
        return mVideoView.getCurrentCoreType();
    }

    public BaseState getCurrentState() {
        return (BaseState) mVideoView.getCurrentState();
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public long getDuration() {
        return mVideoView.getDuration();
    }

    public PlayerEventRecorder getPlayerEventRecorder() {
        return mVideoView.getPlayerEventRecorder();
    }

    public IScheduledAsyncTask getScheduledAsyncTask() {
        return mVideoView.getScheduledAsyncTask();
    }

    /** The core's current rate and its rates, read from the core now. */
    public BitRateInfo getNullableBitRateInfoAtRealTime() {
        return mVideoView.getCurrentCodeRates();
    }

    /** True while the page has switched the automatic rate on (the video view remembers it). */
    public boolean currentIsAutoRate() {
        return mVideoView.currentIsAutoRate();
    }

    // ---- playback ----

    public void stopPlayback() {
        mVideoView.stopPlayback(false);
    }

    /** Stops the core and releases it, so that the next play builds a new one. */
    public void releasePlayerCore() {
        mVideoView.stopPlayback(true);
    }

    /** Preloads the next movie; it plays when the current one ends. */
    public void setNextMovieInfo(PlayData nextMovie) {
        mVideoView.doPreload(nextMovie, null);
    }

    // ---- content buy ----

    /** The host's content-buy interceptor: when it intercepts, the host requests the buy info. */
    public void setContentBuyInterceptor(IContentBuyInterceptor interceptor) {
        mContentBuyInterceptor = interceptor;
    }

    public boolean needContentBuyInterceptor() {
        IContentBuyInterceptor interceptor = mContentBuyInterceptor;
        return interceptor != null && interceptor.intercept();
    }

    public void dispatchContentBuyInterceptor() {
        IContentBuyInterceptor interceptor = mContentBuyInterceptor;
        if (interceptor != null) {
            interceptor.requestBuyInfo();
        }
    }

    /** The page's extra parameters for the content-buy request; null without a player listener. */
    public HashMap<String, String> getContentBuyExtendParameter() {
        IPlayerListener listener = mVideoView.getPlayerListener();
        return listener != null ? listener.getContentBuyExtendParameter() : null;
    }

    public void dispatchLivingTip(int tip) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.showLivingTip(tip);
        }
    }

    public void dispatchVipTip(BuyInfo buyInfo) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.showVipTip(buyInfo);
        }
    }

    // ---- events ----

    public void dispatchVideoProgressChange(long position) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onProgressChanged(position);
        }
    }

    public void dispatchRequestNextVideoSuccess(PlayerInfo nextPlayerInfo) {
        IFetchPlayInfoCallback callback = mVideoView.getFetchPlayInfoCallback();
        if (callback != null) {
            callback.fetchNextPlayDetailSuccess(nextPlayerInfo);
        }
    }

    public void dispatchFetchVPlayInfoSuccess(PlayerInfo playerInfo) {
        IFetchPlayInfoCallback callback = mVideoView.getFetchPlayInfoCallback();
        if (callback != null) {
            callback.fetchCurrentPlayDetailSuccess(playerInfo);
        }
    }

    public void dispatchFetchVPlayInfoFail(int code, String message) {
        IFetchPlayInfoCallback callback = mVideoView.getFetchPlayInfoCallback();
        if (callback != null) {
            callback.fetchCurrentPlayDetailFail(code, message);
        }
    }

    public void dispatchFetchVPlayConditionSuccess(PlayerInfo playerInfo) {
        IFetchPlayInfoCallback callback = mVideoView.getFetchPlayInfoCallback();
        if (callback != null) {
            callback.fetchCurrentPlayConditionSuccess(playerInfo);
        }
    }

    public void dispatchFetchVPlayConditionFail(int code, String message) {
        IFetchPlayInfoCallback callback = mVideoView.getFetchPlayInfoCallback();
        if (callback != null) {
            callback.fetchCurrentPlayConditionFail(code, message);
        }
    }

    /** Tells the player info change listener about the current player info. */
    public void dispatchPlayerInfoChanged() {
        IPlayerInfoChangeListener listener = mVideoView.getPlayerInfoChangeListener();
        if (listener != null) {
            listener.onPlayerInfoChanged(mVideoView.getNullablePlayerInfo());
        }
    }

    public void dispatchSubTitleParserError() {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onSubtitleParserError();
        }
    }

    public void dispatchErrorCallback(PlayerError error) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onError(error);
        }
    }

    public void dispatchErrorV2Callback(PlayerErrorV2 error) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onErrorV2(error);
        }
    }

    public void dispatchShowOrHideLoading(boolean show) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.showOrHideLoading(show);
        }
    }

    public void dispatchLiveTrialWatchingCountdown() {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.showLiveTrialWatchingCountdown();
        }
    }

    public void dispatchTrialWatchingEnd() {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onTrialWatchingEnd();
        }
    }

    // ---- config and view ----

    public void updateQYPlayerConfig(QYPlayerConfig config) {
        mVideoView.updatePlayerConfig(config);
    }

    /**
     * Nothing to drop: no control-config observer is registered with this hub (the video view
     * hands a new control config to the core itself when the config is updated).
     */
    public void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
    }

    /** Plays the given data now (a replay of the current video, say). */
    public void playback(PlayData playData) {
        mVideoView.doPlay(playData);
    }

    /** The kind of video playing (pre-roll ad, mid-roll ad, the movie ...) as the state machine has it. */
    public int getCurrentStateVideoType() {
        return mVideoView.getCurrentStateVideoType();
    }

    public IQYRenderView getRenderView() {
        return mVideoView.getRenderView();
    }

    public ViewGroup getParentView() {
        return mVideoView.getParentView();
    }

    public ViewGroup.LayoutParams getSurfaceLayoutParams() {
        return mVideoView.getSurfaceLayoutParams();
    }

    public int getCurrentAudioMode() {
        return mVideoView.getCurrentAudioMode();
    }

    public int getRenderWidth() {
        IQYRenderView renderView = mVideoView.getRenderView();
        return renderView != null ? renderView.getRenderWidth() : 0;
    }

    public int getRenderHeight() {
        IQYRenderView renderView = mVideoView.getRenderView();
        return renderView != null ? renderView.getRenderHeight() : 0;
    }

    public int getFixedHeight() {
        IQYRenderView renderView = mVideoView.getRenderView();
        return renderView != null ? renderView.getFixedHeight() : 0;
    }

    /** Where the picture is drawn inside the render view; null without one. */
    public Rect getVideoRealRect() {
        IQYRenderView renderView = mVideoView.getRenderView();
        return renderView != null ? renderView.getVideoRealRect() : null;
    }

    /** True when the control config asks for the water mark. */
    public boolean isShowWaterMark() {
        QYPlayerConfig config = mVideoView.getPlayerConfig();
        QYPlayerControlConfig controlConfig = config != null ? config.getControlConfig() : null;
        return controlConfig != null && controlConfig.isShowWaterMark();
    }

    // ---- for statistics and the debug view ----

    public PlayData getNullablePlayData() {
        return mVideoView.getNullablePlayData();
    }

    public AudioTrackInfo getNullableAudioTrackInfo() {
        return mVideoView.getNullableAudioTrackInfo();
    }

    public AudioTrack getCurrentAudioTrack() {
        return mVideoView.getCurrentAudioTrack();
    }

    /** The current rate and the rates of the video, as the state machine has them; null before. */
    public BitRateInfo getNullableBitRateInfo() {
        return mVideoView.getCurrentCodeRates();
    }

    public FenleNex getCurrentRateFromCore() {
        return mVideoView.getCurrentRateFromCore();
    }

    /** Length of the ads of this play as the core has it. */
    public int getAdDuration() {
        return mVideoView.getAdsTimeLength();
    }

    /** None: the video view's core callback hands the big core no business-event invoker either. */
    public IBigCoreBizEventInvoker getBigCoreBizEventInvoker() {
        return null;
    }

    /** 1 when the playing video is the preloaded one (a hit of the core's preload), else 0. */
    public int getCoreHitStatus() {
        return mVideoView.isPlayingPreloadedVideo() ? 1 : 0;
    }

    public int getBufferLength() {
        return mVideoView.getBufferLength();
    }

    public Subtitle getCurrentSubtitle() {
        SubtitleInfo info = mVideoView.getSubtitleInfo();
        return info != null ? info.getCurrentSubtitle() : null;
    }

    /** True when the video has subtitles but none is shown (the viewer closed them). */
    public boolean isCloseSubTitleShow() {
        SubtitleInfo info = mVideoView.getSubtitleInfo();
        return info != null && info.getAllSubtitles() != null && !info.getAllSubtitles().isEmpty()
                && info.getCurrentSubtitle() == null;
    }

    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return DeviceInfoHelper.getDeviceInfoAdapter();
    }

    public IPassportAdapter getPassportAdapter() {
        return PassportHelper2.getAdapter();
    }

    public QYPlayerControlConfig getQYPlayerControlConfig() {
        QYPlayerConfig config = mVideoView.getPlayerConfig();
        return config != null ? config.getControlConfig() : null;
    }

    public QYPlayerStatisticsConfig getStatisticsConfig() {
        QYPlayerConfig config = mVideoView.getPlayerConfig();
        return config != null ? config.getStatisticsConfig() : null;
    }

    /**
     * None: the video view keeps no play-record time listener, so the play-duration record saves
     * no play time through one (it checks for null).
     */
    public IPlayRecordTimeListener getPlayRecordTimeListener() {
        return null;
    }

    /** How the picture is rendered: the VR render type the core reports for the video, 0 before it does. */
    public RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        QYVideoInfo videoInfo = mVideoView.getVideoInfo();
        return new RenderAndPanoramaInfo(videoInfo != null ? videoInfo.getVrRenderType() : 0);
    }

    /** The sigt of the current play: made once per play (platform, device id and time). */
    public synchronized String getSigt() {
        renewPlayIdsIfNewPlay();
        return mSigt;
    }

    /**
     * The ve of the current play's VV statistics: the MD5 of tvId, time and device id (as the
     * system-core address request builds its ve), made once per play.
     */
    public synchronized String retrieveVV2VeString() {
        renewPlayIdsIfNewPlay();
        return mVe;
    }

    /** The ve the play runs under; the core is handed no ve of its own, so it is the play's ve. */
    public String getCoreVe() {
        return retrieveVV2VeString();
    }

    private void renewPlayIdsIfNewPlay() {
        PlayData playData = mVideoView.getNullablePlayData();
        if (mSigt == null || mIdsPlayData != playData) {
            mIdsPlayData = playData;
            mSigt = SigtUtils.initSgti();
            String tvId = playData != null ? playData.getTvId() : "";
            mVe = DigestUtil.md5(tvId + System.currentTimeMillis() + QyContext.getQiyiId(QyContext.getAppContext()));
        }
    }

    /** The play speed in hundredths (100 is normal speed), as text. */
    public String getSpeed() {
        return String.valueOf(mVideoView.getPlaySpeed());
    }

    public Pair<Integer, Integer> getVideoWidthHeight() {
        return mVideoView.getCurrentVideoWidthHeight();
    }

    public boolean isPlayBackground() {
        return mVideoView.isPlayBackground();
    }

    /** True when the main player (type 1) may pick its rate automatically on this device. */
    public boolean isSupportAutoRate() {
        return PlayerSwitchHelper.isSupportMobileAutoMode(1);
    }

    /**
     * Saves where the current video is in the play record, when the play and the record rules
     * allow it (no record for ad plays, plays that ask for none, or the last minute of a video).
     */
    public void saveRcLocal() {
        PlayerInfo playerInfo = mVideoView.getNullablePlayerInfo();
        if (playerInfo == null) {
            return;
        }
        long position = mVideoView.getCurrentPosition();
        PlayerRecordAdapter recordAdapter = new PlayerRecordAdapter();
        if (recordAdapter.isSaveRC(playerInfo, position, String.valueOf(position / 1000), (int) mVideoView.getDuration())) {
            recordAdapter.savePlayerRecord(null, playerInfo, position, mVideoView.getVideoInfo(), null, 0, null);
        }
    }

    public boolean isZoomAiStatusOpen() {
        return mVideoView.isZoomAiStatusOpen();
    }

    public boolean isZoomAiDegradeGpu() {
        return mVideoView.isZoomAiDegradeGpu();
    }

    public String getRenderSuccessCallbackData() {
        return mVideoView.getRenderSuccessCallbackData();
    }

    public String invokeQYPlayerCommand(int command, String params) {
        return mVideoView.invokeQYPlayerCommand(command, params);
    }

    // ---- for the ad system ----

    /** Starts the video, or lets the ad that holds start and pause do it. */
    public void start() {
        IStartPauseInterceptor interceptor = mStartPauseInterceptor;
        if (interceptor != null) {
            interceptor.start();
        } else {
            mVideoView.start();
        }
    }

    /** Pauses the video, or lets the ad that holds start and pause do it. */
    public void pause() {
        IStartPauseInterceptor interceptor = mStartPauseInterceptor;
        if (interceptor != null) {
            interceptor.pause();
        } else {
            mVideoView.pause();
        }
    }

    public void setStartPauseInterceptor(IStartPauseInterceptor interceptor) {
        mStartPauseInterceptor = interceptor;
    }

    public void releaseStartPauseInterceptor() {
        mStartPauseInterceptor = null;
    }

    public void seekTo(long position) {
        mVideoView.seekTo(position);
    }

    public void setEnableSeek(boolean enable) {
        mVideoView.setEnableSeek(enable);
    }

    public void setVolume(int singleVolume, int dualVolume) {
        mVideoView.setVolume(singleVolume, dualVolume);
    }

    public void setVideoSize(int width, int height, int orientation, int scaleType) {
        mVideoView.doChangeVideoSize(width, height, orientation, scaleType);
    }

    /** Only the big (native) core takes snapshots; the system core has none. */
    public boolean supportBigCoreSnapShot() {
        return mVideoView.getCurrentCoreType() == PlayerCoreType.CORE_TYPE_BIG_CORE;
    }

    /** Captures the picture for the listener, down-sampled by the given factor (0 for full size). */
    public void capturePicture(ICapturePictureListener listener, int downSampleSize) {
        mVideoView.setCapturePictureListener(listener);
        mVideoView.capturePicture(downSampleSize);
    }

    /**
     * The down-sampling factor of an ad's capture: 0, full size, the size the video view itself
     * captures at (its capturePicture asks the core for 0 too).
     */
    public int getSnapDownSampleSize(boolean forPause) {
        return 0;
    }

    public QYPlayerADConfig getADConfig() {
        QYPlayerConfig config = mVideoView.getPlayerConfig();
        return config != null ? config.getAdConfig() : null;
    }

    public QYPlayerFunctionConfig getFunctionConfig() {
        QYPlayerConfig config = mVideoView.getPlayerConfig();
        return config != null ? config.getFunctionConfig() : null;
    }

    /** How ads are laid out (the ad config's UI strategy), 0 without an ad config. */
    public int getAdUIStrategy() {
        QYPlayerADConfig adConfig = getADConfig();
        return adConfig != null ? adConfig.getAdUIStrategy() : 0;
    }

    public int getCtype() {
        return PlayerInfoUtils.getCtype(mVideoView.getNullablePlayerInfo());
    }

    public int getScaleType() {
        return mVideoView.getScaleType();
    }

    public VideoWaterMarkInfo getNullableCurrentWaterMarkInfo() {
        return mVideoView.getWaterMarkInfo();
    }

    public String invokeQYPlayerAdCommand(int command, String params) {
        return mVideoView.invokeQYPlayerAdCommand(command, params);
    }

    /**
     * True while the picture is in the gesture-zoom scale (type 3, on devices that support zoom),
     * as the surface view treats it when it tells the core the shown area.
     */
    public boolean isOperatingInZoomMode() {
        return PlayerSwitchHelper.isSupportZoom() && mVideoView.getScaleType() == 3;
    }

    /** True for a panorama video (360, 180 or wide angle); plain 2D or unknown is not. */
    public boolean isVRSource() {
        QYVideoInfo videoInfo = mVideoView.getVideoInfo();
        return videoInfo != null && videoInfo.getPanoramaType() >= QYVideoInfo.PANORAMA_TYPE_360;
    }

    public boolean isNeedRequestPauseAds() {
        IPlayerListener listener = mVideoView.getPlayerListener();
        return listener != null && listener.isNeedRequestPauseAds();
    }

    public void onAdMayBeBlocked(int responseCode) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onAdMayBeBlocked(responseCode);
        }
    }

    /** The page hears the ad UI event (no ad params come with it); false when nobody takes it. */
    public boolean onAdUIEvent(int eventType) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        return listener != null && listener.onAdUIEvent(eventType, null);
    }

    public void dispatchAdStateChange(CupidAdState cupidAdState) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null && cupidAdState != null) {
            listener.onAdStateChange(cupidAdState.getAdState());
        }
    }

    public void dispatchPlayerCupidAdStateChange(CupidAdState cupidAdState) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onPlayerCupidAdStateChange(cupidAdState);
        }
    }

    public void dispatchAdDataSourceReady(QYAdDataSource dataSource) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            listener.onAdDataSourceReady(dataSource);
        }
    }

    // ---- core reports from the older core callback: handed to the video view's own handler ----

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private IPlayCoreCallback core() {
        return mVideoView.getPlayCoreCallback();
    }

    public void dispatchShowSubtitle(MctoPlayerSubtitlePicture[] pictures) {
        core().OnSubtitlePictures(pictures);
    }

    public void dispatchShowSubtitle(String text, int subtitleType) {
        core().onShowSubtitle(text, subtitleType);
    }

    public void Zoom(int mode, String data) {
        core().Zoom(mode, data);
    }

    public void dispatchPrepareMovie(long moviePtr) {
        core().notifyPrepareMovie(moviePtr);
    }

    public void notifyPrepareMovieSync(long moviePtr, String mediaPlayerInfoJson) {
        core().notifyPrepareMovieSync(moviePtr, mediaPlayerInfoJson);
    }

    public void dispatchSetNextMovie(long moviePtr) {
        core().notifySetNextMovie(moviePtr);
    }

    public void dispatchAdCallback(int adEvent, String extraInfo) {
        core().onAdCallback(adEvent, extraInfo);
    }

    public void dispatchAdPreparedCallback() {
        core().onAdPrepared();
    }

    /** The audio track changed (or is changing): the page hears the track left and the track now. */
    public void dispatchAudioTrackChangeCallback(boolean changeFinished, AudioTrack from, AudioTrack to) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            runOnMain(() -> listener.onAudioTrackChange(changeFinished, from, to));
        }
    }

    public void dispatchAudioTrackChangeFail(int errorCode, AudioTrack from, AudioTrack to) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            runOnMain(() -> listener.onAudioTrackChangeFail(errorCode, from, to));
        }
    }

    public void dispatchBitStreamChangeFail(int errorCode, FenleNex from, FenleNex to) {
        core().onBitStreamChangeFail(errorCode, from, to);
    }

    public void dispatchRateChangeCallback(boolean changeFinished, FenleNex from, FenleNex to) {
        core().onRateChange(changeFinished, from, to);
    }

    public void dispatchBufferCallback(boolean isBuffering) {
        core().onBufferingUpdate(isBuffering);
    }

    public void dispatchCompletionCallback() {
        core().onCompletion();
    }

    public void dispatchEpisodeMessageCallback(int type, String msg) {
        core().onEpisodeMessage(type, msg);
    }

    public void dispatchGetAudioData(int nSampleRates, byte[] data, int offset, int datasize, int channel,
            int bps, double dBitStreamPos, double dStartPos) {
        core().onGotAudioData(nSampleRates, data, offset, datasize, channel, bps, dBitStreamPos, dStartPos);
    }

    public void dispatchGotCommonUserData(int type, byte[] userData, int pts, String json) {
        core().onGotCommonUserData(type, userData, pts, json);
    }

    public void dispatchInitFinishCallback() {
        core().onInitFinish();
    }

    public void dispatchLiveStreamCallback(int command, String status) {
        core().onLiveStreamCallback(command, status);
    }

    public void dispatchMovieStartCallback() {
        core().onMovieStart();
    }

    public void dispatchMpsMoviePlayingCallback() {
        core().onMpsMoviePlaying();
    }

    public void dispatchPreparedCallback() {
        core().onPrepared();
    }

    /**
     * At the end of a video: when a next video was preloaded the core goes on to it (true, the
     * play does not complete); false when there is none.
     */
    public boolean dispatchPreloadSuccessIfNeeded() {
        return mVideoView.startNextMovie();
    }

    public void dispatchVideoSizeChangedCallback(int width, int height) {
        core().onVideoSizeChanged(width, height);
    }

    /** A size report of the core (callback 61) with its kind; the page hears width and height. */
    public void dispatchVideoSizeChangedCallback(int type, int width, int height) {
        core().onVideoSizeChanged(width, height);
    }

    /**
     * The core starts the video over (loop play, callback 28). The page hears it as business
     * event 28, which the core callback dispatches right after.
     */
    public void dispatchBeginLoop() {
        PlayerSdkLog.d("PLAY_SDK", "{QYMediaPlayer}", "begin loop");
    }

    /**
     * In fast mode the core moved to another tvid (callback 71); the page hears it as business
     * event 71, which the core callback dispatches right after.
     */
    public void dispatchFastModeTvIdChange(String data) {
        PlayerSdkLog.d("PLAY_SDK", "{QYMediaPlayer}", "fast mode tvid change " + data);
    }

    /**
     * The core's rates changed (callbacks 20, 23, 25, 29, 30, 41, 57). Nothing to rebuild: the
     * state machine reads the rate info from the core each time it is asked.
     */
    public void dispatchBitInfoConstruction() {
        PlayerSdkLog.d("PLAY_SDK", "{QYMediaPlayer}", "bit rate info changed");
    }

    /** A business code of the core: the video view's handler and then the page hear it. */
    public void dispatchBusinessLogicEvent(int code, String data) {
        core().onQYPlayerCallback(code, data);
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            runOnMain(() -> listener.onBusinessEvent(code, data));
        }
    }

    /** The account plays on too many devices (show true) or the tip is over (false). */
    public void dispatchConcurrentTipCallback(boolean show, String data) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            runOnMain(() -> listener.onConcurrentTip(show, data));
        }
    }

    /** The live video's subtitles changed (callback 47): the page hears the subtitle shown now. */
    public void updateLiveSubtitleInfo() {
        Subtitle subtitle = getCurrentSubtitle();
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null && subtitle != null) {
            runOnMain(() -> listener.onSubtitleChanged(subtitle));
        }
    }

    public void dispatchSubtitleChangedCallback(Subtitle subtitle) {
        IPlayerListener listener = mVideoView.getPlayerListener();
        if (listener != null) {
            runOnMain(() -> listener.onSubtitleChanged(subtitle));
        }
    }

    public void dispatchReleaseFinishCallback() {
        core().onReleaseFinish();
    }

    /** The seek is done: reported at the position the video is at now. */
    public void dispatchSeekCompletionCallback() {
        core().onSeekComplete(mVideoView.getCurrentPosition());
    }

    public void dispatchOnSendPingback(int hashcode, long instance) {
        core().onSendPingback(hashcode, instance);
    }

    public void dispatchOnSetMute(boolean mute) {
        core().onSetMute(mute);
    }

    /** The snapshot the capture listener waits for (null when the core gave no picture). */
    public void dispatchCapturePictureCallback(Bitmap bitmap) {
        ICapturePictureListener listener = mVideoView.getCapturePictureListener();
        if (listener != null) {
            runOnMain(() -> listener.onCapturePicture(bitmap));
        }
    }

    public void dispatchOnSurfaceChanged(int width, int height) {
        core().onSurfaceChanged(width, height);
    }

    public void dispatchOnSurfaceChanged(Rect rect) {
        core().onSurfaceChanged(rect);
    }

    public void dispatchOnSurfaceCreate(int width, int height) {
        core().onSurfaceCreate(width, height);
    }

    public void dispatchOnSurfaceDestroy() {
        core().onSurfaceDestroy();
    }

    public void dispatchSurfaceLayoutParamsChanged() {
        core().onSurfaceLayoutParamsChanged();
    }

    public void dispatchTrialWatchingCallback(int type, long startTime, long endTime, String hint) {
        core().onTrialWatching(type, startTime, endTime, hint);
    }

    public void tryReloadCupid(boolean reset) {
        core().tryReloadCupid(reset);
    }

    public boolean useBigCoreZoom() {
        return core().useBigCoreZoom();
    }
}
