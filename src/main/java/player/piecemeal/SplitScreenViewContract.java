/*
 * Contract for a split-screen panel view that also listens to player events and hosts boxes. It
 * inserts and clears movie panels, adds and removes tracks, binds info, shows or hides controls
 * and progress, and follows full-screen and orientation changes.
 */
package player.piecemeal;

import android.view.View;

import app.ui.panel.MovieInfo;
import app.ui.panel.MovieTrack;
import player.panel2.PlayerEventListener;
import app.ui2.BoxHolder;

public interface SplitScreenViewContract extends PlayerEventListener, BoxHolder.BoxHost {
    boolean isShowing();

    MovieTrack getMovieTrack();

    View getViewAt(int index);

    @Override
    void closeBox(boolean b, boolean b1);

    void insertPanel(int index, MovieInfo item);

    void clearPanels();

    void addTrack(int index, MovieTrack mMovieTrack);

    void removeTrack(MovieTrack movieTrack);

    void setControlsVisible(boolean b, boolean b1);

    void updateProgress(int currentPosition, long duration);

    void release();

    void bindInfo(MovieInfo movieTrack);

    void hideControls();

    void showControls();

    void setFullScreen(boolean isFullScreen);

    void setOrientation(int landscape);
}
