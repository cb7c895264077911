package com.iqiyi.video.qyplayersdk.view;

import org.teldetix.video.mode.TrialWatchingData;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.cupid.AdsController;
import com.iqiyi.video.qyplayersdk.cupid.IQYAd;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.core.IBigCoreBizEventInvoker;
import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorderImpl;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.IStateIMachineInvoker;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayer;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.ScheduledAsyncTaskExecutor;
import com.iqiyi.video.qyplayersdk.player.ScheduledAsyncTaskImpl;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnBufferingUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.IContentBuyListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.player.state.StateManager;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IPelraVoLayerManager;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.iqiyi.video.qyplayersdk.view.masklayer.MaskLayerDataRepository;
import com.iqiyi.video.qyplayersdk.view.masklayer.PelraVoLayerManager;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayData;
import org.velreren.context.font.FontUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.player.masklayer.MaskLayerListenerFactory;

/**
 * The player as a page uses it: the page hands it an anchor view to show the video in, a config
 * and the play data, and listens for what happens. The state machine decides which commands go
 * through in the current state; the proxy holds the player core. Core callbacks arrive on any
 * thread and reach the page's listeners on the main thread.
 */
public class QYVideoView implements IStateIMachineInvoker {

    private static final String TAG = "{QYVideoView}";

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PlayerEventRecorder mEventRecorder;
    private final IScheduledAsyncTask mScheduledAsyncTask;
    private final StateManager mStateManager;
    private final QYMediaPlayerProxy mProxy;
    /** What the core reports arrives here (and through the hub, from its older core callback). */
    private final CoreCallback mCoreCallback = new CoreCallback();

    private ViewGroup mParentAnchor;
    private RelativeLayout mParentView;
    private MaskLayerListenerFactory mMaskLayerListenerFactory;
    private QYPlayerConfig mPlayerConfig = QYPlayerConfig.DEFAULT;

    private PlayData mOriginPlayData;
    private PlayData mPlayData;
    private PlayerInfo mPlayerInfo;

    private IPlayerListener mPlayerListener;
    private IFetchPlayInfoCallback mFetchPlayInfoCallback;
    private IPlayerInfoChangeListener mPlayerInfoChangeListener;
    private IOnErrorListener mOnErrorListener;
    private IOnPreparedListener mOnPreparedListener;
    private IOnMovieStartListener mOnMovieStartListener;
    private IPlayStateListener mPlayStateListener;
    private IOnCompletionListener mOnCompletionListener;
    private IOnBufferingUpdateListener mOnBufferingUpdateListener;
    private ICapturePictureListener mCapturePictureListener;
    private IContentBuy mContentBuy;
    /** The host's hooks: one that takes over the buy-info request, one over the vplay request. */
    private IContentBuyInterceptor mContentBuyInterceptor;
    private INetWorkReqInterceptor mVPlayInterceptor;
    /** The mask layers over the video (buy, error, network tips ...), made on first use. */
    private IPelraVoLayerManager mPelraVoLayerManager;
    private final IVideoViewStatus mVideoViewStatus = new VideoViewStatus();

    private boolean mMute;
    /** Play speed in hundredths: 100 is normal speed. */
    private int mPlaySpeed = 100;
    private boolean mTrialWatchingEnd;
    private int mTrialType;
    private long mTrialEndTime;
    /** The trial the core reported for the current video (null when it reported none). */
    private TrialWatchingData mTrialWatchingData;

    /** The page's statistics of this player by type (83 the stat ext JSON, 45 the play source ...). */
    private final Map<Integer, String> mStatistics = new ConcurrentHashMap<>();
    /** Business fields added to the play statistics, by name: the vv2 ones and the new-format ones. */
    private final Map<String, String> mBizStatistics = new ConcurrentHashMap<>();
    private final Map<String, String> mBizNewStatistics = new ConcurrentHashMap<>();
    /** 0 video, 1 audio only: the mode the page switched to last. */
    private int mAudioMode;

    /** The player command that switches the automatic rate. */
    private static final int COMMAND_AUTO_RATE = 18;
    private volatile boolean mAutoRate;
    /** The player command that switches the AI zoom (super resolution): {"enabled":0|1, "type":..}. */
    private static final int COMMAND_ZOOM_AI = 2022;
    private volatile boolean mZoomAiOpen;
    /** Set by the page when the AI zoom had to fall back from the GPU (see setDegradeGpu). */
    private volatile boolean mZoomAiDegradeGpu;
    /** True while the playing video is the preloaded next one that startNextMovie handed on. */
    private volatile boolean mPlayingPreloaded;
    /** The core's last player callback about the first rendered frame (its JSON names the shader type). */
    private volatile String mRenderSuccessData;
    /** False while an ad has switched seeking off. */
    private volatile boolean mSeekEnabled = true;
    /** Where the next video comes from and when it is preloaded (set by setPreloadFunction). */
    private IFetchNextVideoInfo mFetchNextVideoInfo;
    private PreLoadConfig mPreLoadConfig;
    private final Runnable mPreloadTask = this::preloadNextVideo;
    /** The preloaded next video and its config, until startNextMovie plays it. */
    private PlayData mNextPlayData;
    private QYPlayerConfig mNextPlayerConfig;
    /** What the mask layers show: the last errors the core reported, and the layers' own data. */
    private final IMaskLayerDataSource mMaskLayerDataSource = new MaskLayerDataRepository();
    /** The player's ad controller and its facade; the ad engine here serves no ad. */
    private final IQYAd mQYAd;

