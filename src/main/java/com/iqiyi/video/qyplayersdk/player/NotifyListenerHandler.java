/*
 * Delivers player events to registered listeners on the main thread, using an Android Handler in
 * which each message code maps to one notify method. Producers post through the Handler send
 * methods. The overridden sendMessageAtTime either parks messages in a deque while callbacks are
 * hung up, or passes them to the Handler queue, moving ad-related and some high-priority messages
 * ahead. handleMessage unpacks each payload (Pair, Bundle, Change or a model object) and calls the
 * matching listener if one is set. Hanging starts enabled, and turning it off through
 * notifyConfigChanged flushes the parked messages into the Handler queue.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.core.data.model.AudioData;
import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IBusinessLogicListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICupidAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.ILiveListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnBufferingUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorInterceptor;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnInitListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartWithParamListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnRemoveLoadingListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSeekListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnTrackInfoUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnVideoSizeChangedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayDataListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerHandlerListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;
import com.iqiyi.video.qyplayersdk.player.listener.ISurfaceListener;
import com.iqiyi.video.qyplayersdk.player.listener.ITrialWatchingListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.video.qyplayersdk.player.listener.InnerBussinessListener;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.function.Predicate;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

/**
 * Bound to the main looper, and it observes the player control config so that the hang flag
 * follows config.isHangUpCallback(). The send methods below decide where a message is queued, and
 * handleMessage later dispatches it. Listener fields are plain references read at dispatch time,
 * so whether a message reaches anyone depends on the field's value when it is handled, not when it
 * was sent.
 */
public class NotifyListenerHandler extends Handler implements IQYPlayerCtrlConfigObserver {

    /**
     * Codes used as Message.what. The values are not in declaration order and leave gaps (19, 28,
     * 29, 51), and handleMessage ignores any code without a case. isIdle only scans codes 1
     * through 56, so pending messages with codes 57 to 62 never make the handler count as busy.
     */
    public static final int MSG_AD_STATE_CHANGE = 1;                    // 广告状态改变
    public static final int MSG_BUFFERING_UPDATE = 5;                   // buffering update
    public static final int MSG_COMPLETION = 6;                         // completion
    public static final int MSG_ERROR = 7;                              // error
    public static final int MSG_MOVIE_START = 8;                        // 开始播放
    public static final int MSG_PREPARED = 9;                           // prepared
    public static final int MSG_SEEK_BEGIN = 10;                        // seek 开始
    public static final int MSG_SEEK_COMPLETE = 11;                     // seek 完成
    public static final int MSG_VIDEO_SIZE_CHANGED = 12;                // 视频大小改变
    public static final int MSG_PRELOAD_NEXT_VIDEO_START = 14;          // 预加载下一部视频开始
    public static final int MSG_VIDEO_PROGRESS_CHANGE = 20;             // 视频播放进度改变
    public static final int MSG_CONCURRENT_TIP = 21;                    // 多设备登录提示信息
    /**
     * The payload must be a Bundle with an int eventType and the strings data and tag.
     * sendMessageAtTime reads eventType before queueing and treats eventType 7 as ad-related.
     */
    public static final int MSG_BUSINESS_EVENT = 22;                    // 业务逻辑事件
    public static final int MSG_SHOW_OR_HIDE_LOADING = 23;              // 显示或隐藏 loading
    public static final int MSG_STATE_PLAYING = 26;                     // 播放中状态
    public static final int MSG_STATE_PAUSED = 27;                      // 暂停中状态
    public static final int MSG_STATE_STOPPED = 39;                     // 停止播放状态
    public static final int MSG_TRAIL_WATCHING = 2;                     // 开始提示试看消息
    public static final int MSG_LIVE_EPISODE_MESSAGE = 3;               // 直播话单回调
    public static final int MSG_LIVE_STREAM_CALLBACK = 4;               // 直播流回调
    public static final int MSG_TRAIL_WATCHING_END = 24;                // 试看结束
    public static final int MSG_SHOW_LIVE_TRAIL_WATCHING_COUNTDOWN = 25;// 显示直播倒计时试看
    public static final int MSG_PRELOAD_PREVIOUS_VIDEO_COMPLETION = 13; // 预加载上一部播放完成
    public static final int MSG_TRACK_INFO_BIT_RATE_CHANGE = 15;        // 码率变化
    public static final int MSG_TRACK_INFO_SUBTITLE_CHANGE = 16;        // 字幕信息变化
    public static final int MSG_TRACK_INFO_AUDIO_CHANGE = 18;           // 音轨信息变化
    public static final int MSG_TRACK_INFO_SHOW_SUBTITLE = 17;          // 显示字幕
    public static final int MSG_TRACK_INFO_SHOW_SUBTITLE_NEW = 52;      // 显示字幕（带附加参数）
    public static final int MSG_AD_MAYBE_BLOCKED = 40;                  // 广告可能被屏蔽
    public static final int MSG_CAPTURE_PICTURE = 41;                   // 截图完成
    public static final int MSG_SURFACE_CREATE = 42;                    // surface 创建完成
    /**
     * Dispatches to onSurfaceCreateQueueFront instead of onSurfaceCreate. Nothing in this class
     * moves code 57 forward, so front placement comes only from the sender, for example through
     * sendMessageAtFrontOfQueueWithHangup.
     */
    public static final int MSG_SURFACE_CREATE_QUEUE_FRONT = 57;        // surface 创建完成，插入队头
    public static final int MSG_SURFACE_CHANGED = 43;                   // surface 改变
    public static final int MSG_SURFACE_DESTROY = 44;                   // surface 销毁
    public static final int MSG_SURFACE_LAYOUT_PARAMS_CHANGED = 61;     // surface 的 layout params 改变
    public static final int MSG_SET_NEXT_MOVIE_INFO = 45;               // 设置下一部信息
    public static final int MSG_ERROR_V2 = 46;                          // 播放器错误2.0
    public static final int MSG_INIT_FINISH = 47;                       // 初始化完成
    public static final int MSG_ON_SEND_PING_BACK = 48;                 // 打点 ping 回调
    public static final int MSG_PREPARE_MOVIE = 49;                     // 准备播放
    public static final int MSG_SET_NEXT_MOVIE = 50;                    // 设置下一部
    public static final int MSG_PLAY_INFO_CHANGE = 53;                  // PlayerInfo 信息改变
    public static final int MSG_ON_RATE_CHANGE_FAIL = 54;               // 切换码流失败
    public static final int MSG_ON_AUDIO_CHANGE_FAIL = 55;              // 切换音轨失败
    public static final int MSG_ON_SUBTITLE_PARSER_ERROR = 56;          // 字幕解析失败
    public static final int MSG_REMOVE_LOADING = 58;                    // 外部通知播放器移除loading
    public static final int MSG_SET_MUTE = 59;                          // 设置静音 mute
    public static final int MSG_RENDER_SUCCESS = 60;                    // 渲染成功
    public static final int MSG_MOVIE_PLAYING = 62;                     // 广告后正片播放中
    /**
     * The payload must be a CupidAdState, because sendMessageAtTime casts it unconditionally and
     * treats ad type 0 as ad-related, moving it ahead of other messages.
     */
    public static final int MSG_PLAYER_CUPID_AD_STATE_CHANGE = 31;      // Cupid 广告状态变化
    public static final int MSG_GOT_COMMON_USER_DATA = 32;              // 获取 CommonUserData
    public static final int MSG_GET_NEXT_PLAY_DETAIL_SUCESS = 33;       // 获取下一部视频数据成功
    public static final int MSG_GET_NEXT_PLAY_DETAIL_FAIL = 34;         // 获取下一部视频数据失败
    public static final int MSG_GET_PLAY_DETAIL_SUCESS = 35;            // 获取当前视频播放数据成功
    public static final int MSG_GET_PLAY_DETAIL_FAIL = 36;              // 获取当前视频播放数据失败
    public static final int MSG_GET_PLAY_CONDITION_SUCESS = 37;         // 获取当前视频播放条件成功
    public static final int MSG_GET_PLAY_CONDITION_FAIL = 38;           // 获取当前视频播放条件失败
    public static final int MSG_GET_AUDIO_DATA = 30;                    // 获取音频数据

