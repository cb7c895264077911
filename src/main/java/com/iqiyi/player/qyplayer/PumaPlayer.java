/*
 * Wraps the native player so that it sits between native callbacks and the app's handler, and
 * drives a head-tracking sensor from playback events. Initialize saves the handler from the app
 * info and puts this object in its place. Every callback therefore arrives here first and is
 * passed on to the saved handler when one is set. The sensor is created in Initialize on most
 * platforms, started by OnPrepared for some videos, and stopped by certain state changes and by
 * Release. Its readings go back to the native side as a JSON command. The static methods only pass
 * through to NativeMediaPlayer's process-wide setup, query and teardown calls.
 */
package com.iqiyi.player.qyplayer;

import android.content.Context;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.NativeMediaPlayerBridge;
import com.iqiyi.player.nativemediaplayer.TVWhiteList;
import com.iqiyi.player.nativemediaplayer.WhiteList;
import com.iqiyi.player.nativemediaplayer.sensor.ISensorDataListener;
import com.iqiyi.player.nativemediaplayer.sensor.Sensor;
import com.iqiyi.player.nativemediaplayer.sensor.SensorData;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PumaPlayer
    extends NativeMediaPlayer
    implements ISensorDataListener, IQYPlayerHandler
{
  /**
   * Handler supplied by the app in Initialize; it is null before Initialize and after Release, and
   * while it is null every forwarded callback is dropped.
   */
  private IQYPlayerHandler mHd = null;
  /**
   * Stays null on platforms 3 and 8 and after Release, so every use checks for null first.
   */
  private Sensor mSensor = null;
  
  public static int InitializeIQiyiPlayer(QYPlayerParams params)
  {
    return NativeMediaPlayer.InitializeIQiyiPlayer(params);
  }
  
  public static boolean InitializeIQiyiP2PModule(QYPlayerP2PParams params, Context context)
  {
    return NativeMediaPlayer.InitializeIQiyiP2PModule(params, context);
  }
  
  public static String GetIQiyiPlayerInfo(int infoType)
  {
    return NativeMediaPlayer.GetQYPlayerInfo(infoType);
  }
  
  public static String GetIQiyiPlayerLog()
  {
    return NativeMediaPlayer.GetIQiyiPlayerLog();
  }
  
  public static String GetIQiyiPlayerVersion()
  {
    return NativeMediaPlayer.GetIQiyiPlayerVersion();
  }
  
  public static void SetIQiyiPlayerState(String state)
  {
    NativeMediaPlayer.SetIQiyiPlayerState(state);
  }
  
  public static void UninitializeIQiyiP2PModule()
  {
    NativeMediaPlayer.UninitializeIQiyiP2PModule();
  }
  
  public static void UnInitializeIQiyiPlayer()
  {
    NativeMediaPlayer.UnInitializeIQiyiPlayer();
  }
  
  @Override
  public synchronized String InvokeQYPlayerCommand(int command, String param)
  {
    // A param that is not JSON with an integer "enabled" key only prints the error; the command is
    // still forwarded unchanged.
    if (command == 2008)
    {
      try
      {
        // The "enabled" flag is parsed but not acted on here
        new JSONObject(param).getInt("enabled");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return super.InvokeQYPlayerCommand(command, param);
  }
  
  /**
   * Like each callback after it, this forwards to the app's handler and does nothing when none is
   * set; OnPlayerStateChanged and OnPrepared drive the sensor before forwarding.
   */
  @Override
  public void OnAdCallback(int type, String data)
  {
    if (this.mHd != null) {
      this.mHd.OnAdCallback(type, data);
    }
  }
  
  @Override
  public void OnAdPrepared()
  {
    if (this.mHd != null) {
      this.mHd.OnAdPrepared();
    }
  }
  
  @Override
  public void OnAudioTrackChanged(QYPlayerAudioTrackLanguage fromLanguage, QYPlayerAudioTrackLanguage toLanguage)
  {
    if (this.mHd != null) {
      this.mHd.OnAudioTrackChanged(fromLanguage, toLanguage);
    }
  }
  
  @Override
  public void OnAudioTrackChanging(QYPlayerAudioTrackLanguage fromLanguage, QYPlayerAudioTrackLanguage toLanguage, int reason)
  {
    if (this.mHd != null) {
      this.mHd.OnAudioTrackChanging(fromLanguage, toLanguage, reason);
    }
  }
  
  @Override
  public void OnBitStreamChanged(int fromBitStream, int toBitStream)
  {
    if (this.mHd != null) {
      this.mHd.OnBitStreamChanged(fromBitStream, toBitStream);
    }
  }
  
  @Override
  public void OnBitStreamChanging(int fromBitStream, int toBitStream, int reason)
  {
    if (this.mHd != null) {
      this.mHd.OnBitStreamChanging(fromBitStream, toBitStream, reason);
    }
  }
  
  @Override
  public void OnError(QYPlayerError error)
  {
    if (this.mHd != null) {
      this.mHd.OnError(error);
    }
  }
  
  @Override
  public void OnGotAudioData(int type, byte[] data, int size, double pts, double duration)
  {
    if (this.mHd != null) {
      this.mHd.OnGotAudioData(type, data, size, pts, duration);
    }
  }
  
  @Override
  public void OnLiveStreamCallback(int type, String data)
  {
    if (this.mHd != null) {
      this.mHd.OnLiveStreamCallback(type, data);
    }
  }
  
  @Override
  public void OnPlayerStateChanged(int state)
  {
    // Only the low 16 bits are compared, so a state of 0x10080 has low bits 128 and stops the
    // sensor, just as 128 or 32 would; the full state is still forwarded.
    if ((((0xFFFF & state) == 128) || ((state & 0xFFFF) == 32)) && (this.mSensor != null)) {
      this.mSensor.stop();
    }
    if (this.mHd != null) {
      this.mHd.OnPlayerStateChanged(state);
    }
  }
  
  @Override
  public void OnPrepared()
  {
    // A pano_type above 1 starts the sensor before the handler runs, so a value of 2 starts it
    // while 0 or 1 leaves it off.
    QYPlayerVideoInfo videoInfo = GetVideoInfo();
    if ((this.mSensor != null) && (videoInfo.pano_type > 1)) {
      this.mSensor.start();
    }
    if (this.mHd != null) {
      this.mHd.OnPrepared();
    }
  }
  
  @Override
  public void OnQYPlayerCallback(int type, String data)
  {
    if (this.mHd != null) {
      this.mHd.OnQYPlayerCallback(type, data);
    }
  }
  
  @Override
  public void OnSeekSuccess(long position)
  {
    if (this.mHd != null) {
      this.mHd.OnSeekSuccess(position);
    }
  }
  
  @Override
  public void OnSendPingback(int type, int value)
  {
    if (this.mHd != null) {
      this.mHd.OnSendPingback(type, value);
    }
  }
  
  @Override
  public void OnShowSubtitle(String subtitle)
  {
    if (this.mHd != null) {
      this.mHd.OnShowSubtitle(subtitle);
    }
  }
  
  @Override
  public void OnSnapShot(byte[] data, int size, int width, int height)
  {
    if (this.mHd != null) {
      this.mHd.OnSnapShot(data, size, width, height);
    }
  }
  
  @Override
  public void OnStart()
  {
    if (this.mHd != null) {
      this.mHd.OnStart();
    }
  }
  
  @Override
  public void OnSubtitleLanguageChanged(int language)
  {
    if (this.mHd != null) {
      this.mHd.OnSubtitleLanguageChanged(language);
    }
  }
  
  @Override
  public void OnTrialWatching(int type, long start, long end, String data)
  {
    if (this.mHd != null) {
      this.mHd.OnTrialWatching(type, start, end, data);
    }
  }
  
  @Override
  public void OnVideoRenderAreaChanged(int left, int top, int width, int height)
  {
    if (this.mHd != null) {
      this.mHd.OnVideoRenderAreaChanged(left, top, width, height);
    }
  }
  
  @Override
  public void OnWaiting(boolean waiting)
  {
    if (this.mHd != null) {
      this.mHd.OnWaiting(waiting);
    }
  }
  
  @Override
  public synchronized void Release()
  {
    // The listener is cleared and the sensor stopped before the native release; afterwards both
    // references are dropped, so later callbacks have nothing to forward to.
    if (this.mSensor != null)
    {
      this.mSensor.registerListener(null);
      this.mSensor.stop();
    }
    super.Release();
    this.mHd = null;
    this.mSensor = null;
  }
  
  @Override
  public synchronized boolean Initialize(QYPlayerAppInfo appInfo, Context context)
  {
    // The app's handler must be saved before this object replaces it; appInfo is changed in place,
    // so the caller's object ends up pointing at this player.
    this.mHd = appInfo.handler;
    appInfo.handler = this;
    // No sensor is created on platforms 3 and 8, so OnPrepared, OnPlayerStateChanged and Release
    // skip it there.
    if ((platform != 3) && (platform != 8))
    {
      this.mSensor = new Sensor(context);
      this.mSensor.registerListener(this);
    }
    // The hevc flag is pushed as a one-key JSON object built from WhiteList.hevc, and this happens
    // before the native initialization.
    NativeMediaPlayer.SetIQiyiPlayerState("{\"hevc_flag\":" + WhiteList.hevc + "}");
    return super.Initialize(appInfo, context);
  }
  
  @Override
  public synchronized void Sleep()
  {
    super.SetWindow(null);
    super.Sleep();
  }
  
  @Override
  public void onSensorDataChanged(SensorData sensorData)
  {
    try
    {
      // Builds {"head_view":[...]} with one number for each headView element, in order. It is sent
      // as command 2003 straight to the superclass, bypassing this class's synchronized override.
      // On a JSON error the trace is printed and that reading is dropped.
      JSONStringer stringer = new JSONStringer();
      stringer.object().key("head_view").array();
      int i = 0;
      float[] headView = sensorData.headView;
      int j = headView.length;
      while (i < j)
      {
        stringer.value(headView[i]);
        i += 1;
      }
      stringer.endArray().endObject();
      super.InvokeQYPlayerCommand(2003, stringer.toString());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public PumaPlayer()
    throws CreatePumaPlayerException
  {
    // On platforms 3 and 9, and on 8 when GetTVGType() returns 2, construction throws before any
    // native object exists unless TVWhiteList allows it.
    if ((platform == 3) || (platform == 9) || ((platform == 8) && (GetTVGType() == 2))) {
      if (!TVWhiteList.canCreatePumaPlayer) {
        throw new CreatePumaPlayerException("NO WHITE LIST, NOT ALLOWED TO CREATE PumaPlayer!!");
      }
    }
    // The native handle is created first because the bridge is built around it.
    this.native_media_player = native_CreateNativeMediaPlayer();
    Log.v("CLog", "NativeMediaPlayer:" + this.native_media_player);
    this.native_media_player_bridge = new NativeMediaPlayerBridge(this.native_media_player);
  }
}
