package download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.ViewConfig;

import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;

/**
 * Presenter-side holder for the download panel; the panel type and content view are passed on to
 * its view.
 */
public class DownloadPanelHolder extends BasePresenter<DownloadPanelContent> {

    public DownloadPanelHolder(Activity activity, ViewGroup viewGroup, View view, PlayerViewCallback viewCallback,
                               ViewConfig viewConfig, int panelType) {
        super(activity, viewGroup, viewCallback, viewConfig);
        // Checks for null because the base constructor is expected to set presenter, and it may
        // fail to.
        if (presenter != null) {
            presenter.setPanelType(panelType);
            presenter.setContentView(view);
        }

    }

    @Override
    public void updateData(Object data) {
        // Anything other than a Bundle is ignored.
        if (presenter != null && data instanceof Bundle) {
            DownloadPanelContent content = presenter;
            content.bindData((Bundle) data);
        }
    }




    @Override
    public void onShow(boolean disableSourceAdShow) {
        super.onShow(disableSourceAdShow);
    }


    /**
     * Called from the base class to build presenter, before this constructor's own body runs.
     */
    @Override
    public DownloadPanelContent createPresenter(Activity activity, ViewGroup viewGroup, ViewConfig viewConfig) {
        return new DownloadPanelContent(activity, viewGroup, viewConfig);
    }
}
