/*
 * Player side of split-screen mode. It exposes the video container, position, current player info
 * and playing or ad state, and takes video bounds, restore, split-state and player-config updates
 * from the presenter. While an ad plays, opening is refused.
 */
package app.player.splitscreen;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

public interface SplitScreenHost {

    String getPlayerTag();

    int getCurrentPosition();

    void setVideoBounds(int left, int top, int right, int bottom, boolean b);

    void restoreVideo();

    View getVideoContainer();
    
    PlayerInfo getCurrentPlayerInfo();

    QYVideoView getQYVideoView();

    boolean isFullScreen();

    boolean isAdPlaying();

    boolean isPlaying();

    void onSplitModeChanged(boolean splitOpen, boolean rightPlaying);

    void setSplitState(boolean open, boolean update);

    void updatePlayerConfig(QYPlayerConfig playerConfig, int curPos, boolean reset);
}
