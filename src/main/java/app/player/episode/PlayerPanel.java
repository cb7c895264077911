/*
 * Base for player UI panels that live inside a supplied container view. The constructor stores the
 * activity, view id and container, fetches per-view statistics from the session manager by view
 * id, and then calls initView so subclasses can build their views. Visibility helpers toggle the
 * container between VISIBLE and GONE and tolerate a null container.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

/**
	抽象播放器面板
	
 */
public abstract class PlayerPanel {
    protected Activity activity;
    protected ViewGroup container;
    protected int viewId;
    private BabelStatics statistics;

    protected PlayerPanel(Activity activity, int viewId, ViewGroup container) {
        this.activity = activity;
        this.viewId = viewId;
        this.container = container;
        this.statistics = PlayerSessionManager.sharedInstance().getBabelStatics(this.viewId);
        // Runs before subclass field initializers, so a subclass field with an explicit
        // initializer would overwrite whatever initView assigned to it.
        initView(container);
    }

    protected abstract void initView(ViewGroup container);

    protected void setViewVisible(boolean isVisible) {
        if (null != container) {
            container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public BabelStatics getStatistics() {
        return statistics;
    }

    protected boolean isViewVisible() {
        return null != container && container.getVisibility() == View.VISIBLE;
    }
}
