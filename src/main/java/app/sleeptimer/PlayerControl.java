/*
 * Declares the player operations available to the sleep-timer code. These cover playback control
 * (pause, resume, stop, seek, rate, volume, mute) and state queries (playing, ad playing, full
 * screen, position, duration, player and audio-track info). They also cover layout and container
 * attachment, loading and settings UI, activity pause and resume forwarding, and release.
 * setPlayerListener takes a SleepTimerPresenter. Every method is abstract, so an implementor must
 * supply the whole set, and the interface holds no state of its own.
 */
package app.sleeptimer;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

import player.state2.PlayerFlagsRepo;

public interface PlayerControl {
        PlayerFlagsRepo getVideoConfig();

        void stopPlayback();

        void setVolume(int level);

        int getCurrentPosition();

        void pausePlayback();

        void resumePlayback();

        PlayerInfo getPlayerInfo();

        void seekTo(int position, boolean fromUser);

        void notifyStateChanged(boolean isPlaying, Object data);

        void setPlayerListener(SleepTimerPresenter listener);

        AudioTrackInfo getAudioTrackInfo();

        void hideControls();

        void dispatchEvent(int eventType, Object eventData);

        boolean isPlaying();

        int getDuration();

        void setLocked(boolean locked);

        void attachToContainer(ViewGroup container);

        void handleVideoEvent(boolean isPlaying, Object data);

        void showLoading();

        void hideLoading();

        void updateLayout(boolean portrait, boolean autoRotate);

        void onActivityPause();

        void onActivityResume();

        boolean isAdPlaying();

        void setRate(int rate);

        boolean isFullScreen();

        void setMuted(boolean muted);

        void setLandscape(boolean landscape);

        void release();

        void clearCache();

        void showSettings();
    }
