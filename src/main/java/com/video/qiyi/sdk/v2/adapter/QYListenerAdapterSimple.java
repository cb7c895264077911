/*
 * Receives playback events from the player SDK's default listener and fans them out to separately
 * registered sinks: Android-style callbacks set through the setters, an ad listener, a logic
 * listener and an extended listener. Each forwarding method checks its sink for null, so an unset
 * sink simply drops the event. Several overrides route through older deprecated hooks, for example
 * onPrepared via onPerVideoPlayOnPrepare, so overriding one of those hooks changes what the
 * matching SDK event does. Buffering, error and rate events are translated into MediaPlayer-style
 * values on the way, while the fetch-play-info callbacks have empty bodies.
 */
package com.video.qiyi.sdk.v2.adapter;

import android.media.MediaPlayer;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.velreren.video.child.utils.StringUtils;
import com.video.qiyi.sdk.v2.player.AbsQYVideoPlayer;
import com.video.qiyi.sdk.v2.player.IAdListener;
import com.video.qiyi.sdk.v2.player.ILogicListener;
import com.video.qiyi.sdk.v2.player.QYListenerExpend;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.cupid.CupidAD;
import org.velreren.android.corejar.model.cupid.RateAD;

public class QYListenerAdapterSimple extends PlayerDefaultListener implements IFetchPlayInfoCallback {

    /**
     * Extended listener that receives most non-Android events: raw errors, live status, audio
     * data, ad data, tips, progress, conversion and Dolby changes.
     */
    private QYListenerExpend listenerExpend;
    /**
     * Ad listener, reached only through onAdStart and onAdFinish, which onAdStateChange selects.
     */
    private IAdListener adListener;
    /**
     * This and the following AbsQYVideoPlayer callbacks, such as the MediaPlayer adapters, stay
     * null until their setters run.
     */
    private AbsQYVideoPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private AbsQYVideoPlayer.OnInfoListener infoListener;
    /**
     * Logic listener for loading requests, album results, code-rate success and pingbacks.
     */
    private ILogicListener logicListener;
    private AbsQYVideoPlayer.OnSeekCompleteListener seekCompleteListener;
    private AbsQYVideoPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private AbsQYVideoPlayer.OnErrorListener errorListener;
    private AbsQYVideoPlayer.OnCompletionListener completionListener;
    private AbsQYVideoPlayer.OnPreparedListener preparedListener;

