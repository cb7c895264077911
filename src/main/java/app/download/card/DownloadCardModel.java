/*
 * Builds one of four download-related panel views chosen by the first constructor argument, then
 * maps the panel's request event to listener calls according to that same mode. The constructor
 * creates the delegate for modes 1 to 4, gives it the send flag as its login state and uses the
 * delegate's root view as the panel view. dispatch later relies on the viewMode and autoLoad
 * values the constructor left behind. release tears down the delegates that need it and then hands
 * over to the base class.
 */
package app.download.card;

import android.content.Context;

import java.util.List;

import app.panel3.PanelBase;
import app.panel3.RightPanelPopup;

import app.util6.TextHelper;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

/**
 * Card model, inherit from panel
 */
public class DownloadCardModel extends PanelBase {
    /** view mode */
    private int viewMode = 1;

    /** has only single program */
    private boolean hasSingleProgram = false;

    /** whether a fetch request asks for data instead of dismissing */
    private boolean autoLoad = true;

    /**
     * At most one of these four delegates is created, matching viewMode; the others stay null, and
     * none is created when args is empty, the mode is outside 1 to 4, or mode 4 lacks a
     * DownloadCard.
     */
    private DownloadCardPanel cardDelegate;
    private DownloadListView oldProgramDelegate;
    private MultiDownloadPanel downloadDelegate;
    private DownloadRateView playDelegate;

    public DownloadCardModel(Context context, RightPanelPopup.PanelCallback callback, int playerId,
                             boolean send, Object... args) {
        super(context, callback, playerId);
        // With no args, viewMode stays 1 and autoLoad stays true, but no delegate or view is
        // built; a later dispatch(3) still calls onAction(1001).
        if (args.length > 0) {
            // The first argument is converted with 1 passed as the default to TextHelper.toInt,
            // and the switch below picks the delegate from the result.
            viewMode = TextHelper.toInt(args[0], 1);
            switch (viewMode) {
                case 1:
                    playDelegate = new DownloadRateView(this.context, callback, panelId);
                    autoLoad = send;
                    playDelegate.setLoginState(autoLoad);
                    view = playDelegate.getRootView();
                    break;
                case 2:
                    downloadDelegate = new MultiDownloadPanel(this.context, callback, panelId);
                    autoLoad = send;
                    downloadDelegate.setLoginState(autoLoad);
                    view = downloadDelegate.getRootView();
                    break;
                case 3:
                    oldProgramDelegate = new DownloadListView(this.context, panelId, callback);
                    autoLoad = send;
                    oldProgramDelegate.setLoginState(autoLoad);
                    view = oldProgramDelegate.getRootView();
                    break;
                case 4:
                    // Mode 4 needs a DownloadCard as the second argument; without one, autoLoad
                    // keeps its default true and view is left unset.
                    if ((args.length > 1) && (args[1] instanceof DownloadCard)) {
                        cardDelegate = new DownloadCardPanel(this.context, panelId, (DownloadCard) args[1]);
                        autoLoad = send;
                        cardDelegate.setLoginState(autoLoad);
                        view = cardDelegate.getView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a panel event; only event 3 requests data or dismisses the panel.
     *
     * @param eventName event name
     * @param data      extra parameters
     */
    @Override
    public void dispatch(int eventName, Object... data) {
        if (eventName != 3) {
            return;
        }
        // Modes 1 and 2 depend on the send flag captured in the constructor: true asks for data
        // with action 1001, false asks to be dismissed with -1.
        switch (viewMode) {
            case 1:
            case 2:
                if (autoLoad) {
                    listener.onAction(1001);
                } else {
                    listener.onDismissRequested(-1);
                }
                break;
            case 3:
                // Mode 3 looks up the old-program data manager for this panel's id and records
                // whether it holds exactly one item; a missing manager or a null list counts as
                // not single.
                EpisodeCardDataManager ecdm = (EpisodeCardDataManager) PlayerDataManager
                        .getInstance(panelId).getDataMgr(CardInternalNameEnum.play_old_program);
                List<_B> items = ecdm == null ? null : ecdm.getItems();
                hasSingleProgram = (items != null && items.size() == 1);
                listener.onAction(1003, 2);
                break;
            case 4:
                listener.onAction(1003, 3);
                break;
            default:
                // Any other mode, for example 5 from the first argument, has no delegate and
                // simply asks to be dismissed.
                listener.onDismissRequested(-1);
                break;
        }
    }

    /**
     * Release all.
     */
    @Override
    public void release() {
        if (downloadDelegate != null) {
            downloadDelegate.onDestroy();
            downloadDelegate = null;
        }
        // cardDelegate only unregisters its refresh handler here, and oldProgramDelegate gets no
        // teardown call at all.
        if (cardDelegate != null) {
            cardDelegate.unregisterRefreshHandler();
        }
        if (playDelegate != null) {
            playDelegate.release();
        }
        if (downloadDelegate != null) {
            downloadDelegate.onDestroy();
        }
        // playDelegate and downloadDelegate are cleared; the other delegates keep their references
        // after release.
        playDelegate = null;
        // The base class is released last, after every delegate teardown above has run.
        super.release();
    }

}
