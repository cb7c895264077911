/*
 * Contract for mutable player state: the current album and video info, a title, and flags for
 * loaded, fullscreen, locked, paused, background playback and seekable.
 */
package player.state;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;

public interface PlayerStatus {
    PlayerAlbumInfo getCurrentAlbum();

    PlayerVideoInfo getCurrentVideo();

    String getTitle();

    boolean isFullscreen();

    boolean isLoaded();

    boolean isLocked();

    boolean isPaused();

    boolean isPlayBackground();

    void setCurrentAlbum(PlayerAlbumInfo info);

    void setCurrentVideo(PlayerVideoInfo info);

    void setFullscreen(boolean fullscreen);

    void setLoaded(boolean loaded);

    void setLocked(boolean locked);

    void setPaused(boolean paused);

    void setPlayBackground(boolean playBackground);

    void setTitle(String title);

    void setSeekable(boolean seekable);
}
