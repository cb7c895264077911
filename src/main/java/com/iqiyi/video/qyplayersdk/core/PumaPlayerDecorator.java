/*
 * Wraps the native player base class so that each playback call is logged and its
 * MctoPlayerInvalidException is caught, logged and turned into a default result (0, null, "", -1,
 * false or no effect) instead of reaching the caller. The static methods forward process-wide
 * setup, teardown and query calls to the base class, adding a log line where they have one.
 * Instances come from obtain, which may reuse a player from PumaPlayerSynchronizedPool; Release
 * then offers a pooled player back to that pool and only releases the native player when the pool
 * does not take it. Initialize raises the PlayCoreReferenceMonitor instance count and pumaRelease
 * lowers it. Volatile fields record init, load-pause, play and mute state so that other threads
 * can read it.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.refermonitor.PlayCoreReferenceMonitor;
import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerSwitchStreamParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.feedprecache.PreloadManager;

/**
 * Puma播放器装饰类.
 * 方便加入log打印以及播放相关的处理.
 */
public class PumaPlayerDecorator extends PumaPlayer {
    /**
     * Not final: updateInstanceId rewrites it to carry the instance id, so log lines from several
     * players can be told apart; the static methods log with the fixed literal instead.
     */
    private String TAG = "{PumaPlayerDecorator}";
    /**
     * Set only by the three-argument Initialize and read through getBigCoreCallBack; null until
     * that Initialize is called.
     */
    private BigCoreCallBack mBigCoreCallBack;
    /**
     * Null until updateInstanceId is called; also folded into TAG there.
     */
    private String mInstanceId;

    public PumaPlayerDecorator() throws CreatePumaPlayerException {
    }

    /**
     * True only after a successful Initialize; a failed Initialize or pumaRelease sets it back to
     * false.
     */
    public volatile boolean mInit = false;
    /**
     * 0:初始状态 1:已ResumeLoad 2:已PauseLoad
     */
    public volatile int mPauseLoadState = 0;
    @Deprecated
    public boolean mIsPooled = false;
    /**
     * Set by obtain from its usePool argument and cleared by a failed Initialize; Release reads it
     * to choose between offering the player to the pool and releasing the native player at once.
     */
    private volatile boolean mUseSynchronizedPool = false;
    /**
     * Updated by SetMute and SetVolume, and only after the native call succeeds.
     */
    @Deprecated
    public volatile boolean mIsMute = false;//是否mute了
    /**
     * Set by Start, Resume and StartNextMovie; cleared by Pause, Stop, Release and a failed
     * StartNextMovie.
     */
    @Deprecated
    public volatile boolean mIsPlaying = false;//是否正在播放

