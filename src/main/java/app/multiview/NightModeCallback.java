/*
 * Player-side operations that MultiViewController calls to control playback, read position and
 * duration, show panels and tips, resize the video view, and move the player in and out of
 * multi-view mode. addPanelFilter and removePanelFilter install and remove the filter that
 * restricts panels while the mode is open. setMultiModeState reports the open state back to the
 * player.
 */
package app.multiview;

import android.util.Pair;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import app.player.model.BaseTips;
import app.player4.PlayerConfig;
import app.ui.panel.MovieTrack;
import player.panel2.PanelFilter;

public interface NightModeCallback {
    void playOrPause(boolean showPlayButton);

    void setControlVisibility(boolean visible);

    void sendPingback(int from, int type, int showSource, int blockIndex, int rseatIndex);

    void showPlayerControl(boolean show);

    boolean isScreenLocked();

    boolean isAdPlaying();

    long getCurrentPosition();

    void setMultiModeState(boolean open);

    PlayerConfig getPlayerConfig();

    void updateVideoTrack(MovieTrack videoTrackData);

    int getPlayMode();

    void showBottomPanel(boolean show);

    void removePanelFilter(PanelFilter filter);

    void addPanelFilter(PanelFilter filter);

    void updateVideoSize(int tvWidth, int tvHeight, int displayWidth, int displayHeight);

    void switchMode(int type);

    void exitMultiMode();

    void onBack();

    boolean isPlaying();

    int getViewportMode();

    PlayerInfo getPlayerInfo();

    void showTips(BaseTips tips);

    void enterMultiMode();

    boolean isLive();

    long getDuration();

    void updateVut(int[] vut);

    void updateVideoViewLayout(ViewGroup viewGroup, boolean isFull, Pair<Integer, Integer> size);
}