    public QYVideoView(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(hashCode());
        mEventRecorder = new PlayerEventRecorderImpl(mInstanceId);
        mScheduledAsyncTask = new ScheduledAsyncTaskImpl(new ScheduledAsyncTaskExecutor());
        mStateManager = new StateManager(this, mInstanceId);
        mProxy = new QYMediaPlayerProxy(context, mCoreCallback, mInstanceId);
        mQYAd = new AdsController(context);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    // ---- the view ----

    /**
     * Shows the video in the given anchor: the player's own container moves there from wherever
     * it was before.
     */
    public void setParentAnchor(ViewGroup anchor) {
        if (anchor == null) {
            return;
        }
        if (mParentView == null) {
            mParentView = new RelativeLayout(mContext);
        }
        ViewParent oldParent = mParentView.getParent();
        if (oldParent != anchor) {
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mParentView);
            }
            anchor.addView(mParentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mParentAnchor = anchor;
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setParentView(mParentView, mContext);
        }
    }

    /**
     * The player's topmost view: the anchor it was put in (pages move that anchor between their
     * containers, as the short video feeds do), or its own container while it has no anchor.
     */
    public ViewGroup getParentView() {
        return mParentAnchor != null ? mParentAnchor : mParentView;
    }

    /** The colour behind the video, seen where the picture doesn't fill the player's container. */
    public void setVideoViewBackgroundColor(int color) {
        if (mParentView == null) {
            mParentView = new RelativeLayout(mContext);
        }
        mParentView.setBackgroundColor(color);
    }