    /**
     * Starts true, so every message sent before the first config with isHangUpCallback() false is
     * parked in mHangMessageQueue rather than dispatched. It is volatile because
     * removeMessagesAndHangMessageQuenue reads it outside mHangLock.
     */
    private volatile boolean mHangup = true;                            // 是否挂起外部监听器回调

    /**
     * Holds parked messages in arrival order, except that ad-related and front-of-queue sends go
     * to the head. The queue is drained only in hangup(false).
     */
    private LinkedBlockingDeque<Message> mHangMessageQueue =            // 挂起期间的回调消息队列
            new LinkedBlockingDeque<>();
    /**
     * Guards flips of mHangup together with queue placement in hangup, sendMessageAtTime and
     * sendMessageAtFrontOfQueueWithHangup. This means a message cannot be parked after the drain
     * for an unhang has started.
     */
    private final Object mHangLock = new Object();
    private final String TAG;                                  // 打印的 tag

    /**
     * Each notifier checks its listener field for null, so an unset listener silently drops that
     * callback while the message is still consumed.
     */
    ITrialWatchingListener mFreeTrialWatchingListener;          // 试看相关
    InnerBussinessListener mInnerBussinessListener;
    IAdStateListener mAdStateListener;                          // 广告状态监听器
    IBusinessLogicListener mBusinessLogicListener;              // 业务逻辑相关（打点、loading）
    IPlayStateListener mPlayStateListener;                      // 播放状态
    IOnCompletionListener mCompletionListener;                  // 播放完成监听器
    IOnErrorListener mErrorListener;                            // 错误监听器
    IOnSeekListener mSeekListener;                              // seek 监听器
    ILiveListener mLiveListener;                                // 直播相关
    IOnVideoSizeChangedListener mVideoSizeChangedListener;      // 画面大小改变监听器
    IOnPreparedListener mPreparedListener;                      // 准备完毕监听器
    IPlayerHandlerListener mPlayerHandlerListener;
    IOnBufferingUpdateListener mBufferingUpdateListener;        // buffering update 监听器
    IVideoProgressListener mVideoProgressListener;              // 视频播放进度监听器
    IOnTrackInfoUpdateListener mTrackInfoListener;              // 播放码流信息变化，音轨、字幕等
    /**
     * Receives the results of the play-detail and play-condition fetches; it is private and set
     * only through setFetchPlayInfoCallback.
     */
    private IFetchPlayInfoCallback mFetchPlayInfoCallback;      // 自定义 PlayInfo 回调
    ICapturePictureListener mCapturePictureListener;            // 截图监听器
    ISurfaceListener mSurfaceListener;                          // surface 监听器
    IPlayerInfoChangeListener mPlayerInfoChangeListener;        // PlayerInfo 改变回调
    /**
     * Private and set through setMovieStartListener. Each movie start reaches both this listener
     * and mMovieStartWithParamListener.
     */
    private IOnMovieStartListener mMovieStartListener;          // 视频开始播放监听
    IOnMovieStartWithParamListener mMovieStartWithParamListener; // 视频开始播放监听
    IOnInitListener mInitListener;                              // 播放器初始化完成
    ICupidAdStateListener mCupidAdStateListener;
    IPreloadSuccessListener mPreloadSuccessListener;
    IPlayDataListener mPlayDataListener;
    IContentBuyListener mContentBuyListener;
    IContentBuyInterceptor mContentBuyInterceptor;
    IContentBuy mContentBuy;
    IOnErrorInterceptor mOnErrorInterceptor;
    private IOnRemoveLoadingListener mIOnRemoveLoadingListener; // 外部通知播放器移除loading回调

