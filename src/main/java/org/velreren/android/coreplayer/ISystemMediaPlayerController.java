package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

/**
 * A player on the system MediaPlayer (TextureViewSystemPlayer) as the ad and local-video
 * controllers drive it: the MediaController controls plus the source, listeners, mute, its view
 * and release.
 */
public interface ISystemMediaPlayerController extends MediaController.MediaPlayerControl {

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setmOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setmOutOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setVideoPath(String videoPath);

    /**
     * The view the video is drawn in.
     */
    View getVideoView();

    void setMute(boolean mute);

    /**
     * Releases the MediaPlayer; cleartargetstate also forgets the state the player was asked to
     * reach.
     */
    void release(boolean cleartargetstate);
}
