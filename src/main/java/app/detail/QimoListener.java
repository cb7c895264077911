/*
 * Callback contract for Qimo and device events: implementers receive device discovery, selection
 * and removal, connection changes, start, stop, pause, mute, volume, progress and completion
 * updates, and errors, and report readiness through isReady().
 */
package app.detail;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

public interface QimoListener {

  void onRemoved(Qimo qimo);

  void onComplete();

  void onError(int code, String... messages);

  void onPauseChanged(boolean playing);

  void onMuteChanged(boolean muted);

  void onVolumeChanged(int volume);

  void onProgress(long current, int total);

  boolean isReady();

  void onStart();

  void onStop();

  void onConnectionChanged(boolean connected);

  void onConnected();

  void onDisconnected();

  void onDeviceSelected(MQimoService.DeviceDesc device, boolean shouldPause);

  void onDeviceRemoved(MQimoService.DeviceDesc device);

  void onQimoFound(Qimo qimo);

  void onSearchResult(Qimo qimo, boolean isReplace);

  void onSwitched(Qimo qimo);
}
