package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;

/**
 * A message panel over the player (buy VIP, network state, next episode ...). The panel
 * manager creates it, calls {@link #initView()}, adds {@link #getView()} to its container and
 * then passes on show, refresh, event and hide.
 */
public abstract class BaseMessage2 {

    protected Activity activity;
    /** The player this panel belongs to. */
    protected int playerId;
    protected PanelMsgUIMgr host;

    public BaseMessage2(Activity activity, int playerId) {
        this.activity = activity;
        this.playerId = playerId;
    }

    /** Builds the panel's views; called before {@link #getView()}. */
    public abstract void initView();

    public abstract View getView();

    public void setHost(PanelMsgUIMgr host) {
        this.host = host;
    }

    public void onShow(Object... params) {
    }

    public void onRefresh(Object... params) {
    }

    public void onHide() {
    }

    public void onEvent(int type, Object... params) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the panel's reference to its manager. */
    public void release() {
        host = null;
    }

    /** The pingback statistics of the player's page; empty ones while the player has none. */
    public BabelStatics getStatistics() {
        BabelStatics statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        return statics != null ? statics : new BabelStatics();
    }
}
