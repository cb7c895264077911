package dlna;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import app.player.dialog.PanelView;
import app.player.dialog.RightPopupWindow;
import cartoon.ui.RightPanelPopup;
import dlna.ui.DlnaViewManager;

/**
 * The casting (DLNA and dongle setup) panel of the player's right-hand popup: it hosts the DLNA
 * view manager, which keeps the stack of casting pages, and passes the manager's panel events and
 * close requests on to the popup's callback.
 */
public class ConfigHost extends PanelView {
    private final Activity activity;
    private DlnaViewManager manager;

    public ConfigHost(Activity activity, final RightPopupWindow.PanelCallback callback, int panelId, boolean returnToCaller) {
        super(activity, callback, panelId);
        this.activity = activity;
        this.manager = new DlnaViewManager(activity, new RightPanelPopup.PanelListener() {
            @Override
            public void onPanelClose(int closeType) {
                if (callback != null) {
                    callback.onPanelClose(closeType);
                }
            }

            @Override
            public void onPanelEvent(int viewId, Object... params) {
                if (callback != null) {
                    callback.onPanelAction(viewId, params);
                }
            }
        }, panelId, returnToCaller);
        this.view = manager.getView2();
    }

    public Activity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public View getContentView() {
        return view;
    }

    @Override
    public void handleEvent(int eventType, Object... args) {
        if (manager != null) {
            manager.handleEvent(eventType, args);
        }
    }

    /** Releases the casting pages and their receivers before the panel lets go of its listener. */
    @Override
    public void release() {
        if (manager != null) {
            manager.release();
            manager = null;
        }
        super.release();
    }
}
