/*
 * Chooses one of four download sub-panels from the mode in its first extra argument, passes it the
 * login state, and uses its view as this panel's view. handleEvent reacts only to event 3, turning
 * mode and login state into a listener action or a close. release frees whichever sub-panel was
 * built.
 */
package app.download.panel2;

import android.content.Context;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.download.card.DownloadCardPanel;
import app.download.ui.DownloadListPanel;
import app.download.ui.DownloadRatePanel;
import app.download.ui.PlayerDownloadPanel;
import app.player.dialog.PanelView;
import app.player.dialog.RightPopupWindow;
import app.util6.TextHelper;

import java.util.List;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;

public class DownloadPanelCard extends PanelView {

    private DownloadRatePanel singleDownloader;
    private PlayerDownloadPanel batchDownloader;
    private DownloadListPanel oldProgramDownloader;
    private DownloadCardPanel cardDownloader;
    /**
     * Parsed from objects[0] with 1 as the fallback; it stays 1 when no extra arguments are
     * passed.
     */
    private int mode = 1;
    private boolean singleItem = false; // 单个项目
    /**
     * Overwritten with loginState only when a sub-panel is built, so it stays true when there are
     * no extra arguments or a mode 4 card is missing.
     */
    private boolean isLogin = true;

    public DownloadPanelCard(Context context, RightPopupWindow.PanelCallback callback, int panelId, boolean loginState, Object... objects) {
        super(context, callback, panelId);
        // With no extra arguments, no sub-panel is built and view is left as PanelView set it.
        if (objects.length <= 0) {
            return;
        }

        this.mode = TextHelper.toInt(objects[0], 1);
        switch (mode) {
            case 1:
                singleDownloader = new DownloadRatePanel(context, callback, style);
                isLogin = loginState;
                singleDownloader.setLoginState(loginState);
                view = singleDownloader.getView();
                break;
            case 2:
                batchDownloader = new PlayerDownloadPanel(context, callback, style);
                isLogin = loginState;
                batchDownloader.setLoginState(loginState);
                view = batchDownloader.getView();
                break;
            case 3:
                oldProgramDownloader = new DownloadListPanel(context, style, callback);
                isLogin = loginState;
                oldProgramDownloader.setLoginState(loginState);
                view = oldProgramDownloader.getView();
                break;
            case 4:
                // Mode 4 needs a DownloadCard as the second argument; otherwise nothing is built
                // and view is not replaced.
                if (objects.length > 1 && objects[1] instanceof DownloadCard) {
                    cardDownloader = new DownloadCardPanel(context, style, (DownloadCard) objects[1]);
                    isLogin = loginState;
                    cardDownloader.setLoginState(loginState);
                    view = cardDownloader.getView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleEvent(int event, Object... objects) {
        // Only event code 3 is handled; every other event is ignored.
        if (event != 3) {
            return;
        }

        switch (mode) {
            case 1:
            case 2:
                // In modes 1 and 2 a logged-in user triggers action 1001, and anyone else closes
                // the panel with -1. Example: mode 2 built with loginState false closes with -1.
                if (isLogin) {
                    listener.onPanelAction(1001);
                } else {
                    listener.onPanelClose(-1);
                }
                break;
            case 3: {
                // A missing manager or item list leaves singleItem false; exactly one item sets it
                // true before action 1003 is sent with 2.
                EpisodeCardDataManager manager = (EpisodeCardDataManager) PlayerDataManager.getInstance(style).getDataMgr(CardInternalNameEnum.play_old_program);
                List<_B> items = manager == null ? null : manager.getItems();
                singleItem = items != null && items.size() == 1;

                listener.onPanelAction(1003, 2);
                break;
            }
            case 4:
                listener.onPanelAction(1003, 3);
                break;
            default:
                // An unknown mode closes the panel with -1.
                listener.onPanelClose(-1);
                break;
        }
    }

    @Override
    public void release() {
        // batchDownloader is set to null right after release, so the later check for it does not
        // release it again. cardDownloader only unregisters its refresh handler, and
        // singleDownloader is released and then set to null.
        if (batchDownloader != null) {
            batchDownloader.release();
            batchDownloader = null;
        }
        if (cardDownloader != null) {
            cardDownloader.unregisterRefreshHandler();
        }
        if (singleDownloader != null) {
            singleDownloader.release();
        }
        if (batchDownloader != null) {
            batchDownloader.release();
        }
        singleDownloader = null;
        super.release();
    }
}
