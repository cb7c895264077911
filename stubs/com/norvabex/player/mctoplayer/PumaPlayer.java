// Stand-in for the native player core's (libmctoplayer, "Puma") player, which can't be had here:
// the native decoder is not on this host. It decodes nothing; instead it keeps, in plain Java, the
// state a movie would go through (initialize, prepare, play, pause, seek, complete, stop, release)
// driven by its callers' calls, and reports each step to the IMctoPlayerHandler on its own
// "core" thread, as the native core does. Like the real one it is a NativeMediaPlayer (callers hold
// it as one), but it overrides every call so that no native method is reached.
// It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

/** One player of the core. GetState() answers one of the STATE_* codes below. */
public class PumaPlayer extends NativeMediaPlayer {
    /** Created, not yet initialised (or released). */
    public static final int STATE_IDLE = 0x0;
    /** Initialize succeeded; no movie yet. */
    public static final int STATE_INITIALIZED = 0x1;
    /** PrepareMovie was called; the movie is being opened. */
    public static final int STATE_PREPARING = 0x2;
    /** The movie is open and Start may be called. */
    public static final int STATE_PREPARED = 0x4;
    /** Paused: Resume or Start goes on from the kept position. */
    public static final int STATE_PAUSED = 0x8;
    /** Playing: the position advances with the clock. */
    public static final int STATE_PLAYING = 0x10;
    /** The movie reached its end. */
    public static final int STATE_COMPLETED = 0x20;
    /** Stop was called. */
    public static final int STATE_STOPPED = 0x40;

    /**
     * Length given to every movie: nothing is decoded here, so no real length can be read. Ten
     * minutes is long enough for the callers' progress, seek and tail handling to run.
     */
    public static final long STAND_IN_MOVIE_DURATION_MS = 10 * 60 * 1000L;
    /** Frame size reported once a movie is prepared (no frame is decoded, so a 720p frame is assumed). */
    private static final int STAND_IN_VIDEO_WIDTH = 1280;
    private static final int STAND_IN_VIDEO_HEIGHT = 720;

    /**
     * The system property naming the dash host (ApiConfig.TEST_CACHE_HOST_PROPERTY, e.g. a stand-in
     * server on this machine); without it no dash answer is asked for, as no real host is reached.
     */
    private static final String DASH_HOST_PROPERTY = "cartoon.test.cache.host";
    private static final String PUMA_STATE_ERROR_MSG = "PumaPlayer has been Released";
    private static final String STAND_IN_VERSION = "standin-1.0";

    private static final AtomicLong sNextPlayerId = new AtomicLong(1);
    private static final Object sGlobalLock = new Object();
    private static HandlerThread sCoreThread;
    private static volatile boolean sInitialized;
    private static volatile boolean sP2PInitialized;
    private static MctoPlayerParams sParams;
    private static final JSONObject sGlobalState = new JSONObject();
    private static final StringBuilder sLog = new StringBuilder();

