/*
 * Base for the panels shown inside the right-side popup. A panel gets a context, a listener for
 * raising switch and close requests to the popup, and an id, and it reads its pingback statics
 * from the session manager once at construction. Subclasses fill the view that the popup places in
 * its container and answer numbered events through handleEvent.
 */
package cartoon.ui;

import android.content.Context;
import android.view.View;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class BasePanel {
    protected Context context;
    protected RightPanelPopup.PanelListener listener;
    protected int viewId;
    protected View view;
    private BabelStatics statics;

    public BasePanel(Context context, RightPanelPopup.PanelListener listener, int viewId) {
        this.context = context;
        this.listener = listener;
        this.viewId = viewId;
        // The statics are read once here and are not refreshed by later session changes.
        this.statics = PlayerSessionManager.sharedInstance().getBabelStatics(this.viewId);
    }

    public BabelStatics getStatics() {
        return this.statics;
    }

    public View getView2() {
        return this.view;
    }

    /**
     * Receives numbered events that the popup forwards from its callers.
     */
    public abstract void handleEvent(int id, Object... obj);

    public void refresh() {
    }

    /**
     * Only the context and listener are dropped; the view and statics stay referenced.
     */
    public void release() {
        this.context = null;
        this.listener = null;
    }
}
