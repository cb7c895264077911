/*
 * Declares the player operations a screen can call: playback, seeking, sizing, speed and bit-rate
 * changes, and favorites toggling. DefaultPlayerControl implements every one over a
 * VideoPlayerPresenter, and its onDestroy releases that presenter.
 */
package player.control;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import app.player.presenter.RequestParam;

public interface PlayerControl {
    void setAspectRatio(int width, int height);

    void changeVideoSpeed(int cut);

    void playVideo(PlayData playData);

    View getPlayerView();

    void stopPlayback();

    void setFenleNex(FenleNex rate);

    void setWindowSize(int width, int height);

    void resetPlayer();

    void playIfAllowed(PlayData playData, boolean forceStart);

    int addToLocalCache(PlayerInfo playerInfo);

    boolean pauseOrStart(boolean isRequestPause, RequestParam requestParam);

    void seekToPosition(int newSessionHash, int pos);

    void endPlayback();

    void onDestroy();
}
