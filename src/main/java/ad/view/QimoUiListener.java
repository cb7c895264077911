/*
 * Turns QimoListener callbacks for one player index into panel calls and numbered messages on that
 * index's PlayerUiHandler. Panel-bound callbacks return early without a panel. Video callbacks
 * first check PlayDataCenter's looping flag, while connection, volume, completion and readiness
 * callbacks run regardless. Several callbacks read their argument for the log before any check, so
 * those arguments must be non-null.
 */
package ad.view;

import com.velreren.video.cartoon.qimo.MQimoService;

import app.detail.QimoListener;
import app.player.lock.LockTimerManager;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import logging.Logger2;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

import app.merch.PlayDataCenter;

/**
 * Forwards casting callbacks to a QimoPanel, the main area (PlayerMainAreaUIMgr) and the PlayerUiHandler for
 * one player index. Most video callbacks are dropped unless looping is active for that index.
 */
public class QimoUiListener implements QimoListener {

    /**
     * Either may be null; each use is guarded.
     */
    QimoPanel panel;
    PlayerMainAreaUIMgr callback;
    private int playerIndex;

    public QimoUiListener(QimoPanel panel, PlayerMainAreaUIMgr callback, int playerIndex) {
        this.panel = panel;
        this.callback = callback;
        this.playerIndex = playerIndex;
    }

    @Override
    public void onConnectionChanged(boolean isPlay) {

        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onStartOrStopQimoPlayer # Qimo sInQimoPlaying=", isPlay);

        if (panel != null) {
            panel.showUi(isPlay);
        }
        if (callback != null) {
            callback.setVideoIndex(-1);
        }

        PlayerUiHandler.getInstance(playerIndex).obtainMessage(38, isPlay).sendToTarget();
    }

    @Override
    public void onConnected() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onServiceConnectSucc # Qimo");
        if (panel == null) {
            return;
        }
        panel.onServiceConnected();
    }

    @Override
    public void onDeviceSelected(MQimoService.DeviceDesc dev, boolean isConnected) {
        // dev.name is read for the log before the panel check, so dev must not be null.
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "dev =" + dev.name);
        if (panel == null) {
            return;
        }
        panel.onDeviceConnected(dev, isConnected);
    }

    @Override
    public void onQimoFound(Qimo video) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "video =" + video.getVideoName());
        // video.getVideoName() is logged before the looping check, so video must be non-null even
        // when the call is ignored.
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;

        if (panel != null) {
            panel.onPrepareVideoPush(video);
        }
        PlayerUiHandler.getInstance(playerIndex).sendEmptyMessage(39);
    }

    @Override
    public void onDisconnected() {

        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceChanged # Qimo");
        // Rather than taking a device, this re-queries the controller: a non-null current device
        // is reported as connected (state 5), null as failed (state 6).
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;

        if (panel != null) {
            MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
            panel.onDeviceConnected(device, device != null);
        }
        PlayerUiHandler.getInstance(playerIndex).sendEmptyMessage(39);
    }

    @Override
    public void onDeviceRemoved(MQimoService.DeviceDesc dev) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceConnecting # Qimo", "dev =" + dev.name);
        if (panel == null) {
            return;
        }
        // Leads to the connecting text and state 4 on the panel.
        panel.onDeviceConnecting(dev);
    }

    @Override
    public void onSearchResult(Qimo qimo, boolean isPlay) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "video =" + qimo.getVideoName());
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;
        if (null != callback) {
            // The main area's video index comes from the clip's getResolution() value before
            // message 36 carries the whole Qimo.
            callback.setVideoIndex(qimo.getResolution());
        }
        PlayerUiHandler.getInstance(playerIndex).obtainMessage(36, qimo).sendToTarget();
    }

    @Override
    public void onStart() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "showDevPopuWindow # Qimo");
        if (panel == null) {
            return;
        }
        panel.showDevicePopup();
    }

    @Override
    public void onMuteChanged(boolean isInterrupt) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onInterRuptSeekBarThread # Qimo", "isInterrupt =" + isInterrupt);
        if (panel == null) {
            return;
        }
        // true stops the panel's once-a-second tick; false starts a new chain.
        if (isInterrupt) {
            panel.interruptSeekUpdate();
        } else {
            panel.restartSeekUpdate();
        }
    }

    @Override
    public void onPauseChanged(boolean isPlaying) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onConStatusChanged # Qimo");
        if (panel == null) {
            return;
        }
        // The panel ignores this unless looping is active, then maps isPlaying to state 5 or 6.
        panel.onConnectStatusChanged(isPlaying);
    }

    @Override
    public void onStop() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDisConnentService # Qimo");
        if (panel == null) {
            return;
        }
        panel.onServiceDisconnected();
    }

    @Override
    public void onError(int upDataSpeedMode, String... tips) {
        // tips[0] is logged only when present.
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onUpdateSubtitleUI # Qimo", "type = " + upDataSpeedMode + ";tips = " + (tips.length > 0 ? tips[0] : null));
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;

        if (panel != null) {
            panel.updateQimoState(upDataSpeedMode, tips);
        }
    }


    @Override
    public void onProgress(long milliSeconds, int totaltime) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updateProgress # Qimo", "ms " + milliSeconds + "  totaltime = " + totaltime);
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;

        // milliSeconds is narrowed to int for arg1, so values past Integer.MAX_VALUE ms, about
        // 24.8 days, would wrap. When onTimeUp(false) returns true, onBackClick runs with the
        // panel's activity, skipped without a panel.
        PlayerUiHandler.getInstance(playerIndex).obtainMessage(35, (int) milliSeconds, totaltime).sendToTarget();

        if (LockTimerManager.getInstance().onTimeUp(false)) {
            if (null != panel) {
                PlayerUiHandler.getInstance(playerIndex).onBackClick(1, panel.activity);
            }
        }
    }

    @Override
    public void onVolumeChanged(int curVolume) {
        Logger2.logInfo("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "state =" + curVolume);
        // Not gated by looping; the volume goes in arg1 with arg2 fixed at 0.
        PlayerUiHandler.getInstance(playerIndex).obtainMessage(37, curVolume, 0).sendToTarget();
    }

    @Override
    public void onComplete() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onQimoRequestShowVIPTips # Qimo");
        PlayerUiHandler.getInstance(playerIndex).dispatchPanelMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
    }

    @Override
    public void onSwitched(Qimo qimo) {
        // qimo.toString() is logged first, so qimo must be non-null.
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPortraitReflaction # Qimo", qimo.toString());
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;

        PlayerUiHandler.getInstance(playerIndex).obtainMessage(34, qimo).sendToTarget();
    }

    @Override
    public void onRemoved(Qimo qimo) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPlayVideoChanged # Qimo");
        if (!PlayDataCenter.getInstance(playerIndex).isLooping()) return;
        // Posts the same message 34 as onSwitched, so the handler receives both alike.
        PlayerUiHandler.getInstance(playerIndex).obtainMessage(34, qimo).sendToTarget();
    }

    @Override
    public boolean isReady() {
        // Returns whatever checkPanelMessage reports for the BuyVip message type.
        return PlayerUiHandler.getInstance(playerIndex).checkPanelMessage(PanelMsgUIMgr.UIMessageType.BuyVip);
    }
}
