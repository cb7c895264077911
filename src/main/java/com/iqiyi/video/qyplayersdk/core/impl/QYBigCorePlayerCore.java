/*
 * Adapts a QYBigCorePlayer engine to the AbstractPlayerCore contract. Most public methods forward
 * to the engine and return 0, null, false or "" once release() has cleared it. Movie data such as
 * bit rates, audio tracks, watermark, title/tail and HDCP limit is parsed lazily into fields the
 * first time a getter calls checkInit(), which runs getMovieJSON() and initCacheData().
 * releaseCacheData() clears the isInit flag so the next getter reparses; setVideoPath, stop, login
 * and logout call it. Engine events return through a BigCoreCallBack wired to the inner
 * PumaCallBackImpl, and both directions share one BigCoreCallBackInterceptor for stop, buffer and
 * mute flags.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.BigCoreCallBack;
import com.iqiyi.video.qyplayersdk.core.BigCoreCallBackInterceptor;
import com.iqiyi.video.qyplayersdk.core.IPumaCallBack;
import com.iqiyi.video.qyplayersdk.core.QYBigCorePlayer;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.core.view.QYSurfaceView;
import com.iqiyi.video.qyplayersdk.core.view.QYTextureView;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.interceptor.IAudioTrackInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TailInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.MovieJsonFactory;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.velreren.video.child.utils.StringUtils;

import app.player.setup.PumaPlayerInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.download.exbean.DownloadObject;

import passport.util.ExceptionLogger;

/**
 * 播放器内核
 */
public class QYBigCorePlayerCore extends AbstractPlayerCore {
    /**
     * Created once in the constructor and never reassigned, so it is non-null for the whole life
     * of the object. changeRate, stop and the mute methods raise flags on it, and the callback
     * side reads them.
     */
    private final BigCoreCallBackInterceptor mBigCoreCallBackInterceptor;
    private final String mInstanceId;
    private final String TAG;
    /**
     * Starts as the callback built in the constructor. buildPlayer replaces it with the engine's
     * own callback, and release() sets it to null.
     */
    private BigCoreCallBack mBigCoreCallBack;
    /**
     * Only release() sets this to null. Nearly every method tests it first, so afterwards those
     * methods do nothing or return a default value.
     */
    private QYBigCorePlayer mQYBigCorePlayer;
    private IPlayCoreCallback mPlayCoreCallback;
    /**
     * Never null: the constructor and updatePlayerCtrlConfig both substitute
     * QYPlayerControlConfig.getDefault() for a null config. Its surface type is read only when the
     * render view is first created.
     */
    private QYPlayerControlConfig mControlConfig;

    /**
     * This field and the ones down to mMovieJsonEntity are filled by initCacheData from the movie
     * JSON and read through getters guarded by checkInit(). resetStatus clears most of them before
     * each parse.
     */
    private List<FenleNex> mAllRate;
    private List<FenleNex> mRestrictedPlayerRates;
    private List<FenleNex> mLiveDolbyList;
    private JSONArray mOnlyYouJson;
    private String mMultiViewData;
    private boolean mHdcpLimit;
    /**
     * Filled as a side effect of constructAllBitRates. getAllVidList reads it without checkInit,
     * so it stays null until some other getter has triggered parsing.
     */
    private List<String> mAllVidList;
    private int[] mVipTypes;
    private MovieJsonEntity mMovieJsonEntity;

    private boolean mIsSupportDolbyForLive;
    private boolean mIsSupportAudioMode;
    private AudioTrackInfo mAudioTrackInfo;
    /**
     * Set true once a parse of the movie JSON succeeds and false by releaseCacheData. It is
     * volatile so a flag cleared on one thread is seen by getters running on another.
     */
    private volatile boolean isInit = false;

    private SubtitleInfo mSubtitleInfo;

    /**
     * resetStatus replaces this with a fresh instance before each parse, so watermark values from
     * the previous movie do not carry over.
     */
    private VideoWaterMarkInfo mWaterMarkInfo = new VideoWaterMarkInfo();

    private TitleTailInfo mTitleTailInfo;
    private String mTitleTailJsonStr;
    /**
     * Holds the last position returned by getCurrentPosition or set by seekTo. It is returned
     * instead of the engine's value while the engine state is 32 or more. setVideoPath and
     * clearSavePosition zero it.
     */
    private long mCurrentPosition;
    private IAudioTrackInterceptor mAudioTrackInterceptor;

    /**
     * Holds the original current track, saved when switchAudioMode sends the non-Dolby variant, so
     * a later call can restore it. It is cleared after that restore, by doblyAudioMode 1, by
     * release, and by the engine callback resetNoDoblyAudioTrack.
     */
    private AudioTrack noDoblyAudioTrack;
    /** The view the video is drawn on (the control config's surface type); its surface starts the core. */
    private IQYRenderView mRenderView;
    /**
     * 构造函数
     *
     * @param context          context对象
     * @param playCoreCallback 播放器内核回调
     * @param controlConfig    播放器控制参数
     */
    public QYBigCorePlayerCore(
            Context context,
            IPlayCoreCallback playCoreCallback,
            QYPlayerControlConfig controlConfig,
            String instanceId
    ) {
        super(context, playCoreCallback);
        mInstanceId = instanceId;
        TAG = "{Id:" + instanceId + "} {QYBigCorePlayerCore}";
        // 如果controlConfig is null ,使用默认值
        if (controlConfig == null) {
            controlConfig = QYPlayerControlConfig.getDefault();
        }
        mControlConfig = controlConfig;
        // The callback gets a PumaCallBackImpl so engine events can call back into this core. The
        // same callback instance is handed to the engine, so both ends share it.
        BigCoreCallBack bigCoreCallBack = new BigCoreCallBack(playCoreCallback, new PumaCallBackImpl(), mInstanceId);
        mQYBigCorePlayer = new QYBigCorePlayer(context, bigCoreCallBack, controlConfig, playCoreCallback, mInstanceId);
        mBigCoreCallBackInterceptor = new BigCoreCallBackInterceptor();
        mBigCoreCallBack = bigCoreCallBack;
        // Registering the shared interceptor as the stop interceptor is what lets the flag raised
        // in stop() reach the callback.
        bigCoreCallBack.setStopInterceptor(mBigCoreCallBackInterceptor);
        mPlayCoreCallback = playCoreCallback;
    }

