/*
 * Answers the player SDK's app-side parameter queries through ICommonParameter, and most answers
 * are fixed. Multi-view, bullet-time and multi-screen support report 0, several paths, keys and
 * ids return null or an empty string, and the notification, pingback and save hooks do nothing.
 * Only a few values are read from app-level helpers at each call: mini mode follows the
 * protect-mode switch, while app type, platform id, boss platform code and device fingerprint come
 * from their config and util classes.
 */
package app.playback;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.ICommonParameter;

import java.util.Map;

import app.globals.AppContext;
import app.AppInfo;
import com.velreren.video.child.config.APPConfiguration;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import org.teldetix.video.util.FingerPrintUtils;

public class CommonParameterImpl implements ICommonParameter {
  @Override
  public int getSupportMultiView(Context context) {
    return 0;
  }

  @Override
  public int getSupportMultiViewLive(Context context) {
    return 0;
  }

  @Override
  public int getSupportBulletTime(Context context) {
    return 0;
  }

  @Override
  public int getSupportMultiScreen(Context context) {
    return 0;
  }

  @Override
  public void sendPlayerSoVerifyFailedPingback(String ftype, boolean isSdcard) {
  }

  @Override
  public boolean isMiniMode() {
    // Read afresh on every call, so the answer follows the protect-mode switch even if it changes
    // while the player is running.
    return AppUtil.isProtectModeOn();
  }

  @Override
  public String getPlayerID() {
    // The player id and the ad player id return the same fixed value.
    return "<PLAYER_ID>";
  }

  @Override
  public String getADPlayerID() {
    return "<PLAYER_ID>";
  }

  @Override
  public boolean getSubTitleBackground() {
    return false;
  }

  @Override
  public float getSubTitleRate() {
    return 0.0f;
  }

  @Override
  public String getAppT() {
    return AppInfo.getAppType();
  }

  @Override
  public String getAbtest() {
    return null;
  }

  @Override
  public String getBossPlatformCode() {
    return APPConfiguration.getBossPlatform();
  }

  @Override
  public String getClientType() {
    return "3";
  }

  @Override
  public String getLocalMod() {
    return "cn_s";
  }

  @Override
  public String getLang4InteractShowReq() {
    return "";
  }

  @Override
  public String getPlatformId() {
    return AppInfo.getPlatformId();
  }

  @Override
  public String getTkCloudAppId() {
    return null;
  }

  @Override
  public String getTkCloudSigKey() {
    return null;
  }

  @Override
  public boolean isVolumeIncreaseOpen() {
    return false;
  }

  @Override
  public String getLibPathFromLibManager(Context context, String libType, String requestVersion) {
    return null;
  }

  @Override
  public String getLiveNet6PathFromPluginCenter() {
    return "";
  }

  @Override
  public String getFfmpegPathFromPluginCenter() {
    return null;
  }

  @Override
  public boolean isUserCloseNetLayer() {
    // Always true, and saveNetLayerShowSettings below discards whatever it is given, so this
    // answer never changes.
    return true;
  }

  @Override
  public void saveNetLayerShowSettings(boolean b, long l) {
  }

  @Override
  public String getDfp() {
    return FingerPrintUtils.getDfp();
  }

  @Override
  public String getGrpId() {
    return null;
  }

  @Override
  public void deliverDownloadQosForErrorCode(String errorCode) {

  }

  @Override
  public void initPingbackManager() {
  }

  @Override
  public Map<String, String> getCommonGlobalParamsInternal() {
    // Null, not an empty map, so callers receive no global parameter map at all.
    return null;
  }

  @Override
  public void noticeDownloadModule() {
  }

  /**
   * The app is no plugin: its contexts are their own originals (a page's activity stays the
   * activity, which the player's dialogs need); the application context stands in for none.
   */
  @Override
  public Context getOriginalContext(Context context) {
    return context != null ? context : AppContext.getContext();

  }

  @Override
  public void notifyCupidHasInit() {
  }

  @Override
  public void onVerifyLibItemFailed() {
  }

  @Override
  public String getZoomImageEnginePath() {
    return null;
  }

  @Override
  public void setZoomImageEnginePath(String s) {
  }

  @Override
  public void notifyCodecInfoRequestSuccess() {
  }

}
