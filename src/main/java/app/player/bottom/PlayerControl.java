/*
 * Extends the panel presenter contract with playback control and state queries, such as resume,
 * seek, mute, lock, orientation and play or pause, along with position, duration, loading, ad,
 * audio and completion checks and video-change, activity-resume and configuration-change
 * callbacks.
 */
package app.player.bottom;

import android.content.res.Configuration;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public interface PlayerControl<T extends PlayerViewContract> extends MiddlePresenterContract<T> {

    void resume();

    void onVideoChanged(long configData,Long functionConfig, VideoViewPropertyConfig config);

    void setOrientation(int orientation);

    void setMute(boolean mute);

    void setLocked(boolean lock);

    void setAdVisible(boolean isVisible);

    boolean isLoading();

    long getCurrentPosition();

    long getDuration();

    boolean isCompleted();

    void seekTo(long position);

    boolean isAdShowing();

    boolean isAudioMode();

    boolean isCleanMode();

    boolean isPlaying();

    boolean isMoviePrepared();

    void onActivityResume();

    void onConfigurationChanged(Configuration newConfig);

    void playOrPause(boolean state);
}
