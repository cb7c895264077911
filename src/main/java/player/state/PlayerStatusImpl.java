/*
 * Keeps PlayerStatus values in plain fields: each setter overwrites one field and each getter
 * returns it unchanged. There is no validation, event or synchronization, so a read returns
 * whatever the last setter stored. Boolean flags start false, and the album, video and title stay
 * null until set.
 */
package player.state;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;

public class PlayerStatusImpl implements PlayerStatus {
    /**
     * Explicitly false, the same as the Java default the other flags get.
     */
    private boolean loaded = false;
    private boolean fullscreen;
    private boolean locked;
    private boolean paused;
    private boolean playBackground;
    /**
     * Both info objects are held by reference, so changes callers make to a passed object show
     * through the matching getter.
     */
    private PlayerAlbumInfo currentAlbum;
    private PlayerVideoInfo currentVideo;
    private String title;
    private boolean seekable;

    @Override
    public PlayerAlbumInfo getCurrentAlbum() {
        return currentAlbum;
    }

    @Override
    public PlayerVideoInfo getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isPlayBackground() {
        return playBackground;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCurrentAlbum(PlayerAlbumInfo currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    @Override
    public void setCurrentVideo(PlayerVideoInfo currentVideo) {
        this.currentVideo = currentVideo;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setPlayBackground(boolean playBackground) {
        this.playBackground = playBackground;
    }

    @Override
    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