    public IQYRenderView getRenderView() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getRenderView() : null;
    }

    /**
     * The kind of view the video is drawn on (the control config's surface type), 0 before a
     * render view stands.
     */
    public int getRenderViewType() {
        IQYRenderView renderView = getRenderView();
        return renderView != null ? renderView.getType() : 0;
    }

    public void doChangeVideoSize(int width, int height, int orientation, int scaleType) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setVideoSize(width, height, orientation, scaleType, false, mStateManager.getCurrentVideoType(),
                    isPlaying(), orientation == 2);
        }
    }

    public void setFixedSize(int width, int height) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setFixedSize(width, height);
        }
    }

    public ViewGroup.LayoutParams getSurfaceLayoutParams() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getSurfaceLayoutParams() : null;
    }

    public int getSurfaceWidth() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getRenderWidth() : 0;
    }

    public int getSurfaceHeight() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getRenderHeight() : 0;
    }

    public void showOrHideSurfaceMaskView(boolean show) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.showOrHideSurfaceMaskView(show);
        }
    }

    public void Zoom(int type, String params) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.Zoom(type, params);
        }
    }

    // ---- config ----

    public QYPlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public void setQYPlayerConfig(QYPlayerConfig config) {
        if (config != null) {
            mPlayerConfig = config;
            IPlayerCore core = mProxy.getPlayerCore();
            if (core != null) {
                core.updatePlayerCtrlConfig(config.getControlConfig());
            }
        }
    }

    public void updatePlayerConfig(QYPlayerConfig config) {
        setQYPlayerConfig(config);
    }

    // ---- playback ----

    public void doPlay(PlayData playData) {
        doPlay(playData, null);
    }

    /**
     * Plays the data with the given config (the current one when null): the state machine builds
     * the core first when there is none.
     */
    public void doPlay(PlayData playData, QYPlayerConfig config) {
        if (playData == null) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " doPlay without play data.");
            return;
        }
        if (config != null) {
            setQYPlayerConfig(config);
        }
        mOriginPlayData = playData;
        mPlayData = playData;
        mPlayingPreloaded = false;
        mRenderSuccessData = null;
        mNextPlayData = null;
        mNextPlayerConfig = null;
        mPlayerInfo = PlayerInfoUtils.createFrom(playData);
        notifyPlayerInfo(mPlayerInfo);
        mTrialWatchingEnd = false;
        mTrialType = 0;
        mTrialEndTime = 0;
        mTrialWatchingData = null;
        BaseState state = mStateManager.getCurrentState();
        if (state.isOnPlaying() || state.isOnPaused() || state.isOnPrepared() || state.isOnPreparing()) {
            mStateManager.stopPlayback(mProxy);
        }
        mStateManager.playback(mProxy, playData);
    }

    public void start() {
        if (mStateManager.start(mProxy)) {
            notifyPlaying();
        }
    }

    public void pause() {
        if (mStateManager.pause(mProxy)) {
            final IPlayStateListener listener = mPlayStateListener;
            if (listener != null) {
                mMainHandler.post(listener::onPaused);
            }
        }
    }

    /**
     * Stops the video; with releaseCore the player core is released as well, so that the next
     * play builds a new one.
     */
    public void stopPlayback(boolean releaseCore) {
        mStateManager.stopPlayback(mProxy);
        if (releaseCore) {
            mStateManager.releasePlayerCore(mProxy);
        }
    }

    public void seekTo(long position) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null && mSeekEnabled && mStateManager.getCurrentState().isOnOrAfterPrepared()) {
            core.seekTo(position);
        }
    }

    /** An ad (a slot tip, say) switches seeking off while it shows, and on again after. */
    public void setEnableSeek(boolean enable) {
        mSeekEnabled = enable;
    }

    public long getCurrentPosition() {
        return mStateManager.getCurrentPosition(mProxy);
    }

    public long getDuration() {
        return mStateManager.getDuration(mProxy);
    }

    public int getBufferLength() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getBufferLength() : 0;
    }

    public boolean isPlaying() {
        return mStateManager.getCurrentState().isOnPlaying();
    }

    public IState getCurrentState() {
        return mStateManager.getCurrentState();
    }

    /** The kind of video playing (pre-roll ad, mid-roll ad, the movie ...) as the state machine has it. */
    public int getCurrentStateVideoType() {
        return mStateManager.getCurrentVideoType();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setMute(mute ? 1 : 0);
        }
    }

    public boolean isMuted() {
        return mMute;
    }

    public void changeVideoSpeed(int speed) {
        mPlaySpeed = speed;
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.changeVideoSpeed(speed);
        }
    }

    public int getPlaySpeed() {
        return mPlaySpeed;
    }

    public void changeBitRate(FenleNex fenleNex) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null && fenleNex != null) {
            core.changeRate(fenleNex);
            updateBitRateInfo();
        }
    }

    /** The core's rates and its current one (from the movie's dash answer) join the play's details. */
    private void updateBitRateInfo() {
        mPlayerInfo = new PlayerInfo.Builder().copyFrom(mPlayerInfo).bitRateInfo(getCurrentCodeRates()).build();
        final IPlayerInfoChangeListener changeListener = mPlayerInfoChangeListener;
        final PlayerInfo playerInfo = mPlayerInfo;
        if (changeListener != null) {
            runOnMain(() -> changeListener.onPlayerInfoChanged(playerInfo));
        }
    }

    public BitRateInfo getCurrentCodeRates() {
        return mStateManager.getNullableBitRateInfo(mProxy);
    }

    public boolean startNextMovie() {
        IPlayerCore core = mProxy.getPlayerCore();
        boolean started = core != null && core.startNextMovie();
        if (started && mNextPlayData != null) {
            // The preloaded video is the one playing now, with the config it was preloaded with.
            mPlayData = mNextPlayData;
            mPlayingPreloaded = true;
            mRenderSuccessData = null;
            mPlayerInfo = PlayerInfoUtils.createFrom(mNextPlayData);
            notifyPlayerInfo(mPlayerInfo);
            if (mNextPlayerConfig != null) {
                setQYPlayerConfig(mNextPlayerConfig);
            }
            mNextPlayData = null;
            mNextPlayerConfig = null;
        }
        return started;
    }

    public void cancelSetNextMovie() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.cancelSetNextMovie();
        }
    }

    public String invokeQYPlayerCommand(int command, String params) {
        if (command == COMMAND_AUTO_RATE) {
            rememberAutoRate(params);
        } else if (command == COMMAND_ZOOM_AI) {
            rememberZoomAi(params);
        }
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.invokeQYPlayerCommand(command, params) : null;
    }

    /** True while the page has switched the automatic rate on (command 18, "set_abs_open" 1). */
    public boolean currentIsAutoRate() {
        return mAutoRate;
    }

    /** True while the page has switched the AI zoom on (command 2022, "enabled" 1). */
    public boolean isZoomAiStatusOpen() {
        return mZoomAiOpen;
    }

    /** The page tells the view that the AI zoom fell back from the GPU (or no longer does). */
    public void setDegradeGpu(boolean degrade) {
        mZoomAiDegradeGpu = degrade;
    }

    public boolean isZoomAiDegradeGpu() {
        return mZoomAiDegradeGpu;
    }

    /** True while the playing video is the preloaded one the core went on to without a new play. */
    public boolean isPlayingPreloadedVideo() {
        return mPlayingPreloaded;
    }

    /** The core's report of the first rendered frame of this play (JSON with shader_type, is_p3), or null. */
    public String getRenderSuccessCallbackData() {
        return mRenderSuccessData;
    }

    /** Command 2022 carries the AI zoom switch: "enabled" 1 on, 0 off; other params leave it. */
    private void rememberZoomAi(String params) {
        if (params == null) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            if (json.has("enabled")) {
                mZoomAiOpen = json.optInt("enabled") == 1;
            }
        } catch (org.json.JSONException e) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " zoom AI command without JSON: " + params);
        }
    }

    /** Command 18 carries the auto-rate switch: {"set_abs_open":1} on, 0 off; other params leave it. */
    private void rememberAutoRate(String params) {
        if (params == null) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            if (json.has("set_abs_open")) {
                int open = json.optInt("set_abs_open");
                if (open == 1) {
                    mAutoRate = true;
                } else if (open == 0) {
                    mAutoRate = false;
                }
            }
        } catch (org.json.JSONException e) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " auto rate command without JSON: " + params);
        }
    }

    public void wakeupIfNeed() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.wakeupIfNeed();
        }
    }

    public void setSleep() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setSleep();
        }
    }

    public void startLoad() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.startLoad();
        }
    }

    public void stopLoad() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.stopLoad();
        }
    }

    public void capturePicture() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.capturePicture(0);
        }
    }

    /** Captures the picture down-sampled by the given factor (0 for full size); the capture listener gets it. */
    public void capturePicture(int downSampleSize) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.capturePicture(downSampleSize);
        }
    }

    /** How the core scales the picture into the render view, 0 without a core. */
    public int getScaleType() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getScaleType() : 0;
    }

    /** The water mark the core draws over this video, null without a core. */
    public com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo getWaterMarkInfo() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getWaterMarkInfo() : null;
    }

    /** Shows or hides the water mark layer the core draws over this video; nothing without one. */
    public void showOrHideWatermark(boolean show) {
        IPlayerCore core = mProxy.getPlayerCore();
        View waterMark = core != null ? core.getWaterMarkLy() : null;
        if (waterMark != null) {
            waterMark.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Hands an ad command to the core; null without a core. */
    public String invokeQYPlayerAdCommand(int command, String params) {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.invokeQYPlayerAdCommand(command, params) : null;
    }

    public int getCurrentCoreType() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getCoreType() : -1;
    }

    /** Sets the volume of the two channels, 0 to 100 each. */
    public void setVolume(int singleVolume, int dualVolume) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.setVolume(singleVolume, dualVolume);
        }
    }

    /**
     * Switches between video (0) and audio only (1); the audio track the core plays then, null
     * when the core has none to name.
     */
    public AudioTrack switchAudioMode(int audioMode) {
        mAudioMode = audioMode;
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.switchAudioMode(audioMode, 0) : null;
    }

    /** 0 video, 1 audio only. */
    public int getCurrentAudioMode() {
        return mAudioMode;
    }

    /**
     * With keep set, the next movie is drawn on the same surface, so the picture keeps its size
     * and ratio while it changes.
     */
    public void setKeepVideoRatio(boolean keep) {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.useSameSurfaceTexture(keep);
        }
    }

    // ---- statistics ----

    /** Adds or replaces the statistics value of the type; null removes it. */
    public void updateStatistics(int type, String value) {
        if (value == null) {
            mStatistics.remove(type);
        } else {
            mStatistics.put(type, value);
        }
    }

    /** The statistics value stored under the type, null when there is none. */
    public String retrieveStatistics(int type) {
        return mStatistics.get(type);
    }

    /** Adds or replaces a business field of the play statistics; null removes it. */
    public void updateStatistics2BizData(String key, String value) {
        putOrRemove(mBizStatistics, key, value);
    }

    /** The business field of the play statistics stored under the key, null when there is none. */
    public String retrieveStatistics2(String key) {
        return key == null ? null : mBizStatistics.get(key);
    }

    /** Adds or replaces a business field of the new-format play statistics; null removes it. */
    public void updateStatistics2BizNewData(String key, String value) {
        putOrRemove(mBizNewStatistics, key, value);
    }

    private static void putOrRemove(Map<String, String> map, String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    // ---- the next video ----

    /**
     * Where the next video comes from and when it is preloaded: with preloading on, the next
     * video is handed to the core the configured seconds before the current one ends.
     */
    public void setPreloadFunction(IFetchNextVideoInfo fetchNextVideoInfo, PreLoadConfig config) {
        mFetchNextVideoInfo = fetchNextVideoInfo;
        mPreLoadConfig = config;
        runOnMain(this::schedulePreload);
    }

    public void doPreload(PlayData nextPlayData, QYPlayerConfig config) {
        doPreload(nextPlayData, config, null);
    }

    /**
     * Hands the next video to the core now, so that startNextMovie plays it without a gap; the
     * config (the current one when null) applies once startNextMovie plays it. The callback is told when there
     * is nothing to hand over (code -1).
     */
    public void doPreload(PlayData nextPlayData, QYPlayerConfig config, IVPlay.IVPlayCallback callback) {
        mMainHandler.removeCallbacks(mPreloadTask);
        IPlayerCore core = mProxy.getPlayerCore();
        QYPlayerMovie movie = QYPlayerMovieUtils.buildPlayerMovieForPumaClipPlayer(nextPlayData);
        if (core == null || movie == null) {
            PlayerSdkLog.w("PLAY_SDK_PRELOAD", TAG + " nothing to preload: " + nextPlayData);
            if (callback != null) {
                callback.onFail(-1, nextPlayData);
            }
            return;
        }
        mNextPlayData = nextPlayData;
        mNextPlayerConfig = config;
        core.setNextMovieInfo(movie);
    }

    /** Plans the preload of the next video for the playing one, when preloading is on. */
    private void schedulePreload() {
        mMainHandler.removeCallbacks(mPreloadTask);
        PreLoadConfig config = mPreLoadConfig;
        long duration = getDuration();
        if (config == null || !config.isNeedPreLoad() || mFetchNextVideoInfo == null || duration <= 0) {
            return;
        }
        long delay = duration - getCurrentPosition() - config.getTime2Preload() * 1000L;
        mMainHandler.postDelayed(mPreloadTask, Math.max(0L, delay));
    }

    private void preloadNextVideo() {
        IFetchNextVideoInfo fetcher = mFetchNextVideoInfo;
        if (fetcher == null) {
            return;
        }
        PlayData next = fetcher.getNextVideoInfo(13);
        if (next != null) {
            doPreload(next, fetcher.fetchNextVideoConfig());
        }
    }

    // ---- what is playing ----

    public PlayData getNullablePlayData() {
        return mPlayData;
    }

    /** The play data the page handed to doPlay. */
    public PlayData getOriginPlaydata() {
        return mOriginPlayData;
    }

    public PlayerInfo getNullablePlayerInfo() {
        return mPlayerInfo;
    }

    public IMaskLayerDataSource getMaskLayerDataSource() {
        return mMaskLayerDataSource;
    }

    public IQYAd getQYAd() {
        return mQYAd;
    }

    public QYVideoInfo getVideoInfo() {
        return mStateManager.getVideoInfo(mProxy);
    }

    public MovieJsonEntity getMovieJsonEntity() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getMovieJsonEntity() : null;
    }

    public AudioTrackInfo getNullableAudioTrackInfo() {
        return mStateManager.getNullableAudioTrackInfo(mProxy);
    }

    public AudioTrackInfo getAudioTruckInfo() {
        return getNullableAudioTrackInfo();
    }

    public AudioTrack getCurrentAudioTrack() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getCurrentAudioTrack() : null;
    }

    /** Length of the ads of this play as the core has it (seconds), 0 without a core. */
    public int getAdsTimeLength() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getAdsTimeLength() : 0;
    }

    /** The rate the core plays now, asked of the core; null without a core. */
    public FenleNex getCurrentRateFromCore() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getCurrentRateFromCore() : null;
    }

    /** The video's subtitles and the one shown now, as the core has them; null without a core. */
    public SubtitleInfo getSubtitleInfo() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getSubtitleInfo() : null;
    }

    /** The video's own width and height as the core decodes it; null without a core. */
    public android.util.Pair<Integer, Integer> getCurrentVideoWidthHeight() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null ? core.getCurrentVideoWidthHeight() : null;
    }

    /** True while the core plays on in the background (audio with the page hidden). */
    public boolean isPlayBackground() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null && core.isPlayBackground();
    }

    /**
     * The ad (Cupid) episode id of the current play. This view opens no ad episode (no ad system
     * is wired to it), so it is always 0, which the ad-card callers read as "no vv yet".
     */
    public int getCurrentVvId() {
        return 0;
    }

    /**
     * The version of the playing core: the native player's "puma_version" on the big cores, ""
     * on the system player (it has no version of its own) or before a core exists.
     */
    public String getCoreVersion() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core == null || core.getCoreType() == com.iqiyi.video.qyplayersdk.model.contants.PlayerCoreType.CORE_TYPE_SYSTEM_CORE) {
            return "";
        }
        try {
            return new org.json.JSONObject(com.norvabex.player.mctoplayer.PumaPlayer.GetMctoPlayerVersion()).optString("puma_version");
        } catch (Throwable e) {
            return "";
        }
    }

    public boolean isSurpportAudioMode() {
        IPlayerCore core = mProxy.getPlayerCore();
        return core != null && core.isSupportAudioMode();
    }

    /**
     * True once the trial part of a paid video has ended (a timed trial ends 4 seconds before its
     * end time), until the next doPlay; the content buy handler hears of it once.
     */
    public boolean isOnTrailWatchingEndState() {
        if (!mTrialWatchingEnd && mTrialType == 1 && mTrialEndTime > 0
                && getCurrentPosition() > mTrialEndTime - 4000) {
            mTrialWatchingEnd = true;
            final IContentBuy contentBuy = mContentBuy;
            if (contentBuy != null) {
                runOnMain(contentBuy::onTrialWatchingEnd);
            }
        }
        return mTrialWatchingEnd;
    }

    /** The trial of the current video as the core reported it (type, start and end in ms, hint), or null. */
    public TrialWatchingData getTrialWatchingData() {
        return mTrialWatchingData;
    }

    // ---- listeners ----

    public QYVideoView setPlayerListener(IPlayerListener listener) {
        mPlayerListener = listener;
        return this;
    }

    /** The page's player listener; null before one is set. */
    public IPlayerListener getPlayerListener() {
        return mPlayerListener;
    }

    /** The page's listener says whether this video may play on mobile data without the traffic tip. */
    public boolean isForceIgnoreFlow() {
        IPlayerListener listener = mPlayerListener;
        return listener != null && listener.isForceIgnoreFlow();
    }

    /** The callback that hears about the details of the current and next play; null before one is set. */
    public IFetchPlayInfoCallback getFetchPlayInfoCallback() {
        return mFetchPlayInfoCallback;
    }

    /** The listener that hears when the player information changes; null before one is set. */
    public IPlayerInfoChangeListener getPlayerInfoChangeListener() {
        return mPlayerInfoChangeListener;
    }

    /** The recorder of this player's events (the one the player core writes to). */
    public PlayerEventRecorder getPlayerEventRecorder() {
        return mEventRecorder;
    }

    /** The task runner this player's work is scheduled on. */
    public IScheduledAsyncTask getScheduledAsyncTask() {
        return mScheduledAsyncTask;
    }

    /** The page's player style, as its player listener gives it; null without a listener. */
    public org.teldetix.video.constants.PlayerStyle getPlayStyle() {
        IPlayerListener listener = mPlayerListener;
        return listener != null ? listener.getPlayerStyle() : null;
    }

    /** Hears about the details of the current play once they are known. */
    public QYVideoView setFetchPlayInfoCallback(IFetchPlayInfoCallback callback) {
        mFetchPlayInfoCallback = callback;
        return this;
    }

    /** Hears when the player information of the current play changes. */
    public QYVideoView setPlayerInfoChangeListener(IPlayerInfoChangeListener listener) {
        mPlayerInfoChangeListener = listener;
        return this;
    }

    public void setOnErrorListener(IOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(IOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnMovieStartListener(IOnMovieStartListener listener) {
        mOnMovieStartListener = listener;
    }

    public void setPlayStateListener(IPlayStateListener listener) {
        mPlayStateListener = listener;
    }

    public void setOnCompletionListener(IOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(IOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setCapturePictureListener(ICapturePictureListener listener) {
        mCapturePictureListener = listener;
    }

    public ICapturePictureListener getCapturePictureListener() {
        return mCapturePictureListener;
    }

    /** The view's handler of core reports, for the hub to hand on what another core callback hears. */
    public IPlayCoreCallback getPlayCoreCallback() {
        return mCoreCallback;
    }

    public void setContentBuy(IContentBuy contentBuy) {
        mContentBuy = contentBuy;
    }

    public IContentBuy getContentBuy() {
        return mContentBuy;
    }

    /** Who shows the buy info the buy controller fetched: the page's player listener. */
    public IContentBuyListener getContentBuyListener() {
        return mPlayerListener;
    }

    public void setContentBuyInterceptor(IContentBuyInterceptor interceptor) {
        mContentBuyInterceptor = interceptor;
    }

    public IContentBuyInterceptor getContentBuyInterceptor() {
        return mContentBuyInterceptor;
    }

    public void setVPlayInterceptor(INetWorkReqInterceptor interceptor) {
        mVPlayInterceptor = interceptor;
    }

    public INetWorkReqInterceptor getVPlayInterceptor() {
        return mVPlayInterceptor;
    }

    // ---- the mask layers ----

    public IPelraVoLayerManager getPelraVoLayerManager() {
        if (mPelraVoLayerManager == null) {
            mPelraVoLayerManager = new PelraVoLayerManager(mContext, this);
        }
        return mPelraVoLayerManager;
    }

    /** Where the mask layers' click listeners come from: the page's listener factory, one listener a layer type. */
    public void setMaskLayerListenerFactory(MaskLayerListenerFactory factory) {
        mMaskLayerListenerFactory = factory;
    }

    /** Shows or hides the mask layer of a type in the page's layer container. */
    public void showMaskLayer(int maskLayerType, ViewGroup container, boolean show) {
        MaskLayerListenerFactory factory = mMaskLayerListenerFactory;
        getPelraVoLayerManager().showPelraVoLayer(maskLayerType, container, show,
                factory != null ? factory.getListener(maskLayerType) : null, mVideoViewStatus);
    }

    public void hideMaskLayer(int maskLayerType) {
        getPelraVoLayerManager().hideMaskLayer(maskLayerType);
    }

    /**
     * What the mask layers know of this view: its page and orientation (full-screen play in
     * landscape, half-screen in portrait), the user's font size, the playing video's title and
     * first frame; a layer that hides itself is reported to the page's player listener.
     */
    private final class VideoViewStatus implements IVideoViewStatus {
        @Override
        public Activity getActivity() {
            return mContext instanceof Activity ? (Activity) mContext : null;
        }

        @Override
        public int getPlayPortMode() {
            return isScreenLandscape() ? 2 : 1;
        }

        @Override
        public boolean isScreenLandscape() {
            return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public int getFontSizeType() {
            return FontUtils.getFontSizeType().ordinal();
        }

        @Override
        public boolean isShowBack() {
            return true;
        }

        @Override
        public String getFirstFrame() {
            PlayData playData = mPlayData;
            return playData != null ? playData.getFirstFrame() : "";
        }

        @Override
        public String getVideoTitle() {
            return PlayerInfoUtils.getTitle(mPlayerInfo);
        }

        @Override
        public boolean isSuikeTab() {
            return false;
        }

        @Override
        public void onMaskLayerHidden(int layerType) {
            IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                listener.showOrHideLayer(layerType, false);
            }
        }
    }

    // ---- the page's lifecycle ----

    public void onActivityStart() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.onActivityStart();
        }
    }

    /**
     * Back on screen: the video goes on unless it was paused on purpose (pausedByUser).
     */
    public void onActivityResumed(boolean pausedByUser) {
        if (!pausedByUser && mStateManager.getCurrentState().isOnPaused()) {
            start();
        }
    }

    /** The page is left: where the video stands goes into the play record, and it pauses. */
    public void onActivityPaused() {
        new QYMediaPlayer(this).saveRcLocal();
        pause();
    }

    public void onActivityStop() {
        IPlayerCore core = mProxy.getPlayerCore();
        if (core != null) {
            core.onActivityStop();
        }
    }

    /**
     * The page is gone: playback stops, the core is released and the player leaves its anchor.
     */
    public void onActivityDestroyed() {
        mStateManager.release(mProxy);
        if (mContentBuy != null) {
            mContentBuy.release();
        }
        if (mPelraVoLayerManager != null) {
            mPelraVoLayerManager.release();
        }
        mQYAd.release();
        if (mParentView != null && mParentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mParentView.getParent()).removeView(mParentView);
        }
        mParentAnchor = null;
        mMaskLayerListenerFactory = null;
        mScheduledAsyncTask.cancelAllMainThreadTasks();
        mScheduledAsyncTask.cancelAllWorkThreadTasks();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    // ---- the state machine's calls ----

    @Override
    public void constructPlayerCore() {
        mProxy.init();
    }

    @Override
    public void onCoreReleasing(BaseState state) {
        PlayerSdkLog.d("PLAY_SDK", TAG, " core releasing, state = " + state);
    }

    @Override
    public void onStopped(BaseState state) {
        final IPlayStateListener listener = mPlayStateListener;
        if (listener != null) {
            mMainHandler.post(listener::onStopped);
        }
    }

    private void notifyPlaying() {
        final IPlayStateListener listener = mPlayStateListener;
        if (listener != null) {
            mMainHandler.post(listener::onPlaying);
        }
        final IPlayerListener playerListener = mPlayerListener;
        if (playerListener != null) {
            mMainHandler.post(playerListener::onPlaying);
        }
    }

    /** The details of the new play are known: the fetch callback and the info listener hear of them. */
    private void notifyPlayerInfo(final PlayerInfo playerInfo) {
        final IFetchPlayInfoCallback fetchCallback = mFetchPlayInfoCallback;
        final IPlayerInfoChangeListener changeListener = mPlayerInfoChangeListener;
        if (playerInfo == null || (fetchCallback == null && changeListener == null)) {
            return;
        }
        runOnMain(() -> {
            if (fetchCallback != null) {
                fetchCallback.fetchCurrentPlayDetailSuccess(playerInfo);
            }
            if (changeListener != null) {
                changeListener.onPlayerInfoChanged(playerInfo);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * What the core reports: each event moves the state machine where it must, then reaches the
     * page's listeners on the main thread.
     */
    private class CoreCallback implements IPlayCoreCallback {

        @Override
        public void OnSubtitlePictures(MctoPlayerSubtitlePicture[] pictures) {
            // Picture subtitles are drawn by the native core itself.
        }

        @Override
        public void Zoom(int mode, String data) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " zoom event " + mode + " " + data);
        }

        @Override
        public IBigCoreBizEventInvoker getBigCoreBizEventInvoker() {
            // Only the big core reports business events; the system core has none.
            return null;
        }

        @Override
        public PlayData getNullablePlayData() {
            return mPlayData;
        }

        @Override
        public PlayerInfo getNullablePlayerInfo() {
            return mPlayerInfo;
        }

        @Override
        public PlayerEventRecorder getPlayerEventRecorder() {
            return mEventRecorder;
        }

        @Override
        public IScheduledAsyncTask getScheduledAsyncTask() {
            return mScheduledAsyncTask;
        }

        @Override
        public void notifyPrepareMovie(long moviePtr) {
            final IOnPreparedListener listener = mOnPreparedListener;
            if (listener != null) {
                runOnMain(() -> listener.onPrepareMovie(moviePtr));
            }
        }

        @Override
        public void notifyPrepareMovieSync(long moviePtr, String mediaPlayerInfoJson) {
            final IOnPreparedListener listener = mOnPreparedListener;
            if (listener != null) {
                listener.onPrepareMovieSync(moviePtr, mediaPlayerInfoJson);
            }
        }

        @Override
        public void notifySetNextMovie(long moviePtr) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onSetNextMovie(moviePtr));
            }
        }

        @Override
        public void onAdCallback(int adEvent, String extraInfo) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onAdsCallback(adEvent, extraInfo));
            }
        }

        @Override
        public void onAdPrepared() {
            mStateManager.updateVideoType(BaseState.VIDEO_TYPE_PRE_AD);
        }

        @Override
        public void onAudioTrackChange(boolean changeFinished, MctoPlayerAudioTrackLanguage from,
                MctoPlayerAudioTrackLanguage to) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " audio track changed, finished = " + changeFinished);
        }

        @Override
        public void onAudioTrackChangeFail(int errorCode, MctoPlayerAudioTrackLanguage from,
                MctoPlayerAudioTrackLanguage to) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " audio track change failed, code = " + errorCode);
        }

        @Override
        public void onBitStreamChangeFail(int errorCode, FenleNex from, FenleNex to) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onRateChangeFail(errorCode, from, to));
            }
        }

        @Override
        public void onBufferingUpdate(boolean isBuffering) {
            final IOnBufferingUpdateListener listener = mOnBufferingUpdateListener;
            if (listener != null) {
                runOnMain(() -> listener.onBufferingUpdate(isBuffering));
            }
            final IPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                runOnMain(() -> playerListener.onBufferingUpdate(isBuffering));
            }
        }

        @Override
        public void onCompletion() {
            mStateManager.stopPlayback(mProxy);
            final IOnCompletionListener listener = mOnCompletionListener;
            if (listener != null) {
                runOnMain(listener::onCompletion);
            }
            final IPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                runOnMain(playerListener::onCompletion);
            }
        }

        @Override
        public void onEpisodeMessage(int type, String msg) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onEpisodeMessage(type, msg));
            }
        }

        @Override
        public void onError(PlayerError playerError) {
            mStateManager.onError();
            mMaskLayerDataSource.savePlayerErrorData(playerError);
            IContentBuy contentBuy = mContentBuy;
            if (contentBuy != null && contentBuy.onErrorCallback(playerError, false)) {
                return;
            }
            final IOnErrorListener listener = mOnErrorListener;
            if (listener != null) {
                runOnMain(() -> listener.onError(playerError));
            }
        }

        @Override
        public void onErrorV2(PlayerErrorV2 playerErrorV2) {
            mStateManager.onError();
            mMaskLayerDataSource.savePlayerErrorV2Data(playerErrorV2);
            final IOnErrorListener listener = mOnErrorListener;
            if (listener != null) {
                runOnMain(() -> listener.onErrorV2WithoutIntercept(playerErrorV2));
            }
            IContentBuy contentBuy = mContentBuy;
            if (contentBuy != null && contentBuy.onErrorV2Callback(playerErrorV2, false)) {
                return;
            }
            if (listener != null) {
                runOnMain(() -> listener.onErrorV2(playerErrorV2));
            }
            final IPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                runOnMain(() -> playerListener.onErrorV2(playerErrorV2));
            }
        }

        @Override
        public void onGotAudioData(int nSampleRates, byte[] data, int offset, int datasize, int channel,
                int bps, double dBitStreamPos, double dStartPos) {
            // Raw audio frames are only asked for by the recording features, which read the core.
        }

        @Override
        public void onGotCommonUserData(int type, byte[] userData, int pts, String json) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                CommonUserData data = new CommonUserData(type, userData, userData != null ? userData.length : 0, json);
                runOnMain(() -> listener.onGotCommonUserData(data));
            }
        }

        @Override
        public void onInitFinish() {
            // The proxy builds the core at once, so its init finishes while the state machine is
            // still idle: the core gets the player's container either way.
            mStateManager.onInitFinish();
            IPlayerCore core = mProxy.getPlayerCore();
            if (core != null && mParentView != null) {
                runOnMain(() -> core.setParentView(mParentView, mContext));
            }
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(listener::onInitFinish);
            }
        }

        @Override
        public void onLiveStreamCallback(int type, String message) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onLiveStreamCallback(type, message));
            }
        }

        @Override
        public void onMovieStart() {
            mStateManager.updateVideoType(BaseState.VIDEO_TYPE_MOVIE);
            runOnMain(QYVideoView.this::schedulePreload);
            final IOnMovieStartListener listener = mOnMovieStartListener;
            if (listener != null) {
                runOnMain(listener::onMovieStart);
            }
            final IPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                runOnMain(playerListener::onMovieStart);
            }
        }

        @Override
        public void onMpsCompleted() {
            onCompletion();
        }

        @Override
        public void onMpsMoviePlaying() {
            notifyPlaying();
        }

        @Override
        public void onPrepared() {
            mStateManager.onPrepared();
            updateBitRateInfo();
            final IOnPreparedListener listener = mOnPreparedListener;
            if (listener != null) {
                runOnMain(listener::onPrepared);
            }
            final IPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                runOnMain(playerListener::onPrepared);
            }
            start();
        }

        @Override
        public void onQYPlayerCallback(int command, String data) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " player callback " + command + " " + data);
            if (data != null && data.contains("\"shader_type\"")) {
                // The render report of the first frame: kept for the debug view's HDR label.
                mRenderSuccessData = data;
            }
        }

        @Override
        public void onRateChange(boolean changeFinished, FenleNex from, FenleNex to) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onRateChange(changeFinished, from, to));
            }
        }

        @Override
        public void onReleaseFinish() {
            mStateManager.onReleaseFinish();
        }

        @Override
        public void onSeekComplete(long msTarget) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(listener::onSeekComplete);
            }
        }

        @Override
        public void onSendPingback(int hashcode, long instance) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onSendPingback(hashcode, getCurrentCoreType()));
            }
        }

        @Override
        public void onSetDataSourceFinish() {
            PlayerSdkLog.d("PLAY_SDK", TAG, " data source set.");
        }

        @Override
        public void onSetMute(boolean mute) {
            mMute = mute;
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onSetMute(mute));
            }
        }

        @Override
        public void onShowSubtitle(String text, int subtitleType) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onShowSubtitle(text, subtitleType));
            }
        }

        @Override
        public void onSnapShot(byte[] data, int width, int height, int fourcc) {
            final ICapturePictureListener listener = mCapturePictureListener;
            if (listener == null || data == null || width <= 0 || height <= 0) {
                return;
            }
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return;
            }
            runOnMain(() -> listener.onCapturePicture(bitmap));
        }

        @Override
        public void onSubtitleChanged(String str) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " subtitle changed " + str);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onSurfaceChanged(width, height));
            }
        }

        @Override
        public void onSurfaceChanged(Rect rect) {
            if (rect != null) {
                onSurfaceChanged(rect.width(), rect.height());
            }
        }

        @Override
        public void onSurfaceCreate(int width, int height) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onSurfaceCreate(width, height));
            }
        }

        @Override
        public void onSurfaceDestroy() {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(listener::onSurfaceDestroy);
            }
        }

        @Override
        public void onSurfaceLayoutParamsChanged() {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(listener::onSurfaceLayoutParamsChanged);
            }
        }

        /**
         * The core reports a trial of a paid video: its type and its start and end time (ms).
         * A timed trial (type 1) ends 4 seconds before its end time, as the trial rules say.
         */
        @Override
        public void onTrialWatching(int type, long startTime, long endTime, String hint) {
            mTrialType = type;
            mTrialEndTime = endTime;
            mTrialWatchingData = new TrialWatchingData(type, (int) startTime, (int) endTime, hint);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            final IPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMain(() -> listener.onVideoSizeChanged(width, height));
            }
        }

        @Override
        public void tryReloadCupid(boolean bReset) {
            // Ads are served by the ad SDK's stand-in here; nothing to reload.
        }

        @Override
        public boolean useBigCoreZoom() {
            return false;
        }
    }
}
