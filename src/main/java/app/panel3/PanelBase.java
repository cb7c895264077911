/*
 * Base for panels hosted one at a time by RightPanelPopup: the constructor keeps the context, the
 * popup's callback and the id, and fetches statistics for that id from the shared session manager.
 * Subclasses fill `view` and handle `dispatch`; the popup calls `release` before discarding a
 * panel.
 */
package app.panel3;

import android.content.Context;
import android.view.View;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class PanelBase {
    protected RightPanelPopup.PanelCallback listener;
    protected Context context;
    protected View view;
    protected int panelId;
    private BabelStatics statics;

    public PanelBase(Context context, RightPanelPopup.PanelCallback listener, int id){
        this.context = context;
        this.listener = listener;
        panelId = id;
        statics = PlayerSessionManager.sharedInstance().getBabelStatics(panelId);
    }

    public BabelStatics getStatics() {
        return statics;
    }

    /**
     * 按类型分发面板操作
     *
     * @param type
     * @param obs
     */
    public abstract void dispatch(int type, Object... obs);

    public View getView() {
        return view;
    }

    public void release(){
        context = null;
        listener = null;
    }

    /**
     * Empty hook that RightPanelPopup.update() calls after repositioning the window.
     */
    public void onUpdate(){

    };
}
