/*
 * Manages one tips panel shown inside a caller-supplied container, building its holder on demand
 * and tearing it down on player changes. newPanel maps type id 1 to a PanelTipsViewHolder inflated
 * against the container, and bindPanel registers this object as that holder's callback.
 * hidePanelTips is the teardown path: it cancels pending handler work, empties and hides the
 * container, and marks the cached holder for currentPanelInfo as not ready. Viewport updates,
 * picture-in-picture changes and release all lead to that teardown unless the inherited shown flag
 * is set.
 */
package tips.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import panelmodel.BasePanelPresenter;
import app.player4.ViewportChangeInfo;
import res.ResLayouts;
import paneltips.PanelTipsHolder;
import paneltips.PanelTipsViewHolder;
import logging.DebugLog;

import panelbase.BasePanelManager;
import player.panel2.PanelHolder;
import panelbase.PanelHost;
import player.panel2.PanelSpec;
import player.panel2.PanelType;
import player.panel2.PlayerController;

public class PanelTipsPanel extends BasePanelManager implements PanelTipsCallbacks {
    /**
     * Handler for delayed hide messages, which reaches this panel only through the weak reference
     * in PanelTipsHandler.
     */
    private final Handler hideHandler;

    private ViewGroup container;
    /**
     * Type of the panel currently displayed, used to find its cached view on hide; hidePanelTips
     * resets it to null, and hiding is still safe while it is null.
     */
    private PanelType currentPanelInfo;

    private final PanelHolder.PanelListener<BasePanelPresenter> holderType = new PanelHolder.PanelListener<BasePanelPresenter>() {
    };

    public PanelTipsPanel(Activity activity, PlayerController playerController, PanelHost panelHost, ViewGroup container) {
        super(activity, playerController, panelHost);
        this.container = container;
        hideHandler = new PanelTipsHandler(this);
    }

    /**
     * Static handler with a weak reference, so queued messages do not keep the panel reachable; a
     * message hides only when its what is 99, the panel still exists and shown is false.
     */
    private static class PanelTipsHandler extends Handler {
        private final WeakReference<PanelTipsPanel> panelRef;

        public PanelTipsHandler(PanelTipsPanel panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            PanelTipsPanel panel = panelRef.get();
            if (panel != null && !panel.shown && msg.what == 99) {
                DebugLog.log("PiecemealPanelManager-Panel Tips", "Execute delayed hide tips task");
                panel.hidePanelTips();
            }
        }
    }

    @Override
    public void hidePanelTips() {
        // Cancel pending task to make sure panel is hide immediately
        hideHandler.removeCallbacksAndMessages(null);
        // The check skips removeAllViews on an already empty container, and the container is
        // hidden either way.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.setVisibility(View.GONE);
        if (currentPanelInfo != null) {
            View panelCache = this.panelCache.get(currentPanelInfo.getTypeId());
            // The cached view's tag carries its holder; only a tag that is a PanelHolder is reset,
            // so a missing or different tag is ignored.
            if (panelCache != null && panelCache.getTag() instanceof PanelHolder) {
                ((PanelHolder) panelCache.getTag()).setReady(false);
            }
        }
        currentPanelInfo = null;
    }

    @Override
    public void onDataUpdated(ViewportChangeInfo data) {
        super.onDataUpdated(data);

        // While shown is set the current tip survives the viewport change; otherwise it is hidden,
        // and the same rule holds for PiP changes and release below.
        if (shown) {
            return;
        }
        hidePanelTips();
    }

    @Override
    protected void bindPanel(PanelSpec panelSpec, View panelView, PanelHolder holder) {
        // The base binding runs first, then the holder is cast to PanelTipsHolder, so a holder of
        // any other type would throw ClassCastException here.
        super.bindPanel(panelSpec, panelView, holder);
        ((PanelTipsHolder) holder).setCallback(this);
    }

    @Override
    protected PanelHolder newPanel(PanelType tag) {
        PanelHolder panel = null;
        switch (tag.getTypeId()) {
            // Type id 1 is the only one handled; any other id returns null.
            case 1:
                panel = new PanelTipsViewHolder(activity, container,
                        inflatePanelView(ResLayouts.tipsPanelLayout, container));
                break;
            default:
                break;
        }
        return panel;
    }

    @Override
    public void onPipModeChanged(boolean inPip) {
        super.onPipModeChanged(inPip);

        if (shown) {
            return;
        }
        hidePanelTips();
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (shown) {
            return;
        }
        hidePanelTips();
    }
}