    private final long mPlayerId = sNextPlayerId.getAndIncrement();
    private final Handler mCoreHandler;
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            onReachEnd();
        }
    };

    private volatile boolean mValid;
    private volatile int mState = STATE_IDLE;
    private IMctoPlayerHandler mHd;
    private MctoPlayerSettings mSettings;
    private MctoPlayerUserInfo mUserInfo;
    private MctoPlayerMovieParams mMovie;
    private MctoPlayerMovieParams mNextMovie;
    /** The dash answer of the prepared online movie (its rates in data.program.video); null when none. */
    private JSONObject mDash;
    private MctoPlayerMovieSetting mCurrentSetting = new MctoPlayerMovieSetting();
    private String mSubtitleLanguage = "";
    private MctoPlayerError mLastError = new MctoPlayerError();
    private int mEndStateReason;

    private long mDuration;
    /** Position at the last state change; while playing, time since mPlayClock is added. */
    private long mPosition;
    private long mPlayClock;

    /** Start was called while the movie was being opened: the movie plays once it is open. */
    private boolean mStartPending;

    private boolean mSkipTitle;
    private boolean mSkipTail;
    private boolean mMute;
    private int mLeftVolume = 100;
    private int mRightVolume = 100;
    private int mVideoScale;
    private int mRectX, mRectY, mRectWidth, mRectHeight;
    private Object mWindow;
    private int mViewType;
    private SurfaceView mOverlayView;
    private boolean mLoadPaused;
    private boolean mSleeping;
    private boolean mEnhance;
    private int mEnhanceSharp, mEnhanceDen, mEnhanceParam;
    private int mZoomOperation;
    private String mZoomValue = "";

    public PumaPlayer() throws CreatePumaPlayerException {
        mCoreHandler = new Handler(coreThread().getLooper());
        log("create player " + mPlayerId);
    }

    // ---- process-wide calls ----

    public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
        synchronized (sGlobalLock) {
            sParams = params;
            sInitialized = true;
        }
        log("InitializeMctoPlayer");
        return 0;
    }

    public static int UnInitializeMctoPlayer() {
        synchronized (sGlobalLock) {
            sInitialized = false;
            sParams = null;
        }
        log("UnInitializeMctoPlayer");
        return 0;
    }

    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams p2p_params, Context context) {
        sP2PInitialized = true;
        log("InitializeMctoP2PModule type=" + (p2p_params != null ? p2p_params.type : -1));
        return true;
    }

    public static void UninitializeMctoP2PModule(int p2p_engine_id) {
        sP2PInitialized = false;
        log("UninitializeMctoP2PModule " + p2p_engine_id);
    }

    /** Merges the keys of the JSON object into the core's global state; anything else is ignored. */
    public static void SetMctoPlayerState(String state) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        try {
            JSONObject in = new JSONObject(state);
            synchronized (sGlobalState) {
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String key = it.next();
                    sGlobalState.put(key, in.get(key));
                }
            }
        } catch (JSONException e) {
            log("SetMctoPlayerState: not JSON: " + state);
        }
    }

    /**
     * Answers a JSON query. The stand-in has no decoder, codec or cache facts to give, so the
     * answer holds only those keys the caller asks for that were earlier set by SetMctoPlayerState.
     */
    public static String GetMctoPlayerInfo(String param) {
        JSONObject out = new JSONObject();
        try {
            JSONObject in = new JSONObject(TextUtils.isEmpty(param) ? "{}" : param);
            synchronized (sGlobalState) {
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (sGlobalState.has(key)) {
                        out.put(key, sGlobalState.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            log("GetMctoPlayerInfo: not JSON: " + param);
        }
        return out.toString();
    }

    /** {"puma_version": ...}, the form callers parse. */
    public static String GetMctoPlayerVersion() {
        JSONObject out = new JSONObject();
        try {
            out.put("puma_version", STAND_IN_VERSION);
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    public static String GetIQiyiPlayerVersion() {
        return GetMctoPlayerVersion();
    }

    public static String GetMctoPlayerLog() {
        synchronized (sLog) {
            return sLog.toString();
        }
    }

    public static String GetIQiyiPlayerLog() {
        return GetMctoPlayerLog();
    }

    /** No disk cache is kept (nothing is downloaded), so there is nothing to free. */
    public static String FreeMctoDiskCache(String path) {
        log("FreeMctoDiskCache " + path);
        return "";
    }

    private static HandlerThread coreThread() {
        synchronized (sGlobalLock) {
            if (sCoreThread == null) {
                sCoreThread = new HandlerThread("PumaPlayerCore");
                sCoreThread.start();
            }
            return sCoreThread;
        }
    }

    private static void log(String line) {
        synchronized (sLog) {
            // keep the log bounded: drop the older half when it grows past 64k characters
            if (sLog.length() > 64 * 1024) {
                sLog.delete(0, sLog.length() / 2);
            }
            sLog.append(System.currentTimeMillis()).append(' ').append(line).append('\n');
        }
    }

    // ---- one player ----

    /** The dash host's answer for the movie, as the real core asks it; null without a host or an answer. */
    private static JSONObject readDash(String tvid) {
        String host = System.getProperty(DASH_HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/dash?tvid=" + tvid).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            log("dash for " + tvid + ": " + e);
            return null;
        }
    }

    private void checkValid() {
        if (!mValid) {
            throw new MctoPlayerInvalidException(PUMA_STATE_ERROR_MSG);
        }
    }

    private synchronized long position() {
        if (mState == STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            return Math.min(mDuration, mPosition + (now - mPlayClock));
        }
        return mPosition;
    }

    /** The time at which the movie (or its tail, when tails are skipped) ends. */
    private long endTime() {
        if (mSkipTail && mMovie != null) {
            return mDuration - Math.min(mDuration / 10, 60 * 1000L);
        }
        return mDuration;
    }

    private void setState(final int state) {
        mState = state;
        log("player " + mPlayerId + " state " + state);
        final IMctoPlayerHandler hd = mHd;
        if (hd != null) {
            mCoreHandler.post(new Runnable() {
                @Override
                public void run() {
                    hd.OnPlayerStateChanged(state);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (mHd != null) {
            mCoreHandler.post(r);
        }
    }

    private void scheduleCompletion() {
        mCoreHandler.removeCallbacks(mCompletion);
        if (mState == STATE_PLAYING) {
            long left = Math.max(0, endTime() - position());
            mCoreHandler.postDelayed(mCompletion, left);
        }
    }

    private synchronized void onReachEnd() {
        if (!mValid || mState != STATE_PLAYING) {
            return;
        }
        mPosition = endTime();
        mEndStateReason = 0;
        setState(STATE_COMPLETED);
    }

    @Override
    public synchronized boolean Initialize(MctoPlayerAppInfo app_info, Context context) {
        mHd = app_info.handler;
        mSettings = app_info.settings;
        mUserInfo = app_info.userinfo;
        if (mSettings != null) {
            mSkipTitle = mSettings.skip_titles;
            mSkipTail = mSettings.skip_trailer;
            mMute = mSettings.mute;
            mVideoScale = mSettings.scale;
        }
        mValid = true;
        setState(STATE_INITIALIZED);
        return true;
    }

    @Override
    public synchronized long PrepareMovie(MctoPlayerMovieParams params) {
        checkValid();
        mCoreHandler.removeCallbacks(mCompletion);
        mMovie = params;
        mDash = params.is_video_offline ? null : readDash(params.tvid);
        if (params.player_movie_setting != null) {
            mCurrentSetting = params.player_movie_setting;
        }
        if (!TextUtils.isEmpty(params.subtitle_lang_setting)) {
            mSubtitleLanguage = params.subtitle_lang_setting;
        }
        mDuration = STAND_IN_MOVIE_DURATION_MS;
        long start = params.start_time;
        if (start < 0) {
            start = mSkipTitle ? Math.min(mDuration / 20, 90 * 1000L) : 0;
        }
        mPosition = Math.min(start, mDuration);
        mEndStateReason = 0;
        mLastError = new MctoPlayerError();
        mStartPending = false;
        setState(STATE_PREPARING);
        mCoreHandler.post(new Runnable() {
            @Override
            public void run() {
                onMovieOpened();
            }
        });
        return mPlayerId;
    }

    private synchronized void onMovieOpened() {
        if (!mValid || mState != STATE_PREPARING) {
            return;
        }
        setState(STATE_PREPARED);
        final IMctoPlayerHandler hd = mHd;
        post(new Runnable() {
            @Override
            public void run() {
                hd.OnPrepared();
                hd.OnVideoSizeChanged(0, 0, STAND_IN_VIDEO_WIDTH, STAND_IN_VIDEO_HEIGHT);
            }
        });
        if (mStartPending) {
            Start();
        }
    }

    @Override
    public synchronized void Start() {
        checkValid();
        if (mState == STATE_PREPARED || mState == STATE_PAUSED) {
            mPlayClock = SystemClock.uptimeMillis();
            setState(STATE_PLAYING);
            final IMctoPlayerHandler hd = mHd;
            post(new Runnable() {
                @Override
                public void run() {
                    hd.OnStart();
                }
            });
            scheduleCompletion();
        } else if (mState == STATE_PREPARING) {
            mStartPending = true;
        }
    }

    @Override
    public synchronized void Pause() {
        checkValid();
        mStartPending = false;
        if (mState == STATE_PLAYING) {
            mPosition = position();
            mCoreHandler.removeCallbacks(mCompletion);
            setState(STATE_PAUSED);
        }
    }

    @Override
    public synchronized void Resume() {
        checkValid();
        if (mState == STATE_PAUSED) {
            mPlayClock = SystemClock.uptimeMillis();
            setState(STATE_PLAYING);
            scheduleCompletion();
        }
    }

    @Override
    public synchronized void SeekTo(long seek_time) {
        checkValid();
        if (mMovie == null) {
            return;
        }
        final long to = Math.max(0, Math.min(seek_time, mDuration));
        mPosition = to;
        mPlayClock = SystemClock.uptimeMillis();
        final IMctoPlayerHandler hd = mHd;
        post(new Runnable() {
            @Override
            public void run() {
                hd.OnSeekSuccess(to);
            }
        });
        scheduleCompletion();
    }

    @Override
    public synchronized void Stop() {
        checkValid();
        if (mState != STATE_STOPPED && mState != STATE_IDLE && mState != STATE_INITIALIZED) {
            mPosition = position();
            mCoreHandler.removeCallbacks(mCompletion);
            mEndStateReason = 1;
            setState(STATE_STOPPED);
        }
    }

    @Override
    public synchronized void Release() {
        checkValid();
        mCoreHandler.removeCallbacks(mCompletion);
        mState = STATE_IDLE;
        mValid = false;
        mHd = null;
        mMovie = null;
        mNextMovie = null;
        mWindow = null;
        log("release player " + mPlayerId);
    }

    @Override
    public synchronized void Retry() {
        checkValid();
        if (mMovie != null) {
            MctoPlayerMovieParams movie = mMovie;
            long at = position();
            movie.start_time = at;
            PrepareMovie(movie);
        }
    }

    @Override
    public synchronized long SetNextMovie(MctoPlayerMovieParams params) {
        checkValid();
        mNextMovie = params;
        return mPlayerId;
    }

    @Override
    public synchronized boolean StartNextMovie() {
        checkValid();
        if (mNextMovie == null) {
            return false;
        }
        MctoPlayerMovieParams next = mNextMovie;
        mNextMovie = null;
        PrepareMovie(next);
        final MctoPlayerMovieParams movie = next;
        mCoreHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (PumaPlayer.this) {
                    if (mValid && mMovie == movie && mState == STATE_PREPARED) {
                        Start();
                    }
                }
            }
        });
        return true;
    }

    @Override
    public synchronized int GetState() {
        checkValid();
        return mState;
    }

    @Override
    public long GetTime() {
        checkValid();
        return position();
    }

    @Override
    public long GetCurrentPts() {
        checkValid();
        return position();
    }

    @Override
    public synchronized long GetDuration() {
        checkValid();
        return mDuration;
    }

    /** Nothing is fetched over a network here, so the whole rest of the movie counts as buffered. */
    @Override
    public int GetBufferLength() {
        checkValid();
        if (mMovie == null || mLoadPaused) {
            return 0;
        }
        return (int) Math.max(0, mDuration - position());
    }

    @Override
    public boolean GetWaiting() {
        checkValid();
        return false;
    }

    @Override
    public synchronized int GetEndStateReason() {
        checkValid();
        return mEndStateReason;
    }

    @Override
    public synchronized MctoPlayerError GetErrorCode() {
        checkValid();
        return mLastError;
    }

    @Override
    public long GetNativePlayerID() {
        return mPlayerId;
    }

    @Override
    public IMctoPlayerHandler GetPlayerHandler() {
        return mHd;
    }

    @Override
    public synchronized String GetMovieJSON() {
        checkValid();
        JSONObject out = new JSONObject();
        if (mMovie == null) {
            return out.toString();
        }
        try {
            if (mDash != null) {
                // As the real core's, the movie JSON is the dash answer (its code and data).
                out = new JSONObject(mDash.toString());
            }
            out.put("tvid", mMovie.tvid);
            out.put("vid", mMovie.vid);
            out.put("type", mMovie.type);
            out.put("duration", mDuration);
            out.put("time", position());
            out.put("state", mState);
            out.put("bitstream", mCurrentSetting.bitstream != null ? mCurrentSetting.bitstream.bitstream : 0);
            out.put("subtitle", mSubtitleLanguage);
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    @Override
    public synchronized MctoPlayerVideoInfo GetVideoInfo() {
        checkValid();
        MctoPlayerVideoInfo info = new MctoPlayerVideoInfo();
        if (mMovie == null || mState < STATE_PREPARED) {
            return info;
        }
        info.valid = true;
        info.tvid = mMovie.tvid;
        info.has_audio = true;
        info.has_video = true;
        info.width = STAND_IN_VIDEO_WIDTH;
        info.height = STAND_IN_VIDEO_HEIGHT;
        if (mCurrentSetting.bitstream != null) {
            info.bitstream = mCurrentSetting.bitstream.bitstream;
            info.hdr_type = mCurrentSetting.bitstream.hdr_type;
            info.frame_rate = mCurrentSetting.bitstream.frame_rate;
        }
        info.total_current_movie_play_time = (int) position();
        return info;
    }

    @Override
    public synchronized MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        checkValid();
        if (mCurrentSetting.audiotrack_lang == null) {
            return new MctoPlayerAudioTrackLanguage[0];
        }
        return new MctoPlayerAudioTrackLanguage[]{mCurrentSetting.audiotrack_lang};
    }

    @Override
    public synchronized MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio_track) {
        checkValid();
        if (mCurrentSetting.bitstream == null) {
            return new MctoPlayerVideostream[0];
        }
        return new MctoPlayerVideostream[]{mCurrentSetting.bitstream};
    }

    @Override
    public synchronized MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        checkValid();
        return mCurrentSetting.audiotrack_lang;
    }

    @Override
    public synchronized MctoPlayerVideostream GetCurrentBitStream() {
        checkValid();
        return mCurrentSetting.bitstream;
    }

    /** Switches to the given stream and/or audio track (a null argument keeps the current one). */
    @Override
    public synchronized void SwitchStream(MctoPlayerVideostream video_stream, MctoPlayerAudioTrackLanguage audio_stream,
                                          MctoPlayerSwitchStreamParams switch_params) {
        checkValid();
        MctoPlayerMovieSetting next = new MctoPlayerMovieSetting();
        next.bitstream = video_stream != null ? video_stream : mCurrentSetting.bitstream;
        next.audiotrack_lang = audio_stream != null ? audio_stream : mCurrentSetting.audiotrack_lang;
        mCurrentSetting = next;
        if (mMovie != null) {
            mMovie.player_movie_setting = next;
        }
    }

    @Override
    public synchronized String GetSubtitleLanguages() {
        checkValid();
        return mSubtitleLanguage;
    }

    @Override
    public synchronized String GetCurrentSubtitleLanguage() {
        checkValid();
        return mSubtitleLanguage;
    }

    @Override
    public synchronized void SwitchSubtitle(String subtitle_languages) {
        checkValid();
        mSubtitleLanguage = subtitle_languages == null ? "" : subtitle_languages;
        final String json = mSubtitleLanguage;
        final IMctoPlayerHandler hd = mHd;
        post(new Runnable() {
            @Override
            public void run() {
                hd.OnSubtitleLanguageChanged(json);
            }
        });
    }

    /** No ads are played here (the ad network can't be had), so no ad is counting down. */
    @Override
    public int GetADCountDown() {
        checkValid();
        return 0;
    }

    /** The ad network can't be had: no ad command has an answer. */
    @Override
    public String InvokeAdCommand(int operation_id, String json_filter) {
        checkValid();
        log("player " + mPlayerId + " ad command " + operation_id);
        return "";
    }

    /** The stand-in has no core-side commands to carry out; each is logged and answered empty. */
    @Override
    public String InvokeMctoPlayerCommand(int operation_id, String json_filter) {
        checkValid();
        log("player " + mPlayerId + " command " + operation_id + " " + json_filter);
        return "";
    }

    @Override
    public synchronized void Login(MctoPlayerUserInfo user_info) {
        checkValid();
        mUserInfo = user_info;
    }

    @Override
    public synchronized void Logout() {
        checkValid();
        mUserInfo = null;
    }

    @Override
    public synchronized void PauseLoad() {
        checkValid();
        mLoadPaused = true;
    }

    @Override
    public synchronized void ResumeLoad() {
        checkValid();
        mLoadPaused = false;
    }

    @Override
    public synchronized int SetEnhance(boolean enable, int sharp, int den) {
        checkValid();
        mEnhance = enable;
        mEnhanceSharp = sharp;
        mEnhanceDen = den;
        return 0;
    }

    @Override
    public synchronized void SetEnhanceParam(int param) {
        checkValid();
        mEnhanceParam = param;
    }

    @Override
    public synchronized void SetMute(boolean mute) {
        checkValid();
        mMute = mute;
    }

    @Override
    public synchronized void SetVolume(int left_volume, int right_volume) {
        checkValid();
        mLeftVolume = left_volume;
        mRightVolume = right_volume;
    }

    @Override
    public synchronized void SetOverlayView(SurfaceView surface) {
        mOverlayView = surface;
    }

    @Override
    public synchronized void SetVideoRect(int x_offset, int y_offset, int width, int height) {
        checkValid();
        mRectX = x_offset;
        mRectY = y_offset;
        mRectWidth = width;
        mRectHeight = height;
    }

    @Override
    public synchronized void SetVideoScale(int scale) {
        checkValid();
        mVideoScale = scale;
    }

    @Override
    public synchronized int GetVideoScale() {
        checkValid();
        return mVideoScale;
    }

    @Override
    public synchronized void SetWindow(Object window, int viewtype) {
        checkValid();
        mWindow = window;
        mViewType = viewtype;
    }

    @Override
    public synchronized Object GetWindow() {
        checkValid();
        return mWindow;
    }

    /** Nothing is drawn here, so there is no surface to rebuild; the window is kept as it is. */
    @Override
    public void RecreateSurfaceView() {
        log("player " + mPlayerId + " recreate surface view");
    }

    @Override
    public synchronized void SkipTitleAndTail(boolean skip_title, boolean skip_tail) {
        checkValid();
        mSkipTitle = skip_title;
        mSkipTail = skip_tail;
        scheduleCompletion();
    }

    @Override
    public synchronized void Sleep() {
        checkValid();
        mSleeping = true;
    }

    @Override
    public synchronized void Wakeup() {
        checkValid();
        mSleeping = false;
    }

    /** No frame is decoded, so the snapshot the handler receives is empty (0x0). */
    @Override
    public synchronized void SnapShot(String file_path) {
        checkValid();
        final IMctoPlayerHandler hd = mHd;
        post(new Runnable() {
            @Override
            public void run() {
                hd.OnSnapShot(new byte[0], 0, 0, 0);
            }
        });
    }

    @Override
    public synchronized void Zoom(int operation_id, String value) {
        checkValid();
        mZoomOperation = operation_id;
        mZoomValue = value;
    }
}
