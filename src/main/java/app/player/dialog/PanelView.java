package app.player.dialog;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.pingback.BabelStatics;

import app.merch.PlayerSessionManager;
import app.player.dialog.RightPopupWindow.PanelCallback;

public abstract class PanelView {
    protected Context context;
    protected PanelCallback listener;
    private BabelStatics statics;
    protected int style;
    protected View view;

    public abstract void handleEvent(int i, Object... objArr);

    public void onDismiss() {
    }

    /** Told when the window that shows the panel is updated. */
    public void onWindowUpdate() {
    }

    /** Called when the window lets the panel go; the panel no longer holds its context and listener. */
    public void release() {
        clear();
    }

    /**
     * Statics are looked up once by style here. Changing style later does not refresh them.
     */
    public PanelView(Context context, PanelCallback panelCallback, int i) {
        this.context = context;
        this.listener = panelCallback;
        this.style = i;
        this.statics = PlayerSessionManager.sharedInstance().getBabelStatics(this.style);
    }

    public BabelStatics getStatics() {
        return this.statics;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Drops context and listener so the panel no longer holds them. view and statics stay set.
     */
    public void clear() {
        this.context = null;
        this.listener = null;
    }
}
