/*
 * Declares the callbacks a player view receives: state tips, video size, track, rate and
 * audio-track selection, completion, progress, screen mode, loading and ad permission, plus
 * queries for whether playback runs and which album is current.
 */
package app.player.callback;

import app.player.model.BaseTips;
import app.ui.panel.MovieTrack;
import player.panel2.PanelFilter;

public interface PlayerCallback {
    public boolean isPlaying();
    public MovieTrack getCurrentAlbum();
    public void onStateChanged(BaseTips stateTips);
    public void onVideoSizeChanged(boolean hasRotation, boolean is3D);
    public void onTrackChanged( int type, MovieTrack movieTrack);
    public void onCompletionChanged(boolean completion);
    public void onRateSelected(PanelFilter filter);
    public void onProgressUpdate( int type, long progress);
    public void onModeChanged(boolean isFullScreen, int mode);
    public void onRateChanged(PanelFilter filter);
    public void onLoadingChanged(boolean buffering);
    public void onPlayerReady();
    public void onAdStateChanged(boolean isAllowed);
    public void onAudioTrackSelected(MovieTrack audioTrack);

}
