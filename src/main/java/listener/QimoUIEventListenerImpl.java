/*
 * Relays callbacks from a Qimo service to the UI of one player, chosen by playerKey. Each callback
 * logs, then forwards to the QimoPanel, to the main-area UI manager, or to the PlayerUiHandler for
 * that key as a numbered message. Several callbacks stop early unless PlayDataCenter for the same
 * key reports isLooping(), so those events are dropped in that state. Both UI references may be
 * null, and each use of them is checked first. playerKey also selects the PlayerDlnaController
 * instance queried on disconnect.
 */
package listener;

import dlna.PlayerDlnaController;
import app.player.lock.LockTimerManager;
import logging.Logger;
import app.player.panel.PortPlayerMainAreaUIMgr;
import app.player.panel.QimoPanel;
import app.merch.PlayDataCenter;
import app.detail.QimoListener;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class QimoUIEventListenerImpl implements QimoListener {
   QimoPanel qimoPlayer;                // 青果功能相关实现
   PortPlayerMainAreaUIMgr videoController;         // 视频主视图
    /**
     * Selects which per-player PlayDataCenter, PlayerUiHandler and PlayerDlnaController instances
     * this listener talks to.
     */
    private int playerKey;

    public QimoUIEventListenerImpl(QimoPanel qimoPlayer, PortPlayerMainAreaUIMgr videoController, int playerKey) {
        this.qimoPlayer = qimoPlayer;
        this.videoController = videoController;
        this.playerKey = playerKey;
    }

    @Override
    public void onConnectionChanged(boolean sInQimoPlaying) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onStartOrStopQimoPlayer # Qimo sInQimoPlaying=", sInQimoPlaying);
        if (qimoPlayer != null) {
            qimoPlayer.onQimoPlayingChanged(sInQimoPlaying);
        }
        if (videoController != null) {
            // Passes -1 to updateResolution on every connection change, whatever the flag's value.
            videoController.updateResolution(-1);
        }
        // Posts message 38 with the boxed flag as its object, after the panel and controller have
        // been updated.
        PlayerUiHandler.getInstance(playerKey).obtainMessage(38, sInQimoPlaying).sendToTarget();
    }

    @Override
    public void onConnected() {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onServiceConnectSucc # Qimo");
        if (qimoPlayer == null) {
            return;
        }
        qimoPlayer.onServiceConnected();
    }

    @Override
    public void onDeviceSelected(MQimoService.DeviceDesc dev, boolean isConnectService) {
        // dev.name is read in the log before any check, so dev must be non-null here even when
        // qimoPlayer is null.
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "dev =" + dev.name);
        if (qimoPlayer == null) {
            return;
        }
        qimoPlayer.updateDevice(dev, isConnectService);
    }

    @Override
    public void onQimoFound(Qimo qimo) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "video =" + qimo.getVideoName());
        // Events arriving while isLooping() is false are dropped, so neither the panel nor the
        // handler sees them.
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }

        if (qimoPlayer != null) {
            qimoPlayer.prepareVideoPush(qimo);
        }

        // Message 39 is posted whenever looping holds, even if there is no panel to prepare the
        // push.
        PlayerUiHandler.getInstance(playerKey).sendEmptyMessage(39);
    }

    @Override
    public void onDisconnected() {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceChanged # Qimo");
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }
        if (qimoPlayer != null) {
            // The device is looked up again from the controller for this key; the second argument
            // is true only when a device exists, so a null device is passed with false.
            MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerKey).getCurrentDevice();
            qimoPlayer.updateDevice(device, device != null);
        }
        PlayerUiHandler.getInstance(playerKey).sendEmptyMessage(39);
    }

    @Override
    public void onDeviceRemoved(MQimoService.DeviceDesc dev) {
        // The removed device is handed to the panel's onDeviceConnecting; dev must be non-null for
        // the log line.
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceConnecting # Qimo", "dev =" + dev.name);
        if (qimoPlayer == null) {
            return;
        }
        qimoPlayer.onDeviceConnecting(dev);
    }

    @Override
    public void onSearchResult(Qimo qimo, boolean isSuccess) {
        // qimo is dereferenced in the log, so it must be non-null even when the looping check
        // would drop the event.
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onVideoPushBack # Qimo", "video =" + qimo.getVideoName() + ", result=" + isSuccess);
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }

        // Set Resolution
        if (videoController != null) {
            // The resolution comes from the reported qimo, whereas a connection change always
            // passes -1.
            videoController.updateResolution(qimo.getResolution());
        }

        // Message 36 carries the qimo object itself as the message object.
        PlayerUiHandler.getInstance(playerKey).obtainMessage(36, qimo).sendToTarget();
    }

    @Override
    public void onStart() {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "showDevPopuWindow # Qimo");
        if (qimoPlayer == null) {
            return;
        }
        qimoPlayer.showDevicePopupWindow();
    }

    @Override
    public void onMuteChanged(boolean isInterrupt) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onInterRuptSeekBarThread # Qimo", "isInterrupt =" + isInterrupt);
        if (qimoPlayer == null) {
            return;
        }
        // true interrupts the panel's seek bar thread and false resumes it.
        if (isInterrupt) {
            qimoPlayer.interruptSeekBarThread();
        } else {
            qimoPlayer.resumeSeekBarThread();
        }
    }

    @Override
    public void onPauseChanged(boolean isPlaying) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onConStatusChanged # Qimo");
        if (qimoPlayer == null) {
            return;
        }
        // The playing flag is passed on as the panel's connection status.
        qimoPlayer.onConnectionStatusChanged(isPlaying);
    }

    @Override
    public void onStop() {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDisConnentService # Qimo");
        if (qimoPlayer == null) {
            return;
        }
        qimoPlayer.onServiceDisconnected();
    }

    @Override
    public void onError(int errorCode, String... args) {
        // args[0] is logged only when present.
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onUpdateSubtitleUI # Qimo", "type = " + errorCode + ";tips = " + (args.length > 0 ? args[0] : null));
        // args are logged before this check, but forwarded to the panel only while looping.
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }
        if (qimoPlayer != null) {
            qimoPlayer.updateSubtitleUI(errorCode, args);
        }
    }

    @Override
    public void onProgress(long ms, int totaltime) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updateProgress # Qimo", "ms " + ms + "  totaltime = " + totaltime);
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }
        // ms is narrowed to int for arg1, so a value above Integer.MAX_VALUE (2,147,483,647) wraps
        // to a negative number; totaltime goes as arg2.
        PlayerUiHandler.getInstance(playerKey).obtainMessage(35, (int) ms, totaltime).sendToTarget();

        // Leave the player once the lock timer is up
        if (LockTimerManager.getInstance().onTimeUp(true)) {
            if (qimoPlayer != null) {
                // The back action is taken only after the progress message has been posted, and
                // only when the panel exists to supply its activity.
                PlayerUiHandler.getInstance(playerKey).onBackClick(1, qimoPlayer.activity);
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.verbose("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "state =" + volume);
        // The volume travels as arg1 with arg2 set to 0, and it is sent without the looping check.
        PlayerUiHandler.getInstance(playerKey).obtainMessage(37, volume, 0).sendToTarget();
    }

    @Override
    public void onComplete() {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onQimoRequestShowVIPTips # Qimo");
        PlayerUiHandler.getInstance(playerKey).dispatchPanelMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
    }

    @Override
    public void onSwitched(Qimo qimo) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPortraitReflaction # Qimo", qimo.toString());
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }
        // onSwitched and onRemoved both post message 34 with the qimo as its object.
        PlayerUiHandler.getInstance(playerKey).obtainMessage(34, qimo).sendToTarget();
    }

    @Override
    public void onRemoved(Qimo qimo) {
        Logger.debug("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPlayVideoChanged # Qimo");
        if (!PlayDataCenter.getInstance(playerKey).isLooping()) {
            return;
        }
        PlayerUiHandler.getInstance(playerKey).obtainMessage(34, qimo).sendToTarget();
    }

    @Override
    public boolean isReady() {
        // Readiness is just whether the handler currently holds a BuyVip panel message.
        return PlayerUiHandler.getInstance(playerKey).checkPanelMessage(PanelMsgUIMgr.UIMessageType.BuyVip);
    }
}
