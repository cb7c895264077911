/*
 * Lays out the player control layer's two bars and drives the settings panel and image card placed
 * in them. onCreateView inflates the layout and registers a bus listener. On large screens only,
 * it also creates both panels and offsets the landscape bar from the right edge; elsewhere the
 * panels stay null and every panel call below is skipped. setPanelVisibility and setLocked share
 * the remembered orientation and lock flags, so unlocking can replay the last request. release
 * undoes the listener registration made in onCreateView.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.util6.DeviceUtils2;
import app.util9.PlayerSizeUtil;

import app.event.EventBus2;
import app.event.PlayerEventListener;

import app.merch.PlayDataCenter;

public class QimoControlBar extends BaseUiComponent {

    /**
     * Both panels exist only on large screens and stay null elsewhere, which is why each use is
     * null-checked.
     */
    private PlayerSettingsPanel bottomPanel;
    private ImageAdCard sidePanel;
    /**
     * Set by setLocked; while true, a portrait request hides everything instead of showing the
     * bars.
     */
    private boolean panelActive;
    /**
     * Last values given to setPanelVisibility, stored even when panels end up hidden so the bus
     * listener and setLocked(false) can reapply them.
     */
    private boolean isLandscape;
    private boolean isLocked;
    View rootLayout;
    RelativeLayout landscapeBar;
    RelativeLayout portraitBar;
    private PlayerEventListener orientationListener;

    protected QimoControlBar(Activity activity, int index, ViewGroup controlLayer) {
        super(activity, index, controlLayer);
    }

    @Override
    protected void onCreateView(ViewGroup controlLayer) {

        // With a non-null root, View.inflate attaches the layout to controlLayer and returns
        // controlLayer, so bindViews searches the whole control layer.
        rootLayout = View.inflate(activity, R.layout.qimo_control_bar, controlLayer);
        bindViews(rootLayout);

        // Ignores the event payload and reapplies the stored orientation and lock flags to the
        // image card.
        orientationListener = new PlayerEventListener() {

            @Override
            public void update(Object data) {
                if (sidePanel != null) {
                    sidePanel.updateAd(isLandscape, isLocked);
                }
            }
        };
        EventBus2.getInstance().register(orientationListener);
        // The panel hosts are found through activity.findViewById, so the inflated layout must
        // already be attached to the activity's view hierarchy.
        if (DeviceUtils2.isLargeScreen()) {
            bottomPanel = new PlayerSettingsPanel(activity, playerId, (ViewGroup) activity.findViewById(R.id.landscapeBarLayout));
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) landscapeBar.getLayoutParams();
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The bar sits this many pixels in from the parent's right edge: the ratio-based
            // player height plus a fixed dimension.
            layoutparams.rightMargin = PlayerSizeUtil.getPlayerHeightByRatio()
                    + controlLayer.getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerH);
            landscapeBar.setLayoutParams(layoutparams);
            landscapeBar.setVisibility(View.VISIBLE);
            portraitBar.setVisibility(View.VISIBLE);
            sidePanel = new ImageAdCard(activity, playerId, (ViewGroup) activity.findViewById(R.id.portraitBarLayout));

        }
    }

    protected void release() {
        EventBus2.getInstance().unregister(orientationListener);
    }

    /**
     * Hides only the two bars; unlike hideAllPanels it leaves the settings panel and image card as
     * they are.
     */
    public void hidePanels() {
        if (landscapeBar != null) {
            landscapeBar.setVisibility(View.GONE);
        }
        if (portraitBar != null) {
            portraitBar.setVisibility(View.GONE);
        }
    }

    /** The player page resumed: the settings panel's favourite shows the playing video's state. */
    public void onPanelShown() {
        refreshPanels();
    }

    public void refreshPanels() {
        if (null != bottomPanel) {
            bottomPanel.refreshFavor();
        }
    }

    /**
     * Pushes PlayDataCenter's looping flag for this player into the settings panel, then refreshes
     * its download and favourite state.
     */
    public void updateDlanState(boolean state) {
        if (null != bottomPanel) {
            bottomPanel.onPanelVisible(PlayDataCenter.getInstance(playerId).isLooping());
            bottomPanel.refreshDownloadState();
            bottomPanel.refreshFavor();
        }
    }

    public void setPanelVisibility(boolean landscape, boolean locked) {
        this.isLandscape = landscape;
        this.isLocked = locked;
        // Example: with panelActive true, setPanelVisibility(false, x) hides everything, while
        // setPanelVisibility(true, x) still shows both bars.
        if (panelActive && !landscape) {
            hideAllPanels();
        } else {
            if (portraitBar != null) {
                portraitBar.setVisibility(View.VISIBLE);
            }
            if (landscapeBar != null) {
                landscapeBar.setVisibility(View.VISIBLE);
            }
            if (bottomPanel != null) {
                bottomPanel.refreshState(landscape, locked, false);
            }
            applySidePanelState(landscape, locked);
        }
    }

    /**
     * Resets both panels with the fixed arguments (true, false), whatever the stored flags are,
     * before hiding the bars.
     */
    private void hideAllPanels() {
        if (bottomPanel != null) {
            bottomPanel.refreshState(true, false, false);
        }
        if (landscapeBar != null) {
            landscapeBar.setVisibility(View.GONE);
        }
        if (portraitBar != null) {
            portraitBar.setVisibility(View.GONE);
        }
        if (sidePanel != null) {
            sidePanel.updateAd(true, false);
        }
    }


    /**
     * Changes panelActive, not isLocked. Passing the current value returns at once, so only a
     * change hides or restores; going false replays the stored flags.
     */
    public void setLocked(boolean active) {
        if (panelActive == active) {
            return;
        }
        panelActive = active;
        if (active) {
            hideAllPanels();
        } else {
            setPanelVisibility(isLandscape, isLocked);
        }
    }

    /**
     * Passes visible as the landscape argument with lock fixed at false, bypassing the stored
     * flags.
     */
    public void setSidePanelVisibility(boolean visible) {
        if (sidePanel != null) {
            sidePanel.updateAd(visible, false);
        }

    }


    public void applySidePanelState(boolean landscape, boolean locked) {
        if (sidePanel != null) {
            sidePanel.updateAd(landscape, locked);
        }
    }


    private void bindViews(View view) {
        landscapeBar = (RelativeLayout) view.findViewById(R.id.landscapeBarLayout);
        portraitBar = (RelativeLayout) view.findViewById(R.id.portraitBarLayout);
    }


}
