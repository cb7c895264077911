/*
 * Declares what a player control panel offers: queries of playback, rate, screen and lock state,
 * and commands that switch rates, toggle audio mode, mute, set brightness and release.
 * PlayerControlPanel in this package implements it by handing each call to a player controller or
 * an app presenter. What a call reports is therefore set by that delegate rather than by the
 * method name declared here. No order of calls is declared. In the panel implementation, release
 * only releases its UI callback.
 */
package player.control2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;

import app.player.splitscreen.SplitScreenAnimationListener;

import org.teldetix.video.mode.FenleNex;

public abstract interface PlayerControl
{
  public abstract int getCurrentPosition();
  
  public abstract FenleNex getCurrentFenleNex();
  
  public abstract String getCurrentRateLabel();
  
  /**
   * In the panel implementation this yields 2 when no player is attached.
   */
  public abstract int getCoreType();
  
  public abstract PlayerInfo getPlayerInfo();
  
  public abstract TitleTailInfo getTitleTailInfo();
  
  public abstract boolean isPreviewing();
  
  public abstract boolean isPlaying();
  
  public abstract boolean isPlayingAd();
  
  public abstract boolean isAudioMode();
  
  public abstract boolean isLocked();
  
  public abstract boolean isHardwareCore();
  
  public abstract boolean isSeeking();
  
  public abstract int getPlayerState();
  
  public abstract void toggleAudioMode();
  
  public abstract boolean isSmallScreen();
  
  public abstract boolean isSupportAudioMode();
  
  public abstract void setLandscapeLocked(boolean isLandscapeLocked);
  
  public abstract boolean isPortraitLocked();
  
  public abstract boolean hasMultipleBitRates();
  
  public abstract boolean isAutoRate();
  
  public abstract boolean isCurrentVipRate();
  
  public abstract boolean isZqyhRate();
  
  public abstract void hideBottomPanel();
  
  public abstract void setCurrentRate(int rate);
  
  public abstract void setPlayerListener(SplitScreenAnimationListener listener);
  
  public abstract void setMuted(boolean muted);
  
  public abstract boolean isPanelShowing();
  
  public abstract boolean hasNextEpisode();
  
  public abstract void setDanmakuEnabled(boolean enabled);
  
  public abstract void selectLanguage(String language);
  
  public abstract void reportSubtitleEvent();
  
  public abstract boolean isFullMode();
  
  public abstract void release();
  
  public abstract boolean isTrialEnded();
  
  /**
   * The panel implementation hides the bottom panel and returns false in every case.
   */
  public abstract boolean dismissOverlay();
  
  public abstract void switchToSmoothRate();
  
  public abstract void switchToHighRate();
  
  public abstract void switchToUltraRate();
  
  /**
   * The panel implementation reads the window's screenBrightness attribute, where a negative value
   * means no override and 0 to 1 is a set level.
   */
  public abstract float getScreenBrightness();
  
  public abstract void setScreenBrightness(float screenBrightness);
}
