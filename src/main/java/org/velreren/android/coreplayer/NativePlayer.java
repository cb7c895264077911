/*
 * Wraps a native PumaPlayer engine in a SurfaceView so it can be driven through IPlayerControl,
 * tracking what the engine was told and what the caller asked for in mCurrentState and
 * mTargetState. initPlayer creates and initializes the engine once, logs in and binds it to the
 * surface after waiting for isCreated under mSurfaceHolderLock. setVideoPath then prepares
 * ordinary sources directly or routes live ones through a LiveController, whose onLivePrepareVideo
 * callback finishes preparation. Playback calls defer or only record intent when the surface is
 * not valid, and sleep/wakeup detach and rebind the window. Sizing methods fit or fill the view to
 * the source aspect ratio, and stopPlayback or release tear the engine down.
 */
package org.velreren.android.coreplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.Cupid;
import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerSettings;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.norvabex.player.nativemediaplayer.VideoScale;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.PlayerLogGate;
import org.velreren.android.corejar.common.model.ADCommand;
import org.velreren.android.corejar.common.model.BitStream;
import org.velreren.android.corejar.common.model.PlayerState;
import org.velreren.android.corejar.common.model.PlayerType;
import logging.AppLogger;
import org.velreren.android.corejar.model.VideoPathInfo;
import org.velreren.android.coreplayer.config.AreaModeConfig;
import org.velreren.android.coreplayer.utils.PlayerTimeStats;
import org.velreren.android.coreplayer.utils.PlayerTrace;
import org.velreren.basecore.config.RenderConfig;
import org.velreren.basecore.utils.ExceptionReporter;
import org.velreren.basecore.utils.SharedPreferencesHelper;
import org.velreren.context.mode.ModeContext;

public class NativePlayer extends SurfaceView implements IPlayerControl
{
  /**
   * Named values for mCurrentState and mTargetState; the methods assign the matching literals 0,
   * 1, 3 and 4 directly.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_PAUSED = 4;
  private static final int STATE_PLAYING = 3;
  private static final int STATE_PREPARING = 1;
  private static final String TAG = "NativePlayer";
  /**
   * Set by SleepPlayer and cleared by WakeupPlayer; while true, seekTo(int) only records the
   * position in mSeekToMesc instead of seeking.
   */
  boolean isSleeping;
  private final Context mContext;
  /**
   * Replaced by the codec entry from setHWVideoRenderArea; onMeasure only applies aspect-ratio
   * fitting while this equals 4.
   */
  private int mCurrentCodecType = 4;
  /**
   * mCurrentState follows what the engine was last told to do, while mTargetState keeps what the
   * caller asked for, so a start or pause requested before the surface is usable still leaves the
   * target recorded.
   */
  private int mCurrentState = 0;
  private int mDuration;
  private IMctoPlayerHandler mHandler;
  public LiveController mLiveController = null;
  /**
   * Position requested while sleeping; WakeupPlayer replays it when it is greater than 0, and a
   * real seek resets it to 0.
   */
  private int mSeekToMesc;
  private MctoPlayerSettings mSettings;
  private MctoPlayerUserInfo mUserInfo;
  /**
   * 0 selects fit and 3 selects fill in the sizing code; the value is also passed to the engine
   * through SetVideoScale.
   */
  private int mVideoScale = 0;
  /**
   * Size requested through setVideoViewSize; while either side is 0, onMeasure skips aspect
   * fitting.
   */
  private int mVideoViewHeight = 0;
  private int mVideoViewWidth = 0;
  /**
   * Source width divided by height; stays 0 until setVideoPath or setHWVideoRenderArea supplies a
   * positive value, and setVideoViewScale does nothing while it is 0.
   */
  private float widthHeightRatio;
  PumaPlayer native_player_ = null;
  int mTargetState = 0;
  /**
   * Assigned under mSurfaceHolderLock and marked volatile, so threads that read it without the
   * lock still see the latest holder.
   */
  volatile SurfaceHolder mSurfaceHolder = null;
  int mSurfaceWidth = 0;
  int mSurfaceHeight = 0;
  private MctoPlayerMovieParams info = null;
  /**
   * Latched to false after the first UnsatisfiedLinkError from GetBufferLength, so later calls
   * return 0 without touching the native method again.
   */
  private boolean isSupportBufferLength = true;
  /**
   * True when the current movie's type equals PlayerType.AT_LIVE; stopPlayback and release then
   * also unregister the LiveController.
   */
  private boolean isLiveControllerLiving = false;
  /**
   * Never reassigned within this class; SleepPlayer, setWindow and start all branch on it.
   */
  boolean isFirstSurface = true;
  /**
   * Record a wakeup or a startVideo request that arrived while the surface was not valid.
   */
  boolean isCallWakeup = false;
  boolean isCallStartVideo = false;
  /**
   * Last "open" value parsed from a command 3 payload by setCloseVideoStream; defaults to 1.
   */
  private int mCloseVideoStream = 1;
  /**
   * Guarded by mSurfaceHolderLock; setWindow waits on that lock until this is true, so whoever
   * sets it must also notify on the same lock for the wait to end.
   */
  boolean isCreated = false;
  final Object mSurfaceHolderLock = new Object();
  final SurfaceHolder.Callback mSHCallback = new SurfaceHolderCallback(this);

  /**
   * The handler is stored before initVideoView and before initNativePlayer later copies it into
   * MctoPlayerAppInfo; the engine itself is not created until initPlayer.
   */
  public NativePlayer(Context context, IMctoPlayerHandler handler)
  {
    super(context);
    AppLogger.info("fyt", "NativePlayer: NativePlayer");
    this.mContext = context;
    this.mHandler = handler;
    initVideoView();
  }

