package state;

import android.content.Context;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;

import java.util.ArrayList;
import java.util.List;

import paypanel.PanelHost;

/**
 * Lays state panels over a page's content inside a StateWrapperLayout: show puts a panel (in its
 * progress state) over the content, reset takes it away again and leaves the content alone.
 */
public class StateController {
    private final Context context;
    private final StateWrapperLayout layout;
    private final List<PanelHost> panels = new ArrayList<>();
    private PanelHost currentPanel;

    public StateController(Context context, StateWrapperLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /** Registers a panel that this page can show. */
    public void setPageConfig(PanelHost panel) {
        if (panel != null && !panels.contains(panel)) {
            panels.add(panel);
        }
    }

    /** Shows the panel over the content; an unregistered panel is registered first. */
    public void show(PanelHost panel) {
        if (panel == null || layout == null) {
            return;
        }
        setPageConfig(panel);
        if (currentPanel != null && currentPanel != panel) {
            currentPanel.onHidden();
        }
        panel.showProgress(context, layout);
        currentPanel = panel;
    }

    /** Takes the shown panel away, back to the page's content. */
    public void reset() {
        if (layout != null) {
            layout.reset();
        }
        if (currentPanel != null) {
            currentPanel.onHidden();
            currentPanel = null;
        }
    }

    /** The panel now shown, or null when the content shows. */
    public PanelHost getCurrentPanel() {
        return currentPanel;
    }
}
