/*
 * Counterpart of PlaybackView: reports config and play state, and takes play/pause, mode, volume,
 * video-change and config updates; updateConfig's extra flag is a boxed Long that may be null.
 */
package app.player.portrait;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.player4.ViewportChangeInfo;

public interface PlayerControlView<T extends PlaybackView> extends TopComponentApi<T> {
    VideoViewConfig getConfig();

    boolean isPlaying();

    void onPlayStateChanged(boolean playing);

    void onVideoChanged(ViewportChangeInfo viewportChangeInfo);

    void playOrPause(boolean play);

    void setMode(int mode);

    void setVolume(int volume);

    void updateConfig(long componentFlag, Long extraFlag, VideoViewPropertyConfig videoViewPropertyConfig);
}
