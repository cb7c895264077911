/*
 * Drives one native player instance (a PumaPlayerDecorator taken from a pool or newly created)
 * through init, prepare, surface changes, play/pause, sleep/wakeup and release, with an optional
 * live controller for live movies. initPlayer builds settings and obtains and configures the
 * native player; setVideoPath builds movie params and calls prepareVideo, except for live movies,
 * which wait for onLivePrepareVideo. prepareVideo hands off to startVideo, which starts at once
 * when a valid surface or an audio/backstage mode allows it, and otherwise leaves mTargetOption at
 * OP_START so onSurfaceCreated starts it later. onSurfaceDestroy detaches the window and may put
 * the player to sleep, possibly after a Handler delay; onSurfaceCreated reattaches it, wakes it
 * and restores the remembered play or pause state. Shared state that ties these calls together is
 * mTargetOption, mCurrentState, mNeedWakeup, mSurface and the current movie params in info.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.CorePlayerStatus;
import com.iqiyi.video.qyplayersdk.core.data.model.MctoPlayerSettingsExtend;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.Event;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerSwitchStreamParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;

import app.player.setup.PumaPlayerInitializer;
import app.player.setup.DownloadController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playerhelper.TrafficPingback;

import org.teldetix.video.mode.CodeMapping;
import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC: 大通道
 */
public class QYBigCorePlayer {
    /**
     * Values of mTargetOption: OP_IDLE is set by stop and release and makes every validity check
     * fail, OP_START means a movie is prepared but waits for a surface, and OP_DO_NOTHING means
     * Start() has already been called.
     */
    private static final int OP_IDLE = 1;
    private static final int OP_START = 2;
    private static final int OP_DO_NOTHING = 3;

    /**
     * Values of mCurrentState, which records the last start/pause request so onSurfaceCreated can
     * replay it with start() or pause().
     */
    private static final int STATE_PAUSE = 1;
    private static final int STATE_PLAYING = 2;

    /**
     * Application context taken in the constructor; passed to the native Initialize and to
     * initHcdnIfNeeded in stop.
     */
    private final Context mContext;
    /**
     * Null until initNativePlayer obtains a player, and null again after release; public methods
     * check it and fall back to a no-op or a default value.
     */
    private PumaPlayerDecorator pumaPlayer;
    private IPlayCoreCallback mCoreCallback;
    /**
     * Movie params built by the last setVideoPath; read by prepareVideo, onLivePrepareVideo, the
     * movie-info audio-mode check and the sleep/wakeup traffic notices.
     */
    private MctoPlayerMovieParams info;
    /**
     * Starts as STATE_PLAYING, so a surface created before any start/pause call leads
     * onSurfaceCreated to call start().
     */
    private volatile int mCurrentState = STATE_PLAYING;
    /**
     * Holds the last "open" value parsed from command 3 by setCloseVideoStream; 1 when the value
     * is absent or the JSON fails to parse.
     */
    private int mCloseVideoStream = 1;
    /**
     * Exists only while a delayed sleep from onSurfaceDestroy is pending; resetHandler cancels it
     * and sets it back to null.
     */
    private Handler mHandler;
    /**
     * Starts at 0, which matches no OP_ constant, so checks of the form "!= OP_IDLE" pass until
     * stop or release sets OP_IDLE.
     */
    private volatile int mTargetOption;
    /**
     * Starts at 0, so a first setVideoScale(0) changes nothing; it stores the requested value even
     * when setVideoScale maps it to 0 for the core.
     */
    private int mCurrentScaleType = 0;

    /**
     * Holds the background, background-in-advance and audio-mode-ad flags that the audio-mode and
     * sleep checks read; created in the constructor.
     */
    private CorePlayerStatus mCorePlayerStatus;
    /**
     * Created lazily by initLiveController for live movies (type 5) and released by
     * unRegisterLiveController.
     */
    private LiveControllerDecorator mLiveController;
    /**
     * Built by initPlayer; must be set before initNativePlayer runs, because the pool decision,
     * the Initialize app info, the skip flags and the color blindness command all read it.
     */
    private MctoPlayerSettingsExtend mSettings;
    private MctoPlayerUserInfo mUserInfo;
    /**
     * Set to true whenever the player is put to sleep; onSurfaceCreated uses it to decide whether
     * to send the wakeup notice and call Wakeup().
     */
    private volatile boolean mNeedWakeup;
    /**
     * May be replaced by the pooled player's own callback in initNativePlayer, and is set to null
     * by release.
     */
    private BigCoreCallBack mCallBack;
    private final PlayerEventRecorder mPlayerEventRecorder;
    private final String mInstanceId;
    private final String TAG;

    /**
     * Last surface width and height from the surface callbacks; reapplied through SetVideoRect
     * whenever the window is attached or the surface is recreated.
     */
    private int mRectWidth;
    private int mRectHeight;
    /**
     * Current render surface; set by setSurface and the surface callbacks, and cleared by
     * onSurfaceDestroy. A null or invalid surface makes isVaildPlayState false.
     */
    private Surface mSurface;
    /**
     * Never null: the constructor and updatePlayerCtrlConfig both substitute
     * QYPlayerControlConfig.getDefault() for null.
     */
    private QYPlayerControlConfig mControlConfig;


    /**
     * coreCallback must be non-null because its event recorder is read here. A null
     * playerControlConfig is replaced by the default. The native player is not created here;
     * initPlayer does that.
     */
    public QYBigCorePlayer(Context context, BigCoreCallBack callBack,
                           QYPlayerControlConfig playerControlConfig,
                           IPlayCoreCallback coreCallback, String instanceId) {
        mInstanceId = instanceId;
        TAG = "{Id:" + instanceId + "} {QYBigCorePlayer}";
        mContext = context.getApplicationContext();
        mControlConfig = playerControlConfig == null ? QYPlayerControlConfig.getDefault() : playerControlConfig;
        mCallBack = callBack;
        mCoreCallback = coreCallback;
        mPlayerEventRecorder = coreCallback.getPlayerEventRecorder();
        mCorePlayerStatus = new CorePlayerStatus();
    }

    /**
     * Wraps the platform code as {"platform_code": code} for MctoPlayerAppInfo.extend_info.
     * Returns an empty string if the JSON cannot be built.
     */
    private String getAppInfo_extend_info(String platformCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform_code", platformCode);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Asks the core for its render effect with command 2010 and reads "render_effect" from the
     * JSON reply. It returns 0 when there is no player, when the reply is empty, when the reply
     * cannot be parsed, or when the key is missing.
     */
    private int getRenderEffect() {
        if (pumaPlayer != null) {
            String result = invokeQYPlayerCommand(2010, "{}");
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    PlayerSdkLog.v(
                            "PLAY_SDK_CORE",
                            "; getRenderEffect() ",
                            e.getMessage()
                    );

                    return 0;
                }

                return jsonObject.optInt("render_effect", 0);
            }
        }

