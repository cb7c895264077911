/*
 * Wraps one of four download panels chosen by the first constructor argument and exposes that
 * panel's view as its own. The chosen panel receives this panel's viewId as its source type and
 * the enabled flag, which is also kept for back handling. handleEvent turns close (5) and back (3)
 * into listener calls that depend on the panel type, and release tears down whichever sub-panel
 * was built.
 */
package app.download.adapter;

import android.content.Context;

import cartoon.ui.BasePanel;
import cartoon.ui.RightPanelPopup.PanelListener;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import java.util.List;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

public class MultiTypeDownloadPanel extends BasePanel {

    private DownloadPanel seriesPanel;
    private DownloadRatePanel singlePanel;
    private DownloadCardPanel cardPanel;
    private AlbumDownloadPanel albumPanel;
    private int panelType = 1;
    /**
     * Set while handling back on the card list: true when the episode card data holds exactly one
     * item.
     */
    private boolean hasMultipleEpisodes = false;
    private boolean showEnabled = true;

    public MultiTypeDownloadPanel(Context context, PanelListener listener, int sourceType, boolean enabled, Object... args) {
        super(context, listener, sourceType);

        if (args.length > 0) {
            // TextHelper.toInt is given 1 as its fallback. With no args nothing is built, though
            // panelType stays 1.
            this.panelType = TextHelper.toInt(args[0], 1);
            // 1: rate list, 2: series rate list, 3: card list, 4: single album
            switch (panelType) {
                case 1:
                    singlePanel = new DownloadRatePanel(this.context, listener, this.viewId);
                    this.showEnabled = enabled;
                    singlePanel.setEnabled(enabled);
                    view = singlePanel.getView();
                    break;

                case 2:
                    seriesPanel = new DownloadPanel(this.context, listener, this.viewId);
                    this.showEnabled = enabled;
                    seriesPanel.setEnabled(enabled);
                    view = seriesPanel.getView();
                    break;
                case 3:
                    cardPanel = new DownloadCardPanel(this.context, this.viewId, listener);
                    this.showEnabled = enabled;
                    cardPanel.setEnabled(enabled);
                    view = cardPanel.getView();
                    break;
                case 4:
                    // Without a DownloadCard as the second argument no album panel or view is
                    // created, yet panelType stays 4 and back still sends 1003 with 3.
                    if (args.length > 1 && (args[1] instanceof DownloadCard)) {
                        albumPanel = new AlbumDownloadPanel(this.context, this.viewId, (DownloadCard) args[1]);
                        this.showEnabled = enabled;
                        albumPanel.setEnabled(enabled);
                        view = albumPanel.getView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleEvent(int what, Object... obj) {
        switch (what) {
            case 5:
                listener.onPanelClose(-1);
                break;
            case 3:
                // List types go back with event 1001 while enabled and close otherwise; the card
                // list sends 1003 with 2 and the single album 1003 with 3, the pairs those panels'
                // own back buttons send; any other type closes.
                if (panelType == 1 || panelType == 2) {
                    if (showEnabled) {
                        listener.onPanelEvent(1001);
                    } else {
                        listener.onPanelClose(-1);
                    }
                } else if (panelType == 3) {
                    EpisodeCardDataManager episodeCardDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(viewId).getDataMgr(CardInternalNameEnum.play_old_program);
                    List<_B> items = null;

                    if (episodeCardDataManager != null) {
                        items = episodeCardDataManager.getItems();
                    }

                    hasMultipleEpisodes = (null != items && items.size() == 1);

                    listener.onPanelEvent(1003, 2);
                } else if (panelType == 4) {
                    listener.onPanelEvent(1003, 3);
                } else {
                    listener.onPanelClose(-1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        if (seriesPanel != null) {
            seriesPanel.destroy();
            seriesPanel = null;
        }

        // Needed because the album panel registered its handler with DownloadModuleHelper in its
        // constructor.
        if (albumPanel != null) {
            albumPanel.unregister();
        }

        if (singlePanel != null) {
            singlePanel.detach();
        }

        if (seriesPanel != null) {
            seriesPanel.destroy();
        }

        singlePanel = null;
        // super.release runs last, after each sub-panel has been torn down.
        super.release();
    }
}
