/*
 * Declares the operations callers use to show, hide, suspend and resume tips, on top of player
 * event and panel host callbacks.
 */
package tips.panel;

import app.player.model.BaseTips;
import app.player.ui.BasePanel;

import player.panel2.PlayerEventListener;

/**
 * Operations of the tips panel manager.
 */
public interface PiecemealPanelApi extends PlayerEventListener, BasePanel.PanelHost {
    void showTips(BaseTips tips);

    void suspendTips();

    boolean hasActiveTips();

    void resumeTips();

    void hideTips(boolean animate);

    void restoreTipsView();
}