  private void initVideoView()
  {
    AppLogger.info("fyt", "NativePlayer: initVideoView");
    synchronized (this.mSurfaceHolderLock)
    {
      // Assigned under the same lock that setWindow and stopPlayback synchronize on, so those
      // paths see a consistent holder.
      this.mSurfaceHolder = getHolder();
    }
    this.mSurfaceHolder.addCallback(this.mSHCallback);
    this.mCurrentState = 0;
    this.mTargetState = 0;
  }

  /**
   * Creates the engine, initializes it with handler, settings, user info and a JSON extend_info,
   * then applies skip settings, logs in, sends command 7 and binds the surface. mSettings must be
   * non-null once an engine exists because its skip flags are read. Since setWindow waits for
   * isCreated, calling this before the surface exists stalls the calling thread until the surface
   * is reported.
   */
  private void initNativePlayer(String platformCode)
  {
    PlayerTrace.beginSection("NativePlayer.initNativePlayer");
    PlayerTimeStats.onInitStart();
    try
    {
      this.native_player_ = new PumaPlayer();
    }
    catch (CreatePumaPlayerException e)
    {
      // A failed construction leaves native_player_ null; every later step below checks for that,
      // and only setWindow and the timing calls still run.
      e.printStackTrace();
    }
    MctoPlayerAppInfo appInfo = new MctoPlayerAppInfo();
    appInfo.handler = this.mHandler;
    appInfo.settings = this.mSettings;
    appInfo.userinfo = this.mUserInfo;
    appInfo.extend_info = getAppInfo_extend_info(platformCode);
    PlayerTrace.beginSection("native_player_.Initialize");
    try
    {
      // If Initialize returns false, both trace sections are closed and the method returns early.
      // The login, setWindow and onInitEnd are then all skipped.
      if ((this.native_player_ != null) && (!this.native_player_.Initialize(appInfo, this.mContext)))
      {
        PlayerTrace.endSection();
        PlayerTrace.endSection();
        return;
      }
    }
    catch (UnsatisfiedLinkError e)
    {
      // native library unavailable: continue without initialization
    }
    PlayerTrace.endSection();
    if (this.native_player_ != null)
    {
      this.native_player_.SkipTitleAndTail(this.mSettings.skip_titles, this.mSettings.skip_trailer);
      this.native_player_.Login(this.mUserInfo);
      // The reply to command 7 is only logged; nothing else reads it.
      String result = this.native_player_.InvokeMctoPlayerCommand(7, "{\"open\":1}");
      AppLogger.verbose("NativePlayer", new Object[] { "capture commond string : ", result });
    }
    setWindow();
    PlayerTimeStats.onInitEnd();
    PlayerTrace.endSection();
  }

  /**
   * Builds a one-key JSON object: platformCode "abc" gives {"platform_code":"abc"}, and a null
   * code yields "{}" because org.json's put removes the key for null. A JSONException yields the
   * empty string.
   */
  private String getAppInfo_extend_info(String platformCode)
  {
    String result;
    try
    {
      JSONObject json = new JSONObject();
      json.put("platform_code", platformCode);
      result = json.toString();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      result = "";
    }
    return result;
  }

  public void needSkipDestroyTexture(boolean skip)
  {
  }

  /**
   * Builds the LiveController once and reuses it afterwards. Initialize is only called when the
   * handler also implements IMctoLiveHandler, and registration uses the engine's native id only
   * when an engine exists. Prepare runs on every call with the current info and mUserInfo, so
   * setVideoPath must have set info first.
   */
  private void initLiveController()
  {
    if (this.mLiveController == null)
    {
      this.mLiveController = new LiveController();
      if ((this.mHandler instanceof IMctoLiveHandler))
      {
        this.mLiveController.Initialize((IMctoLiveHandler)this.mHandler);
        AppLogger.debug("NativePlayer", "mLiveController   Initialize");
      }
      if (this.native_player_ != null)
      {
        this.mLiveController.RegisterPumaPlayer(this.native_player_.GetNativePlayerID());
        AppLogger.debug("NativePlayer", "mLiveController   RegisterPumaPlayer");
      }
    }
    this.mLiveController.Prepare(this.info, this.mUserInfo);
    AppLogger.debug("NativePlayer", "mLiveController   Prepare");
  }

  private void unRegisterLiveController()
  {
    if (this.mLiveController != null)
    {
      // Registering id 0 before Release detaches the engine from the controller; nulling the field
      // makes the next live setVideoPath build a fresh controller.
      this.mLiveController.RegisterPumaPlayer(0L);
      this.mLiveController.Release();
      this.mLiveController = null;
      AppLogger.debug("NativePlayer", "mLiveController   unRegisterLiveController");
    }
  }

  public void changeWindow(SurfaceView surfaceView, int width, int height)
  {
  }

  public void resetWindow()
  {
  }

