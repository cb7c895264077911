/*
 * Combines PlayerCallback with activity lifecycle, player status, SDK prepared and movie-start
 * listeners and VR render callbacks into one view contract. It adds full-screen and
 * picture-in-picture state, control visibility, loading, viewport info, resume, reset and release;
 * implementers receive the panel controller through setRateInfo and the PlayerViewCallback through
 * setPlayerFunction.
 */
package app.player.callback;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;

import app.activity2.ActivityStateListener;
import app.player.status.PlayerStatusCallback;
import app.player4.PlayerViewCallback;
import app.player4.ViewportChangeInfo;
import vr.VrRenderListener;
import player.panel2.PlayerPanelController;

public interface PlayerView extends PlayerCallback, ActivityStateListener, PlayerStatusCallback, IOnPreparedListener, IOnMovieStartListener, VrRenderListener {

    public void setFullScreen(boolean fullScreen);

    public void onProgressChanged( long progress);

    public void onPipModeChanged(boolean mode);

    public void showControls();

    public void hideControls();

    void setPlayerInfo(ViewportChangeInfo playerInfo);

    void setLoading(boolean buffering);

    void setRateInfo(PlayerPanelController playerController);

    void onResumePlayback();

    void resetPlayer();

    void setPlayerFunction(PlayerViewCallback callback);

    void release();

    public void setPipMode(boolean isPipMode);

}
