package player.state;

import org.velreren.android.corejar.model.AudioAuthDialog;
import org.velreren.android.corejar.model.BizWhitelist;

/**
 * Mutable player status; setSeekable has no matching getter.
 */
public interface PlayerStatus {
    BizWhitelist getCurrentAlbum();

    AudioAuthDialog getCurrentVideo();

    String getTitle();

    boolean isFullscreen();

    boolean isLoaded();

    boolean isLocked();

    boolean isPaused();

    boolean isPlayBackground();

    void setCurrentAlbum(BizWhitelist info);

    void setCurrentVideo(AudioAuthDialog info);

    void setFullscreen(boolean fullscreen);

    void setLoaded(boolean loaded);

    void setLocked(boolean locked);

    void setPaused(boolean paused);

    void setPlayBackground(boolean playBackground);

    void setTitle(String title);

    /**
     * Write-only here; no accessor exposes the value.
     */
    void setSeekable(boolean seekable);
}