    /**
     * 更新码率bitLevel
     */
    private FenleNex checkIfUpdateTargetRate(FenleNex rate) {
        // Fills defaults in place and returns the same reference; null returns null. A frame rate
        // of 0 becomes 25. Empty extend info becomes {"bitrate_level":100}, and extend info
        // without that key gets it added, e.g. {"a":1} becomes {"a":1,"bitrate_level":100}. An
        // existing bitrate_level is left alone. Unparsable extend info is left unchanged once the
        // stack trace is printed, though the frame rate default has already been applied.
        if (rate != null) {
            if (rate.getFrameRate() == 0) {
                rate.setFrameRate(25);
            }
            String extendInfo = rate.getExtendInfo();
            try {
                if (TextUtils.isEmpty(extendInfo)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bitrate_level", 100);
                    rate.setExtendInfo(jsonObject.toString());
                } else {
                    JSONObject jsonObject = new JSONObject(extendInfo);
                    if (!jsonObject.has("bitrate_level")) {
                        jsonObject.put("bitrate_level", 100);
                        rate.setExtendInfo(jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rate;
    }

    /**
     * This is the entry point to the lazy parse used by the cached getters. getMovieJSON fetches
     * the JSON and, while isInit is false, parses it into the fields. If the JSON is empty or
     * fails to parse, the flag stays false and each later getter asks the engine again.
     */
    private void checkInit() {
        if (!isInit)
            getMovieJSON();
    }

    @Override
    public int getCoreType() {
        return 1;
    }

    @Override
    public void setVideoPath(final QYPlayerMovie playerMovie) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setVideoPath(playerMovie);
        }
        // The data-source-finished callback sits outside the engine null check, so it fires even
        // after release().
        if (mPlayCoreCallback != null) {
            mPlayCoreCallback.onSetDataSourceFinish();
        }
        // Needed because getCurrentPosition may return this field instead of the engine's
        // position.
        mCurrentPosition = 0;
        // The cached movie data belongs to the previous source and is parsed again on demand.
        releaseCacheData();
    }

    @Override
    public void buildPlayer(PlayerSetting playerSetting, MctoPlayerUserInfo userInfo) {
        // The stream-type state is set on the shared initializer before the engine is built,
        // whether or not an engine exists.
        PumaPlayerInitializer.getInstance().setStreamTypeState();
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.initPlayer(playerSetting, userInfo);
            // initPlayer may supply a different callback object, so the field is refreshed to the
            // one the engine actually uses. release() and releaseCoreCallback() release whatever
            // is stored here.
            mBigCoreCallBack = mQYBigCorePlayer.getCallBack();
            mPlayCoreCallback.onInitFinish();
        }
    }

    @Override
    public void start() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mQYBigCorePlayer != null) {
            if (mBigCoreCallBackInterceptor != null) {
                // The stop flag is raised before the engine's stop call, so the interceptor
                // already holds it when any resulting stop callback is handled.
                mBigCoreCallBackInterceptor.setNeedInterceptStop(true);
            }
            mQYBigCorePlayer.stop();
            // Marks the cached movie data stale so the next getter parses again.
            releaseCacheData();
        }
    }