    /**
     * Every callback runs on the main thread whatever thread sends the message, because the
     * Handler is bound to the main looper. The session id is used only in the log tag.
     */
    public NotifyListenerHandler(String sessionId) {
        super(Looper.getMainLooper());
        TAG = "{Id:" + sessionId + "} {NotifyListenerHandler}";
    }

    /**
     * Called from notifyConfigChanged. Unhanging polls the parked queue from its head while still
     * holding mHangLock. sendToTarget goes back through sendMessage and therefore
     * sendMessageAtTime, which now sees mHangup false and applies normal placement; the lock is
     * reentrant, so this does not deadlock. Parked messages never went through
     * Handler.enqueueMessage, so their target is only what the sender set, for example via
     * obtainMessage. Draining stops when the queue is empty or at a polled message with no target,
     * and that message is dropped. Hanging only flips the flag.
     */
    private void hangup(boolean hang) {
        PlayerSdkLog.d("PLAY_SDK", TAG, "hangup:", hang);
        synchronized (mHangLock) {
            mHangup = hang;
            if (!mHangup) {
                while (true) {
                    Message message = mHangMessageQueue.poll();
                    if (null != message && null != message.getTarget()) {
                        message.sendToTarget();
                        continue;
                    }
                    return;
                }
            }
        }
    }

    /**
     * When not hung and isIdle finds nothing pending, these codes go to the front of the Handler
     * queue instead of following time order. The set includes MSG_ERROR_V2 but not MSG_ERROR, and
     * the surface create, change and destroy codes but not the queue-front or layout-params ones.
     */
    private boolean isHighPriorityAction(int action) {
        return action == MSG_AD_STATE_CHANGE || action == MSG_BUSINESS_EVENT
                || action == MSG_PLAYER_CUPID_AD_STATE_CHANGE || action == MSG_COMPLETION
                || action == MSG_MOVIE_START || action == MSG_PREPARED
                || action == MSG_VIDEO_SIZE_CHANGED || action == MSG_SHOW_OR_HIDE_LOADING
                || action == MSG_STATE_PLAYING || action == MSG_INIT_FINISH
                || action == MSG_PREPARE_MOVIE || action == MSG_ERROR_V2
                || action == MSG_SURFACE_CREATE || action == MSG_SURFACE_CHANGED
                || action == MSG_SURFACE_DESTROY;

    }