  private void setWindow()
  {
    // wait until the surface callback reports the surface as created
    synchronized (this.mSurfaceHolderLock)
    {
      // The loop rechecks isCreated after every wakeup, so a spurious notify does not let it
      // proceed; an interrupt is printed and waiting resumes rather than aborting.
      while (!this.isCreated)
        try
        {
          this.mSurfaceHolderLock.wait();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
    }
    if ((this.isFirstSurface) && (this.native_player_ != null))
    {
      // This runs only on the first surface, and only when a PumaPlayer was constructed.
      this.native_player_.SetWindow(this.mSurfaceHolder, 2);
      // SetVideoRect is sent only when both surface dimensions are known; otherwise the window
      // stays bound without an explicit rectangle.
      if ((this.mSurfaceWidth > 0) && (this.mSurfaceHeight > 0))
      {
        this.native_player_.SetVideoRect(0, 0, this.mSurfaceWidth, this.mSurfaceHeight);
        AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: setWindow() native_player_.SetVideoRect [ 0 , 0 , ", Integer.valueOf(this.mSurfaceWidth), " , ", Integer.valueOf(this.mSurfaceHeight), " ]" });
        return;
      }
      AppLogger.info("NativePlayer", "NativePlayer: setWindow ignore ");
    }
  }

  /**
   * Hands info to the engine and moves both states to 1, which is what makes isInPlaybackState
   * true; native_player_ and info must both be non-null here.
   */
  private void prepareVideo()
  {
    AppLogger.info("NativePlayer", "NativePlayer: prepareVideo");
    PlayerTrace.beginSection("NativiePlayer.prepareVideo");
    this.native_player_.PrepareMovie(this.info);
    this.mCurrentState = 1;
    this.mTargetState = 1;
    PlayerTrace.endSection();
  }

  @Override
  public boolean canPause()
  {
    return true;
  }

  @Override
  public boolean canSeekBackward()
  {
    return true;
  }

  @Override
  public boolean canSeekForward()
  {
    return true;
  }

  @Override
  public int getBufferPercentage()
  {
    // Buffered plus played time as a share of duration: buffer 10000, time 20000 and duration
    // 60000 give 30000 * 100 / 60000 = 50. A zero duration or no engine returns 0 instead of
    // dividing.
    if ((this.native_player_ != null) && (this.native_player_.GetDuration() != 0L))
      return (int)((this.native_player_.GetBufferLength() + this.native_player_.GetTime()) * 100L / this.native_player_.GetDuration());
    return 0;
  }

  @Override
  public int getCurrentPosition()
  {
    if (this.native_player_ != null)
    {
      try
      {
        long time = this.native_player_.GetTime();
        // Values beyond the int range are reduced modulo 100000000 before the cast, e.g.
        // 2500000123 becomes 123; smaller values pass through unchanged.
        if (time > 2147483647L)
          time %= 100000000L;
        return (int)time;
      }
      catch (UnsatisfiedLinkError e)
      {
        AppLogger.info("NativePlayer", e.getMessage());
      }
    }
    return 0;
  }

  @Override
  public int getDuration()
  {
    if (this.native_player_ != null)
    {
      // The long duration is narrowed to int and cached in mDuration; -1 signals that there is no
      // engine.
      this.mDuration = (int)this.native_player_.GetDuration();
      return this.mDuration;
    }
    this.mDuration = -1;
    return this.mDuration;
  }

  @Override
  public boolean isPlaying()
  {
    if (this.native_player_ != null)
    {
      int state;
      try
      {
        state = this.native_player_.GetState();
      }
      catch (UnsatisfiedLinkError e)
      {
        AppLogger.info("NativePlayer", e.getMessage());
        state = 0;
      }
      // Bits 16 to 30 of the engine state carry the value compared here: a state of 0x00030005
      // yields (0x00030000) >> 16 = 3. A missing native method is treated as state 0.
      if (PlayerState.getObjectByValue((state & 0x7FFF0000) >> 16) == PlayerState.PS_Playing)
        return true;
    }
    return false;
  }

  @Override
  public void pause()
  {
    AppLogger.info("NativePlayer", "NativePlayer: pause: ");
    // The engine is paused and mCurrentState updated only when isPlaying reports true, but
    // mTargetState becomes 4 in every case so the paused intent is kept.
    if ((this.native_player_ != null) && (isPlaying()))
    {
      try
      {
        this.native_player_.Pause();
      }
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
      }
      this.mCurrentState = 4;
      AppLogger.info("NativePlayer", "NativePlayer: pause:  mCurrentState = STATE_PAUSED");
    }
    this.mTargetState = 4;
  }