    @Override
    public void release() {
        // The callback is released first, then the engine, then the render view is freed and
        // detached from its container. After that all references are dropped, so buildPlayer and
        // the forwarding methods do nothing. mPlayCoreCallback is kept.
        if (mBigCoreCallBack != null) {
            mBigCoreCallBack.release();
        }
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.release();
            // The finish notice is sent only when an engine existed. It runs later on a worker
            // thread through the callback's scheduled task runner.
            notifyReleaseFinish();
        }
        if (mRenderView != null) {
            mRenderView.release();
            View view = mRenderView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mRenderView = null;
        }
        mBigCoreCallBack = null;
        mQYBigCorePlayer = null;
        noDoblyAudioTrack = null;
    }

    private void notifyReleaseFinish() {
        // The callback is copied into a final local so the Runnable captures it. If the callback
        // or its task runner is null, onReleaseFinish is never sent.
        final IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
        if (playCoreCallback != null) {
            IScheduledAsyncTask scheduledAsyncTask = playCoreCallback.getScheduledAsyncTask();
            if (scheduledAsyncTask != null) {
                scheduledAsyncTask.executeInWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        playCoreCallback.onReleaseFinish();
                    }
                });
            }
        }
    }

    @Override
    public void setFixedSize(int width, int height) {

    }

    @Override
    public void setVideoSize(
            int sizeType,
            int screenWidth,
            int screenHeight,
            int videoViewWidth,
            boolean
                    isMiniScreen,
            int switchRate,
            boolean
                    keepRatio,
            boolean
                    isFullScreen
    ) {
        if (mQYBigCorePlayer != null) {
            // Only the size type, screen width and view width reach the engine. The height,
            // mini-screen, switch rate, keep-ratio and full-screen arguments are ignored here.
            mQYBigCorePlayer.setVideoViewSize(sizeType, screenWidth, videoViewWidth);
        }
    }

    /**
     * Puts the render view (made on first use, by the control config's surface type) in the
     * player's container; its surface callbacks reach the core, whose start waits for a surface.
     */
    @Override
    public void setParentView(ViewGroup viewParent, Context context) {
        // The view is created only while the field is null, so a surface type changed later by
        // updatePlayerCtrlConfig does not replace an existing view.
        if (mRenderView == null) {
            mRenderView = mControlConfig.getSurfaceType() == QYPlayerControlConfig.TYPE_TEXTUREVIEW
                    ? new QYTextureView(context, mControlConfig.getVideoScaleType(), mInstanceId)
                    : new QYSurfaceView(context, mControlConfig.getVideoScaleType(), mInstanceId);
            mRenderView.addPlayCoreCallback(mPlayCoreCallback);
            mRenderView.addRenderCallback(new IQYRenderView.IRenderCallback() {
                @Override
                public void onSurfaceCreated(IQYRenderView.ISurfaceHolder holder, int width, int height) {
                    // Each render callback takes the surface from the holder and goes through the
                    // onCore* methods, which drop it once the engine is gone.
                    onCoreSurfaceCreated(holder.openSurface(), width, height);
                }

                @Override
                public void onSurfaceChanged(IQYRenderView.ISurfaceHolder holder, int format, int width, int height) {
                    onCoreSurfaceChanged(holder.openSurface(), format, width, height);
                }

                @Override
                public void onSurfaceDestroyed(IQYRenderView.ISurfaceHolder holder) {
                    onCoreSurfaceDestroy();
                }
            });
        }
        View view = mRenderView.getView();
        // The view moves only when the container differs, so repeated calls with the same parent
        // do not re-add it. Index 0 with MATCH_PARENT places it full size beneath the container's
        // other children.
        if (view.getParent() != viewParent) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            viewParent.addView(view, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public IQYRenderView getRenderView() {
        return mRenderView;
    }

    @Override
    public void onCoreSurfaceCreated(Surface surface, int width, int height) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onCoreSurfaceChanged(Surface surface, int format, int width, int height) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceChanged(surface, format, width, height);
        }
    }

    @Override
    public void onCoreSurfaceDestroy() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceDestroy();
        }
    }

    @Override
    public void changeRate(FenleNex rate) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " changeRate(); rate=", rate);
        if (mQYBigCorePlayer != null) {
            // For a rate that FenleNexUtils reports as Zqyh, buffer callbacks are intercepted
            // during the switch; resetBufferInterceptor() turns that off.
            if (mBigCoreCallBackInterceptor != null && FenleNexUtils.isZqyhRate(rate)) {
                mBigCoreCallBackInterceptor.setNeedsInterceptBuffer(true);
            }
            // Defaults are filled in before the engine sees the rate; see checkIfUpdateTargetRate.
            rate = checkIfUpdateTargetRate(rate);
            mQYBigCorePlayer.changeRate(rate);
        }
    }

    @Override
    public void changeZqyhRateAndAudioTrack(FenleNex rate, AudioTrack switchAudioTrack) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " changeRate() ; zqyhRate=", rate, ", audioTrack = ", switchAudioTrack);
        if (mQYBigCorePlayer != null) {
            // Uses the same buffer interception and defaults as changeRate, but the engine
            // switches rate and audio track in a single call.
            if (mBigCoreCallBackInterceptor != null && FenleNexUtils.isZqyhRate(rate)) {
                mBigCoreCallBackInterceptor.setNeedsInterceptBuffer(true);
            }
            rate = checkIfUpdateTargetRate(rate);
            mQYBigCorePlayer.changeZqyhRateAndAudioTrack(rate, switchAudioTrack);
        }
    }

    @Override
    public void changeSubtitle(String subTitleLang) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.changeSubtitle(subTitleLang);
        }
    }

    @Override
    public void changeAudioTrack(AudioTrack audioTrack) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " change audio track = ", audioTrack);
        if (mQYBigCorePlayer != null) {
            // The SDK track is converted to the engine's language object by TrackInfoFactory
            // before it is sent.
            MctoPlayerAudioTrackLanguage convert = TrackInfoFactory.convert(audioTrack);
            mQYBigCorePlayer.changeAudioTrack(convert);
        }
    }

    @Override
    public void setNextMovieInfo(QYPlayerMovie playerMovie) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setNextMovieInfo(playerMovie);
        }
    }

    @Override
    public QYVideoInfo getVideoInfo() {
        if (mQYBigCorePlayer == null) return null;
        return mQYBigCorePlayer.getVideoInfo();
    }

    @Override
    public long getCurrentPosition() {
        if (mQYBigCorePlayer == null) {
            return 0;
        }
        // The engine is always queried, but in states of 32 or more the stored value is returned
        // instead. For example, after seekTo(5000), a later call in such a state returns 5000
        // whatever the engine reports. Below 32 the engine value is stored and returned.
        long position = mQYBigCorePlayer.getCurrentPosition();
        if (mQYBigCorePlayer.getPlayerState() >= 32) {
            return mCurrentPosition;
        }
        mCurrentPosition = position;
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        if (mQYBigCorePlayer == null) {
            return 0;
        }
        return mQYBigCorePlayer.getDuration();
    }

    @Override
    public int getScaleType() {
        if (mQYBigCorePlayer != null) {
            return mQYBigCorePlayer.getScaleType();
        }
        return 0;
    }

    @Override
    public void Zoom(int type, String params) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.Zoom(type, params);
        }
    }

    @Override
    public void seekTo(long position) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.seekTo(position);
            // A position of -1 still reaches the engine but is not stored, so the cached position
            // keeps its previous value.
            if (position != -1) {
                mCurrentPosition = position;
            }
        }
    }

    @Override
    public int getBufferLength() {
        if (mQYBigCorePlayer == null) {
            return 0;
        }
        return mQYBigCorePlayer.getBufferLength();
    }

    @Override
    public int getAdsTimeLength() {
        if (mQYBigCorePlayer == null) {
            return 0;
        }
        return mQYBigCorePlayer.getAdsTimeLength();
    }

    @Override
    public void setMute(int mutetype) {
        boolean mute = false;
        // mutetype等于1 2 3 表示一定是静音
        if (mutetype == 1 || mutetype == 2 || mutetype == 3) {
            mute = true;
        }
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetMute--, muteType = ", mutetype);

        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setMute(mute);
        }
        if (mBigCoreCallBackInterceptor != null) {
            mBigCoreCallBackInterceptor.setInterceptMute(mute);
        }
    }

    @Override
    public void setMuteWithIntercept(int muteType) {
        // 1、2、3 表示静音
        boolean needSelfUse = muteType == 1 || muteType == 2 || muteType == 3;
        // Example: after setMute(2), a call with type 0 still mutes because the stored flag is
        // true. Only a later setMute with another type clears that flag.
        boolean isIntercept = mBigCoreCallBackInterceptor != null && mBigCoreCallBackInterceptor.isInterceptMute();
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --setMuteWithIntercept--, muteType =", muteType, ", isIntercept = ", isIntercept);
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setMute(needSelfUse || isIntercept);
        }

    }

    @Override
    public void setVolume(int left, int right) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setVolume(left, right);
        }
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        checkInit();
        // After the lazy parse, a track list with no current track gets one filled from the
        // engine, so the returned object can change between calls.
        if (mAudioTrackInfo != null && mAudioTrackInfo.getCurrentAudioTrack() == null) {
            initCurrentAudioTrack(mAudioTrackInfo);
        }
        return mAudioTrackInfo;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        if (mQYBigCorePlayer != null) {
            MctoPlayerAudioTrackLanguage currentAudioTrack = mQYBigCorePlayer.getCurrentAudioTrack();
            if (currentAudioTrack != null) {
                // A new AudioTrack is built on each call from the engine's language object. Unlike
                // initCurrentAudioTrack, no server language description is copied.
                return new AudioTrack(currentAudioTrack.lang, currentAudioTrack.type, currentAudioTrack.channel_type, currentAudioTrack.extend_info);
            }
        }
        return null;
    }

    @Override
    public void setPlayBackground(boolean isPlayBackground) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setPlayBackground(isPlayBackground);
        }
    }

    @Override
    public boolean isPlayBackground() {
        if (mQYBigCorePlayer != null) {
            return mQYBigCorePlayer.isPlayBackground();
        }
        return false;
    }

    @Override
    public void setPlayBackgroundInAdvance(boolean isPlayBackground) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setPlayBackgroundInAdvance(isPlayBackground);
        }
    }

    @Override
    public void setPlayAudioModeAd(boolean isPLayAudioModeAd) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setPlayAudioModeAd(isPLayAudioModeAd);
        }
    }

    @Override
    public void setRemoveSurfaceOnActivityStop(boolean removeSurfaceOnActivityStop) {

    }

    @Override
    public List<FenleNex> getAllBitRates() {
        // Returns the cached list, which is null until a parse has succeeded.
        checkInit();
        return mAllRate;
    }

    @Override
    public MctoPlayerVideostream getCurrentBitRate() {
        if (mQYBigCorePlayer == null) {
            return null;
        }
        return mQYBigCorePlayer.getCurrentBitRate();
    }

    @Override
    public FenleNex getCurrentRateFromCore() {
        if (mQYBigCorePlayer != null) {
            MctoPlayerVideostream currentBitRate = mQYBigCorePlayer.getCurrentBitRate();
            FenleNex rate = FenleNexUtils.convert(currentBitRate);
            if (rate != null) {
                // Only a rate value of 2048 gets an HDR type. It comes from the video info, is 0
                // when there is none, and a reported 100 is stored as 2. For example, video HDR
                // type 100 leads to setHdrType(2), while type 1 stays 1.
                if (rate.getRate() == 2048) {
                    // 码率为2048时补充hdrType信息
                    QYVideoInfo videoInfo = getVideoInfo();
                    int hdrType = videoInfo != null ? videoInfo.getHdrType() : 0;
                    if (hdrType == 100) {
                        hdrType = 2;
                    }
                    rate.setHdrType(hdrType);
                }
            }
            return rate;
        }
        return null;
    }

    @Override
    public List<FenleNex> getRestrictedRates() {
        checkInit();
        return mRestrictedPlayerRates;
    }

    @Override
    public List<String> getAllVidList() {
        // Unlike its neighbours this getter does not call checkInit. It returns whatever the last
        // parse left, or null after resetStatus.
        return mAllVidList;
    }

    @Override
    public List<FenleNex> getLiveDolbyList() {
        checkInit();
        return mLiveDolbyList;
    }

    @Override
    public boolean isSupportDolbyForLive() {
        checkInit();
        return mIsSupportDolbyForLive;
    }

    @Override
    public JSONArray getOnlyYouData() {
        checkInit();
        return mOnlyYouJson;
    }

    @Override
    public String getMultiViewData() {
        checkInit();
        return mMultiViewData;
    }

    @Override
    public boolean isHdcpLimit() {
        checkInit();
        return mHdcpLimit;
    }

    @Override
    public void setSubTitleBottomOffset(int height) {
        if (mQYBigCorePlayer != null) {
            // For example, a height of 48 yields {"yoffset":48}, sent as command 110. Nothing is
            // sent once the engine is released.
            String format = "{\"yoffset\":" + height + "}";
            mQYBigCorePlayer.invokeQYPlayerCommand(110, format);
        }
    }

    @Override
    public int[] getVipTypes() {
        checkInit();
        return mVipTypes;
    }

    @Override
    public Object getWindow() {
        if (mQYBigCorePlayer != null) {
            return mQYBigCorePlayer.getWindwo();
        }
        return null;
    }

    @Override
    @Deprecated
    public void changeSubtitle(Subtitle subtitle) {
        if (mQYBigCorePlayer != null) {
            // Only subtitle.getType() is forwarded to the engine.
            mQYBigCorePlayer.changeSubtitle(subtitle.getType());
        }
    }

    @Override
    public String invokeQYPlayerCommand(int command, String livePlayInfo) {
        if (mQYBigCorePlayer == null) {
            return "";
        }
        return mQYBigCorePlayer.invokeQYPlayerCommand(command, livePlayInfo);
    }

    @Override
    public void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig) {
        // The stored config is never null, and the engine receives the substituted default as
        // well.
        if (controlConfig != null) {
            mControlConfig = controlConfig;
        } else {
            mControlConfig = QYPlayerControlConfig.getDefault();
        }
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.updatePlayerCtrlConfig(mControlConfig);
        }
    }

    @Override
    public void startLoad() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.startLoad();
        }
    }

    @Override
    public void stopLoad() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.stopLoad();
        }
    }

    @Override
    public void skipSlide(boolean skipHead, boolean skipTail) {
        // The parent class records the skip flags first, then the engine receives them.
        super.skipSlide(skipHead, skipTail);
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.skipSlide(skipHead, skipTail);
        }
    }

    @Override
    public void resetVideoRatio() {
    }

    @Override
    public void changeVideoSpeed(int speed) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.changeVideoSpeed(speed);
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " changeVideoSpeed is " + speed);
        }
    }

    @Override
    public void capturePicture(int assistantValue) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.capturePicture(assistantValue);
        }
    }

    @Override
    public void setLiveMessage(int type, String json) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setLiveMessage(type, json);
        }
    }

    @Override
    public void updateLiveSubtitleInfo() {
        // Refreshes mSubtitleInfo from the engine's subtitle list and current language.
        // getSubtitleInfo builds its own object on each call instead.
        initSubtitleInfo();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setSurface(surface);
        }
    }

    @Override
    public AudioTrack switchAudioMode(int audioMode, int doblyAudioMode) {
        if (mQYBigCorePlayer == null) {
            return null;
        }
        AudioTrack audioTrack = null;
        // getAudioTrackInfo may run the lazy parse and fill in a missing current track before any
        // choice is made.
        AudioTrackInfo audioTrackInfo = getAudioTrackInfo();
        // mode是1，只听声音
        JSONObject pube = new JSONObject();
        try {
            // The JSON {"only_play_audio": audioMode} becomes the extend info of every track this
            // method sends; for example, mode 1 gives {"only_play_audio":1}.
            pube.put("only_play_audio", audioMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String pubeJsonStr = pube.toString();
        // Returns null without switching when there is no track info or no current track. The same
        // happens online when the track list is null or audioMode is neither 0 nor 1.
        if (audioTrackInfo != null) {
            AudioTrack defaultAudioTrack = audioTrackInfo.getCurrentAudioTrack();
            boolean isDownLoad = PlayerInfoUtils.isDownLoadVideo(mPlayCoreCallback.getNullablePlayerInfo());
            if (defaultAudioTrack != null) {
                // A downloaded video keeps its current track and only gains the new extend info,
                // whatever the two mode values are.
                if (isDownLoad) {
                    // 下载
                    audioTrack = new AudioTrack(defaultAudioTrack.getLanguage(), defaultAudioTrack.getType(),
                            defaultAudioTrack.getSoundChannel(), pubeJsonStr);
                    changeAudioTrack(audioTrack);
                } else {
                    List<AudioTrack> allAudioTracks = audioTrackInfo.getAllAudioTracks();
                    if (allAudioTracks != null) {
                        if (audioMode == 1) {
                            // 只听音频
                            AudioTrack targetAudioTrack = defaultAudioTrack;
                            // A current track of type 1 or 6 is kept as it is.
                            if (defaultAudioTrack.getType() != 1 && defaultAudioTrack.getType() != 6) {
                                // In this mode the condition below reads type != 2 || (channel !=
                                // 5 && channel != 6). For example, type 2 with channel 5 keeps the
                                // current track, while type 2 with channel 3, or a type other than
                                // 1, 2 or 6, switches to the independent track.
                                if (PlayerSPUtility.isIQHimeroMode()) {
                                    // iq听感模式切到背景
                                    if (defaultAudioTrack.getType() != 2
                                            || defaultAudioTrack.getSoundChannel() != 5
                                            && defaultAudioTrack.getSoundChannel() != 6) {
                                        targetAudioTrack = AudioTrackUtils.getIQHimeroIndependentAudioTrack(audioTrackInfo);
                                    }
                                } else if (defaultAudioTrack.getType() != 2) {
                                    // Outside that mode, any type other than 1, 2 or 6 is replaced
                                    // by the background track from AudioTrackUtils.
                                    targetAudioTrack = AudioTrackUtils.getPlayBackgroundAudioTrack(audioTrackInfo);
                                }
                            }
                            // If a helper found no track, the background track is tried again. If
                            // that is also null, nothing is switched and null is returned.
                            if (targetAudioTrack == null) {
                                targetAudioTrack = AudioTrackUtils.getPlayBackgroundAudioTrack(audioTrackInfo);
                            }
                            if (targetAudioTrack != null) {
                                // A copy is built so its extend info carries the JSON above; the
                                // element in the track list is not modified by this code.
                                targetAudioTrack = new AudioTrack(targetAudioTrack.getLanguage(), targetAudioTrack.getType(),
                                        targetAudioTrack.getSoundChannel(), pubeJsonStr);
                                // 切换音轨
                                changeAudioTrack(targetAudioTrack);
                            }
                            audioTrack = targetAudioTrack;
                        } else if (audioMode == 0) {
                            // 只听视频
                            // 自动杜比 或者非杜比
                            if (doblyAudioMode == 1) {
                                // 自动杜比
                                // 根据默认音轨  选择杜比音轨
                                AudioTrack doblyAudio = AudioTrackUtils.selectDolbyAudioTrack(allAudioTracks, defaultAudioTrack);
                                // The chosen track is rebuilt with the JSON above. Any saved
                                // non-Dolby track is dropped because this selection supersedes it.
                                doblyAudio = new AudioTrack(doblyAudio.getLanguage(), doblyAudio.getType(), doblyAudio.getSoundChannel(), pubeJsonStr);
                                audioTrack = doblyAudio;
                                noDoblyAudioTrack = null;
                                changeAudioTrack(audioTrack);
                            } else if (doblyAudioMode == 2) {
                                // 非杜比
                                AudioTrack noDoblyAudio = new AudioTrack(defaultAudioTrack.getLanguage(), 0, defaultAudioTrack.getSoundChannel(), pubeJsonStr);
                                // Type 0 is sent with the current language and channel, and the
                                // unchanged current track is saved. For example, if the current
                                // track has type 4, type 0 is sent and the type 4 track waits in
                                // noDoblyAudioTrack until the restore branch uses it.
                                audioTrack = noDoblyAudio;
                                noDoblyAudioTrack = new AudioTrack(defaultAudioTrack.getLanguage(), defaultAudioTrack.getType(), defaultAudioTrack.getSoundChannel(), pubeJsonStr);
                                changeAudioTrack(audioTrack);
                            } else {
                                // Any other doblyAudioMode restores the track saved in
                                // noDoblyAudioTrack, else the current one. The saved track is
                                // cleared after use so it is used only once.
                                AudioTrack targetTrack = noDoblyAudioTrack;
                                // 如果缓存没有记录，就用默认的轨
                                if (targetTrack == null)
                                    targetTrack = new AudioTrack(defaultAudioTrack.getLanguage(), defaultAudioTrack.getType(), defaultAudioTrack.getSoundChannel(), pubeJsonStr);
                                noDoblyAudioTrack = null;

                                changeAudioTrack(targetTrack);
                                audioTrack = targetTrack;
                            }
                        }
                    }
                }
            }
        }
        return audioTrack;
    }

    @Override
    public void clearSavePosition() {
        mCurrentPosition = 0;
    }

    @Override
    public boolean canPauseOrStart() {
        if (mQYBigCorePlayer != null) {
            int playerState = mQYBigCorePlayer.getPlayerState();
            // Only states 0x10 and 0x8 (16 and 8) allow pause or start; with no engine the answer
            // is false.
            return playerState == 0x10 || playerState == 0x8;
        }
        return false;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void login(MctoPlayerUserInfo userInfo) {
        if (mQYBigCorePlayer != null) {
            final boolean login = mQYBigCorePlayer.login(userInfo);
            // The cache is kept only when login returns true and duplicate logins are set to be
            // ignored. A failed login, or any login while that switch is off, forces a reparse.
            if (!login || !PlayerSwitchHelper.ignoreDuplicateLogin()) {
                releaseCacheData();
            }
        }
    }

    @Override
    public void logout() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.logout();
            releaseCacheData();
        }
    }

    @Override
    public boolean startNextMovie() {
        if (mQYBigCorePlayer != null) {
            // With an engine present, its result is returned directly and the parent class is not
            // consulted.
            return mQYBigCorePlayer.startNextMovie();
        }
        return super.startNextMovie();
    }

    @Override
    public void cancelSetNextMovie() {
        // The parent class cancels first, then the engine.
        super.cancelSetNextMovie();
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.cancelSetNextMovie();
        }
    }

    @Override
    public Pair<Integer, Integer> getCurrentVideoWidthHeight() {
        // This core never reports a width and height and always returns null.
        return null;
    }

    @Override
    public String getMovieJSON() {
        // With no engine this returns "", so checkInit on a released core parses nothing.
        if (mQYBigCorePlayer == null) {
            return "";
        }
        String movieJson = mQYBigCorePlayer.getMovieJSON();
        // The audio track list is rebuilt from the engine on every call, even when the cached
        // movie data is still valid.
        constructAudioTrackForList();
        if (!isInit) {
            initCacheData(movieJson);
        }
        return movieJson;
    }

    @Override
    public void initMovieJson() {
        checkInit();
    }

    /**
     * Rebuilds the cached fields from one movie JSON string: a downloaded video reads its file and
     * merges it with the engine JSON, while an online video parses the engine JSON alone. The
     * online branch sets isInit only after a successful parse.
     */
    private void initCacheData(String movieJsonStr) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " initCacheData ");
        // The reset and the title/tail command run before either branch, so even a failed parse
        // leaves cleared fields and fresh title/tail data.
        resetStatus();
        initTitleTailInfo();
        // 记录播放参数，用于log
        if (PlayerSdkLog.isDebug()) {
            // The raw JSON is handed to the debug doctor only in debug builds.
            PlayerDoctor.getInstance(mInstanceId).setMovieJson(movieJsonStr);
        }
        JSONObject movie = null;
        boolean isDownLoad = PlayerInfoUtils.isDownLoadVideo(mPlayCoreCallback.getNullablePlayerInfo());
        if (isDownLoad) {
            // 获取下载数据
            DownloadObject downloadObject = retriveDownloadObj();
            if (downloadObject != null) {
                FileInputStream fis = null;
                try {
                    // The save directory string is concatenated directly, so the file is found
                    // only if it ends with a separator. The buffer is sized to the whole file and
                    // filled by a single read call.
                    File file = new File(downloadObject.getSaveDir() + "dash.data");
                    if (file.exists()) {
                        PlayerSdkLog.d("PLAY_SDK", TAG, " download dash.data is exists!");
                        byte[] buffer = new byte[(int) file.length()];
                        fis = new FileInputStream(file);

                        fis.read(buffer);
                        String dashString = new String(buffer, "UTF-8");
                        // Any read or parse failure is logged and leaves movie null; the stream is
                        // closed in finally.
                        movie = new JSONObject(dashString);
                    }
                } catch (FileNotFoundException e) {
                    ExceptionLogger.log(e);
                } catch (UnsupportedEncodingException e) {
                    ExceptionLogger.log(e);
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The engine string is preferred, and the file JSON is the fallback when the
                // string is empty or unparsable. For example, an empty engine string with
                // dash.data present parses rates from the file alone.
                JSONObject movieJson = movie;
                if (!TextUtils.isEmpty(movieJsonStr)) {
                    try {
                        movieJson = new JSONObject(movieJsonStr);
                    } catch (JSONException e) {
                        movieJson = movie;
                    }
                }
                mAllVidList = new ArrayList<>();
                // Both objects are passed so the utilities can combine engine and offline data;
                // the vid list is filled as a side effect.
                constructAllBitRates(movieJson, movie, mAllVidList);
                // Offline audio tracks and the audio-mode flag come only from the file JSON, not
                // from the engine string.
                constructOfflineAudioInfo(movie);
                initOfflineAudioStatus(movie, mAudioTrackInfo);
                initCurrentAudioTrack(mAudioTrackInfo);
                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " initCacheData (download) end. mAudioTrackInfo=", mAudioTrackInfo);
            }
            // In the download branch the flag is set even when no download object was found, so
            // the lookup is not repeated until releaseCacheData.
            isInit = true;
        } else {
            // An empty string or unparsable JSON returns with isInit still false, so the next
            // getter retries.
            if (!StringUtils.isEmpty(movieJsonStr)) {
                try {
                    movie = new JSONObject(movieJsonStr);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                    return;
                }
                mAllVidList = new ArrayList<>();
                constructAllBitRates(movie, null, mAllVidList);
                // The order matters: constructAudioTrack builds the track list that
                // initAudioLangDes and initCurrentAudioTrack then fill in.
                constructAudioTrack(movie);
                initAudioStatus(movie, mAudioTrackInfo);
                initAudioLangDes(movie, mAudioTrackInfo);
                initCurrentAudioTrack(mAudioTrackInfo);
                initWMarkPolicy(movie);
                initHdcpLimit(movie);
                initOnlyYouJson(movie);
                initMultiViewData(movie);
                initMovieJsonEntity(movie);
                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " initCacheData (online) end. mAudioTrackInfo=" + mAudioTrackInfo);
                isInit = true;
            }
        }
    }

    private void constructAllBitRates(final JSONObject jsonObject, final JSONObject offlineJsonObjcet, final List<String> allVid) {
        if (mQYBigCorePlayer == null) {
            return;
        }
        // pst stays -1 without video info. A play source type of 1 takes the live branch; any
        // other value, including -1, takes the non-live branch.
        int pst = -1;
        QYVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            pst = videoInfo.getPlaySrcType();
        }
        if (pst != 1) {
            // Player info is passed only when offline JSON exists. The non-live branch leaves the
            // Dolby list as resetStatus left it, and the live branch does the same with restricted
            // rates.
            mAllRate = FenleNexUtils.retrieveAllUnLiveBitRates(jsonObject, offlineJsonObjcet,
                    offlineJsonObjcet != null ? mPlayCoreCallback.getNullablePlayerInfo() : null, mInstanceId, allVid);
            mRestrictedPlayerRates = FenleNexUtils.retrieveRestrictedBitRates(jsonObject, mInstanceId);
        } else {
            mAllRate = FenleNexUtils.retrieveAllLiveBitRates(jsonObject, mInstanceId);
            mIsSupportDolbyForLive = FenleNexUtils.isSupportDolbyForLive(jsonObject);
            mLiveDolbyList = FenleNexUtils.parseDolbyRatesFromLive(jsonObject);
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " ctype = " + pst, " [mAllRate]=" + mAllRate, " [mRestrictedPlayerRates]=" + mRestrictedPlayerRates);
        // VIP types are read from the primary JSON in both branches.
        mVipTypes = FenleNexUtils.getVipTypes(jsonObject);
    }

    private void initTitleTailInfo() {
        // Command 38 with "{}" returns JSON. Without an engine the command returns "", and the
        // fields stay null from resetStatus.
        String invokeQYPlayerCommand = invokeQYPlayerCommand(38, "{}");
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " initTitleTaile:", invokeQYPlayerCommand);
        if (!TextUtils.isEmpty(invokeQYPlayerCommand)) {
            try {
                JSONObject jsonObject = new JSONObject(invokeQYPlayerCommand);
                TitleInfo title = null;
                TailInfo tail = null;
                JSONObject titleObj = jsonObject.optJSONObject("title");
                if (titleObj != null) {
                    // A missing title or tail object leaves that part null. is_first and is_last
                    // count only when exactly 1. For example,
                    // {"title":{"start":0,"end":90,"type":1},"is_first":1} gives a title from 0 to
                    // 90, no tail, first true and last false.
                    title = new TitleInfo(titleObj.optInt("start"), titleObj.optInt("end"), titleObj.optInt("type"));
                }
                JSONObject tailObj = jsonObject.optJSONObject("tail");
                if (tailObj != null) {
                    tail = new TailInfo(tailObj.optInt("start"), tailObj.optInt("end"), tailObj.optInt("type"));
                }
                boolean isFirst = jsonObject.optInt("is_first") == 1;
                boolean isLast = jsonObject.optInt("is_last") == 1;
                mTitleTailInfo = new TitleTailInfo(title, tail, isFirst, isLast);
                // The raw string is stored only after the JSON parsed.
                mTitleTailJsonStr = invokeQYPlayerCommand;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initOnlyYouJson(JSONObject movieJson) {
        try {
            // Reads data.svp. resetStatus does not clear this field, so a movie whose JSON has no
            // data key keeps the previous array.
            if (movieJson != null && movieJson.has("data")) {
                JSONObject dataObj = movieJson.getJSONObject("data");
                if (dataObj != null) {
                    mOnlyYouJson = dataObj.optJSONArray("svp");
                }
            }
        } catch (JSONException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void initWMarkPolicy(JSONObject jsonObject) {
        if (mWaterMarkInfo == null) {
            mWaterMarkInfo = new VideoWaterMarkInfo();
        }
        // wmarkPos defaults to 0. The logo-hidden list is set only when lgh exists, with each
        // element stored as a string. The produced and exclusive flags are true only for the value
        // 1.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (null != dataObj) {
            if (null != dataObj.optJSONObject("p")) {
                JSONObject p = dataObj.optJSONObject("p");
                mWaterMarkInfo.setWMarkPos(p.optInt("wmarkPos", 0));
                JSONArray lghArray = p.optJSONArray("lgh");
                ArrayList<String> logoHiddenList = new ArrayList<String>();
                if (lghArray != null) {
                    for (int i = 0; i < lghArray.length(); i++) {
                        try {
                            logoHiddenList.add(lghArray.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mWaterMarkInfo.setLogoHiddenList(logoHiddenList);
                }
            }
            if (null != dataObj.optJSONObject("content")) {
                JSONObject content = dataObj.optJSONObject("content");
                mWaterMarkInfo.setQiyiPro(content.optInt("isProduced", 0) == 1);
                mWaterMarkInfo.setExclusivePlay(content.optInt("exclusive", 0) == 1);
            }
        }
    }

    private void initHdcpLimit(final JSONObject jsonObject) {
        mHdcpLimit = false;
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (null == dataObj) {
            mHdcpLimit = false;
            return;
        }
        JSONObject contentObj = dataObj.optJSONObject("content");
        if (null == contentObj) {
            mHdcpLimit = false;
            return;
        }
        // For example, hdcp 1 gives true, while 0 or a missing key (read as -1) gives false.
        mHdcpLimit = contentObj.optInt("hdcp", -1) > 0;
    }

    private void constructAudioTrack(JSONObject movieJson) {
        if (mQYBigCorePlayer == null) {
            return;
        }
        // Uses the current mAudioTrackInfo as the base; getMovieJSON has just rebuilt it from the
        // engine's track list.
        mAudioTrackInfo = TrackInfoFactory.createAudioTrackInfo(movieJson, mAudioTrackInfo);
    }

    private void initMultiViewData(JSONObject movieJson) {
        // Cleared first so a movie without data.p.asv leaves it null; optString yields "" when asv
        // exists but has no vu.
        mMultiViewData = null;
        if (movieJson != null) {
            JSONObject movieDataJson = movieJson.optJSONObject("data");
            if (movieDataJson != null) {
                // 如果异常就不用赋值了
                JSONObject p = movieDataJson.optJSONObject("p");
                if (p != null) {
                    JSONObject asv = p.optJSONObject("asv");
                    if (asv != null) {
                        mMultiViewData = asv.optString("vu");
                    }
                }
            }
        }
    }

    private boolean vrsSurpportAudioMode(JSONObject movieJson) {
        JSONObject jsonObject = movieJson.optJSONObject("data");
        if (null != jsonObject) {
            // A data object containing liveType goes to the live parser, which returns false.
            // Otherwise the p object decides. Without data the answer is false.
            if (jsonObject.has("liveType")) {
                return parseraudioFromLive(jsonObject);
            } else {
                return parseraudioFromUnLive(jsonObject);
            }
        }
        return false;
    }

    private boolean parseraudioFromUnLive(JSONObject jsonObject) {
        if (jsonObject.has("p")) {
            JSONObject pJsonObject;
            try {
                pJsonObject = jsonObject.getJSONObject("p");
                // ram is checked first and wins over raudio; both are negated. For example,
                // {"p":{"ram":false}} gives true. A non-boolean value throws, is printed, and
                // gives false, as does having neither key.
                if (pJsonObject.has("ram")) {
                    return !pJsonObject.getBoolean("ram");
                }

                if (pJsonObject.has("raudio")) {
                    return !pJsonObject.getBoolean("raudio");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private boolean parseraudioFromLive(JSONObject jsonObject) {
        // 待处理
        return false;
    }

    private void initAudioStatus(JSONObject movieJson, AudioTrackInfo audioTrackInfo) {
        // The result is what isSupportAudioMode reports.
        mIsSupportAudioMode = vrsSurpportAudioMode(movieJson);
    }

    private void initAudioLangDes(JSONObject movieJson, AudioTrackInfo audioTrackInfo) {
        // Server language descriptions are applied only when a track list exists.
        if (audioTrackInfo != null && audioTrackInfo.getAllAudioTracks() != null) {
            TrackInfoFactory.updateAudioTrackLangDes(movieJson, audioTrackInfo);
        }
    }

    private void initCurrentAudioTrack(AudioTrackInfo audioTrackInfo) {
        if (mQYBigCorePlayer != null && audioTrackInfo != null) {
            MctoPlayerAudioTrackLanguage currentAudioTrack = mQYBigCorePlayer.getCurrentAudioTrack();
            if (currentAudioTrack != null) {
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "currentAudioTrack MctoPlayerAudioTrackLanguage: type:", currentAudioTrack.type, "; lang:", currentAudioTrack.lang, "; channel_type:", currentAudioTrack.channel_type);
                }
                AudioTrack current = new AudioTrack(currentAudioTrack.lang, currentAudioTrack.type, currentAudioTrack.channel_type, currentAudioTrack.extend_info);
                if (audioTrackInfo.getAllAudioTracks() != null) {
                    for (AudioTrack audioTrack : audioTrackInfo.getAllAudioTracks()) {
                        // The first track whose language matches, compared with ==, supplies its
                        // server description. The new object then becomes the current track,
                        // replacing any earlier one.
                        if (currentAudioTrack.lang == audioTrack.getLanguage()) {
                            current.setLanguageDesFromServer(audioTrack.getLanguageDesFromServer());
                            break;
                        }
                    }
                }
                PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "setCurrentAudioTrack:", current);
                audioTrackInfo.setCurrentAudioTrack(current);
            }
        }
    }

    private void constructAudioTrackForList() {
        if (mQYBigCorePlayer == null) {
            return;
        }
        // Built from the engine's tracks with the previous info passed in. Tracks for which the
        // interceptor returns true are removed, and the result replaces the field even when it is
        // null.
        AudioTrackInfo audioTrackInfo = TrackInfoFactory.createAudioTrackInfo(mQYBigCorePlayer.getAudioTracks(), mAudioTrackInfo);
        if (mAudioTrackInterceptor != null && audioTrackInfo != null) {
            List<AudioTrack> allAudioTracks = audioTrackInfo.getAllAudioTracks();
            if (allAudioTracks != null) {
                Iterator<AudioTrack> iterator = allAudioTracks.iterator();
                while (iterator.hasNext()) {
                    AudioTrack audioTrack = iterator.next();
                    boolean interceptor = mAudioTrackInterceptor.interceptor(audioTrack);
                    if (interceptor) {
                        iterator.remove();
                    }
                }
            }
        }
        mAudioTrackInfo = audioTrackInfo;
    }

    private void constructOfflineAudioInfo(JSONObject jsonObject) {
        // The info object is created if missing. A null JSON returns early and keeps the previous
        // tracks and auth values.
        if (mAudioTrackInfo == null) {
            mAudioTrackInfo = new AudioTrackInfo();
        }
        if (jsonObject == null) {
            return;
        }
        // Tracks are parsed from the file JSON, filtered by the interceptor like the online list,
        // then stored with the three auth values from the same JSON.
        List<AudioTrack> audioTracks = TrackInfoFactory.parseAudioTraceFromMovieJson(jsonObject, mAudioTrackInfo, true);
        if (mAudioTrackInterceptor != null && audioTracks != null) {
            Iterator<AudioTrack> iterator = audioTracks.iterator();
            while (iterator.hasNext()) {
                AudioTrack audioTrack = iterator.next();
                boolean interceptor = mAudioTrackInterceptor.interceptor(audioTrack);
                if (interceptor) {
                    iterator.remove();
                }
            }
        }
        mAudioTrackInfo.setAllAudioTracks(audioTracks);
        mAudioTrackInfo.setAudioAuth(TrackInfoFactory.parseAudioAuthFromMovieJson(jsonObject));
        mAudioTrackInfo.setIQHimeroAudioAuth(TrackInfoFactory.parseIQHimeroAudioAuthFromMovieJson(jsonObject));
        mAudioTrackInfo.setAudioVividAudioAuth(TrackInfoFactory.parseAudioVividAudioAuthFromMovieJson(jsonObject));
    }


    private void initOfflineAudioStatus(JSONObject jsonObject, AudioTrackInfo trackInfo) {
        // Reset first so a missing file JSON means audio mode is unsupported.
        mIsSupportAudioMode = false;
        if (jsonObject == null) {
            return;
        }
        mIsSupportAudioMode = vrsSurpportAudioMode(jsonObject);
    }

    private void initSubtitleInfo() {
        if (mQYBigCorePlayer == null) return;
        mSubtitleInfo = TrackInfoFactory.createSubtitleInfo(mQYBigCorePlayer.getSubtitleLanguages(), mQYBigCorePlayer.getCurrentSubtitleLanguage());
    }

    @Override
    public void releaseCacheData() {
        PlayerSdkLog.i("PLAY_SDK_CORE", " releaseCacheData");
        // Only the flag is cleared. The cached values stay readable until the next parse resets
        // them.
        isInit = false;
    }

    private void resetStatus() {
        // Audio track info, the svp array, the multi-view data and the movie entity are not
        // touched here; their own init methods overwrite or keep them.
        mHdcpLimit = false;
        mAllRate = null;
        mRestrictedPlayerRates = null;
        mIsSupportAudioMode = false;
        mIsSupportDolbyForLive = false;
        mLiveDolbyList = null;
        mVipTypes = null;
        mAllVidList = null;
        mWaterMarkInfo = new VideoWaterMarkInfo();
        mTitleTailInfo = null;
        mTitleTailJsonStr = null;
    }

    @Override
    public String invokeQYPlayerAdCommand(int command, String livePlayInfo) {
        // With no engine this returns "" instead of a result.
        if (mQYBigCorePlayer == null) {
            return "";
        }
        return mQYBigCorePlayer.invokeQYPlayerAdCommand(command, livePlayInfo);
    }

    @Override
    public long getEPGServerTime() {
        if (mQYBigCorePlayer == null) {
            return 0;
        }
        return mQYBigCorePlayer.getEPGServerTime();
    }

    @Override
    public TitleTailInfo getTitleTailInfo() {
        checkInit();
        return mTitleTailInfo;
    }

    @Override
    public String getTitleTailJson() {
        checkInit();
        return mTitleTailJsonStr;
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        if (mQYBigCorePlayer != null) {
            // A new object is built on each call; null once the engine is released.
            return TrackInfoFactory.createSubtitleInfo(mQYBigCorePlayer.getSubtitleLanguages(), mQYBigCorePlayer.getCurrentSubtitleLanguage());
        }
        return null;
    }

    @Override
    public void setSurfaceFrameRate(float traceFps) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setSurfaceFrameRate(traceFps);
        }
    }

    @Override
    public VideoWaterMarkInfo getWaterMarkInfo() {
        checkInit();
        return mWaterMarkInfo == null ? super.getWaterMarkInfo() : mWaterMarkInfo;
    }

    @Override
    public void setSleep() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setSleep();
        }
    }

    @Override
    public void setAudioTrackInterceptor(IAudioTrackInterceptor audioTrackInterceptor) {
        super.setAudioTrackInterceptor(audioTrackInterceptor);
        // Kept locally so the next track-list rebuild filters through it; lists already built are
        // not refiltered.
        this.mAudioTrackInterceptor = audioTrackInterceptor;
    }

    @Override
    public boolean isSupportAudioMode() {
        if (!isInit) {
            // Same lazy parse as checkInit, written inline.
            getMovieJSON();
        }
        return mIsSupportAudioMode;
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        // No checkInit here. The value is set by an online parse or by the live prepare callback,
        // and persists across resetStatus.
        return mMovieJsonEntity;
    }

    @Override
    public void wakeupIfNeed() {
        // The parent class handles its part first, then the engine is woken.
        super.wakeupIfNeed();
        if (mQYBigCorePlayer == null) {
            return;
        }
        mQYBigCorePlayer.wakeup();
    }

    /**
     * 重置拦截器
     */
    @Override
    public void resetInterceptor() {
        if (mBigCoreCallBackInterceptor != null) {
            mBigCoreCallBackInterceptor.resetInterceptor();
        }
    }


    @Override
    public void resetBufferInterceptor() {
        if (mBigCoreCallBackInterceptor != null) {
            // Clears the buffer interception that changeRate raises for rates reported by
            // isZqyhRate.
            mBigCoreCallBackInterceptor.resetBufferInterceptor();
        }
    }

    @Override
    public void releaseCoreCallback() {
        PlayerSdkLog.i("PLAY_SDK_CORE", "releaseCoreCallback");
        // Releases the callback but keeps the reference, unlike release(), which also nulls it.
        if (mBigCoreCallBack != null) {
            mBigCoreCallBack.release();
        }
    }

    /**
     * Receives calls from the engine's callback back into this core. Each method checks the engine
     * first because the calls may arrive after release().
     */
    private class PumaCallBackImpl implements IPumaCallBack {
        @Override
        public void stop() {
            // Stops the engine directly, without raising the interceptor's stop flag or releasing
            // the cache as the public stop() does.
            if (mQYBigCorePlayer != null)
                mQYBigCorePlayer.stop();
        }

        @Override
        public void start() {
            if (mQYBigCorePlayer != null)
                mQYBigCorePlayer.start();
        }

        @Override
        public void setMute(int muteType) {
            if (mQYBigCorePlayer != null) {
                boolean needSelfUse = muteType == 3 || muteType == 1 || muteType == 2;
                // The interceptor is final and assigned in the constructor, so it is read without
                // a null check; the mute value is the same OR used by setMuteWithIntercept.
                boolean isInterceptMute = mBigCoreCallBackInterceptor.isInterceptMute();
                PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetMute--, muteType =", muteType, ", isInterceptMute = ", isInterceptMute);
                mQYBigCorePlayer.setMute(needSelfUse || isInterceptMute);
            }
        }

        @Override
        public void resetNoDoblyAudioTrack() {
            noDoblyAudioTrack = null;
        }

        @Override
        public void onLiveStreamCallback(int type, String message) {
            if (mQYBigCorePlayer == null) return;
            // status defaults to 0 for an empty message, unparsable JSON or a missing key.
            int status = 0;
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject tmpJson = new JSONObject(message);
                    status = tmpJson.optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mQYBigCorePlayer.setLiveStatus(type, status);
        }

        @Override
        public void onLivePrepare(boolean sync, long type, long status, long userdata, String json) {
            if (mQYBigCorePlayer == null) {
                return;
            }
            if (mQYBigCorePlayer != null) {
                // The prepare notice is always sent, and a sync prepare also prepares video. Then
                // the JSON, if present, replaces the movie entity; bad JSON is logged and leaves
                // the old entity.
                mQYBigCorePlayer.notifyPrepareMovieSync(type, json);
            }
            if (sync) {
                mQYBigCorePlayer.onLivePrepareVideo(type, json);
            }
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                    return;
                }
                initMovieJsonEntity(jsonObject);
            }
        }
    }

    private void initMovieJsonEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The factory result replaces the previous entity; a null JSON keeps the old one.
        MovieJsonEntity jsonEntity = MovieJsonFactory.createMovieJsonEntity(jsonObject);
        mMovieJsonEntity = jsonEntity;
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " mMovieJsonEntity createSuccess mMovieJsonEntity = ", jsonEntity);
    }

    private DownloadObject retriveDownloadObj() {
        String downloadKeyPrefix = "DOWNLOAD";
        String albumId = PlayerInfoUtils.getAlbumId(mPlayCoreCallback.getNullablePlayerInfo());
        String tvId = PlayerInfoUtils.getTvId(mPlayCoreCallback.getNullablePlayerInfo());
        // The cache key is "albumId~tvId", or "albumId~albumId" when the tvId is empty or "0". For
        // example, album "123" with tvId "0" gives "123~123", looked up under the prefix DOWNLOAD.
        String downloadKey = albumId + "~" + albumId;
        if (!TextUtils.isEmpty(tvId) && !tvId.equals("0")) {
            downloadKey = albumId + "~" + tvId;
        }
        Object downloadObj = PlayerDownloadHelper.getObjectFromCache(downloadKeyPrefix, downloadKey);
        if (downloadObj == null) {
            return null;
        }
        // A cached object of any other type is treated as not found.
        if (downloadObj instanceof DownloadObject) {
            DownloadObject downloadObject = (DownloadObject) downloadObj;
            return downloadObject;
        }

        return null;
    }
}
