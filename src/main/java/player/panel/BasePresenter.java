/*
 * Panel base that adds a PlayerViewCallback to AbstractPlayerView and forwards full-screen and
 * panel-visibility requests to it, doing nothing when the callback is null.
 */
package player.panel;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.ViewConfig;

/**
 * 中间基类,为AbstractPlayerView的子类
 * @param <T> View
 */
public abstract class BasePresenter<T extends ViewContract>
        extends AbstractPlayerView<T> {
    protected PlayerViewCallback viewCallback;


    public BasePresenter(Activity activity, ViewGroup container, final PlayerViewCallback viewCallback,
                         ViewConfig player) {
        super(activity, container, player);
        this.viewCallback = viewCallback;
    }

    /**
     * 全屏
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        if (viewCallback != null) {
            viewCallback.setFullScreen(fullScreen);
        }
    }

    /**
     * The int is passed unchanged as the second argument of setPanelVisible.
     */
    public void notifyPanelVisible(boolean visible, int time) {
        if (viewCallback != null) {
            viewCallback.setPanelVisible(visible, time);
        }
    }
}