  @Override
  public void pause(boolean requestPauseAds)
  {
    // Behaves exactly like pause(); requestPauseAds is only written to the log.
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: pause(boolean requestPauseAds): requestPauseAds = ", Boolean.valueOf(requestPauseAds) });
    if ((this.native_player_ != null) && (isPlaying()))
    {
      try
      {
        this.native_player_.Pause();
      }
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
      }
      this.mCurrentState = 4;
      AppLogger.info("NativePlayer", "NativePlayer: pause:  mCurrentState = STATE_PAUSED");
    }
    this.mTargetState = 4;
  }

  @Override
  public void start()
  {
    // On the first surface, when no valid play state exists yet, nothing reaches the engine and
    // only mTargetState records the request. Otherwise the window is rebound if the engine has
    // lost it and playback continues with Resume, whereas startVideo uses Start.
    if ((!isVaildPlayState()) && (this.isFirstSurface))
    {
      AppLogger.info("NativePlayer", "NativePlayer: start:  save status STATE_PLAYING");
    }
    else
    {
      if ((this.native_player_.GetWindow() == null) && (this.mSurfaceHolder != null))
      {
        AppLogger.info("NativePlayer", "NativePlayer: start:1:");
        this.native_player_.SetWindow(this.mSurfaceHolder, 2);
      }
      this.native_player_.Resume();
      this.mCurrentState = 3;
      AppLogger.info("NativePlayer", "NativePlayer: start:  mCurrentState = STATE_PLAYING");
    }
    this.mTargetState = 3;
  }

  @Override
  public void seekTo(int position)
  {
    AppLogger.info("NativePlayer", "NativePlayer: seekTo: ", Integer.valueOf(position));
    // While sleeping the position is only stored for WakeupPlayer to replay. Otherwise, with
    // duration 60000 and position 59500 the gap is 500, so SeekTo(60000) is sent; a position past
    // the duration also gives a gap below 1000 and seeks to the end.
    if (this.isSleeping)
    {
      this.mSeekToMesc = position;
    }
    else if (this.native_player_ != null)
    {
      // seeking into the last second jumps straight to the end
      if (this.native_player_.GetDuration() - position < 1000L)
        this.native_player_.SeekTo(this.native_player_.GetDuration());
      else
        this.native_player_.SeekTo(position);
      // Clearing the pending position after a real seek keeps WakeupPlayer from repeating it.
      this.mSeekToMesc = 0;
    }
  }

  @Override
  public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
  {
  }

  @Override
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
  {
  }

  @Override
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
  {
  }

  @Override
  public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
  {
  }

  @Override
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
  {
  }

  @Override
  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
  {
  }

  @Override
  public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
  {
  }

  @Override
  public void setVideoPath(String path)
  {
  }

  @Override
  public void setVideoPath(VideoPathInfo pathInfo)
  {
    // A null pathInfo does nothing. A non-positive ratio from pathInfo keeps the previous
    // widthHeightRatio instead of resetting it.
    if (pathInfo != null)
    {
      PlayerTrace.beginSection("NativePlayer.setVideoPath");
      this.info = pathInfo.getMovieParams();
      if (pathInfo.getWidthHeightRatio() > 0.0F)
        this.widthHeightRatio = pathInfo.getWidthHeightRatio();
      // Live sources are not prepared here; for them prepareVideo is reached through
      // onLivePrepareVideo after the controller has been prepared.
      this.isLiveControllerLiving = this.info.type == PlayerType.AT_LIVE.getValue();
      if (this.isLiveControllerLiving)
        initLiveController();
      else
        prepareVideo();
      PlayerTimeStats.onVideoPathSet();
      // A mismatch between the recorded and the current area mode is reported once, then
      // initAreaMode is set to -1 so later calls skip the check.
      if ((AreaModeConfig.initAreaMode != -1) && (AreaModeConfig.initAreaMode != ModeContext.getAreaMode().ordinal()))
      {
        ExceptionReporter.report("initApp areaMode = " + AreaModeConfig.initAreaMode + " but real areaMode = " + ModeContext.getAreaMode().ordinal(), 5);
        AreaModeConfig.initAreaMode = -1;
      }
      PlayerTrace.endSection();
    }
  }

  @Override
  public void startVideo()
  {
    // Sends Start only when the engine is prepared and the surface is valid; otherwise
    // isCallStartVideo records the request. mTargetState becomes 3 either way.
    if (isVaildPlayState())
    {
      this.native_player_.Start();
      this.mCurrentState = 3;
      AppLogger.info("NativePlayer", "NativePlayer: startVideo:  mCurrentState = STATE_PLAYING_VIDEO");
    }
    else
    {
      this.isCallStartVideo = true;
      AppLogger.info("NativePlayer", "NativePlayer: startVideo:  save status STATE_PLAYING_VIDEO");
    }
    this.mTargetState = 3;
  }

  @Override
  public void stopLoad()
  {
    // Maps directly to the engine's PauseLoad; startLoad below is its counterpart through
    // ResumeLoad.
    if (this.native_player_ != null)
    {
      AppLogger.log("NativePlayer", (Object)"native_player_reload PauseLoad()");
      this.native_player_.PauseLoad();
    }
  }

  @Override
  public void startLoad()
  {
    if (this.native_player_ != null)
    {
      AppLogger.log("NativePlayer", (Object)"native_player_reload ResumeLoad()");
      this.native_player_.ResumeLoad();
    }
  }

  @Override
  public void stopPlayback(boolean releasePlayer)
  {
    // The engine is stopped and mCurrentState reset whenever it exists; only with releasePlayer is
    // it released, its surface callback removed, the handler dropped and mTargetState reset.
    // PlayerLogGate is disabled only when an engine was present.
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: stopPlayback: release =", Boolean.valueOf(releasePlayer) });
    if (this.isLiveControllerLiving)
      unRegisterLiveController();
    if (this.native_player_ != null)
    {
      this.mCurrentState = 0;
      this.native_player_.Stop();
      if (releasePlayer)
      {
        PlayerTimeStats.onReleaseStart();
        // Release and removeCallback run while holding mSurfaceHolderLock, so they cannot
        // interleave with other code holding that lock, such as the holder assignment in
        // initVideoView.
        synchronized (this.mSurfaceHolderLock)
        {
          this.native_player_.Release();
          if (this.mSurfaceHolder != null)
            this.mSurfaceHolder.removeCallback(this.mSHCallback);
        }
        this.mHandler = null;
        this.native_player_ = null;
        this.mTargetState = 0;
        PlayerTimeStats.onReleaseEnd();
      }
      PlayerLogGate.setEnabled(false);
    }
  }

  public void release(boolean clear)
  {
    // Unlike stopPlayback, this detaches the window before Release and leaves mTargetState and the
    // surface callback as they are; clear is only logged.
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: release: clear = ", Boolean.valueOf(clear) });
    if (this.isLiveControllerLiving)
      unRegisterLiveController();
    if (this.native_player_ != null)
    {
      this.native_player_.SetWindow(null, 0);
      this.native_player_.Release();
      this.mHandler = null;
      this.native_player_ = null;
      this.mCurrentState = 0;
      AppLogger.info("NativePlayer", "NativePlayer: release:  mCurrentState = STATE_IDLE");
      PlayerLogGate.setEnabled(false);
    }
  }

  @Override
  public View getVideoView()
  {
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: getVideoView: mSurfaceView=", Integer.valueOf(getWidth()), "::", Integer.valueOf(this.mSurfaceWidth), "::", Integer.valueOf(this.mSurfaceHeight), "::", Integer.valueOf(getHeight()) });
    return this;
  }

  public String getVersion()
  {
    // Joins the engine version and the Cupid SDK version with a single space.
    return PumaPlayer.GetMctoPlayerVersion() + " " + Cupid.getSdkVersion();
  }

  @Override
  public MctoPlayerAudioTrackLanguage getCurrentAudioTrack()
  {
    if (this.native_player_ != null)
      return this.native_player_.GetCurrentAudioTrack();
    return null;
  }

  @Override
  public MctoPlayerAudioTrackLanguage[] getAudioTracks()
  {
    if (this.native_player_ != null)
      return this.native_player_.GetAudioTracks();
    return null;
  }

  public void switchAudioStream(MctoPlayerAudioTrackLanguage language)
  {
    if (this.native_player_ != null)
      this.native_player_.SwitchAudioStream(language);
  }

  public int getViewWidth()
  {
    return this.mSurfaceWidth;
  }

  public int getViewHeight()
  {
    return this.mSurfaceHeight;
  }

  public void setVideoViewSize(int width, int height)
  {
    // Keeps the current mVideoScale, resends it to the engine, then resizes the layout to the new
    // size.
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer setVideoViewSize:  width=", Integer.valueOf(width), "height=", Integer.valueOf(height) });
    this.mVideoViewHeight = height;
    this.mVideoViewWidth = width;
    if (this.native_player_ != null)
      this.native_player_.SetVideoScale(this.mVideoScale);
    setVideoViewScale(this.mVideoViewWidth, this.mVideoViewHeight);
  }

  @Override
  public void setVideoViewSize(int width, int height, boolean fullScreen)
  {
    this.mVideoViewHeight = height;
    this.mVideoViewWidth = width;
    // fullScreen selects fill (3); otherwise fit (0).
    this.mVideoScale = fullScreen ? 3 : 0;
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer setVideoViewSize: width=", Integer.valueOf(width), "height=", Integer.valueOf(height), " mVideoScale=", Integer.valueOf(this.mVideoScale) });
    if (this.native_player_ != null)
    {
      this.native_player_.SetVideoScale(this.mVideoScale);
      // Render effect 6 is requested only in fill mode with RenderConfig enabled; every other case
      // sends 1. These go through invokeQYPlayerCommand, whose command 3 handling does not apply
      // to 2002.
      if ((RenderConfig.isRenderEffectEnabled()) && (this.mVideoScale == 3))
        invokeQYPlayerCommand(2002, "{\"render_effect\":6}");
      else
        invokeQYPlayerCommand(2002, "{\"render_effect\":1}");
    }
    setVideoViewScale(this.mVideoViewWidth, this.mVideoViewHeight);
  }

  @Override
  public int getAudioSessionId()
  {
    return 0;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Starts from the requested size, then for codec type 4 outside fill mode, with a known view
    // size, shrinks one side to the source ratio. Example: 1920x1200 with ratio 16/9 gives 1.6,
    // below 1.778, so height becomes round(1920 / 1.778) = 1080.
    int width = getDefaultSize(this.mVideoViewWidth, widthMeasureSpec);
    int height = getDefaultSize(this.mVideoViewHeight, heightMeasureSpec);
    if ((this.mCurrentCodecType == 4) && (this.mVideoScale != 3) && (this.mVideoViewWidth > 0) && (this.mVideoViewHeight > 0))
    {
      if ((double)width / height < this.widthHeightRatio)
        height = Math.round(width / this.widthHeightRatio);
      else
        width = Math.round(height * this.widthHeightRatio);
    }
    setMeasuredDimension(width, height);
  }

  private void setVideoViewScale(int width, int height)
  {
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer setVideoViewScale: height=", Integer.valueOf(height), "width=", Integer.valueOf(width) });
    // Fill mode grows the shorter side so the view covers the area, fit mode shrinks the longer
    // side. With 1920x1200 and ratio 16/9, fill gives width round(1200 * 1.778) = 2133 while fit
    // gives height 1080.
    if (this.widthHeightRatio != 0.0F)
    {
      if (this.mVideoScale == 3)
      {
        if ((double)width / height < this.widthHeightRatio)
          width = Math.round(height * this.widthHeightRatio);
        else
          height = Math.round(width / this.widthHeightRatio);
      }
      else if ((double)width / height < this.widthHeightRatio)
        height = Math.round(width / this.widthHeightRatio);
      else
        width = Math.round(height * this.widthHeightRatio);
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      // When the view has no layout params, the computed size is only logged and nothing is
      // resized.
      if (layoutParams != null)
      {
        layoutParams.height = height;
        layoutParams.width = width;
        AppLogger.debug("NativePlayer", new Object[] { "setVideoViewScale: height=", Integer.valueOf(height), "width=", Integer.valueOf(width) });
        setLayoutParams(layoutParams);
      }
      else
      {
        AppLogger.info("NativePlayer", "setVideoViewScale: ingore");
      }
    }
  }

  @Override
  public void setNextMovieInfo(MctoPlayerMovieParams params, Context context)
  {
    AppLogger.info("NativePlayer", "NativePlayer: setNextMovieInfo: ");
    // Queues the next movie, then sets skipping of both title and tail from the KEY_SETTING_SKIP
    // preference: only the string "1" enables it, and a missing key reads as "-1", which disables
    // it.
    if ((this.native_player_ != null) && (params != null))
    {
      this.native_player_.SetNextMovie(params);
      if (SharedPreferencesHelper.getString(context, "KEY_SETTING_SKIP", "-1").equals("1"))
        this.native_player_.SkipTitleAndTail(true, true);
      else
        this.native_player_.SkipTitleAndTail(false, false);
    }
  }

  @Override
  public void changeRate(int rate)
  {
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: changeRate: rate=", Integer.valueOf(rate), "SwitchBitStream: ", BitStream.getObjectByValue(rate) });
    // The rate is converted to a BitStream and back to its value before being passed to
    // SwitchBitStream.
    if (this.native_player_ != null)
      this.native_player_.SwitchBitStream(BitStream.getObjectByValue(rate).getValue());
  }

  @Override
  public int getAdsTimeLength()
  {
    AppLogger.info("NativePlayer", "NativePlayer: getAdsTimeLength: ");
    int seconds = 0;
    if (this.native_player_ != null)
    {
      try
      {
        // Milliseconds become whole seconds by integer division, so 15500 gives 15; any exception
        // or missing native method leaves 0.
        seconds = this.native_player_.GetADCountDown() / 1000;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
      }
    }
    return seconds;
  }

  @Override
  public String adCommand(ADCommand command, String params)
  {
    // Returns the empty string when there is no engine or the native method is missing.
    String result = "";
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: adCommand: ", command });
    try
    {
      if (this.native_player_ != null)
        result = this.native_player_.InvokeAdCommand(command.getValue(), params);
    }
    catch (UnsatisfiedLinkError e)
    {
      AppLogger.info("NativePlayer", e.getMessage());
    }
    return result;
  }

  @Override
  public BitStream[] GetBitStreams(MctoPlayerAudioTrackLanguage language)
  {
    AppLogger.info("NativePlayer", "NativePlayer: GetBitStreams: ");
    // Returns null without an engine; otherwise the engine's stream values are converted with
    // BitStream.getBitStreams.
    if (this.native_player_ != null)
      return BitStream.getBitStreams(this.native_player_.GetBitStreams(language));
    return null;
  }

  @Override
  public String GetMovieJSON()
  {
    if (this.native_player_ != null)
      return this.native_player_.GetMovieJSON();
    return "";
  }

  @Override
  public BitStream GetCurrentBitStream()
  {
    if (this.native_player_ != null)
    {
      try
      {
        // The native value is read twice, once only for logging. A missing native method falls
        // back to BS_High, while a missing engine returns null.
        AppLogger.debug("qiyippsplay", "NativePlayer", "NativePlayer: GetCurrentBitStream: ", Integer.valueOf(this.native_player_.GetCurrentBitStream()));
        return BitStream.getObjectByValue(this.native_player_.GetCurrentBitStream());
      }
      catch (UnsatisfiedLinkError e)
      {
        return BitStream.BS_High;
      }
    }
    return null;
  }

  @Override
  public int[] GetSubtitleLanguages()
  {
    int[] languages = null;
    if (this.native_player_ != null)
    {
      try
      {
        // The native list is fetched twice, once for the log; a missing engine or native method
        // leaves the result null.
        AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: GetSubtitleLanguages: ", Arrays.toString(this.native_player_.GetSubtitleLanguages()) });
        languages = this.native_player_.GetSubtitleLanguages();
      }
      catch (UnsatisfiedLinkError e)
      {
      }
    }
    return languages;
  }

  @Override
  public int GetCurrentSubtitleLanguage()
  {
    // -1 is returned when there is no engine or the native method is missing.
    int language = -1;
    if (this.native_player_ != null)
    {
      try
      {
        AppLogger.debug("qiyippsplay", "NativePlayer", "NativePlayer: GetCurrentSubtitleLanguage: ", Integer.valueOf(this.native_player_.GetCurrentSubtitleLanguage()));
        language = this.native_player_.GetCurrentSubtitleLanguage();
      }
      catch (UnsatisfiedLinkError e)
      {
      }
    }
    return language;
  }

  public void SwitchSubtitle(int language)
  {
    AppLogger.debug("qiyippsplay", "NativePlayer", "NativePlayer: SwitchSubtitle: ", Integer.valueOf(language));
    if (this.native_player_ != null)
      this.native_player_.SwitchSubtitle(language);
  }

  @Override
  public void setHWVideoRenderArea(Bundle bundle)
  {
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer setHWVideoRenderArea() mBundle = ", bundle });
    // Absent keys read as 0 from the Bundle, so a missing width or height skips everything, and a
    // missing codec sets mCurrentCodecType to 0; only a codec of -1 or lower keeps the old value.
    if (bundle != null)
    {
      int width = bundle.getInt("width");
      int height = bundle.getInt("height");
      if ((height != 0) && (width != 0))
      {
        int codec = bundle.getInt("codec");
        if (codec > -1)
          this.mCurrentCodecType = codec;
        // For example, width 1280 and height 720 give 1280 * 1.0 / 720 = 1.7778.
        float ratio = width * 1.0F / height;
        if (this.widthHeightRatio != ratio)
        {
          this.widthHeightRatio = ratio;
          // The new ratio is stored regardless; the layout is recomputed only when an engine
          // exists, the view is not in fill mode and layout params are present.
          if (this.native_player_ == null)
          {
            AppLogger.info("NativePlayer", "native_player_  =  null");
          }
          else if (this.mVideoScale != 3)
          {
            if (getLayoutParams() == null)
            {
              AppLogger.info("NativePlayer", "get layout params is null");
            }
            else
            {
              AppLogger.debug("NativePlayer", new Object[] { " widthHeightRatio=", Float.valueOf(this.widthHeightRatio), "mSurfaceWidth=", Integer.valueOf(this.mSurfaceWidth), " mSurfaceHeight=", Integer.valueOf(this.mSurfaceHeight) });
              // A requested view size wins; the surface size is used for each side that has no
              // requested size yet.
              setVideoViewScale(this.mVideoViewWidth > 0 ? this.mVideoViewWidth : this.mSurfaceWidth, this.mVideoViewHeight > 0 ? this.mVideoViewHeight : this.mSurfaceHeight);
            }
          }
        }
      }
    }
  }

  public void SleepPlayer()
  {
    AppLogger.info("NativePlayer", "NativePlayer: SleepPlayer");
    // Sleeps only once, only on the first surface and only for a prepared engine: the window is
    // detached before Sleep, and isSleeping is set last, so an exception from the engine leaves it
    // false.
    if ((this.isFirstSurface) && (this.native_player_ != null) && (!this.isSleeping))
    {
      try
      {
        if (isInPlaybackState())
        {
          this.native_player_.SetWindow(null, 0);
          this.native_player_.Sleep();
          this.isSleeping = true;
        }
      }
      catch (Exception e)
      {
        AppLogger.info("NativePlayer", e.getMessage());
      }
      AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: native_player_.SleepPlayer isSleeping=", Boolean.valueOf(this.isSleeping) });
    }
  }

  public void WakeupPlayer()
  {
    PlayerTrace.beginSection("NativePlayer.WakeupPlayer");
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: 进入WakeupPlayer方法  isSleeping = ", Boolean.valueOf(this.isSleeping), "mCurrentSate=", Integer.valueOf(this.mCurrentState) });
    if (this.native_player_ != null)
    {
      // Without a valid surface the engine stays asleep and only isCallWakeup records the request.
      if (this.isSleeping)
      {
        if (isVaildPlayState())
        {
          // The surface is rebound before Wakeup so the engine resumes with a window to draw into.
          this.native_player_.SetWindow(this.mSurfaceHolder, 2);
          this.native_player_.Wakeup();
          // isSleeping is cleared before replaying the seek; otherwise seekTo would just store the
          // position again instead of reaching the engine.
          this.isSleeping = false;
          if (this.mSeekToMesc > 0)
            seekTo(this.mSeekToMesc);
          AppLogger.info("NativePlayer", "NativePlayer: WakeupPlayer real do");
        }
        else
        {
          this.isCallWakeup = true;
          AppLogger.info("NativePlayer", "NativePlayer: WakeupPlayer save status");
        }
      }
    }
    PlayerTrace.endSection();
  }

  @Override
  public void Login(MctoPlayerUserInfo userInfo)
  {
    // userInfo must be non-null, since its toString is logged even when there is no engine.
    AppLogger.debug("NativePlayer", new Object[] { "NativePlayer: Login: ", userInfo.toString() });
    if (this.native_player_ != null)
      this.native_player_.Login(userInfo);
  }

  public void Logout()
  {
    AppLogger.info("NativePlayer", "NativePlayer: Logout: ");
    if (this.native_player_ != null)
      this.native_player_.Logout();
  }

  public void SetVideoScale(VideoScale scale)
  {
    AppLogger.info("NativePlayer", "NativePlayer: SetVideoScale: ");
    if (this.native_player_ != null)
      this.native_player_.SetVideoScale(0);
  }

  @Override
  public void SetMute(boolean mute)
  {
    if (this.native_player_ != null)
      this.native_player_.SetMute(mute);
  }

  public void SetLiveMessage(int msgType, String msgParam)
  {
    // Forwarded only when a LiveController exists; the message is logged in both cases.
    if (this.mLiveController != null)
      this.mLiveController.SetLiveMessage(msgType, msgParam);
    AppLogger.verbose("NativePlayer", new Object[] { "SetLiveMessage msg_type = ", Integer.valueOf(msgType), " msg_param=", msgParam });
  }

  @Override
  public void setSpeedType(int speed)
  {
    if (this.native_player_ != null)
    {
      try
      {
        // Sends {"playback_speed": speed} as command 2018; a JSON failure is printed and nothing
        // is sent.
        JSONObject json = new JSONObject();
        json.put("playback_speed", speed);
        this.native_player_.InvokeMctoPlayerCommand(2018, json.toString());
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void initPlayer(MctoPlayerSettings settings, MctoPlayerUserInfo userInfo, String platformCode)
  {
    // Settings and user info are replaced on every call, but the engine is created only while none
    // exists; initLiveController and onLiveControllerPrepare still read the latest mUserInfo.
    this.mSettings = settings;
    this.mUserInfo = userInfo;
    if (this.native_player_ == null)
      initNativePlayer(platformCode);
  }

  public void setVolume(int left, int right)
  {
    if (this.native_player_ != null)
      this.native_player_.SetVolume(left, right);
  }

  @Override
  public MctoPlayerVideoInfo getVideoInfo()
  {
    if (this.native_player_ != null)
      return this.native_player_.GetVideoInfo();
    return null;
  }

  @Override
  public void setGyroEnable(boolean enable)
  {
    if (this.native_player_ != null)
    {
      try
      {
        // The boolean is sent as 1 or 0 under the key "enabled" with command 2008.
        this.native_player_.InvokeMctoPlayerCommand(2008, new JSONObject().put("enabled", enable ? 1 : 0).toString());
        AppLogger.verbose("NativePlayer", new Object[] { "InvokeQYPlayerCommand", "2008 :enabled = ", Boolean.valueOf(enable) });
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setLiveStatus(int liveType, int liveStatus)
  {
    // Forwards liveStatus to the LiveController when one exists.
    if (this.mLiveController != null)
      this.mLiveController.SetLiveStatus(liveStatus);
  }

  @Override
  public int getBufferLength()
  {
    int length = 0;
    // Once the native method has been found missing, this returns 0 immediately on every later
    // call.
    if (this.isSupportBufferLength)
    {
      try
      {
        if (this.native_player_ != null)
          length = this.native_player_.GetBufferLength();
      }
      catch (UnsatisfiedLinkError e)
      {
        this.isSupportBufferLength = false;
      }
    }
    return length;
  }

  @Override
  public long getLiveCurrentTime()
  {
    // Returns the raw long time, without the modulo reduction applied in getCurrentPosition.
    if (this.native_player_ != null)
      return this.native_player_.GetTime();
    return 0L;
  }

  @Override
  public void seekTo(long position)
  {
    // Unlike seekTo(int), this neither checks isSleeping nor moves seeks near the end to the exact
    // duration.
    AppLogger.debug("qiyippsplay", "NativePlayer", "NativePlayer: long seekTo: ", Long.valueOf(position));
    if (this.native_player_ != null)
      this.native_player_.SeekTo(position);
  }

  @Override
  public long getEPGServerTime()
  {
    // Returns 0 when no LiveController exists.
    if (this.mLiveController != null)
    {
      long serverTime = this.mLiveController.GetServerTime();
      AppLogger.info("qiyippsplay", "NativePlayer", "getEPGServerTime  servertime = ", Long.valueOf(serverTime));
      return serverTime;
    }
    return 0L;
  }

  @Override
  public void setRenderEffect(int renderEffect)
  {
    if (this.native_player_ != null)
    {
      JSONObject json = new JSONObject();
      try
      {
        json.put("render_effect", renderEffect);
        AppLogger.verbose("InvokeQYPlayerCommand", new Object[] { "2002 ", json.toString() });
        this.native_player_.InvokeMctoPlayerCommand(2002, json.toString());
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void seZoom(int zoom)
  {
    if (this.native_player_ != null)
      this.native_player_.Zoom(zoom);
  }

  @Override
  public boolean isVRMode()
  {
    // Queries command 2010 with an empty object; true only when the reply's render_effect is 2 or
    // 4. An empty reply, a missing key or malformed JSON gives false.
    boolean vrMode = false;
    if (this.native_player_ != null)
    {
      try
      {
        String result = this.native_player_.InvokeMctoPlayerCommand(2010, "{}");
        if (!TextUtils.isEmpty(result))
        {
          JSONObject json = new JSONObject(result);
          if (json.has("render_effect"))
          {
            int renderEffect = json.getInt("render_effect");
            if ((renderEffect == 2) || (renderEffect == 4))
              vrMode = true;
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return vrMode;
  }

  public int getVRMode()
  {
    // Returns the reply's render_effect as it stands, or 1 when there is no engine, no reply, no
    // key or malformed JSON.
    if (this.native_player_ != null)
    {
      try
      {
        String result = this.native_player_.InvokeMctoPlayerCommand(2010, "{}");
        if (!TextUtils.isEmpty(result))
        {
          JSONObject json = new JSONObject(result);
          if (json.has("render_effect"))
            return json.getInt("render_effect");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return 1;
  }

  @Override
  public String invokeQYPlayerCommand(int command, String jsonStr)
  {
    if (this.native_player_ != null)
    {
      AppLogger.debug("InvokeQYPlayerCommand", new Object[] { "command:", Integer.valueOf(command), "jsonStr:", jsonStr });
      // Inspected before forwarding so that a command 3 whose "open" stays 1 also runs setWindow.
      setCloseVideoStream(command, jsonStr);
      return this.native_player_.InvokeMctoPlayerCommand(command, jsonStr);
    }
    return "";
  }

  private void setCloseVideoStream(int command, String jsonStr)
  {
    // Only command 3 with a non-null payload is inspected: {"open":0} stores 0 and skips
    // setWindow, while "{}" or unparsable text stores 1 and calls setWindow, which can block until
    // isCreated is true.
    if ((jsonStr != null) && (command == 3))
    {
      try
      {
        this.mCloseVideoStream = new JSONObject(jsonStr).optInt("open", 1);
      }
      catch (JSONException e)
      {
        this.mCloseVideoStream = 1;
      }
      if (this.mCloseVideoStream == 1)
        setWindow();
    }
  }

  @Override
  public boolean isVRSource()
  {
    // False without an engine or video info, and for pano_type 0 or 1; any other pano_type counts
    // as a VR source. GetVideoInfo is called again for each read.
    boolean vrSource = true;
    if ((this.native_player_ != null) && (this.native_player_.GetVideoInfo() != null))
    {
      AppLogger.verbose("qiyippsplay", new Object[] { "NativePlayer", "GetVideoInfo().pano_type = ", Integer.valueOf(this.native_player_.GetVideoInfo().pano_type) });
      if ((this.native_player_.GetVideoInfo().pano_type == 1) || (this.native_player_.GetVideoInfo().pano_type == 0))
        vrSource = false;
    }
    else
    {
      vrSource = false;
    }
    return vrSource;
  }

  @Override
  public void autoSkipChange(boolean skip)
  {
    if (this.native_player_ != null)
      this.native_player_.SkipTitleAndTail(skip, skip);
  }

  public void clear()
  {
    if (this.native_player_ != null)
      this.native_player_ = null;
  }

  final boolean isInPlaybackState()
  {
    // True from prepareVideo until stopPlayback or release sets mCurrentState back to 0.
    return (this.native_player_ != null) && (this.mCurrentState != 0) && (this.mTargetState != 0);
  }

  private boolean isVaildPlayState()
  {
    // Adds a valid surface on top of a prepared engine, which start, startVideo and WakeupPlayer
    // require before driving the engine.
    return (isInPlaybackState()) && (this.mSurfaceHolder != null) && (this.mSurfaceHolder.getSurface().isValid());
  }

  @Override
  public void onLivePrepareVideo(boolean isLive, long start_time, long end_time, long server_time, String vrs_vd_data)
  {
    // Copies start_time and vrs_vd_data into info and prepares it; info must already have been set
    // by setVideoPath.
    this.info.start_time = start_time;
    this.info.vrs_vd_data = vrs_vd_data;
    prepareVideo();
    AppLogger.debug("NativePlayer", "livecallback, PrepareVideo");
  }

  public void onLiveControllerPrepare()
  {
    // Re-prepares with the current info and mUserInfo; does nothing before initLiveController has
    // created a controller or after it was unregistered.
    if (this.mLiveController != null)
      this.mLiveController.Prepare(this.info, this.mUserInfo);
  }
}