    /**
     * Each setter only stores the reference; a later call replaces the previous listener and
     * passing null turns that event off.
     */
    public void setOnPreparedListener(AbsQYVideoPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(AbsQYVideoPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnBufferingUpdateListener(AbsQYVideoPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    public void setOnSeekCompleteListener(AbsQYVideoPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setOnVideoSizeChangedListener(AbsQYVideoPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    public void setOnErrorListener(AbsQYVideoPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(AbsQYVideoPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public void setLogicListener(ILogicListener logicListener) {
        this.logicListener = logicListener;
    }

    /**
     * 播放出错回调，通知SDK调用方
     */
    @Deprecated
    public void onPlayerError(PlayerError error) {
        // Only the extended listener sees the full PlayerError object.
        if (listenerExpend != null) {
            listenerExpend.onPlayerError(error);
        }
    }

    @Override
    public void onError(PlayerError error) {
        // The extended listener is notified first with the whole error, then the Android-style
        // listener gets numeric codes.
        onPlayerError(error);
        if (errorListener != null) {
            // Both codes arrive as strings and are converted with -1 as the default argument,
            // becoming the what and extra values of the error callback.
            int what = StringUtils.toInt(error.getErrorCode(), -1);
            int extra = StringUtils.toInt(error.getServerCode(), -1);
            errorListener.onError(what, extra);
        }
    }

    @Override
    public void showOrHideLoading(boolean isShow) {
        // Loading requests from the SDK reach the logic listener through
        // onRequestShowOrHideLoadingBeforePlay.
        onRequestShowOrHideLoadingBeforePlay(isShow);
    }

    @Override
    public PlayerStyle getPlayerStyle() {
        return null;
    }

    @Override
    public boolean isForceIgnoreFlow() {
        return false;
    }

    /**
     * 请求显示或者隐藏Loading框，交给调用方处理
     */
    public void onRequestShowOrHideLoadingBeforePlay(boolean isShow) {
        if (logicListener != null) {
            logicListener.onRequestShowOrHideLoadingBeforePlay(isShow);
        }
    }

    /**
     * 缓冲状态回调，
     * bufferStart为true，缓冲进行中
     * bufferStart为false，缓冲已经结束
     */
    public void onBufferStatusChange(boolean bufferStart) {
        if (infoListener != null) {
            // Start and end are mapped to the standard MEDIA_INFO_BUFFERING_START and
            // MEDIA_INFO_BUFFERING_END codes, always with extra 0.
            if (bufferStart) {
                infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            } else {
                infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
        }
        if (bufferingUpdateListener != null) {
            // The buffering listener gets a synthetic percentage, 0 when buffering starts and 100
            // when it ends, because this event carries no progress value.
            bufferingUpdateListener.onBufferingUpdate(bufferStart ? 0 : 100);
        }
    }

    /**
     * 播放器缓冲加载进度
     */
    public void onBufferPrecentChange(int percent) {
        if (bufferingUpdateListener != null) {
            DebugLog.d("QYListenerAdapterThird", "onBufferPrecentChange progress " + percent);
            bufferingUpdateListener.onBufferingUpdate(percent);
        }
        if (infoListener != null) {
            DebugLog.d("QYListenerAdapterThird", "onInfo progress " + percent);
            // The info listener also receives the progress, as code 770 with the percent as extra;
            // for example, percent 45 yields onInfo(770, 45).
            infoListener.onInfo(770, percent);
        }
    }

    @Override
    public void onBufferingUpdate(boolean bufferStart) {
        // The SDK's boolean buffering event is routed through onBufferStatusChange, not through
        // onBufferPrecentChange.
        onBufferStatusChange(bufferStart);
    }

    @Override
    public void onPrepared() {
        // Preparation is forwarded through the deprecated hook, so overriding
        // onPerVideoPlayOnPrepare changes what onPrepared does.
        onPerVideoPlayOnPrepare();
    }

    @Deprecated
    public void onPerVideoPlayOnPrepare() {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    /**
     * 播放结束
     */
    @Override
    public void onCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    /**
     * 获取专辑回调拿到内容成功
     */
    public void onGetAlbumSuccess() {
        // Album results go only to the logic listener.
        if (logicListener != null) {
            logicListener.onGetAlbumSuccess();
        }
    }

    /**
     * 获取专辑回调拿到内容失败
     */
    public void onGetAlbumFailure() {
        if (logicListener != null) {
            logicListener.onGetAlbumFailure();
        }
    }

    /**
     * 码率切换成功回调
     */
    @Deprecated
    public void onCodeRateChangeSuccess() {
        // Reached from onRateChange after onCodeRateChanged when a rate change succeeds.
        if (logicListener != null) {
            logicListener.onCodeRateChangeSuccess();
        }
    }

    /**
     * 视频尺寸改变回调，空实现
     */
    @Deprecated
    public void onVideoSizeChange() {
    }

    /**
     * 视频尺寸改变回调
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The empty deprecated hook runs first, then the new size is forwarded; for example, 1920
        // by 1080 reaches the listener as (1920, 1080).
        onVideoSizeChange();
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * 打点输出
     */
    public void OnSendPingback(int test_url, int area) {
        // Both int arguments are passed through untouched to the logic listener.
        if (logicListener != null) {
            logicListener.OnSendPingback(test_url, area);
        }
    }

    /**
     * 直播状态
     */
    @Override
    public void onLiveStreamCallback(int liveStatus, String optionJson) {
        if (listenerExpend != null) {
            // The live status and its JSON options go to the extended listener's big-core live
            // status method.
            listenerExpend.onBigCoreCallbackUpdateLiveStatus(liveStatus, optionJson);
        }
    }

    /**
     * 音频数据回调
     */
    @Override
    public void onGetAudioData(int playID, byte[] buffer, int bufferSize, double playerTime, double segmentDuration) {

        if (listenerExpend != null) {
            // The audio array is passed by reference along with its size and timing values.
            listenerExpend.onGetAudioData(playID, buffer, bufferSize, playerTime, segmentDuration);
        }
    }

    /**
     * 开始回调播放
     */
    @Deprecated
    public void onStartMovie() {
        if (listenerExpend != null) {
            listenerExpend.onStartMovie();
        }
    }

    @Override
    public void onMovieStart() {
        // Playback start first asks the logic listener to hide loading, then notifies the extended
        // listener through onStartMovie.
        onRequestShowOrHideLoadingBeforePlay(false);
        onStartMovie();
    }

    @Deprecated
    public void onClickEvent(int type) {
        if (listenerExpend != null) {
            listenerExpend.onAdsUIClickEvent(type);
        }
    }

    @Override
    public boolean onAdUIEvent(int actionType, PlayerCupidAdParams adParams) {
        // The action type is forwarded as a click event, and true is returned whether or not an
        // extended listener is set.
        onClickEvent(actionType);
        return true;
    }

    public void setQYListenerExpend(QYListenerExpend listenerExpend) {
        this.listenerExpend = listenerExpend;
    }

    /**
     * 网络状态提示控制，交由调用方接收此回调之后自行控制
     */
    public void onRequestShowOrHideNetStatusTip(boolean isShow, int status) {
        if (listenerExpend != null) {
            listenerExpend.onRequestShowOrHideNetStatusTip(isShow, status);
        }
    }

    /**
     * vip提示开关
     */
    public void onRequestShowOrHideVipTip(boolean isShow, int status) {
        if (listenerExpend != null) {
            listenerExpend.onRequestShowOrHideVipTip(isShow, status);
        }
    }

    /**
     * Living-tip requests get no handling.
     */
    @Override
    public void showLivingTip(int status) {

    }


    @Override
    public void showVipTip(BuyInfo buyInfo) {
        // The purchase info goes to the extended listener first, then the tip is requested shown
        // with status 2.
        onSolveViaCompleted(buyInfo);
        onRequestShowOrHideVipTip(true, 2);
    }


    public PlayData getNextVideoInfo() {
        // Returns null when no extended listener is set, so callers must handle a missing next
        // video.
        if (listenerExpend != null) {
            return listenerExpend.getNextVideoInfo();
        }
        return null;
    }

    /**
     * 更新下一个视频的回调
     */
    @Deprecated
    public void upDateVideoInfo() {
        if (listenerExpend != null) {
            listenerExpend.updateNextVideoInfo();
        }
    }

    /**
     * 上一个视频播放完成
     */
    @Override
    public void onPreviousVideoCompletion() {

    }

    /**
     * 下一个视频准备
     */
    @Override
    public void onNextVideoPrepareStart() {
        // Next-video preparation triggers the extended listener's updateNextVideoInfo through the
        // deprecated hook.
        upDateVideoInfo();
    }

    /**
     * 播放进度变化
     */
    @Override
    public void onProgressChanged(long progress) {
        if (listenerExpend != null) {
            // The long progress is narrowed to int; for example, 90000 stays 90000, while values
            // past Integer.MAX_VALUE wrap around.
            listenerExpend.onPlayProgressChange((int) progress);
        }
    }

    public void updateLiveStatus(String optionJson) {
        if (listenerExpend != null) {
            listenerExpend.updateLiveStatus(optionJson);
        }
    }

    /**
     * 把消息封装为JSON后更新直播状态
     */
    @Override
    public void onEpisodeMessage(int type, String data) {
        try {
            // The episode message is wrapped as a JSON object with type and data keys and sent as
            // a live status string; for example, type 3 with data "x" gives an object holding
            // both.
            JSONObject root = new JSONObject();
            root.put("type", type);
            root.put("data", data);
            updateLiveStatus(root.toString());

        } catch (JSONException jsonException) {
            // On a JSON failure the stack trace is printed and no live status update is sent.
            jsonException.printStackTrace();
        }
    }

    /**
     * 试看开始
     */
    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        if (listenerExpend != null) {
            // Trial start notifies the extended listener twice: first with the trial data, then
            // with a request to show the solve-via tips.
            listenerExpend.onTrialWatchingStart(trialWatchingData);
        }

        onRequestShowOrHideSolveViaTips(true);
    }

    @Override
    public void onTrialWatchingEnd() {

    }

    @Deprecated
    public void onRequestShowOrHideSolveViaTips(boolean isShow) {
        if (listenerExpend != null) {
            listenerExpend.onRequestShowOrHideSolveViaTips(isShow);
        }
    }

    @Override
    public void onConcurrentTip(boolean isShow, String message) {
        onConcurrentTip(true, message, isShow);
    }

    @Deprecated
    public void onConcurrentTip(boolean isShow, String message, boolean isFinish) {
        if (listenerExpend != null) {
            listenerExpend.onConcurrentTip(isShow, message, isFinish);
        }
    }

    @Deprecated
    public void onCodeRateChanged(boolean success) {
        if (listenerExpend != null) {
            listenerExpend.onCodeRateChanged(success);
        }
    }

    @Override
    public void onRateChange(boolean isSuccess, FenleNex from, FenleNex to) {
        if (isSuccess) {
            // On success the extended listener learns whether the rate actually differed, so rate
            // 4 to 8 gives true and 8 to 8 gives false, and then the logic listener gets its
            // success callback. Failed changes are dropped.
            onCodeRateChanged(from.getRate() != to.getRate());
            onCodeRateChangeSuccess();
        }
    }


    @Deprecated
    public void onAdStart() {
        // Starting an ad also hides the pre-play loading before the ad listener is told.
        DebugLog.log("PLAY_SDK_AD", "onAdStart");
        onRequestShowOrHideLoadingBeforePlay(false);
        if (adListener != null) {
            adListener.onAdStart();
        }
    }

    @Deprecated
    public void onAdFinish() {
        // Unlike onAdStart, finishing an ad leaves the loading state alone.
        DebugLog.log("PLAY_SDK_AD", "onAdFinish");
        if (adListener != null) {
            adListener.onAdFinish();
        }
    }

    @Override
    public void onAdStateChange(int adType) {
        // A value of 1 routes to onAdStart and 0 routes to onAdFinish; any other value is ignored.
        if (1 == adType) {
            onAdStart();
        } else if (0 == adType) {
            onAdFinish();
        }
    }

    /**
     * 拖动完毕回调
     */
    @Override
    public void onSeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    @Deprecated
    public void updateRateAd(int bid, CupidAD<RateAD> rateAD) {
        if (listenerExpend != null) {
            listenerExpend.onReadyAd(bid, rateAD);
        }
    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource qyAdDataSource) {
        if (listenerExpend != null) {
            listenerExpend.onAdDataSourceReady(qyAdDataSource);
        }
    }

    public void onSolveViaCompleted(BuyInfo buyInfo) {
        if (listenerExpend != null) {
            listenerExpend.onSolveViaCompleted(buyInfo);
        }
    }

    /**
     * This callback and the two conversion callbacks after it each pass their single value
     * straight to the extended listener.
     */
    @Override
    public void onConvertError(String error) {
        if (listenerExpend != null) {
            listenerExpend.onConvertError(error);
        }
    }

    @Override
    public void onConvertProgress(float progress) {
        if (listenerExpend != null) {
            listenerExpend.onConvertProgress(progress);
        }
    }

    @Override
    public void onConvertCompleted(String path) {
        if (listenerExpend != null) {
            listenerExpend.onConvertCompleted(path);
        }
    }

    /**
     * 杜比切换回调
     */
    @Override
    public void onAudioTrackChange(boolean isSuccess, AudioTrack from, AudioTrack to) {
        // On success both track types are reported as a Dolby change; on failure only the target
        // type goes to onDolbyChanging.
        if (listenerExpend != null) {
            if (isSuccess) {
                listenerExpend.onDolbyChanged(from.getType(), to.getType());
            } else {
                listenerExpend.onDolbyChanging(to.getType());
            }
        }
    }

    /**
     * This and the following fetch-play-info callbacks have empty bodies, so their results and
     * failure codes are ignored.
     */
    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchCurrentPlayConditionFail(int i, String s) {

    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchCurrentPlayDetailFail(int i, String s) {

    }

    @Override
    public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchNextPlayDetailFail(int i, String s) {

    }

    public QYPlayerConfig fetchNextVideoConfig() {
        // Builds a new config on each call that carries only the default ad configuration; every
        // other setting keeps the builder's defaults.
        QYPlayerADConfig adConfig = QYPlayerADConfig.getDefault();
        return new QYPlayerConfig.Builder().
                adConfig(adConfig).build();

    }
}
