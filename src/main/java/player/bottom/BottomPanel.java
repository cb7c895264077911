/*
 * Presenter that places a caller-built content view in a BottomPanelView. The constructor runs the
 * base setup first. It then passes its orientation argument to the view as the view type, which
 * decides the background colour, and hands over the content view, which createView returns
 * unchanged.
 */
package player.bottom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.ViewConfig;
import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;

public class BottomPanel extends BasePresenter<BottomPanelView> {
    public BottomPanel(Activity activity, ViewGroup viewGroup, View contentView, PlayerViewCallback callback, ViewConfig config, int orientation) {
        super(activity, viewGroup, callback, config);
        presenter.setViewType(orientation);
        presenter.setContentView(contentView);
    }

    @Override
    public BottomPanelView createPresenter(Activity activity, ViewGroup viewGroup, ViewConfig config) {
        return new BottomPanelView(activity, viewGroup, config);
    }
}
