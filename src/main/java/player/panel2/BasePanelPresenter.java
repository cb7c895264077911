/*
 * Base for presenters driven by player and activity events. It keeps the activity, player
 * controller and panel host given at construction, and records whether a panel has been shown and
 * whether an ad was flagged. Every listener callback has an empty body, so subclasses override
 * only what they need.
 */
package player.panel2;

import android.app.Activity;

import app.player4.ViewportChangeInfo;

public abstract class BasePanelPresenter implements PlayerEventListener {
    protected boolean shown;
    /**
     * Set only through setAdShowing; isAdShowing also asks the controller.
     */
    private boolean adShowing;

    protected PlayerController playerController;
    protected PanelHost panelHost;
    protected Activity activity;

    public BasePanelPresenter(Activity activity, PlayerController playerController, PanelHost panelHost) {
        this.activity = activity;
        this.playerController = playerController;
        this.panelHost = panelHost;
    }

    @Override
    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onScreenModeChanged(boolean fullScreen) {

    }

    @Override
    public void onDataUpdated(ViewportChangeInfo info) {

    }

    /**
     * True when either the local flag or the controller reports an ad; playerController must be
     * non-null here or the call throws.
     */
    public boolean isAdShowing() {
        return adShowing || playerController.isAdShowing();
    }

    @Override
    public void onPanelShown() {
        this.shown = true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onPipModeChanged(boolean pipMode) {

    }

    @Override
    public void onMovieStart() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepareMovie(long pos) {

    }

    @Override
    public void onPrepareMovieSync(long pos, String type) {

    }
}
