/*
 * Base class for a player panel that is bound to an activity, a player id and a container view.
 * The constructor stores these and looks up the player's pingback statistics from the session
 * manager, then calls the subclass's initViews. The visibility helpers do nothing when the
 * container is null, and onShow and onHide are empty hooks for subclasses to override.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class PanelMsgUIBase {
    protected Activity activity;
    protected int playerId;
    private BabelStatics pingbackStatics;
    protected ViewGroup container;

    public BabelStatics getPingbackStatics() {
        return this.pingbackStatics;
    }

    protected boolean isContainerVisible() {
        return this.container != null
                   && this.container.getVisibility() == View.VISIBLE;
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void setContainerVisible(boolean visible) {
        if (this.container != null) {
            this.container.setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        }
    }

    protected PanelMsgUIBase(Activity activity, int playerId,
                             ViewGroup container) {
        this.activity = activity;
        this.playerId = playerId;
        this.container = container;
        this.pingbackStatics =
                PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId);
        // initViews runs inside this constructor, so a subclass's own field initializers have not
        // run yet when it is called; the fields set above are already assigned.
        initViews(container);
    }

    protected abstract void initViews(ViewGroup viewGroup);
}
