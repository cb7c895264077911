/*
 * Sliding panel content that opens a download panel from a Bundle of ids and closes it when the
 * panel is shown again. bindData gets the download module, opens its panel keyed by downloadId and
 * listens for its dismissal. onShow and the listener's DISMISS branch both reset downloadId to -1,
 * the value that marks no open panel. The view comes from outside through setContentView.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.video.module.api.adddownload.IAddDownloadApi;
import org.velreren.video.module.api.adddownload.IDownloadPanelEventListener;
import org.velreren.video.module.v2.ModuleManager;

import com.iqiyi.videoview.player.ViewConfig;

import player.panel.SlidingViewBase;

public class DownloadPanelContent extends SlidingViewBase<DownloadPanelHolder, Bundle> {
    private int panelType;

    public DownloadPanelContent(Activity activity, ViewGroup viewGroup, ViewConfig viewConfig) {
        super(activity, viewGroup, viewConfig);
    }

    /** The panel's data arrive through bindData. */
    @Override
    public void updateData(Bundle data) {
        bindData(data);
    }

    public void bindData(Bundle data) {
        if (data != null) {
            String tvId = data.getString("tvId");
            String albumId = data.getString("aid");
            // The Bundle's hashCode entry becomes the key for the later dismiss and release calls.
            downloadId = data.getInt("hashCode");
            downloadApi = ModuleManager.getModule("add_download", IAddDownloadApi.class);
            downloadApi.showDownloadPanel(activity2, downloadId, 6, new IDownloadPanelEventListener() {
                @Override
                public void onDownloadPanelEvent(EVNET_TYPE  type, Object data) {
                    if (type == EVNET_TYPE.DISMISS) {
                        // 收起全屏全屏播放器
                        presenter2.setFullScreen(false);
                        // Resetting here keeps onShow from dismissing a panel that has already
                        // closed.
                        downloadId = -1;
                    }
                }
            }, data);
            downloadApi.show(downloadId, albumId, tvId, data);
        }

    }




    @Override
    public void onShow(boolean disableSourceAdShow) {
        super.onShow(disableSourceAdShow);
        // Only a panel still open, with a downloadId other than -1, is dismissed and released, and
        // the id is cleared so this runs once per panel.
        if (downloadApi != null && downloadId != -1) {
            downloadApi.dismiss(downloadId);
            downloadApi.release(downloadId);
            downloadId = -1;
        }
    }

    private View contentView;


    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Returns null until setContentView has been called.
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;

    }

    IAddDownloadApi downloadApi;
    //下载id
    int downloadId = -1;
}
