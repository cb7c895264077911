/*
 * Declares player event callbacks for pause, resume, stop, completion, an error with its code, and
 * changes of video, album or title.
 */
package player.callback;

public interface PlayerCallback {

    void onPlayerPause();

    void onPlayerResume();

    void onPlayerStop();

    void onPlayerError(String errorCode);

    void onPlayerVideoChange(String albumId);

    void onPlayerAlbumChange(String albumId);

    void onPlayerTitleChange(String title);

    void onPlayerComplete();
}
