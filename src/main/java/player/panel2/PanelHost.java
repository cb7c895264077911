/*
 * Contract for the container that lays out, adds, removes, finds and shows panels. It also reports
 * player readiness, interactivity and panel configuration.
 */
package player.panel2;

import android.view.View;

import app.state.FlagState;
import app.ui.panel.MovieInfo;
import app.ui.panel.MovieTrack;

public interface PanelHost {
    void updateLayout(boolean always, boolean fullScreen);
    boolean isPanelShowing();
    void hideAll();
    void setPanelVisible(boolean visible);

    /**
     * addPanel and removePanel key panels by integer layer level.
     */
    void addPanel(int layerLevel, MovieInfo panel);

    void removePanel(int layerLevel);

    void addListener(MovieTrack listener);

    void setPanelListener(MovieInfo listener);

    View findPanelView(int panelId);

    void resetPanels();

    void showPanel(boolean onPanel, MovieTrack track);

    void setFullScreen(boolean fullScreen);

    void setPanelState(boolean portrait, boolean ready);

    boolean isPlayerReady();

    boolean isInteractive();

    FlagState getPanelConfig();
}
