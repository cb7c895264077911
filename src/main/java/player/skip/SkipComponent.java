/*
 * Contract between the skip panel view and the player. It reports playback duration, state, screen
 * mode and player info, and it turns panel clicks into play, pause, skip, ad-skip and back
 * actions. It also receives activity pause and resume callbacks.
 */
package player.skip;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;

import app.activity2.ActivityStateListener;

import app.player4.ViewportChangeInfo;

import player.component.DataListener;

public interface SkipComponent extends ActivityStateListener {
    int getDurationSeconds();

    void updatePlayState(boolean playing);

    void onAdSkipClicked();

    void onPlayerEvent(ViewportChangeInfo viewportChangeInfo);

    int getScreenMode();

    void onSkipClicked();

    IState getCurrentState();

    PlayerInfo getPlayerInfo();

    View getView();

    boolean isEnableImmersive(View view);

    boolean isPlaying();

    void onKeyBack();

    void playOrPause(boolean play);

    void setPlayerComponentClickListener(DataListener dataListener);
}