    /**
     * Checks each code from 1 to 56 with hasMessages, which is 56 lookups per call. Only the
     * Handler's own queue is checked, never mHangMessageQueue, and sendMessageAtTime calls this
     * only when not hung.
     */
    private boolean isIdle() {
        // 队列中没有待处理的回调消息时视为空闲
        for (int i = MSG_AD_STATE_CHANGE; i < MSG_SURFACE_CREATE_QUEUE_FRONT; i++) {
            if (hasMessages(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 回调当前视频播放数据获取成功
     * @param playerInfos 播放器内部使用的 PlayerInfo
     */
    private void notifyGetPlayDetailSucess(PlayerInfo playerInfos) {
        // Each fetch-result notifier does nothing when no callback is set.
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailSuccess(playerInfos);
        }
    }


    /**
     * 回调当前视频播放条件获取成功
     * @param playerInfos 播放器内部使用的 PlayerInfo
     */
    private void notifyGetPlayConditionSucess(PlayerInfo playerInfos) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayConditionSuccess(playerInfos);
        }
    }

    /**
     * 回调当前视频播放条件获取失败
     */
    private void notifyGetPlayConditionFail(Integer errorCode, String errorMsg) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayConditionFail(errorCode, errorMsg);
        }
    }

    /**
     * 回调当前视频播放数据获取失败
     */
    private void notifyGetPlayDetailFail(Integer errorCode, String errorMsg) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailFail(errorCode, errorMsg);
        }
    }

    /**
     * 回调下一部视频数据获取成功
     * @param playerInfos 播放器内部使用的 PlayerInfo
     */
    private void notifyGetNextPlayDetailSucess(PlayerInfo playerInfos) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchNextPlayDetailSuccess(playerInfos);
        }
    }

    /**
     * Null states are ignored. This listener receives only the int from getAdState(), while
     * notifyPlayerCupidAdStateChange passes the whole CupidAdState to a different listener.
     */
    @SuppressLint("WrongConstant")
    private void notifyAdStateChange(CupidAdState adState) {
        if (mAdStateListener != null && adState != null) {
            mAdStateListener.onAdStateChange(adState.getAdState());
        }
    }

    /**
     * Both movie-start listeners are called, the plain one first. playInfo is an empty string when
     * the message carried no String.
     */
    private void notifyMovieStart(String playInfo) {
        if (mMovieStartListener != null) {
            mMovieStartListener.onMovieStart();
        }
        if (mMovieStartWithParamListener != null) {
            mMovieStartWithParamListener.onMovieStart(playInfo);
        }
    }

    /**
     * curPosition comes from MSG_PREPARE_MOVIE, whose payload must be a Long because handleMessage
     * casts it to long.
     */
    private void notifyPrepareMovie(long curPosition) {
        if (mPreparedListener != null) {
            mPreparedListener.onPrepareMovie(curPosition);
        }
    }

    private void notifyPrepared() {
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared();
        }
    }

    /**
     * sendMessageAtTime treats a false value specially while hung: it cancels every parked
     * buffering message instead of being queued.
     */
    private void notifyBufferingUpdate(boolean isStart) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(isStart);
        }
    }

    private void notifyVideoSizeChanged(int videoWidth, int videoHeight) {
        if (mVideoSizeChangedListener != null) {
            mVideoSizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    /**
     * One-shot: the listener is cleared after every capture result, even when it was already null.
     * A caller must set mCapturePictureListener again before each capture to receive the next
     * bitmap.
     */
    private void notifyCapturePicture(Bitmap bitmap) {
        if (mCapturePictureListener != null) {
            mCapturePictureListener.onCapturePicture(bitmap);
        }
        mCapturePictureListener = null;
    }

    private void notifySeekBegin() {
        if (mSeekListener != null) {
            mSeekListener.onSeekBegin();
        }
    }

    private void notifySeekComplete() {
        if (mSeekListener != null) {
            mSeekListener.onSeekComplete();
        }
    }

    private void notifyCompletion() {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion();
        }
    }

    private void notifyPreloadPreviousCompletion() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onPreviousVideoCompletion();
        }
    }

    private void notifyPreloadNextVideoStart() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onNextVideoPrepareStart();
        }
    }

    /**
     * 设置下一部的播放信息
     */
    private void notifySetNextMovie(long curpostion) {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onSetNextMovie(curpostion);
        }
    }

    /**
     * Calls the no-argument onSetNextMovie overload, while notifySetNextMovie passes the current
     * position to the other overload.
     */
    private void notifySetNextMovieInfo() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onSetNextMovie();
        }
    }


    //视频err2.0
    private void notifyErrorV2(PlayerErrorV2 error) {
        // The error listener always sees the error first through onErrorV2WithoutIntercept. Only
        // after that may mContentBuy consume it, and onErrorV2 follows only when mContentBuy is
        // absent or returns false.
        IOnErrorListener errorListener = this.mErrorListener;
        //不经拦截，先回调 PlayerErrorV2
        if (errorListener != null) {
            errorListener.onErrorV2WithoutIntercept(error);
        }

        //消费PlayerErrorV2
        boolean intercepted = false;
        IContentBuy contentBuy = this.mContentBuy;
        if (contentBuy != null) {
            intercepted = contentBuy.onErrorV2Callback(error, error.isReported());
        }

        if (mErrorListener != null && !intercepted) {
            mErrorListener.onErrorV2(error);
        }
    }

    private void notifyInitFinish() {
        if (mInitListener != null) {
            mInitListener.onInitFinish();
        }
    }

    /**
     * oldTime and newTime come from the Pair carried by MSG_ON_SEND_PING_BACK.
     */
    private void notifySendPingback(Integer oldTime, Integer newTime) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onSendPingback(oldTime, newTime);
        }
    }

    /**
     * isChangeFinish and both rates come from a Change payload, with from as the old rate and to
     * as the new one.
     */
    private void notifyBitRateChange(boolean isChangeFinish, FenleNex oldBitRate, FenleNex newBitRate) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onRateChange(isChangeFinish, oldBitRate, newBitRate);
        }
    }


    private void notifySubtitleChange(Subtitle newSubtitle) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onSubtitleChanged(newSubtitle);
        }
    }

    private void notifyAudioTrackChange(boolean isChangeFinish, AudioTrack oldAudio, AudioTrack newAudio) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onAudioTrackChange(isChangeFinish, oldAudio, newAudio);
        }
    }

    private void notifyVideoProgressChange(long playPosition) {
        if (mVideoProgressListener != null) {
            mVideoProgressListener.onProgressChanged(playPosition);
        }
    }

    /**
     * Two overloads exist. This one takes a String from MSG_TRACK_INFO_SHOW_SUBTITLE; the Pair
     * overload below, used by MSG_TRACK_INFO_SHOW_SUBTITLE_NEW, also forwards an Integer as a
     * second argument.
     */
    private void notifyShowSubtitle(String tvId) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onShowSubtitle(tvId);
        }
    }

    private void notifySubTitleParserError() {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onSubtitleParserError();
        }
    }

    private void notifyShowSubtitle(Pair<String, Integer> tvId) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onShowSubtitle(tvId.first, tvId.second);
        }
    }

    private void notifySurfaceCreate(int width, int height) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreate(width, height);
        }
    }

    private void notifySurfaceCreateQueueFront(int width, int height) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreateQueueFront(width, height);
        }
    }

    private void notifySurfaceChanged(int width, int height) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceChanged(width, height);
        }
    }

    private void notifySurfaceDestroy() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroy();
        }
    }

    private void notifySurfaceLayoutParamsChanged() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceLayoutParamsChanged();
        }
    }

    /**
     * failCode comes from message.arg1. handleMessage passes Change.from as appointAudio and
     * Change.to as oldAudio, which is the reverse of the old-then-new order used by the change
     * notifiers.
     */
    private void notifyAudioChangeFail(int failCode, AudioTrack appointAudio, AudioTrack oldAudio) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onAudioTrackChangeFail(failCode, appointAudio, oldAudio);
        }
    }

    /**
     * Same mapping as the audio failure: Change.from becomes the appointed rate and Change.to the
     * last rate.
     */
    private void notifyRateChangeFail(int failCode, FenleNex mAppointRate, FenleNex mLastRate) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onRateChangeFail(failCode, mAppointRate, mLastRate);
        }
    }

    private void notifyShowLiveTrialWatchingCountdown() {
        if (null != mFreeTrialWatchingListener) {
            mFreeTrialWatchingListener.showLiveTrialWatchingCountdown();
        }
    }

    private void notifyTrialWatchingEnd() {
        if (null != mFreeTrialWatchingListener) {
            mFreeTrialWatchingListener.onTrialWatchingEnd();
        }
    }

    private void notifyTrialWatching(TrialWatchingData watchingData) {
        if (null != mFreeTrialWatchingListener) {
            mFreeTrialWatchingListener.onTrialWatchingStart(watchingData);
        }
    }

    private void notifyConcurrentTip(boolean isShow, String text) {
        if (null != mBusinessLogicListener) {
            mBusinessLogicListener.onConcurrentTip(isShow, text);
        }
    }

    /**
     * The listener is called twice, once through the two-argument onBusinessEvent and once through
     * the three-argument one. A listener implementing both therefore sees every event in both
     * forms. eventSource is the Bundle's tag string.
     */
    private void notifyBusinessEvent(int eventCode, String eventContent, String eventSource) {
        if (null != mBusinessLogicListener) {
            mBusinessLogicListener.onBusinessEvent(eventCode, eventContent);
        }

        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onBusinessEvent(eventCode, eventContent, eventSource);
        }
    }

    private void notifyShowOrHideLoading(boolean isStart) {
        if (null != mBusinessLogicListener) {
            mBusinessLogicListener.showOrHideLoading(isStart);
        }
    }

    private void notifyLiveEpisodeMessage(int eventCode, String content) {
        if (null != mLiveListener) {
            mLiveListener.onEpisodeMessage(eventCode, content);
        }
    }

    private void notifyLiveStreamCallback(int eventCode, String content) {
        if (null != mLiveListener) {
            mLiveListener.onLiveStreamCallback(eventCode, content);
        }
    }

    /**
     * Unlike notifyErrorV2, there is no un-intercepted call first. If mContentBuy returns true
     * from onErrorCallback, the error listener never sees this error. The second argument
     * mContentBuy receives is isFatal().
     */
    private void notifyError(PlayerError error) {
        IContentBuy contentBuy = mContentBuy;
        boolean intercepted = false;
        if (contentBuy != null) {
            intercepted = contentBuy.onErrorCallback(error, error.isFatal());
        }

        if ((mErrorListener != null) && !intercepted) {
            mErrorListener.onError(error);
        }
    }

    private void notifyStoppedState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onStopped();
        }
    }

    private void notifyPlayingState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlaying();
        }
    }

    private void notifyPausedState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onPaused();
        }
    }

    private void notifySetMute(boolean mute) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onSetMute(mute);
        }
    }

    private void notifyPlayerCupidAdStateChange(CupidAdState adState) {
        if (mCupidAdStateListener != null) {
            mCupidAdStateListener.onPlayerCupidAdStateChange(adState);
        }
    }

    private void notifyPlayerInfoChange(PlayerInfo playerInfo) {
        if (mPlayerInfoChangeListener != null) {
            mPlayerInfoChangeListener.onPlayerInfoChanged(playerInfo);
        }
    }

    /**
     * Both listeners get the same data. The inner listener receives it split into the type, data,
     * size and description values. That path calls getters on data, so the payload must be
     * non-null whenever mInnerBussinessListener is set.
     */
    private void notifyGotCommonUserData(CommonUserData data) {
        if (mPlayDataListener != null) {
            mPlayDataListener.onGotCommonUserData(data);
        }
        if (mInnerBussinessListener != null) {
            mInnerBussinessListener.onGotCommonUserData(data.getUserDataType(), data.getData(), data.getDataSize(), data.getDataDescritionJson());
        }
    }

    /**
     * Forwards each AudioData getter as a separate argument, in the order type, data, length,
     * sample rate, channel, bits per sample, getTps and getVideoTps. The payload must be non-null
     * when a track listener is set.
     */
    private void notifyGetAudioData(AudioData audioData) {
        if (null != mTrackInfoListener) {
            mTrackInfoListener.onGetAudioData(
                    audioData.getType(),
                    audioData.getData(),
                    audioData.getLength(),
                    audioData.getSampleRate(),
                    audioData.getChannel(),
                    audioData.getBitsPerSample(),
                    audioData.getTps(),
                    audioData.getVideoTps());
        }
    }

    /**
     * Both loading notifiers use the same private listener, which is set only through
     * setOnRemoveLoadingListener.
     */
    private void removeLoading(String type) {
        if (null != mIOnRemoveLoadingListener) {
            mIOnRemoveLoadingListener.onRemoveLoading(type);
        }
    }

    private void renderSuccess(String type) {
        if (null != mIOnRemoveLoadingListener) {
            mIOnRemoveLoadingListener.onRenderSuccess(type);
        }
    }

    /**
     * Triggered by MSG_MOVIE_PLAYING. It is a separate callback from onPlaying (MSG_STATE_PLAYING)
     * on the same listener.
     */
    private void notifyMoviePlayingAfterAd() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onMoviePlayingAfterAd();
        }
    }

    /**
     * Each case casts message.obj to the type its sender must use: a Pair for size, surface, live
     * stream, concurrent tip, ping-back and fetch failures; a Bundle for business events; a Change
     * for track changes and change failures; a model object or boxed value otherwise. A wrong
     * payload type throws ClassCastException here. Codes without a case fall out of the switch
     * with no effect.
     */
    @Override
    public void handleMessage(Message message) {
        // Logs only the numeric code, at verbose level.
        PlayerSdkLog.v("PLAY_SDK", TAG, message.what + "");
        switch (message.what) {
            case MSG_VIDEO_SIZE_CHANGED: {
                // A Pair of width and height, unboxed into the int parameters.
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) message.obj;
                notifyVideoSizeChanged(pair.first, pair.second);
            }
            break;
            case MSG_COMPLETION:
                notifyCompletion();
                break;
            case MSG_PREPARED:
                notifyPrepared();
                break;
            case MSG_BUFFERING_UPDATE:
                // A Boolean payload.
                notifyBufferingUpdate((Boolean) message.obj);
                break;
            case MSG_ERROR:
                notifyError((PlayerError) message.obj);
                break;
            case MSG_ERROR_V2:
                notifyErrorV2((PlayerErrorV2) message.obj);
                break;
            case MSG_MOVIE_START:
                // Any non-String payload, including null, becomes an empty play info.
                notifyMovieStart(message.obj instanceof String ? (String) message.obj : "");
                break;
            case MSG_PREPARE_MOVIE:
                // Casting Object to long needs a Long payload, and a null payload throws when
                // unboxed.
                notifyPrepareMovie((long) message.obj);
                break;
            case MSG_AD_STATE_CHANGE:
                notifyAdStateChange((CupidAdState) message.obj);
                break;
            case MSG_SEEK_BEGIN:
                notifySeekBegin();
                break;
            case MSG_SEEK_COMPLETE:
                notifySeekComplete();
                break;
            case MSG_PRELOAD_PREVIOUS_VIDEO_COMPLETION:
                notifyPreloadPreviousCompletion();
                break;
            case MSG_PRELOAD_NEXT_VIDEO_START:
                notifyPreloadNextVideoStart();
                break;
            case MSG_SET_NEXT_MOVIE:
                notifySetNextMovie((long) message.obj);
                break;
            case MSG_TRAIL_WATCHING:
                notifyTrialWatching((TrialWatchingData) message.obj);
                break;
            case MSG_VIDEO_PROGRESS_CHANGE:
                // A Long payload. While hung, only the latest of these stays parked.
                notifyVideoProgressChange((Long) message.obj);
                break;
            case MSG_LIVE_EPISODE_MESSAGE:
                // The event code travels in arg1 and the content in obj here, while
                // MSG_LIVE_STREAM_CALLBACK packs both into a Pair.
                notifyLiveEpisodeMessage(message.arg1, (String) message.obj);
                break;
            case MSG_LIVE_STREAM_CALLBACK: {
                Pair<Integer, String> pair = (Pair<Integer, String>) message.obj;
                notifyLiveStreamCallback(pair.first, pair.second);
            }
            break;
            case MSG_BUSINESS_EVENT: {
                // eventType is read with getInt, which yields 0 when the key is missing; data and
                // tag are read with getString.
                Bundle bundle = (Bundle) message.obj;
                notifyBusinessEvent(
                        bundle.getInt("eventType"),
                        bundle.getString("data"),
                        bundle.getString("tag"));
            }
            break;
            case MSG_SHOW_LIVE_TRAIL_WATCHING_COUNTDOWN:
                notifyShowLiveTrialWatchingCountdown();
                break;
            case MSG_TRACK_INFO_BIT_RATE_CHANGE: {
                // A raw Change: from is the old rate and to the new one, in the order
                // notifyBitRateChange expects.
                Change com = (Change) message.obj;
                notifyBitRateChange(com.isChangedFinish,
                        (FenleNex) com.from,
                        (FenleNex) com.to);
            }
            break;
            case MSG_TRACK_INFO_SHOW_SUBTITLE:
                notifyShowSubtitle((String) message.obj);
                break;
            case MSG_TRACK_INFO_SUBTITLE_CHANGE: {
                notifySubtitleChange((Subtitle) message.obj);
            }
            break;
            case MSG_TRACK_INFO_AUDIO_CHANGE: {
                // The same layout as the bit-rate change: from is the old track and to the new
                // one.
                Change com = (Change) message.obj;
                notifyAudioTrackChange(
                        com.isChangedFinish,
                        (AudioTrack) com.from,
                        (AudioTrack) com.to);
            }
            break;
            case MSG_CONCURRENT_TIP: {
                Pair<Boolean, String> pair = (Pair<Boolean, String>) message.obj;
                notifyConcurrentTip(pair.first, pair.second);
            }
            break;
            case MSG_TRAIL_WATCHING_END:
                notifyTrialWatchingEnd();
                break;
            case MSG_PLAY_INFO_CHANGE:
                notifyPlayerInfoChange((PlayerInfo) message.obj);
                break;
            case MSG_SURFACE_CREATE: {
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) message.obj;
                notifySurfaceCreate(pair.first, pair.second);
                break;
            }
            case MSG_SURFACE_CREATE_QUEUE_FRONT: {
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) message.obj;
                notifySurfaceCreateQueueFront(pair.first, pair.second);
                break;
            }
            case MSG_SURFACE_CHANGED: {
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) message.obj;
                notifySurfaceChanged(pair.first, pair.second);
                break;
            }
            case MSG_SURFACE_DESTROY:
                notifySurfaceDestroy();
                break;
            case MSG_SURFACE_LAYOUT_PARAMS_CHANGED:
                notifySurfaceLayoutParamsChanged();
                break;
            case MSG_REMOVE_LOADING:
                removeLoading((String) message.obj);
                break;
            case MSG_SET_MUTE:
                notifySetMute((Boolean) message.obj);
                break;
            case MSG_STATE_PLAYING:
                notifyPlayingState();
                break;
            case MSG_STATE_PAUSED:
                notifyPausedState();
                break;
            case MSG_STATE_STOPPED:
                notifyStoppedState();
                break;
            case MSG_GET_PLAY_DETAIL_SUCESS:
                notifyGetPlayDetailSucess((PlayerInfo) message.obj);
                break;
            case MSG_GET_PLAY_DETAIL_FAIL:
                // Declared without braces, so this variable is in scope for the rest of the
                // switch. That is why the next failure case must use the name pair1.
                Pair<Integer, String> pair = (Pair<Integer, String>) message.obj;
                notifyGetPlayDetailFail(pair.first, pair.second);
                break;
            case MSG_GET_PLAY_CONDITION_SUCESS:
                notifyGetPlayConditionSucess((PlayerInfo) message.obj);
                break;
            case MSG_GET_PLAY_CONDITION_FAIL:
                Pair<Integer, String> pair1 = (Pair<Integer, String>) message.obj;
                notifyGetPlayConditionFail(pair1.first, pair1.second);
                break;
            case MSG_GET_NEXT_PLAY_DETAIL_SUCESS:
                notifyGetNextPlayDetailSucess((PlayerInfo) message.obj);
                break;
            case MSG_TRACK_INFO_SHOW_SUBTITLE_NEW:
                notifyShowSubtitle((Pair<String, Integer>) message.obj);
                break;
            case MSG_SET_NEXT_MOVIE_INFO:
                notifySetNextMovieInfo();
                break;
            case MSG_CAPTURE_PICTURE:
                // The Bitmap goes to the one-shot capture listener, which is cleared afterwards.
                notifyCapturePicture((Bitmap) message.obj);
                break;
            case MSG_INIT_FINISH:
                notifyInitFinish();
                break;
            case MSG_ON_SEND_PING_BACK:
                // A Pair of old and new time, passed on unboxed.
                Pair<Integer, Integer> pingbackPair = (Pair<Integer, Integer>) message.obj;
                notifySendPingback(pingbackPair.first, pingbackPair.second);
                break;
            case MSG_ON_RATE_CHANGE_FAIL: {
                Change com = (Change) message.obj;
                // The fail code is in arg1. Change.from is passed as the appointed rate and
                // Change.to as the last rate, so senders must fill the Change in that order.
                notifyRateChangeFail(message.arg1, (FenleNex) com.from, (FenleNex) com.to);
            }
            break;
            case MSG_ON_AUDIO_CHANGE_FAIL: {
                Change com = (Change) message.obj;
                // As with the rate failure, Change.from becomes the appointed audio track and
                // Change.to the old one.
                notifyAudioChangeFail(message.arg1, (AudioTrack) com.from, (AudioTrack) com.to);
            }
            break;
            case MSG_ON_SUBTITLE_PARSER_ERROR: {
                notifySubTitleParserError();
            }
            break;
            case MSG_PLAYER_CUPID_AD_STATE_CHANGE:
                notifyPlayerCupidAdStateChange((CupidAdState) message.obj);
                break;
            case MSG_GOT_COMMON_USER_DATA:
                notifyGotCommonUserData((CommonUserData) message.obj);
                break;
            case MSG_GET_AUDIO_DATA:
                notifyGetAudioData((AudioData) message.obj);
                break;
            case MSG_RENDER_SUCCESS:
                renderSuccess((String) message.obj);
                break;
            case MSG_MOVIE_PLAYING:
                notifyMoviePlayingAfterAd();
				break;
        }
    }

    @Override
    public void notifyConfigChanged(QYPlayerControlConfig config) {
        boolean hangUp = config.isHangUpCallback();//是否挂起外部监听器回调
        if (config.isIgnoreHangUp() && hangUp) {
            return;
        }
        hangup(hangUp);
    }

    /**
     * An immutable holder pairing a finished flag with the before and after values of one track
     * change. handleMessage uses it as a raw type, so the element type is not checked and each
     * case casts from and to itself.
     */
    static class Change<T> {
        final boolean isChangedFinish;
        final T from;
        final T to;

        public Change(boolean isChangedFinish, T from, T to) {
            this.isChangedFinish = isChangedFinish;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Clears the listener fields (mIOnRemoveLoadingListener and mCapturePictureListener are not
     * among them), then removes every pending Handler message and callback. mHangMessageQueue is
     * left as is; removeAllHangUpMessages clears it, and a later hangup(false) would still send
     * whatever remains there.
     */
    public void release() {
        mPreparedListener = null;
        mPlayerHandlerListener = null;
        mFetchPlayInfoCallback = null;
        mBufferingUpdateListener = null;
        mCompletionListener = null;
        mErrorListener = null;
        mSeekListener = null;
        mVideoSizeChangedListener = null;
        mFreeTrialWatchingListener = null;
        mLiveListener = null;
        mTrackInfoListener = null;
        mAdStateListener = null;
        mMovieStartListener = null;
        mMovieStartWithParamListener = null;
        mPreloadSuccessListener = null;
        mVideoProgressListener = null;
        mPlayStateListener = null;
        mPlayDataListener = null;
        mInitListener = null;
        mContentBuyListener = null;
        mContentBuyInterceptor = null;
        mSurfaceListener = null;
        mCupidAdStateListener = null;
        mBusinessLogicListener = null;
        mPlayerInfoChangeListener = null;
        mInnerBussinessListener = null;
        mOnErrorInterceptor = null;
        mContentBuy = null;
        removeCallbacksAndMessages(null);
    }

    /**
     * 移除所有的 hang 队列中的消息
     */
    public void removeAllHangUpMessages() {
        // Only the parked deque is cleared; messages already in the Handler queue remain.
        mHangMessageQueue.clear();
    }

    /**
     * 当 hangup 消息队列中的消息{@link NotifyListenerHandler#mHangMessageQueue}包含将要移除的消息时，则移除第一个；
     * 否则从 Handler 的消息队列中移除
     *
     * @param what 指定 msg 是否需要从 {@link #mHangMessageQueue} 中移除
     */
    public void removeMessagesAndHangMessageQuenue(int what) {
        // When hung, only the first parked message with this code is removed, in queue order. When
        // not hung, Handler.removeMessages removes every pending message with the code. For
        // example, three parked progress messages drop to two, while three in the Handler queue
        // are all removed.
        if (mHangup) {
            Message removeMessage = null;
            //如果 mHangMessageQueue 队列中，与当前的新来的消息 what 相同，则将队列中的消息移除
            for (Message message : mHangMessageQueue) {
                if (message.what == what) {
                    removeMessage = message;
                    break;
                }
            }

            if (removeMessage != null) {
                // The deque's remove(Object) takes out the first equal element, which is the exact
                // message found above.
                mHangMessageQueue.remove(removeMessage);
            }
        } else {
            this.removeMessages(what);
        }
    }

    /**
     * @param message 指定消息
     * @return 如果 hang，则直接将该消息放到 hang queue 的第一个位置；否则，将该消息放到 MessageQuene 的头部
     */
    public boolean sendMessageAtFrontOfQueueWithHangup(Message message) {
        // The non-hung path uses Handler.sendMessageAtFrontOfQueue, which does not pass through
        // the overridden sendMessageAtTime, so no ad, priority or dedupe rule applies. While hung,
        // the message goes to the head of the parked deque and is flushed before everything parked
        // earlier.
        synchronized (mHangLock) {
            if (mHangup) {
                mHangMessageQueue.offerFirst(message);
                return true;
            } else {
                return sendMessageAtFrontOfQueue(message);
            }
        }
    }

    /**
     * 发送消息
     * hang 状态下将消息放入 mHangMessageQueue，否则交给 Handler 的消息队列
     * 将消息插入队列的头部还是尾部，由当前系统状态决定
     *
     * @param msg         等待发送的消息
     * @param uptimeMillis 发送消息的时间，基于 SystemClock.uptimeMillis()
     * @return 消息是否发送成功
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Classifies the message before locking. A business event whose Bundle eventType is 7, or
        // a Cupid ad state with ad type 0, counts as ad-related, and any other code never does.
        // Both casts assume the payload types handleMessage uses.
        boolean isAdAction = false;
        if (msg.what == MSG_BUSINESS_EVENT) {
            Bundle bundle = (Bundle) msg.obj;
            int actionName = bundle.getInt("eventType");
            isAdAction = actionName == 7;
        } else if (msg.what == MSG_PLAYER_CUPID_AD_STATE_CHANGE) {
            CupidAdState adState = (CupidAdState) msg.obj;
            isAdAction = adState.getAdType() == 0;
        }

        synchronized (mHangLock) {
            //hang 状态下，移除队列中重复的进度/缓冲消息
            if (mHangup) {
                if (msg.what == MSG_VIDEO_PROGRESS_CHANGE) {//如果是 MSG_VIDEO_PROGRESS_CHANGE 则将当前队列中的所有，重复的消息移除
                    // Drops every parked progress message, after which the new one is appended. At
                    // most one progress update therefore waits at a time.
                    removeMsgIf(msg.what);
                } else if (msg.what == MSG_BUFFERING_UPDATE && (Boolean) msg.obj == false) {//MSG_BUFFERING_UPDATE 则将所有的移除
                    removeMsgIf(msg.what);
                    return true;
                }
            }

            if (mHangup) {
                if (isAdAction) {//广告相关消息，放到队列最头部
                    // Ad-related messages go ahead of all parked ones. Several ad messages parked
                    // in a row therefore come out newest first.
                    return mHangMessageQueue.offerFirst(msg);
                } else {//添加到队列
                    // offer on a LinkedBlockingDeque created without a capacity is bounded only by
                    // Integer.MAX_VALUE, so in practice it succeeds.
                    return mHangMessageQueue.offer(msg);
                }
            } else {
                // High-priority codes jump the queue only when no message with a code from 1 to 56
                // is pending. Otherwise they fall through to time-ordered delivery.
                if (isHighPriorityAction(msg.what) && isIdle()) {
                    //空闲时高优先级消息插入队头优先分发
                    return super.sendMessageAtFrontOfQueue(msg);
                } else if (isAdAction) {
                    // A time of 0 makes the Looper's MessageQueue insert the message at its head,
                    // with the same effect as sending it to the front of the queue.
                    uptimeMillis = 0;
                }
                // The normal path is time-ordered delivery at uptimeMillis, also taken by
                // high-priority codes when the queue is busy.
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        }
    }

    /**
     * Removes every parked message with the given code and reports whether any was removed.
     * Deque.removeIf requires API 24 (N), so older devices use the deque's iterator, which
     * supports remove.
     */
    private boolean removeMsgIf(final int msgWhat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mHangMessageQueue.removeIf(new Predicate<Message>() {
                @Override
                public boolean test(Message message) {
                    return message.what == msgWhat;
                }
            });
        }

        boolean isRemoved = false;
        Iterator<Message> iter = mHangMessageQueue.iterator();
        while (iter.hasNext()) {
            if (iter.next().what == msgWhat) {
                iter.remove();
                isRemoved = true;
            }
        }
        return isRemoved;
    }

    /**
     * Each setter replaces the current listener, and passing null stops that callback for messages
     * handled afterwards.
     */
    public void setMovieStartListener(IOnMovieStartListener listener) {
        mMovieStartListener = listener;
    }

    public void setMovieStartWithParamListener(IOnMovieStartWithParamListener listener) {
        mMovieStartWithParamListener = listener;
    }

    public void setOnRemoveLoadingListener(IOnRemoveLoadingListener listener) {
        mIOnRemoveLoadingListener = listener;
    }

    /**
     * The callback is read when each fetch-result message is handled, not when it is sent.
     */
    public void setFetchPlayInfoCallback(IFetchPlayInfoCallback fetchPlayInfoCallback) {
        mFetchPlayInfoCallback = fetchPlayInfoCallback;
    }
}
