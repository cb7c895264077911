/*
 * Extends the player UI listener with the operations a player control layer calls on its host.
 * These cover reading position, duration, anchor view and orientation, querying panel, loading,
 * ad, trial and gyro state, and driving controls, speed, buffering, danmaku, ad mode, zoom and the
 * end page. Its player info, setListener, hideMenu, hideLoading, gyro and seek bar methods share
 * signatures with AudioPlayerCallback, so one class can implement both.
 */
package app.player9;

import android.view.View;
import android.widget.SeekBar;

import app.player.model.BaseTips;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.player.VideoViewConfig;
import player.listener.PlayerUiListener;

public interface PlayerUiCallback extends PlayerUiListener {
    int getCurrentPosition();

    int getDuration();
    View getAnchorView();
    boolean isPortrait();
    boolean isPanelShown();
    void refreshLayout();
    void hideMenu();
    void showPanel(int panel);
    void setSpeed(int speed);
    boolean isGyroEnabled();
    boolean isLoadingShown();
    void setGyroEnabled(boolean enabled);
    void setControlsVisible(boolean visible);
    void updateState(int action, boolean force);
    void showEffectView(int type, View view);
    void setStatus(int status);

    void hideLoading();
    void showEndPage();
    void setBufferVisible(boolean visible);
    void setShowDanmaku(boolean showDanmaku);

    void setAdMode(boolean adMode);
    void release5();
    void onZoomAiChanged(boolean enable, boolean defaultIfZoomAiNotAvailable);
    boolean isTrial();

    void setProgress(int progress);
    boolean isAdShowing();
    void setListener(BaseTips baseTips);
    PlayerInfo getNullablePlayerInfo();
    VideoViewConfig getVideoViewConfig();
    void onSeekBarProgress(SeekBar seekBar, int progress, boolean fromUser);
    void notifyEvent(int current, boolean b, Object obj);
}
