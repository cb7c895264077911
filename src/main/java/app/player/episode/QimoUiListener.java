/*
 * Turns remote-playback events into player UI updates for one player view. Each callback logs,
 * then forwards to the QimoPanel, the PlayerMainAreaUiMgr, or the PlayerUiHandler of uiManagerId
 * as numbered messages. The actual UI work happens where those messages are handled. Callbacks
 * about the playing video return early unless PlayDataCenter reports looping for this view; the
 * others always pass through. The panel and the main-area manager may be null, and each use of
 * them is checked first.
 */
package app.player.episode;

import app.detail.QimoListener;
import logging.Logger;
import app.merch.PlayDataCenter;
import app.player.lock.LockTimerManager;

import com.velreren.video.cartoon.qimo.MQimoService;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class QimoUiListener implements QimoListener
{
    QimoPanel callback;
    PlayerMainAreaUiMgr player;
    /**
     * Key for the per-view PlayDataCenter, PlayerUiHandler and PlayerDlnaController instances.
     */
    private int uiManagerId;

    public QimoUiListener(QimoPanel pane, PlayerMainAreaUiMgr hub, int viewId)
    {
        this.callback = pane;
        this.player = hub;
        this.uiManagerId = viewId;
    }

    @Override
    public void onConnectionChanged(boolean changed)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onStartOrStopQimoPlayer # Qimo sInQimoPlaying=", changed);

        if (callback != null)
        {
            callback.showUI(changed);
        }

        if (player != null) {
            // Sub mode -1 is set on every connection change, whether changed is true or false.
            player.setPanelSubMode(-1);
        }

        // The flag rides in message 38's obj as a Boolean.
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(38, Boolean.valueOf(changed)).sendToTarget();
    }


    @Override
    public void onConnected()
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onServiceConnectSucc # Qimo");
        if (callback == null) {
            return;
        }
        callback.onServiceConnected();
    }


    @Override
    public void onDeviceSelected(MQimoService.DeviceDesc dev, boolean isDisConnecting)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo" , "dev =" + dev.name);
        if (callback == null) {
            return;
        }
        callback.onDeviceConnected(dev, isDisConnecting);
    }


    @Override
    public void onQimoFound(Qimo curQimo)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo" , "video =" + curQimo.getVideoName());

        // Unless looping is reported, the panel is not told and message 39 is not sent.
        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        if (callback != null) {
            callback.onPrepareVideoPush(curQimo);
        }
        PlayerUiHandler.getInstance(uiManagerId).sendEmptyMessage(39);
    }


    @Override
    public void onDisconnected()
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onDeviceChanged # Qimo");

        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        if (callback != null) {
            // The device comes from the controller, not from the event; the second argument is
            // true exactly when a device exists, so the panel can get a null device with false.
            MQimoService.DeviceDesc desc = PlayerDlnaController.getInstance(uiManagerId).getCurrentDevice();
            callback.onDeviceConnected(desc, desc != null);
        }
        PlayerUiHandler.getInstance(uiManagerId).sendEmptyMessage(39);
    }


    @Override
    public void onDeviceRemoved(MQimoService.DeviceDesc dev)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onDeviceConnecting # Qimo", "dev =" + dev.name);
        if (callback == null) {
            return;
        }
        // The removed device is passed to the panel's onDeviceConnecting.
        callback.onDeviceConnecting(dev);
    }


    @Override
    public void onSearchResult(Qimo curQimo, boolean changed)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "video =" + curQimo.getVideoName());

        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        if (player != null) {
            // The sub mode takes the item's resolution value before message 36 carries the item
            // itself.
            player.setPanelSubMode(curQimo.getResolution());
        }
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(36, curQimo).sendToTarget();
    }


    @Override
    public void onStart()
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "showDevPopuWindow # Qimo");

        if (callback == null) {
            return;
        }
        callback.showMenuPopup();
    }


    @Override
    public void onMuteChanged(boolean interrupt)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onInterRuptSeekBarThread # Qimo", "isInterrupt =" + interrupt);
        if (callback == null) {
            return;
        }
        // true stops the panel's seek-bar updates; false restarts them.
        if (interrupt) {
            callback.interruptSeekUpdate();
        } else {
            callback.restartSeekUpdate();
        }
    }


    @Override
    public void onPauseChanged(boolean changed)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onConStatusChanged # Qimo");
        if (callback == null) {
            return;
        }
        callback.onQimoConnectStatusChanged(changed);
    }


    @Override
    public void onStop()
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onDisConnentService # Qimo");
        if (callback == null) {
            return;
        }
        callback.onDisconnectService();
    }


    @Override
    public void onError(int state, String... errorTips)
    {
        // errorTips may be empty, and then the log shows null as the first tip.
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onUpdateSubtitleUI # Qimo", "type = " + state + ";tips = " + (errorTips.length > 0 ? errorTips[0] : null));
        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        if (callback != null) {
            // The whole varargs array goes to the panel, even when it is empty.
            callback.onQimoStateChanged(state, errorTips);
        }
    }


    @Override
    public void onProgress(long curms, int totaltime)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "updateProgress # Qimo", "ms " + curms + "  totaltime = " + totaltime);

        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        // curms is narrowed to int for arg1, so positions above Integer.MAX_VALUE ms wrap;
        // totaltime goes in arg2 unchanged.
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(35, (int)curms, totaltime).sendToTarget();

        // The progress message is sent first. When the lock timer reports time up, a back press is
        // raised for the panel's activity.
        if (LockTimerManager.getInstance().onTimeUp(false) &&
                callback != null) {
            PlayerUiHandler.getInstance(uiManagerId).onBackClick(1, callback.activity);
        }
    }


    @Override
    public void onVolumeChanged(int volume)
    {
        Logger.info("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "state =" + volume);

        // Not gated on looping; the volume goes in arg1 and arg2 is zero.
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(37, volume, 0).sendToTarget();
    }


    @Override
    public boolean isReady()
    {
        // Readiness is whatever the handler reports for the BuyVip panel message.
        return PlayerUiHandler.getInstance(uiManagerId).checkPanelMessage(PanelMsgUIMgr.UIMessageType.BuyVip);
    }



    @Override
    public void onComplete()
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onQimoRequestShowVIPTips # Qimo");

        // Dispatches with true the same BuyVip message type that isReady checks.
        PlayerUiHandler.getInstance(uiManagerId).dispatchPanelMessage(true,
                PanelMsgUIMgr.UIMessageType.BuyVip);
    }


    @Override
    public void onSwitched(Qimo curQimo)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onPortraitReflaction # Qimo", curQimo.toString());
        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        // onSwitched and onRemoved send the same message 34 with the item, so the handler cannot
        // tell them apart.
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(34, curQimo).sendToTarget();
    }


    @Override
    public void onRemoved(Qimo curQimo)
    {
        Logger.debug("CARTOON_PLAYER", "EduV2PlayerQimoUIEventListenerImpl", "onPlayVideoChanged # Qimo");
        if (!PlayDataCenter.getInstance(uiManagerId).isLooping()) {
            return;
        }
        PlayerUiHandler.getInstance(uiManagerId).obtainMessage(34, curQimo).sendToTarget();
    }
}