    /**
     * Static forwarder that logs the command parameters and returns the base class's result
     * unchanged.
     */
    public static String freeMctoDiskCache(String params) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --freeMctoDiskCache--, commandParams=", params);
        return PumaPlayer.FreeMctoDiskCache(params);
    }

    /**
     * Used only to build log text; a null track gives an empty string, so logging never
     * dereferences null.
     */
    private String getMctoAudioTrackLanguageString(MctoPlayerAudioTrackLanguage lan) {
        String s = "";
        if (lan != null) {
            s = "{lang=" + lan.lang + "; type=" + lan.type + "; channelType=" + lan.channel_type + "; extendInfo=" + lan.extend_info + "}";
        }
        return s;
    }

    public static String getMctoPlayerInfo(String command) {
        PlayerSdkLog.v("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --getMctoPlayerInfo--, params=", "" + command);
        return PumaPlayer.GetMctoPlayerInfo(command);
    }

    public static String getMctoPlayerLog() {
        return PumaPlayer.GetMctoPlayerLog();
    }

    /**
     * Joins the movie fields, tvid, vid and the start time among them, into one log string; empty
     * for null params.
     */
    private String getMctoPlayerMmovieParamString(MctoPlayerMovieParams params) {
        String s = "";
        if (params != null) {
            s = "{type=" + params.type + "; tvid=" + params.tvid + "; vid=" + params.vid + "; startTime=" + params.start_time
                    + "; filename=" + params.filename + "; isCharge=" + params.is_charge + "; isVideoOffline=" + params.is_video_offline
                    + "; vrsParam=" + params.vrs_param + "; extendInfo=" + params.extend_info + "; vrsVdData=" + params.vrs_vd_data + "; subtitleLangSetting=" + params.subtitle_lang_setting + "}";
        }
        return s;
    }

    private String getMctoPlayerSwitchStreamParamString(MctoPlayerSwitchStreamParams params) {
        String s = "";
        if(params != null) {
            s = "{switchMode=" + params.switch_mode + "; extendInfo=" + params.extend_info + "}";
        }
        return s;
    }

    public static String getMctoPlayerVersion() {
        return PumaPlayer.GetMctoPlayerVersion();
    }

    private String getMctoVideoStreamString(MctoPlayerVideostream videoStream) {
        String s = "";
        if (videoStream != null) {
            s = "{bitStream=" + videoStream.bitstream + "; hdrType=" + videoStream.hdr_type + "; frameRate="
                    + videoStream.frame_rate + "; extendInfo=" + videoStream.extend_info + "}";
        }
        return s;
    }

    /**
     * Static forwarder with logging; the returned flag comes straight from the base class.
     */
    public static boolean initializeMctoP2PModule(MctoPlayerP2PParams param, Context appctx) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --initializeMctoP2PModule--, initparam=", param, ", context=", appctx);
        return PumaPlayer.InitializeMctoP2PModule(param, appctx);
    }

    public static int initializeMctoPlayer(MctoPlayerParams server_params, Context appctx) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --initializeMctoPlayer--, params=", server_params, ", context=", appctx);
        return PumaPlayer.InitializeMctoPlayer(server_params, appctx);
    }

    /**
     * 获取可用播放器。
     * @param usePool 是否为池化播放器
     * @return PumaPlayerDecorator实体。
     * 此方法会抛出异常，外部请注意加try-catch。
     * @throws CreatePumaPlayerException
     */
    public static PumaPlayerDecorator obtain(boolean usePool) throws CreatePumaPlayerException {
        // With usePool true the pool is tried first; if it returns null, or usePool is false, a
        // new instance is built, and that constructor may throw CreatePumaPlayerException.
        // Example: obtain(true) with an empty pool creates a new player, yet still marks it
        // pooled.
        PlayerSdkLog.d("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", "obtain : usePool = ", usePool);
        PumaPlayerDecorator playerDecorator = usePool ? PumaPlayerSynchronizedPool.acquire() : null;
        if (playerDecorator == null) {
            PlayerSdkLog.d("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", "obtain : new PumaPlayer()");
            playerDecorator = new PumaPlayerDecorator();
        }
        // Recorded even for a freshly built player, so its later Release offers it to the pool
        // rather than destroying it.
        playerDecorator.mUseSynchronizedPool = usePool;
        return playerDecorator;
    }

    /**
     * Logs only the exception message at debug level under this instance's TAG; the stack trace is
     * not logged.
     */
    private void printException(MctoPlayerInvalidException ex) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, ex.getMessage());
    }

    /**
     * Full native teardown, used when the player is not pooled or the pool refuses it.
     */
    private void pumaRelease() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Release--");
        try {
            // Cleared before the native call, so mInit is false even when Release throws.
            mInit = false;
            super.Release();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
        ///decrease big core instance num
        PlayCoreReferenceMonitor.decreaseInstance(this, null);
    }

    /**
     * The static setters and teardown calls below only add a log line and forward to the matching
     * base-class method.
     */
    public static void setMctoPlayerState(String state) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --setMctoPlayerState--, state=", state);
        PumaPlayer.SetMctoPlayerState(state);
    }

    public static int unInitializeMctoPlayer() {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --unInitializeMctoPlayer--.");
        return PumaPlayer.UnInitializeMctoPlayer();
    }

    public static void uninitializeMctoP2PModule(int exttype) {
        PlayerSdkLog.i("PLAY_SDK_CORE_API", "{PumaPlayerDecorator}", " --uninitializeMctoP2PModule--, type=", exttype);
        PumaPlayer.UninitializeMctoP2PModule(exttype);
    }

    @Override
    public int GetADCountDown() {
        // Each getter follows the same pattern: on MctoPlayerInvalidException it logs and returns
        // a neutral value (0 here, null or "" elsewhere), so callers must accept those values as
        // "no data".
        try {
            return super.GetADCountDown();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return 0;
        }
    }

    @Override
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        try {
            return super.GetAudioTracks();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return null;
        }
    }

    @Override
    public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage lan) {
        PlayerSdkLog.v("PLAY_SDK_CORE_API", TAG, " --GetBitStreams--.");
        try {
            return super.GetBitStreams(lan);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return null;
        }
    }

    @Override
    public int GetBufferLength() {
        try {
            return super.GetBufferLength();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return 0;
        }
    }

    @Override
    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        try {
            return super.GetCurrentAudioTrack();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return null;
        }
    }

    /**
     * Not an override and returns only the bitstream field; the invalid-player exception is
     * rethrown as UnsatisfiedLinkError, which is an Error, so a caller catching Exception will not
     * catch it.
     */
    public int GetCurrentBitStreamInt() {
        try {
            return super.GetCurrentBitStream().bitstream;
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            throw new UnsatisfiedLinkError();
        }
    }

    @Override
    public String GetCurrentSubtitleLanguage() {
        try {
            return super.GetCurrentSubtitleLanguage();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return "";
        }
    }

    @Override
    public long GetDuration() {
        try {
            return super.GetDuration();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return 0;
        }
    }

    @Override
    public String GetMovieJSON() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --GetMovieJSON--.");
        try {
            return super.GetMovieJSON();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return "";
        }
    }

    @Override
    public long GetNativePlayerID() {
        // Unlike the other getters there is no try/catch here; whatever the base call throws goes
        // to the caller.
        return super.GetNativePlayerID();

    }

    @Override
    public int GetState() {
        try {
            return super.GetState();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return 0;
        }
    }

    @Override
    public String GetSubtitleLanguages() {
        try {
            return super.GetSubtitleLanguages();
        } catch (MctoPlayerInvalidException e) {

            printException(e);
            return null;
        }
    }

    @Override
    public long GetTime() {
        try {
            return super.GetTime();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return 0;
        }
    }

    @Override
    public MctoPlayerVideoInfo GetVideoInfo() {
        try {
            return super.GetVideoInfo();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return null;
        }
    }

    @Override
    public Object GetWindow() {
        try {
            return super.GetWindow();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return null;
        }
    }

    /**
     * Stores the callback before delegating, so it is kept even when native initialization fails;
     * the delegate call goes to the overriding Initialize below, which sets mInit and updates the
     * monitor.
     */
    public boolean Initialize(BigCoreCallBack bigCallBack, final MctoPlayerAppInfo info, final Context appctx) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --sdk initialize--.");
        mBigCoreCallBack = bigCallBack;
        return Initialize(info, appctx);
    }

    @Override
    public String InvokeAdCommand(int command_id, String command_params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --InvokeAdCommand--, command=", command_id, ", params=", command_params);
        try {
            return super.InvokeAdCommand(command_id, command_params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return "";
        }
    }

    @Override
    public String InvokeMctoPlayerCommand(int command_id, String command_params) {
        // These three command ids are forwarded without a log line; every other id is logged with
        // its parameters.
        if (command_id != 4123 && command_id != 2010 && command_id != 33) {
            PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --InvokeMctoPlayerCommand--, command=", command_id, ", params=", command_params);
        }
        try {
            return super.InvokeMctoPlayerCommand(command_id, command_params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return "";
        }
    }

    @Override
    public void Login(final MctoPlayerUserInfo userinfo) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Login-- userType :", userinfo.user_type);
        try {
            // When passport_id is null or empty according to StringUtils.isEmpty, the player is
            // logged out instead of logged in, and the method returns without calling Login.
            if (StringUtils.isEmpty(userinfo.passport_id)) {
                PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Logout-- :", " because of passport_id is empty");
                super.Logout();
                return;
            }
            super.Login(userinfo);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void Logout() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Logout--.");
        try {
            super.Logout();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void Pause() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Pause--.");
        // Cleared before the native call, so the flag reads false even when Pause throws.
        mIsPlaying = false;
        try {
            super.Pause();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void PauseLoad() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --PauseLoad-- state:" + mPauseLoadState);
        try {
            // Skips the native call when already paused-loading; the state becomes 2 only after
            // the native call returns, so a failed call leaves it unchanged and a later call
            // retries. Example: 0 -> PauseLoad -> 2, a second PauseLoad does nothing, ResumeLoad
            // -> 1.
            if (mPauseLoadState != 2) {
                super.PauseLoad();
                mPauseLoadState = 2;
            }
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public long PrepareMovie(MctoPlayerMovieParams params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --PrepareMovie--. params:", getMctoPlayerMmovieParamString(params));
        // A movie with a non-empty tvid is cached in PreloadManager under that tvid before the
        // native prepare, so the cache entry exists even when the prepare fails; failure returns
        // -1.
        if (!TextUtils.isEmpty(params.tvid)) {
            PreloadManager.getInstance().cacheMovieParams(params.tvid, params);
        }
        try {
            return super.PrepareMovie(params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return -1;
        }
    }

    @Override
    public void Release() {
        // The pooled path detaches the window first so the player holds no view while waiting in
        // the pool; if the pool does not accept it, release falls back to pumaRelease.
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SDK Release--. usePool = " + mUseSynchronizedPool);
        mIsPlaying = false;
        if (mUseSynchronizedPool) {
            // GetWindow returns null when the player is invalid, so SetWindow is skipped in that
            // case too.
            if (GetWindow() != null) {
                this.SetWindow(null, 0);
            }
            if (!PumaPlayerSynchronizedPool.release(this)) {
                pumaRelease();
            }
        } else {
            pumaRelease();
        }
    }

    @Override
    public void Resume() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Resume--.");
        try {
            // mIsPlaying is set only when the native Resume returns normally; the monitor then
            // re-checks its unmute count.
            super.Resume();
            mIsPlaying = true;
            PlayCoreReferenceMonitor.recheckUnmuteCount();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void ResumeLoad() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --ResumeLoad--. state:" + mPauseLoadState);
        try {
            // Mirror of PauseLoad: state 1 means load already resumed, and the state changes only
            // after the native call returns.
            if (mPauseLoadState != 1) {
                super.ResumeLoad();
                mPauseLoadState = 1;
            }
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SeekTo(long ms) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SeekTo--, ms=", ms);
        try {
            super.SeekTo(ms);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SetMute(boolean args) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetMute--, mute=", args);
        try {
            super.SetMute(args);
            mIsMute = args;
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public long SetNextMovie(MctoPlayerMovieParams params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetNextMovie--. params:", getMctoPlayerMmovieParamString(params));
        // Same as PrepareMovie: non-empty tvid is cached before the native call, and failure
        // returns -1.
        if (!TextUtils.isEmpty(params.tvid)) {
            PreloadManager.getInstance().cacheMovieParams(params.tvid, params);
        }
        try {
            return super.SetNextMovie(params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            return -1;
        }
    }

    @Override
    public void SetVideoRect(int x, int y, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetVideoRect--, x=", x, ", y=", y, ", width=", width, ", height=", height);
        // Sizes of 1 or less on either side are dropped without calling native code. Example:
        // 1920x1 is logged but ignored, while 2x2 is passed through.
        if (width > 1 && height > 1) {
            try {
                super.SetVideoRect(x, y, width, height);
            } catch (MctoPlayerInvalidException e) {
                printException(e);
            }
        }
    }

    @Override
    public void SetVideoScale(int args) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetVideoScale--, scale=", args);
        try {
            super.SetVideoScale(args);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SetVolume(int left, int right) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetVolume--, left=", left, ", right=", right);
        try {
            super.SetVolume(left, right);
            // Muted only when both channels are 0; (0, 5) counts as unmuted. The flag is left as
            // is when the native call throws.
            if (left == 0 && right == 0) {
                mIsMute = true;
            } else {
                mIsMute = false;
            }
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SetWindow(Object obj, int viewType) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SetWindow--, view=", obj, ", viewType=", viewType);
        try {
            super.SetWindow(obj, viewType);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SkipTitleAndTail(boolean skipTitle, boolean skipTail) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SkipTitleAndTail--, title=", skipTitle, ", tail=", skipTail);
        try {
            super.SkipTitleAndTail(skipTitle, skipTail);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void Sleep() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Sleep--.");
        try {
            super.Sleep();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }

    }

    @Override
    public void SnapShot(String params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SnapShot--, params=", params);
        try {
            super.SnapShot(params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void Start() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Start--.");
        try {
            super.Start();
            mIsPlaying = true;
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public boolean StartNextMovie() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --StartNextMovie--.");
        try {
            // The native result drives the flag directly, so a false return also marks the player
            // as not playing.
            mIsPlaying = super.StartNextMovie();
            return mIsPlaying;
        } catch (MctoPlayerInvalidException e) {
            printException(e);
            mIsPlaying = false;
            return false;
        }
    }

    @Override
    public void Stop() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Stop--.");
        mIsPlaying = false;
        try {
            super.Stop();

        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    /**
     * Audio-only switch: the video stream and switch params are passed as null to SwitchStream.
     */
    public void SwitchAudioStream(MctoPlayerAudioTrackLanguage lang) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, "; --SwitchAudioStream--  MctoPlayerAudioTrackLanguage:"
                + getMctoAudioTrackLanguageString(lang));
        SwitchStream(null, lang, null);
    }

    /**
     * Video-only switch: the audio track is passed as null; both helpers log before SwitchStream
     * logs again.
     */
    public void SwitchBitStream(MctoPlayerVideostream stream, MctoPlayerSwitchStreamParams params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SwitchBitStream-- MctoPlayerVideostream:"
                + getMctoVideoStreamString(stream) + " MctoPlayerSwitchStreamParams:" + getMctoPlayerSwitchStreamParamString(params));
        SwitchStream(stream, null, params);
    }

    @Override
    public void SwitchStream(MctoPlayerVideostream stream, MctoPlayerAudioTrackLanguage lang, MctoPlayerSwitchStreamParams params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SwitchStream-- MctoPlayerVideostream:"
                + getMctoVideoStreamString(stream) + " MctoPlayerAudioTrackLanguage:" + getMctoAudioTrackLanguageString(lang)
                + " MctoPlayerSwitchStreamParams:" + getMctoPlayerSwitchStreamParamString(params));
        try {
            super.SwitchStream(stream, lang, params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void SwitchSubtitle(String lang) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --SwitchSubtitle--, land=", lang);
        try {
            super.SwitchSubtitle(lang);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    @Override
    public void Wakeup() {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Wakeup--.");
        try {
            super.Wakeup();
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    /**
     * The only synchronized method here, so concurrent Zoom calls on one instance run one at a
     * time.
     */
    @Override
    public synchronized void Zoom(int action, String params) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Zoom--, params=", params, " value = ", action);
        try {
            super.Zoom(action, params);
        } catch (MctoPlayerInvalidException e) {
            printException(e);
        }
    }

    public BigCoreCallBack getBigCoreCallBack() {
        return mBigCoreCallBack;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Rebuilds TAG so every later instance log line carries the id; lines already logged keep the
     * old tag.
     */
    public void updateInstanceId(String instanceId) {
        mInstanceId = instanceId;
        TAG = "{Id:" + mInstanceId + "} {PumaPlayerDecorator}";
    }

    @Override
    public boolean Initialize(MctoPlayerAppInfo appinfo, Context appctx) {
        PlayerSdkLog.d("PLAY_SDK_CORE_API", TAG, " --Initialize--.");
        // On failure the pool flag is also cleared, so Release will release this player at once
        // instead of offering it to the pool.
        boolean result = super.Initialize(appinfo, appctx);
        if (result) {
            mInit = true;
        } else {
            mInit = false;
            mUseSynchronizedPool = false;
        }
        PlayerSdkLog.d("PLAY_SDK",TAG," PumaPlayer Initialize done!");
        //increase big core instance num
        PlayCoreReferenceMonitor.increaseBigCoreInstance(this, appctx);
        return result;
    }
}
