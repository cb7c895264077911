/*
 * Manages a keyboard-related tip panel in a caller-supplied container and passes soft keyboard
 * state on to its holder. attachKeyboardListener registers keyboardListener through KeyboardUtils;
 * the keyboard showing sends event type 9, and hiding sends type 10 and detaches the listener.
 * Events reach the holder only through dispatchTip, which needs currentPanelInfo set and a cached
 * view for that type. bindPanel gives the holder this object as its callback, plus offsets and
 * auto-hide taken from the model. hideRenlaVan clears the current panel on viewport, PiP, release
 * and panel-shown events.
 */
package tips.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velreren.baselib.utils.device.KeyboardUtils;

import java.lang.ref.WeakReference;

import app.tips.BaseTipsModel;
import app.holder.TaggedPair;
import logging.DebugLog;
import app.player4.ViewportChangeInfo;
import res.ResLayouts;
import renlavan.RenlaVanHolder;
import renlavan.TextTipHolder;

import panelbase.BasePanelManager;
import player.panel2.PanelHolder;
import panelbase.PanelHost;
import player.panel2.PanelSpec;
import player.panel2.PanelType;
import player.panel2.PlayerController;

public class RenlaVanPanel extends BasePanelManager implements RenlaVanCallbacks {
    /**
     * Handler for delayed hide messages (what 99), which reaches this panel only through the weak
     * reference in RenlaVanHandler.
     */
    private final Handler hideHandler;

    private ViewGroup container;

    /**
     * Type of the panel on screen; a non-null value is the test that isRenlaVanShowing uses.
     */
    private PanelType currentPanelInfo;
    /**
     * Global layout listener returned by KeyboardUtils.attach, kept so that detach can remove the
     * same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private final KeyboardUtils.KeyboardListener keyboardListener = new KeyboardUtils.KeyboardListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            DebugLog.log("PiecemealPanelManager-Keyboard Tips", "Keyboard height=", String.valueOf(height));
        }

        @Override
        public void onKeyboardShowing(boolean showing) {
            DebugLog.log("PiecemealPanelManager-Keyboard Tips", "Keyboard showing=", showing);
            // Showing sends type 9 and hiding sends type 10, each with what 0 and no param; hiding
            // also detaches, so no further changes are reported until attachKeyboardListener runs
            // again.
            if (showing) {
                sendKeyboardTip(9, 0, null);
            } else {
                sendKeyboardTip(10, 0, null);
                detachKeyboardListener();
            }
        }
    };

    private final PanelHolder.PanelListener<BaseTipsModel> holderType = new PanelHolder.PanelListener<BaseTipsModel>() {
    };

    public RenlaVanPanel(Activity activity, PlayerController playerController, PanelHost panelHost, ViewGroup container) {
        super(activity, playerController, panelHost);
        this.container = container;
        hideHandler = new RenlaVanHandler(this);
    }

    private static class RenlaVanHandler extends Handler {
        private final WeakReference<RenlaVanPanel> panelRef;

        public RenlaVanHandler(RenlaVanPanel panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            RenlaVanPanel panel = panelRef.get();
            // Only what 99 hides; any other message, a collected panel or a set shown flag leaves
            // the panel as it is.
            if (panel != null && !panel.shown && msg.what == 99) {
                DebugLog.log("PiecemealPanelManager-Keyboard Tips", "Execute delayed hide tips task");
                panel.hideRenlaVan();
            }
        }
    }

    /**
     * Wraps type and what in a TaggedPair, with param as its tag, and hands it to the current
     * holder's onEvent; the event is dropped silently when no panel is current, the view is not
     * cached or its tag is null.
     */
    private void dispatchTip(int type, int what, Object param) {
        if (isRenlaVanShowing()) {
            View panelCache = this.panelCache.get(currentPanelInfo.getTypeId());
            if (panelCache != null) {
                RenlaVanHolder holder = (RenlaVanHolder) panelCache.getTag();
                if (holder != null) {
                    TaggedPair taggedPair = new TaggedPair(type, what);
                    taggedPair.setTag(param);
                    holder.onEvent(taggedPair);
                }
            }
        }
    }

    @Override
    public void attachKeyboardListener() {
        DebugLog.log("PiecemealPanelManager-Keyboard Tips", "Keyboard attachKeyboardListener");
        // Each call replaces the stored listener reference, and detach always uses the latest one.
        keyboardLayoutListener = KeyboardUtils.attach(activity, keyboardListener);
    }

    public void detachKeyboardListener() {
        DebugLog.log("PiecemealPanelManager-Keyboard Tips", "Keyboard detachKeyboardListener");
        KeyboardUtils.detach(activity, keyboardLayoutListener);
    }

    public boolean isRenlaVanShowing() {
        return currentPanelInfo != null;
    }

    public void sendKeyboardTip(int type, int what, Object param) {
        // Ignored while shown is set or for a type of 0 or less: type 9 with a current panel
        // reaches the holder, while type 0 never does.
        if (shown || type <= 0) {
            return;
        }
        dispatchTip(type, what, param);
    }

    @Override
    public void hideRenlaVan() {
        // Cancel pending task to make sure panel is hide immediately
        hideHandler.removeCallbacksAndMessages(null);
        if (currentPanelInfo != null) {
            View panelCache = this.panelCache.get(currentPanelInfo.getTypeId());
            if (panelCache != null && panelCache.getTag() instanceof PanelHolder) {
                ((PanelHolder) panelCache.getTag()).setReady(false);
            }
        }
        currentPanelInfo = null;
    }

    @Override
    public void onDataUpdated(ViewportChangeInfo data) {
        super.onDataUpdated(data);

        if (shown) {
            return;
        }
        hideRenlaVan();
    }

    @Override
    protected void bindPanel(PanelSpec panelSpec, View panelView, PanelHolder holder) {
        super.bindPanel(panelSpec, panelView, holder);
        RenlaVanHolder renlaVanHolder = (RenlaVanHolder) holder;
        renlaVanHolder.setCallback(this);
        // The top offset is the keyboard height KeyboardUtils reports at bind time; the bottom
        // offset and auto-hide come from the model's index and visible flag.
        renlaVanHolder.setTopOffset(KeyboardUtils.getKeyboardHeight(activity));
        BaseTipsModel real = (BaseTipsModel) panelSpec;
        renlaVanHolder.setBottomOffset(real.getIndex());
        renlaVanHolder.setAutoHide(real.isVisible());
    }

    @Override
    protected PanelHolder newPanel(PanelType tag) {
        PanelHolder panel = null;
        switch (tag.getTypeId()) {
            // Only type id 1 builds a holder, using the keyboard layout; other ids yield null.
            case 1:
                panel = new TextTipHolder(activity, container,
                        inflatePanelView(ResLayouts.tipsKeyboardLayout, container));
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
        hideRenlaVan();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The keyboard listener is detached even when shown is set, because this runs before the
        // early return.
        KeyboardUtils.detach(activity, keyboardLayoutListener);

        if (shown) {
            return;
        }
        hideRenlaVan();
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();

        // Unlike the other event hooks, this hides the panel whatever the shown flag is.
        hideRenlaVan();
        // Make sure that listener is removed
        KeyboardUtils.detach(activity, keyboardLayoutListener);
    }
}
