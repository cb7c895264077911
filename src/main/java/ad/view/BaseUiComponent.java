/*
 * Base for UI parts tied to one player id and one container: the constructor stores the activity,
 * player id and container, looks up that player's pingback statistics, then calls the subclass's
 * onCreateView. onCreateView runs inside the super constructor, so it must not depend on subclass
 * field initializers, which run only after it returns.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.merch.PlayerSessionManager;

import app.player.config.LoadingDialog2;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class BaseUiComponent {
    protected Activity activity;
    protected int playerId;
    protected ViewGroup container;
    private BabelStatics pingback;
    protected abstract void onCreateView(ViewGroup container);
    protected BaseUiComponent(Activity activity, int playerId, ViewGroup container){
        this.activity = activity;
        this.playerId = playerId;
        this.container = container;
        pingback = PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId);
        onCreateView(container);
    }
    /**
     * Does nothing when the container is null; hiding uses GONE, so the area gives up its layout
     * space.
     */
    protected void setAdVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    public BabelStatics getPingback() {
        return pingback;
    }
    protected boolean isContainerShown() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }
    /**
     * Despite the name, true shows the shared loading dialog on the activity and false dismisses
     * it.
     */
    protected void setStatusBarVisible(boolean visible) {
        if (visible) {
            LoadingDialog2.getInstance().showLoadingWithFlag(activity, false);
        } else {
            LoadingDialog2.getInstance().dismissLoading();
        }
    }
}
