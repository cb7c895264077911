/*
 * Declares what an audio-mode player screen must provide: boolean checks for audio, VR,
 * completion, gyro and VIP-only state, access to the player info, and commands for menus, loading,
 * audio progress, toasts, seek bar changes and settings.
 */
package app.player9;

import android.widget.SeekBar;

import app.player.model.BaseTips;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public interface AudioPlayerCallback {
    boolean isAudioMode();
    boolean isVrSupported();
    boolean isAudioComplete();
    boolean isGyroEnabled();
    boolean isVipOnly();
    PlayerInfo getNullablePlayerInfo();
    void setListener(BaseTips baseTips);
    void hideMenu();
    void switchToVideo();
    void setGyroEnabled(boolean enabled);
    void hideLoading();
    void setAudioStatus(int positionTotal);
    void setAudioPosition(int position);
    void showToast(String errorVideoTip2);
    void onSeekBarProgress(SeekBar seekBar, int progress, boolean fromUser);
    void showSettings();
}