        return 0;
    }

    /**
     * Sends mSettings.colorBlindnessType to the core as command 2023. It is called only from
     * initNativePlayer, after the null check on pumaPlayer, and needs mSettings to be set.
     */
    private void initColorBlindnessType() {
        JSONObject command_json = new JSONObject();
        try {
            command_json.put("color_blindness_type", mSettings.colorBlindnessType);
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "initColorBlindnessType:", command_json.toString());
            pumaPlayer.InvokeMctoPlayerCommand(2023, command_json.toString());
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "initColorBlindnessType error");
        }
    }

    /**
     * Creates the live controller once and registers it with the native player id if a player
     * exists. Prepare runs on every call, using the current info and user info, so setVideoPath
     * must build info before calling this.
     */
    private void initLiveController() {
        if (mLiveController == null) {
            mLiveController = new LiveControllerDecorator();
            mLiveController.Initialize(mCallBack);
            if (pumaPlayer != null) {
                mLiveController.RegisterPumaPlayer(pumaPlayer.GetNativePlayerID());
            }
        }

        mLiveController.Prepare(info, mUserInfo);
    }

    /**
     * Obtains a native player (pooled or new), then either initializes it or adopts its existing
     * callback, and applies the default playback parameters. If the player cannot be obtained,
     * pumaPlayer stays null and only the coreInit event is closed.
     */
    private void initNativePlayer(String platformCode) {
        long startTime = System.currentTimeMillis();
        PlayerSdkLog.i("PLAY_SDK", TAG, "begin initNativePlayer");
        mPlayerEventRecorder.beginEvent("coreInit");

        // The pool is used only when isUseSynchronizedPool() agrees. That check reads mSettings,
        // so initPlayer sets the settings before calling this method.
        boolean usePool = isUseSynchronizedPool();
        try {
            pumaPlayer = PumaPlayerDecorator.obtain(usePool);
        } catch (CreatePumaPlayerException e) {
            e.printStackTrace();
        }
        PlayerSdkLog.i("PLAY_SDK", TAG, " get pumaPlayer done. use time:", System.currentTimeMillis() - startTime, "");

        if (pumaPlayer != null) {
            long preTime = System.currentTimeMillis();

            // A pooled player carries a callback from its previous owner, so that callback is
            // given this instance id as well.
            if (usePool) {
                BigCoreCallBack pumaPlayerCallback = pumaPlayer.getBigCoreCallBack();
                if (pumaPlayerCallback != null) {
                    pumaPlayerCallback.updateInstanceId(mInstanceId);
                }
            }

            pumaPlayer.updateInstanceId(mInstanceId);

            // mInit true means the player was already initialized by an earlier owner, so playback
            // speed, loop, stream and wake state are reset to defaults before reuse.
            if (pumaPlayer.mInit) {
                resetPumaState();
            }

            // A player that was never initialized gets this instance's callback and settings
            // through Initialize. When Initialize fails, the method returns early and skips all
            // the parameter setup below.
            if (!pumaPlayer.mInit) {
                MctoPlayerAppInfo appInfo = new MctoPlayerAppInfo();
                appInfo.handler = mCallBack;
                appInfo.settings = mSettings;
                appInfo.data_listener = mCallBack;
                appInfo.extend_info = getAppInfo_extend_info(platformCode);
                appInfo.data_listener = mCallBack;
                if (!pumaPlayer.Initialize(mCallBack, appInfo, mContext)) {
                    PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, "pumaPlayer.Initialize() ", false);
                    return;
                }

            } else {
                // A reused player keeps its own BigCoreCallBack. That object receives this
                // instance's core callback, puma callback, async task and interceptor, and then
                // replaces mCallBack, so getCallBack() returns the pooled player's callback from
                // here on.
                pumaPlayer.getBigCoreCallBack().setCoreCallBack(mCallBack.getCoreCallBack());
                pumaPlayer.getBigCoreCallBack().setPumaCallBack(mCallBack.getPumaCallBack());
                pumaPlayer.getBigCoreCallBack().setScheduledAsyncTask(mCallBack.getScheduledAsyncTask());
                pumaPlayer.getBigCoreCallBack().setStopInterceptor(mCallBack.getInterceptor());
                mCallBack = pumaPlayer.getBigCoreCallBack();
            }

            long curTime = System.currentTimeMillis();

            PlayerSdkLog.i("PLAY_SDK", TAG, " pumaPlayer.Initialize use time:", (curTime - preTime), "");
            // The defaults below are applied to fresh and reused players alike: skip flags from
            // settings, full volume on both channels, login, command 110 with yoffset 0, and
            // unmuted audio.
            pumaPlayer.SkipTitleAndTail(mSettings.skip_titles, mSettings.skip_trailer);
            pumaPlayer.SetVolume(100, 100);
            pumaPlayer.Login(mUserInfo);
            pumaPlayer.InvokeMctoPlayerCommand(110, "{\"yoffset\":0}");
            pumaPlayer.SetMute(false);

            JSONObject jsonObject = new JSONObject();
            try {
                // Sends command 2045 with threshold 0.2. If building the JSON fails, the command
                // is skipped and setup continues.
                jsonObject.put("threshold", 0.2);
                pumaPlayer.InvokeMctoPlayerCommand(2045, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pumaPlayer.InvokeMctoPlayerCommand(7, "{\"open\":1}");

            initColorBlindnessType();

            PlayerSdkLog.i("PLAY_SDK", TAG, " set pumaPlayer params use time:", (System.currentTimeMillis() - curTime), "");

        }
        mPlayerEventRecorder.endEvent("coreInit");
    }

    /**
     * Returns true, meaning "do not sleep", as soon as one of four checks holds, tried in order:
     * audio mode on the current track, backstage play in the config, an online video according to
     * getVideoInfo, or either background flag.
     */
    private boolean interruptSleep() {
        boolean interruptSleep = isCurrentAudioMode();
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, ", isCurrentAudioMode = ", interruptSleep);

        if (interruptSleep) {
            return true;
        }

        interruptSleep = mControlConfig.isBackstagePlay();
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, ", isBackstagePlay = ", interruptSleep);

        if (interruptSleep) {
            return true;
        }

        interruptSleep = isOnlineAudioPlaying();
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, ", isBackstagePlay = ", interruptSleep);

        if (interruptSleep) {
            return true;
        }

        interruptSleep = isCurrentPlayBackground();
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, ", isCurrentPlayBackground = ", interruptSleep);
        if (interruptSleep) {
            return true;
        }

        return false;
    }

    /**
     * True when a player exists, the current audio track is audio-only and playback has not been
     * stopped. No surface is required, so start() can resume audio with no window.
     */
    private boolean isAudioModeVaildPlayState() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "AudioMode: ", "getTargetOption:" + mTargetOption, "pumaPlayer:", pumaPlayer);
        return pumaPlayer != null && isCurrentAudioMode() && mTargetOption != OP_IDLE;
    }

    /**
     * Same as isAudioModeVaildPlayState, but reads audio-only mode from the movie params instead
     * of the live audio track. This lets startVideo decide right after PrepareMovie.
     */
    private boolean isAudioModeVaildPlayStateByMovieInfo() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "AudioMode: ", "getTargetOption:" + mTargetOption, "pumaPlayer:", pumaPlayer);
        return pumaPlayer != null && isCurrentAudioModeByMovieInfo() && mTargetOption != OP_IDLE;
    }

    /**
     * The audio-mode-ad flag forces false and the background flag forces true. Otherwise the
     * result comes from "only_play_audio" in the current track's extend_info. For example,
     * {"only_play_audio":1} gives true, while {"only_play_audio":0}, a missing key, empty text or
     * malformed JSON give false.
     */
    private boolean isCurrentAudioMode() {
        if (isPlayAudioModeAd()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " current isPlayAudioModeAd = true");
            return false;
        }

        if (isPlayBackground()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " current isPlayBackground = true");
            return true;
        } else {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " current isPlayBackground = false");
        }

        if (pumaPlayer != null) {
            MctoPlayerAudioTrackLanguage audioTrackLanguage = pumaPlayer.GetCurrentAudioTrack();
            if (audioTrackLanguage != null) {
                String extendInfo = audioTrackLanguage.extend_info;
                if (!TextUtils.isEmpty(extendInfo)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(extendInfo);
                        if (jsonObject.has("only_play_audio") && jsonObject.getInt("only_play_audio") == 1) {
                            PlayerSdkLog.d("PLAY_SDK_CORE", "current audio mode = true");
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        PlayerSdkLog.d("PLAY_SDK_CORE", "current audio mode = false");
        return false;
    }

    /**
     * Reads "only_play_audio" from info.extend_info. It returns false when info is null, the text
     * is empty or malformed, or the value is anything other than 1.
     */
    private boolean isCurrentAudioModeByMovieInfo() {
        if (info != null) {
            String extendInfo = info.extend_info;
            if (!TextUtils.isEmpty(extendInfo)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(extendInfo);
                    if (jsonObject.has("only_play_audio") && jsonObject.getInt("only_play_audio") == 1) {
                        PlayerSdkLog.d("PLAY_SDK_CORE", "current audio mode = true");
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * True if either background flag is set. The null check only matters if mCorePlayerStatus were
     * never built, which the constructor prevents.
     */
    private boolean isCurrentPlayBackground() {
        return mCorePlayerStatus != null
                && (mCorePlayerStatus.isPlayBackground()
                || mCorePlayerStatus.isPlayBackgroundInAdvance());
    }

    /**
     * Builds a fresh QYVideoInfo from the native player on each call and returns false when there
     * is no player or no video info.
     */
    private boolean isOnlineAudioPlaying() {
        QYVideoInfo qyVideoInfo = getVideoInfo();
        return qyVideoInfo != null && qyVideoInfo.isOnlineVideo();
    }

    /**
     * True when a player exists, the native video info reports an online video and playback has
     * not been stopped. start() uses this as one of its resume conditions.
     */
    private boolean isOnlineAudioValidPlayState() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "OnlineVideo: ", "getTargetOption:" + mTargetOption, "pumaPlayer:", pumaPlayer);
        return pumaPlayer != null && isOnlineAudioPlaying() && mTargetOption != OP_IDLE;
    }

    /**
     * The pool is used only when all of these hold: the global switch is on, settings exist,
     * forceCodecType is -1, settings extend_info is empty and the download controller is
     * initialized. Any custom codec or extend info forces a fresh player.
     */
    private boolean isUseSynchronizedPool() {
        if (PlayerSwitchHelper.usePumaPlayerPool()
                && mSettings != null
                && mSettings.forceCodecType == -1
                && TextUtils.isEmpty(mSettings.extend_info)
                && DownloadController.getInstance().isInitialized()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * The single gate for anything that needs a window: a player, a non-null surface that reports
     * isValid(), and a target option other than OP_IDLE.
     */
    private boolean isVaildPlayState() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG,
                "getTargetOption:" + mTargetOption,
                "; mSurface:", mSurface,
                "; mSurface.isValid():", mSurface != null ? mSurface.isValid() : "null",
                "; pumaPlayer:", pumaPlayer
        );

        boolean isVaild = (pumaPlayer != null && mSurface != null &&
                mSurface.isValid() && mTargetOption != OP_IDLE);

        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "isVaildPlayState = ", isVaild);

        return isVaild;
    }

    /**
     * Requires info to be non-null, because its fields are read for the event. It calls
     * PrepareMovie, reports the result, and then sets OP_START before startVideo.
     */
    private void prepareVideo() {
        if (pumaPlayer != null) {
            Event prepareMovieEvent = new Event("prepareMovie");
            prepareMovieEvent.appendParams("type", info.type + "");
            prepareMovieEvent.appendParams("tvid", info.tvid);
            prepareMovieEvent.appendParams("start_time", info.start_time + "");
            mPlayerEventRecorder.event(prepareMovieEvent);

            long pmResult = pumaPlayer.PrepareMovie(info);
            if (mCoreCallback != null) {
                mCoreCallback.notifyPrepareMovie(pmResult);
            }
            // Setting OP_START here clears an OP_IDLE left by a previous stop, so isVaildPlayState
            // can pass. If startVideo cannot start yet, OP_START stays in place for
            // onSurfaceCreated.
            setTargetOptionLog(OP_START);
            mTargetOption = OP_START;
            startVideo();
        }
    }

    /**
     * Removes every pending runnable, which in this class is only the delayed sleep posted by
     * onSurfaceDestroy, and drops the handler.
     */
    private void resetHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            PlayerSdkLog.d(TAG, "mHandler removeSleepCallbacksAndMessages");
        }
    }

    /**
     * Used for a pooled player that was already initialized. It restores speed 100 (command 2018),
     * sends commands 18, 3 and 108 with the shown values, turns loop off, sends command 2012 with
     * enabled 0, and wakes the player.
     */
    private void resetPumaState() {
        pumaPlayer.InvokeMctoPlayerCommand(2018, "{\"playback_speed\":100}");
        pumaPlayer.InvokeMctoPlayerCommand(18, "{\"set_abs_open\":0}");
        pumaPlayer.InvokeMctoPlayerCommand(3, "{\"open\":1}");
        pumaPlayer.InvokeMctoPlayerCommand(108, "{\"open\":0}");
        updateLoopPlyConfig(false);
        pumaPlayer.InvokeMctoPlayerCommand(2012, "{\"enabled\":0}");
        pumaPlayer.Wakeup();
    }

    /**
     * Acts only for command 3 with non-null params. It stores the parsed "open" value, using 1
     * when the key is missing or the JSON is bad. When the value is 1, it detaches the window. For
     * example, {"open":0} leaves the window attached, and "{}" detaches it.
     */
    private void setCloseVideoStream(int cmd, String params) {
        if (params != null && cmd == 3) {
            try {
                mCloseVideoStream = new JSONObject(params).optInt("open", 1);
            } catch (JSONException e) {
                mCloseVideoStream = 1;
            }
            if (mCloseVideoStream == 1) {
                pumaPlayer.SetWindow(null, 0);
            }
        }
    }

    /**
     * Sleeps only when neither interruptSleep() nor the caller's flag asks to keep running. The
     * flag is true when command 108 reported status 1 in onSurfaceDestroy. After sleeping, it sets
     * mNeedWakeup so the next valid onSurfaceCreated wakes the player.
     */
    private void setPumaPlayerSleep(boolean interruptSleep) {
        if (!interruptSleep() && !interruptSleep) {
            // Sends an empty tvid when no movie has been set yet.
            TrafficPingback.sendFluxNotice(info != null ? info.tvid : "", "sleep");
            if (pumaPlayer != null) {
                pumaPlayer.Sleep();
            }
            // recover sleep 放在surfaceCreate触发
            mNeedWakeup = true;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "setPumaPlayerSleep mNeedWakeup = ", mNeedWakeup);
        }
    }

    private void setTargetOptionLog(int op_status) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " setTargetOption:" + op_status);
    }

    /**
     * Does nothing without a player or when the scale type is unchanged. Types 0–3 go to the core
     * as they are, and any other value is sent as 0 but still stored in mCurrentScaleType.
     */
    private void setVideoScale(int scaleType) {
        if (pumaPlayer != null && scaleType != mCurrentScaleType) {
            mCurrentScaleType = scaleType;
            switch (scaleType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    pumaPlayer.SetVideoScale(scaleType);
                    break;

                default:
                    pumaPlayer.SetVideoScale(0);
                    break;
            }

            // The render effect is adjusted only when the current effect is 1 or less, or 6 or
            // more; effects 2 to 5 are left alone. For example, with effect 0, scale 3 asks for
            // effect 6, which invokeQYPlayerCommand drops so nothing reaches the core, while scale
            // 1 sends effect 1 through command 2002.
            int renderEffect = getRenderEffect();
            if (renderEffect <= 1 || renderEffect >= 6) {
                if (scaleType == 3) {
                    invokeQYPlayerCommand(
                            2002,
                            "{\"render_effect\":6}"
                    );
                } else {
                    String cmdStr = "{\"render_effect\":1}";
                    invokeQYPlayerCommand(
                            2002,
                            cmdStr
                    );
                }
            }
        }
    }

    /**
     * Attaches mSurface only in a valid play state and only when it differs from the current
     * window. Any existing window is detached first, so the core never receives a second window
     * while the first is still set.
     */
    private void setWindow() {
        if (isVaildPlayState() && pumaPlayer != null) {
            Object cur = pumaPlayer.GetWindow();
            PlayerSdkLog.d(
                    "PLAY_SDK_CORE", TAG,
                    "; setWindow window:", cur, " mSurface:", mSurface
            );

            if (cur == null || cur != mSurface) {
                mPlayerEventRecorder.beginEvent("setWindow");
                if (cur != null) {
                    pumaPlayer.SetWindow(null, 0);
                }
                pumaPlayer.SetWindow(mSurface, 3);
                mPlayerEventRecorder.endEvent("setWindow");
            }
        }
    }

    /**
     * Starts playback through one of three paths: with a valid surface, without a surface in audio
     * or backstage mode, or by recording OP_START and waiting for onSurfaceCreated. The first two
     * set OP_DO_NOTHING, so a later surface creation does not start the movie again.
     */
    private void startVideo() {
        if (pumaPlayer == null) {
            return;
        }

        if (isVaildPlayState()) {
            // The window, video rect and stop_draw 0 are applied only when no window is attached,
            // so an existing attachment is kept as it is.
            Object window = pumaPlayer.GetWindow();
            if (window == null) {
                pumaPlayer.SetWindow(mSurface, 3);
                pumaPlayer.SetVideoRect(0, 0, mRectWidth, mRectHeight);
                if (mControlConfig.isStopRenderOnPause()) {
                    pumaPlayer.InvokeMctoPlayerCommand(2046, "{\"stop_draw\":0}");
                }
                Event setWindowEvent = new Event("setWindow");
                setWindowEvent.appendParams("viewtype", "3");
                mPlayerEventRecorder.debugEvent(setWindowEvent);

                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; startVideo ==", mSurface);
            } else {
                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; startVideo == GetWindow ", pumaPlayer.GetWindow());
            }

            mPlayerEventRecorder.log("coreBeginPlay");
            pumaPlayer.Start();

            mTargetOption = OP_DO_NOTHING;
            setTargetOptionLog(mTargetOption);

        } else if (isAudioModeVaildPlayStateByMovieInfo()
                || mControlConfig.isBackstagePlay()
                || mControlConfig.isBackstagePlay4Unlive()) {
            mPlayerEventRecorder.log("coreBeginPlay");
            if (mControlConfig.isBackstagePlay()) {
                pumaPlayer.InvokeMctoPlayerCommand(3, "{\"open\":0}");
            }
            pumaPlayer.Start();

            mTargetOption = OP_DO_NOTHING;
            setTargetOptionLog(mTargetOption);
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG,
                    "; AudioMode: call puma Start() target option = ", mTargetOption);
        } else {
            // Leaves OP_START so that onSurfaceCreated calls startVideo again once a valid surface
            // exists.
            mPlayerEventRecorder.log("coreWaitForSurface");
            setTargetOptionLog(OP_START);
            mTargetOption = OP_START;
        }
    }

    /**
     * Unregisters by registering player id 0, then releases the controller and drops it, so a
     * later live movie creates a new one.
     */
    private void unRegisterLiveController() {
        if (mLiveController != null) {
            mLiveController.RegisterPumaPlayer(0L);
            mLiveController.Release();
            mLiveController = null;
        }
    }

    /**
     * Sends command 19 with loopplay 1 or 0; it does nothing without a player.
     */
    private void updateLoopPlyConfig(boolean loopPlay) {
        if (pumaPlayer == null) {
            return;
        }

        if (loopPlay) {
            pumaPlayer.InvokeMctoPlayerCommand(19, "{\"loopplay\":1}");
        } else {
            pumaPlayer.InvokeMctoPlayerCommand(19, "{\"loopplay\":0}");
        }
    }

    public void Zoom(int direction, String zoom_multiple) {
        if (pumaPlayer != null) {
            pumaPlayer.Zoom(direction, zoom_multiple);
        }
    }

    /**
     * Replaces any queued next movie with type-0 params that carry empty setting, audio track and
     * bitstream objects. setPlayBackground(true) calls this.
     */
    public void cancelSetNextMovie() {
        if (pumaPlayer != null) {
            MctoPlayerMovieParams movie_param = new MctoPlayerMovieParams();
            MctoPlayerMovieSetting setting = new MctoPlayerMovieSetting();
            setting.audiotrack_lang = new MctoPlayerAudioTrackLanguage();
            setting.bitstream = new MctoPlayerVideostream();
            movie_param.player_movie_setting = setting;
            movie_param.type = 0;

            pumaPlayer.SetNextMovie(movie_param);
        }
    }

    /**
     * Sends a snapshot request with snapshotmode 1 and the given down_sampling value. If building
     * the JSON fails, whatever fields were already put are still sent.
     */
    public void capturePicture(int scaled) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("snapshotmode", 1);
            jsonObject.put("down_sampling", scaled);
        } catch (JSONException e) {
            PlayerSdkLog.i(TAG, "capturePicture with exception, reason = ", e.getMessage());
        }

        if (pumaPlayer != null) {
            pumaPlayer.SnapShot(jsonObject.toString());
        }
    }

    public void changeAudioTrack(MctoPlayerAudioTrackLanguage audioTrackLanguage) {
        if (pumaPlayer != null) {
            pumaPlayer.SwitchAudioStream(audioTrackLanguage);
        }
    }

    /**
     * Maps the rate through CodeMapping.forwardCodes into a video stream that also carries HDR
     * type, frame rate and extend info. Switch params are attached only when the switch mode is 1;
     * otherwise null is passed.
     */
    public void changeRate(FenleNex rate) {
        if (pumaPlayer != null && rate != null) {
            MctoPlayerVideostream bitStream = new MctoPlayerVideostream(
                    CodeMapping.forwardCodes.get(rate.getRate()), rate.getHdrType(),
                    rate.getFrameRate(), rate.getExtendInfo());

            MctoPlayerSwitchStreamParams newParam = null;
            if (rate.getSwitchMode() == 1) {
                newParam = new MctoPlayerSwitchStreamParams();
                newParam.switch_mode = 1;
                newParam.extend_info = rate.getSwitchParams();
            }

            pumaPlayer.SwitchBitStream(bitStream, newParam);
        }
    }

    /**
     * Kept only for callers of the int form; the String overload at the end of the class does the
     * switch.
     */
    @Deprecated
    public void changeSubtitle(int i) {

    }

    /**
     * Sends {"playback_speed": value} as command 2018; for example, 150 is sent as
     * {"playback_speed":150}. resetPumaState uses 100 as the default speed.
     */
    public void changeVideoSpeed(int playbackSpeed) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("playback_speed", playbackSpeed);
            if (pumaPlayer != null) {
                pumaPlayer.InvokeMctoPlayerCommand(2018, cmd.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bitstream the same way as changeRate, converts the AudioTrack, and switches video
     * and audio in one SwitchStream call. Nothing happens when the rate is null.
     */
    public void changeZqyhRateAndAudioTrack(FenleNex rate, AudioTrack audioTrack) {
        if (pumaPlayer != null && rate != null) {
            MctoPlayerVideostream bitStream = new MctoPlayerVideostream(
                    CodeMapping.forwardCodes.get(rate.getRate()), rate.getHdrType(),
                    rate.getFrameRate(), rate.getExtendInfo());

            MctoPlayerSwitchStreamParams newParam = null;
            if (rate.getSwitchMode() == 1) {
                newParam = new MctoPlayerSwitchStreamParams();
                newParam.switch_mode = 1;
                newParam.extend_info = rate.getSwitchParams();
            }

            MctoPlayerAudioTrackLanguage audioTrackLanguage = TrackInfoFactory.convert(audioTrack);
            pumaPlayer.SwitchStream(bitStream, audioTrackLanguage, newParam);
        }
    }

    /**
     * Converts the ad countdown from milliseconds to whole seconds, rounding half up. For example,
     * 2500 ms gives 3 and 2499 ms gives 2; without a player the result is 0.
     */
    public int getAdsTimeLength() {
        int adsTimeLength = 0;
        if (pumaPlayer != null) {
            int time = Math.round(pumaPlayer.GetADCountDown() / 1000f);
            adsTimeLength = time;
        }
        return adsTimeLength;
    }

    /**
     * Returns null, not an empty array, when there is no player.
     */
    public MctoPlayerAudioTrackLanguage[] getAudioTracks() {
        MctoPlayerAudioTrackLanguage[] audioTrackLanguages = null;
        if (pumaPlayer != null) {
            audioTrackLanguages = pumaPlayer.GetAudioTracks();
        }
        return audioTrackLanguages;
    }

    /**
     * Lists the bitstreams available for the current audio track. It returns an empty list when
     * there is no player or the core returns null; otherwise it returns a fixed-size list backed
     * by the core's array.
     */
    public List<MctoPlayerVideostream> getBitRates() {
        PlayerSdkLog.i("PLAY_SDK", TAG, "; #getBitRates.");
        if (pumaPlayer == null) {
            return Collections.emptyList();
        }

        MctoPlayerVideostream[] mctoPlayerVideostreams =
                pumaPlayer.GetBitStreams(getCurrentAudioTrack());
        if (mctoPlayerVideostreams == null) {
            return Collections.emptyList();
        }

        return Arrays.asList(mctoPlayerVideostreams);
    }

    public int getBufferLength() {
        return pumaPlayer != null ? pumaPlayer.GetBufferLength() : 0;
    }

    public BigCoreCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * Returns a blank MctoPlayerAudioTrackLanguage instead of null when there is no player.
     */
    public MctoPlayerAudioTrackLanguage getCurrentAudioTrack() {
        MctoPlayerAudioTrackLanguage audioTrackLanguage = null;
        if (pumaPlayer != null) {
            audioTrackLanguage = pumaPlayer.GetCurrentAudioTrack();
        } else {
            audioTrackLanguage = new MctoPlayerAudioTrackLanguage();
        }
        return audioTrackLanguage;
    }

    /**
     * Falls back to a stream with bitstream 200 when there is no player, the native method is not
     * linked, or the core reports an invalid player.
     */
    public MctoPlayerVideostream getCurrentBitRate() {
        MctoPlayerVideostream streamInstance = new MctoPlayerVideostream();
        NativeMediaPlayer nativePlayer = pumaPlayer;
        if (nativePlayer == null) {
            streamInstance.bitstream = 200;
            return streamInstance;
        }

        try {
            return nativePlayer.GetCurrentBitStream();
        } catch (UnsatisfiedLinkError e) {
            streamInstance.bitstream = 200;
            return streamInstance;
        } catch (MctoPlayerInvalidException e) {
            streamInstance.bitstream = 200;
            return streamInstance;
        }
    }

    public long getCurrentPosition() {
        return pumaPlayer != null ? pumaPlayer.GetTime() : 0;
    }

    public String getCurrentSubtitleLanguage() {
        String subtitleLanguage = "";
        if (pumaPlayer != null) {
            subtitleLanguage = pumaPlayer.GetCurrentSubtitleLanguage();
        }
        return subtitleLanguage;
    }

    public long getDuration() {
        long duration = 0;
        if (pumaPlayer != null) {
            duration = pumaPlayer.GetDuration();
        }
        return duration;
    }

    public long getEPGServerTime() {
        long serverTime = 0;
        if (mLiveController != null) {
            serverTime = mLiveController.GetServerTime();
        }
        return serverTime;
    }

    public String getMovieJSON() {
        String movieJSON = "";
        if (pumaPlayer == null) {
            return movieJSON;
        }

        movieJSON = pumaPlayer.GetMovieJSON();
        return movieJSON;
    }

    /**
     * Keeps only the low 12 bits of the native state; for example, 0x1005 becomes 0x005. It
     * returns 0 without a player.
     */
    public int getPlayerState() {
        int playerState = 0;
        if (pumaPlayer != null) {
            playerState = pumaPlayer.GetState() & 0xFFF;
        }
        return playerState;
    }

    // 获取视频画面的缩放方式
    public int getScaleType() {
        return mCurrentScaleType;
    }

    /**
     * Returns null when there is no player or when the native method cannot be linked.
     */
    public String getSubtitleLanguages() {
        if (pumaPlayer == null) {
            return null;
        }

        try {
            return pumaPlayer.GetSubtitleLanguages();
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }

    /**
     * Builds a new QYVideoInfo on every call, and returns null without a player or when the core
     * has no video info.
     */
    public QYVideoInfo getVideoInfo() {
        if (this.pumaPlayer != null) {
            MctoPlayerVideoInfo mctoPlayerVideoInfo = pumaPlayer.GetVideoInfo();
            if (mctoPlayerVideoInfo != null) {
                return new QYVideoInfo(mctoPlayerVideoInfo);
            }
        }
        return null;
    }

    public Object getWindwo() {
        if (pumaPlayer != null) {
            return pumaPlayer.GetWindow();
        }
        return null;
    }

    /**
     * Replaces the settings and user info on every call, but creates the native player only while
     * pumaPlayer is null, that is, on the first call or after release.
     */
    public void initPlayer(PlayerSetting playerSetting, MctoPlayerUserInfo userInfo) {
        mSettings = QYPlayerInfoTools.builderSetting(playerSetting);
        mUserInfo = userInfo;

        if (pumaPlayer == null) {
            String platformCode = QYPlayerInfoTools.getPlatformCode();
            initNativePlayer(platformCode);
        }
    }

    /**
     * Applies the same command-3 window handling as invokeQYPlayerCommand, but sends the call as
     * an ad command and does not filter render effect 6.
     */
    public String invokeQYPlayerAdCommand(int cmd, String params) {
        String result = "";
        if (pumaPlayer != null) {
            setCloseVideoStream(cmd, params);
            result = pumaPlayer.InvokeAdCommand(cmd, params);
        }
        return result;
    }

    /**
     * Returns "" when there is no player. Command 3 also goes through setCloseVideoStream before
     * being forwarded.
     */
    public String invokeQYPlayerCommand(int cmd, String params) {
        String result = "";
        if (pumaPlayer != null) {
            setCloseVideoStream(cmd, params);
            // render_effect 6 is not passed on to the core
            if (cmd == 2002) {
                try {
                    JSONObject jsosn = new JSONObject(params);
                    if (jsosn.has("render_effect") && jsosn.getInt("render_effect") == 6) {
                        return "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = pumaPlayer.InvokeMctoPlayerCommand(cmd, params);
        }
        return result;
    }

    public boolean isPlayAudioModeAd() {
        return mCorePlayerStatus != null && mCorePlayerStatus.isPlayAudioModeAd();
    }

    public boolean isPlayBackground() {
        return mCorePlayerStatus != null && mCorePlayerStatus.isPlayBackground();
    }

    /**
     * The result compares the new user info with the one stored before this call. A null userInfo
     * does not overwrite the stored one, but is still passed to Login.
     */
    public boolean login(MctoPlayerUserInfo userInfo) {
        boolean result = QYPlayerInfoTools.isSameUserInfo(userInfo, mUserInfo);
        if (userInfo != null) {
            mUserInfo = userInfo;
        }
        if (pumaPlayer != null) {
            pumaPlayer.Login(userInfo);
        }

        return result;
    }

    public void logout() {
        if (pumaPlayer != null) {
            pumaPlayer.Logout();
        }
    }

    public void notifyPrepareMovieSync(long result, String debugInfo) {
        if (mCoreCallback != null) {
            mCoreCallback.notifyPrepareMovieSync(result, debugInfo);
        }
    }

    /**
     * Depends on info from an earlier setVideoPath with a live (type 5) movie. It copies the start
     * time and VRS data into info, then runs the normal prepare-and-start path.
     */
    public void onLivePrepareVideo(long startTime, String vrs_vd_data) {
        info.start_time = startTime;
        info.vrs_vd_data = vrs_vd_data;
        prepareVideo();
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; livecallback, PrepareVideo");
    }

    /**
     * Stores the surface and size and updates the video rect, but does not attach the window;
     * attaching happens in startVideo, setWindow and onSurfaceCreated.
     */
    public void onSurfaceChanged(Surface surface, int format, int width, int height) {
        mSurface = surface;
        this.mRectWidth = width;
        this.mRectHeight = height;
        if (pumaPlayer != null) {
            pumaPlayer.SetVideoRect(0, 0, width, height);
            if (mControlConfig.isStopRenderOnPause()) {
                pumaPlayer.InvokeMctoPlayerCommand(2046, "{\"stop_draw\":0}");
            }
        }

        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceChanged:  width=", width, " height=", height,
                " format=", format);
    }

    /**
     * Stores the surface first and cancels any pending delayed sleep, so a surface that returns
     * within the delay keeps the player awake. Everything after that runs only when a player
     * exists and the play state is valid.
     */
    public void onSurfaceCreated(Surface surface, int width, int height) {
        mSurface = surface;
        mRectWidth = width;
        mRectHeight = height;
        resetHandler();
        if (pumaPlayer != null) {
            mPlayerEventRecorder.endEvent("surfaceCreate");
            try {
                if (isVaildPlayState()) {
                    setWindow();
                    PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " mNeedWakeup = ", mNeedWakeup);
                    // mNeedWakeup is set by every sleep path and cleared here once the wakeup
                    // notice is sent and Wakeup() is called.
                    if (mNeedWakeup) {
                        TrafficPingback.sendFluxNotice(info != null ? info.tvid : "", "wakeup");
                        pumaPlayer.Wakeup();
                        mNeedWakeup = false;
                    }

                    // A movie prepared while no surface existed is started here.
                    if (mTargetOption == OP_START) {
                        startVideo();
                    }

                    // These commands undo the ones onSurfaceDestroy sent: backstage play reopens
                    // command 3, and non-live backstage play closes command 108.
                    if (mControlConfig.isBackstagePlay()) {
                        pumaPlayer.InvokeMctoPlayerCommand(3, "{\"open\":1}");
                    }

                    if (mControlConfig.isBackstagePlay4Unlive()) {
                        pumaPlayer.InvokeMctoPlayerCommand(108, "{\"open\":0}");
                    }

                    // Replays the last start/pause request, which also restores the load state and
                    // stop_draw setting that those methods manage.
                    if (mCurrentState == STATE_PLAYING) {
                        start();
                    } else {
                        pause();
                    }

                    if (pumaPlayer != null) {
                        // The video rect and stop_draw 0 are applied again after start or pause,
                        // so the rect matches the size stored at the top of this method.
                        pumaPlayer.SetVideoRect(0, 0, mRectWidth, mRectHeight);
                        if (mControlConfig.isStopRenderOnPause()) {
                            pumaPlayer.InvokeMctoPlayerCommand(2046, "{\"stop_draw\":0}");
                        }
                    }

                    PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceCreated width=", mRectWidth,
                            " height=", mRectHeight, " mTargetOption=", mTargetOption);
                }
            } catch (NullPointerException e) {
                PlayerSdkLog.v("PLAY_SDK_CORE", TAG, e.getMessage());
            }
        }
    }

    /**
     * Clears the surface and detaches the window. Unless playback is stopped (OP_IDLE), it then
     * puts the player to sleep, either at once or after a delay. A NullPointerException anywhere
     * in this sequence is caught and logged.
     */
    public void onSurfaceDestroy() {
        try {
            if (pumaPlayer != null) {
                mSurface = null;

                if (mControlConfig.isBackstagePlay()) {
                    pumaPlayer.InvokeMctoPlayerCommand(3, "{\"open\":0}");
                }

                boolean interruptSleep4BackstageUnlive = false;
                if (mControlConfig.isBackstagePlay4Unlive()) {
                    // For non-live backstage play, command 108 is sent with open 1. A reply with
                    // "status" 1 stops the sleep later on; a reply that cannot be parsed leaves
                    // the flag false.
                    String response = pumaPlayer.InvokeMctoPlayerCommand(108, "{\"open\":1}");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        interruptSleep4BackstageUnlive = jsonObject.optInt("status") == 1;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                pumaPlayer.SetWindow(null, 0);
                // A stopped player is only detached, with no sleep and no wakeup needed later.
                if (mTargetOption == OP_IDLE) {
                    return;
                }

                IBigCoreBizEventInvoker invoker = mCoreCallback.getBigCoreBizEventInvoker();
                boolean interruptSleep = invoker != null && invoker.checkInterruptSleep();

                boolean isPlayBackground = isPlayBackground();
                int playerSleepDelayTime = PlayerSwitchHelper.getSetPlayerSleepDelayTime();
                PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; needCheckInterruptSleep =  ", interruptSleep,
                        ",  isPlayBackground = ", isPlayBackground,
                        ",  playerSleepDelayTime = ", playerSleepDelayTime);

                // The sleep is delayed only when the biz invoker asks for it, the configured delay
                // is positive and the player is not in the background. For example, with a delay
                // of 3000, the sleep runs 3 s later unless onSurfaceCreated or release cancels it
                // first. In every other case it runs at once, still subject to interruptSleep().
                if (interruptSleep && playerSleepDelayTime > 0 && !isPlayBackground) {
                    mHandler = new Handler(Looper.myLooper());
                    final boolean finalInterruptSleep4BackstageUnlive = interruptSleep4BackstageUnlive;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; setPumaPlayerSleepDelayed  =  ", finalInterruptSleep4BackstageUnlive);
                            setPumaPlayerSleep(finalInterruptSleep4BackstageUnlive);
                        }
                    }, playerSleepDelayTime);
                } else {
                    PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; setPumaPlayerSleep  =  ", interruptSleep4BackstageUnlive);
                    setPumaPlayerSleep(interruptSleep4BackstageUnlive);
                }
            }
        } catch (NullPointerException e) {
            PlayerSdkLog.v("PLAY_SDK_CORE", TAG, e.getMessage());
        }

        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceDestroy ", mTargetOption);
    }

    /**
     * Records STATE_PAUSE even without a player, so a later onSurfaceCreated keeps playback
     * paused. Loading is paused only when hang-up callbacks are off, the global stop-load switch
     * is on, and either the config or the SDK switch asks for it.
     */
    public void pause() {
        mCurrentState = STATE_PAUSE;

        if (pumaPlayer != null) {
            pumaPlayer.Pause();

            if (!mControlConfig.isHangUpCallback()
                    && PlayerSwitchHelper.isStopLoadOnPauseFunction()
                    && (mControlConfig.isPauseLoadOnPause() || PlayerSwitchHelper.isStopLoadOnPause4SDK())) {
                pumaPlayer.PauseLoad();
            }

            if (mControlConfig.isStopRenderOnPause()) {
                pumaPlayer.InvokeMctoPlayerCommand(2046, "{\"stop_draw\":1}");
            }
        }
    }

    /**
     * Cancels any pending sleep and releases the live controller before releasing the native
     * player. It then sets OP_IDLE and drops both the player and the callback, so getCallBack()
     * returns null afterwards.
     */
    public void release() {
        resetHandler();
        unRegisterLiveController();

        if (pumaPlayer != null) {
            mPlayerEventRecorder.beginEvent("coreRelease");

            pumaPlayer.Release();

            setTargetOptionLog(OP_IDLE);
            mTargetOption = OP_IDLE;

            pumaPlayer = null;
            mCallBack = null;
            mPlayerEventRecorder.endEvent("coreRelease");
        }
    }

    /**
     * Passes the seek time to the native player unchanged; nothing happens without a player.
     */
    public void seekTo(long seekTime) {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; long seekTo: " + seekTime);
        if (pumaPlayer != null) {
            pumaPlayer.SeekTo(seekTime);
        }
    }

    /**
     * Does nothing until a live controller exists, that is, before a live movie has been set.
     */
    public void setLiveMessage(int server_time, String epg_info) {
        if (mLiveController != null) {
            mLiveController.SetLiveMessage(server_time, epg_info);
        }
    }

    /**
     * Only the status is passed to the live controller.
     */
    public void setLiveStatus(int server_time, int status) {
        if (mLiveController != null) {
            mLiveController.SetLiveStatus(status);
        }
    }

    /**
     * The core callback is notified even when there is no native player.
     */
    public void setMute(boolean mute) {
        if (pumaPlayer != null) {
            pumaPlayer.SetMute(mute);
        }
        if (mCoreCallback != null) {
            mCoreCallback.onSetMute(mute);
        }
    }

    /**
     * Ignored when there is no player or playback is stopped. Skip and loop settings are applied
     * from the next movie, and the SetNextMovie result is reported through the core callback.
     */
    public void setNextMovieInfo(QYPlayerMovie playerMovie) {
        if (pumaPlayer == null || mTargetOption == OP_IDLE) {
            return;
        }

        MctoPlayerMovieParams params = QYPlayerInfoTools.builderMovieParams(playerMovie, mControlConfig, false);
        long pmResult = pumaPlayer.SetNextMovie(params);
        pumaPlayer.SkipTitleAndTail(playerMovie.isAutoSkipTitle(), playerMovie.isAutoSkipTrailer());
        updateLoopPlyConfig(playerMovie.getLoopPlay());
        if (mCoreCallback != null) {
            mCoreCallback.notifySetNextMovie(pmResult);
        }
    }

    public void setPlayAudioModeAd(boolean playAudioModeAd) {
        if (mCorePlayerStatus != null) {
            mCorePlayerStatus.setPlayAudioModeAd(playAudioModeAd);
        }
    }

    /**
     * Entering the background also cancels any queued next movie; leaving it changes only the
     * flag.
     */
    public void setPlayBackground(boolean playBackground) {
        if (mCorePlayerStatus != null) {
            mCorePlayerStatus.setPlayBackground(playBackground);
        }
        if (playBackground) {
            cancelSetNextMovie();
        }
    }

    public void setPlayBackgroundInAdvance(boolean playBackgroundInAdvance) {
        if (mCorePlayerStatus != null) {
            mCorePlayerStatus.setPlayBackgroundInAdvance(playBackgroundInAdvance);
        }
    }

    /**
     * Unlike setPumaPlayerSleep, this sleeps without checking interruptSleep(), and sets
     * mNeedWakeup even when there is no player.
     */
    public void setSleep() {
        if (pumaPlayer != null) {
            pumaPlayer.Sleep();
        }
        // recover sleep 放在surfaceCreate触发
        mNeedWakeup = true;
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "setSleep mNeedWakeup = ", mNeedWakeup);
    }

    /**
     * Only stores the surface; the window is attached later by startVideo or onSurfaceCreated.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "setSurface");
    }

    /**
     * Runs only on API 30 and above, and needs mSurface to be set. A frame rate of 0 uses the
     * default compatibility, and any other value uses fixed-source compatibility.
     */
    public void setSurfaceFrameRate(float frameRate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int mode = (frameRate == 0) ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT :
                    Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
            try {
                mSurface.setFrameRate(frameRate, mode);
            } catch (IllegalStateException e) {
                PlayerSdkLog.e(TAG, "Failed to call Surface.setFrameRate", e);
            }
        }
    }

    /**
     * Applies skip and loop flags, runs any pre-prepare commands and builds info. Live movies
     * (type 5) then wait for onLivePrepareVideo; every other type is prepared here. A null movie
     * is ignored.
     */
    public void setVideoPath(QYPlayerMovie playerMovie) {
        if (playerMovie == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " setVideoPath ");

        if (this.pumaPlayer != null) {
            boolean autoSkipTitle = playerMovie.isAutoSkipTitle();
            boolean autoSkipTrailer = playerMovie.isAutoSkipTrailer();
            pumaPlayer.SkipTitleAndTail(autoSkipTitle, autoSkipTrailer);

            // Commands run in HashMap iteration order, so callers cannot rely on any particular
            // order between them.
            HashMap<Integer, String> movieMap = playerMovie.getCmdBeforePrepareMovie();
            if (!CollectionUtils.isNullOrEmpty(movieMap)) {
                for (Map.Entry<Integer, String> entry : movieMap.entrySet()) {
                    Integer key = entry.getKey();
                    String value = entry.getValue();
                    pumaPlayer.InvokeMctoPlayerCommand(key, value);
                    PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " invoke command before setVideoPath key = ", key,
                            " value = ", value);
                }
            }
        }

        updateLoopPlyConfig(playerMovie.getLoopPlay());

        info = QYPlayerInfoTools.builderMovieParams(playerMovie, mControlConfig, false);

        // Type 5 initializes network support and the live controller, then returns without
        // preparing; onLivePrepareVideo does the prepare later.
        if (info.type == 5) {
            DownloadController.getInstance().initNetworkAndCupid();
            initLiveController();
            return;
        }

        // Type 11 also initializes network support, but then goes on to prepare like any other
        // type.
        if (info.type == 11) {
            DownloadController.getInstance().initNetworkAndCupid();
        }

        prepareVideo();
    }

    /**
     * Width and height are only logged; only the scale type is applied.
     */
    public void setVideoViewSize(int width, int height, int scaleType) {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; setVideoViewSize width=", width, " height=", height,
                " scaleType=", scaleType);
        setVideoScale(scaleType);
    }

    public void setVolume(int leftVolume, int rightVolume) {
        if (pumaPlayer != null) {
            pumaPlayer.SetVolume(leftVolume, rightVolume);
        }
    }

    public void skipSlide(boolean skipTitle, boolean skipTrailer) {
        if (pumaPlayer != null) {
            pumaPlayer.SkipTitleAndTail(skipTitle, skipTrailer);
        }
    }

    /**
     * Records STATE_PLAYING first. If no resume condition holds, for example with no surface and
     * no audio or backstage mode, nothing else happens until onSurfaceCreated calls start() again.
     */
    public void start() {
        mCurrentState = STATE_PLAYING;

        if (isVaildPlayState()
                || isAudioModeVaildPlayState()
                || mControlConfig.isBackstagePlay()
                || mControlConfig.isBackstagePlay4Unlive()
                || isOnlineAudioValidPlayState()) {
            pumaPlayer.Resume();

            // This uses the same condition as in pause(), so loading is resumed exactly when
            // pause() would have paused it.
            if (!mControlConfig.isHangUpCallback() && PlayerSwitchHelper.isStopLoadOnPauseFunction()
                    && (mControlConfig.isPauseLoadOnPause() || PlayerSwitchHelper.isStopLoadOnPause4SDK())) {
                pumaPlayer.ResumeLoad();
            }

            if (mControlConfig.isStopRenderOnPause()) {
                pumaPlayer.InvokeMctoPlayerCommand(2046, "{\"stop_draw\":0}");
            }
        }
    }

    public void startLoad() {
        if (pumaPlayer != null) {
            pumaPlayer.ResumeLoad();
        }
    }

    public boolean startNextMovie() {
        return pumaPlayer != null && pumaPlayer.StartNextMovie();
    }

    /**
     * Sets OP_IDLE before stopping, so later surface callbacks and start calls cannot restart
     * playback. initHcdnIfNeeded runs even when there is no player.
     */
    public void stop() {
        setTargetOptionLog(OP_IDLE);
        mTargetOption = OP_IDLE;
        if (pumaPlayer != null) {
            pumaPlayer.Stop();
        }
        PumaPlayerInitializer.getInstance().initHcdnIfNeeded(mContext);

        if (mLiveController != null) {
            mLiveController.Stop();
        }
    }

    public void stopLoad() {
        if (pumaPlayer != null) {
            pumaPlayer.PauseLoad();
        }
    }

    /**
     * A null config falls back to the default, so mControlConfig is never null.
     */
    public void updatePlayerCtrlConfig(QYPlayerControlConfig config) {
        if (config != null) {
            mControlConfig = config;
        } else {
            mControlConfig = QYPlayerControlConfig.getDefault();
        }
    }

    /**
     * Does not clear mNeedWakeup, so the next valid onSurfaceCreated still sends the wakeup notice
     * and calls Wakeup() again.
     */
    public void wakeup() {
        if (pumaPlayer != null) {
            pumaPlayer.Wakeup();
        }
    }

    /**
     * Passes the language to SwitchSubtitle; nothing happens without a player.
     */
    public void changeSubtitle(String language) {
        if (pumaPlayer != null) {
            pumaPlayer.SwitchSubtitle(language);
        }
    }
}
