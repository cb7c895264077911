/*
 * Forwards casting service events for one player to its control panel and to that player's
 * PlayerUiHandler. Each callback logs, then calls QimoControlPanel when it is non-null, posts a
 * numbered message to PlayerUiHandler.getInstance(playerId), or both. Several callbacks first
 * check PlayDataCenter.isLooping for this player and drop the event when it is false. The panel
 * and the main area view may be null; every use of either is guarded.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.cartoon.qimo.MQimoService;

import app.detail.QimoControlPanel;
import app.detail.QimoListener;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import app.player.lock.LockTimerManager;

import logging.Logger2;

import app.merch.PlayDataCenter;

public class PlayerQimoListener implements QimoListener {

    /**
     * Receives most UI callbacks; may be null, in which case those callbacks only log.
     */
    QimoControlPanel playerCallback;

    PlayerMainAreaUIMgr2 playerView;

    /**
     * Selects the per-player PlayerUiHandler, PlayDataCenter and PlayerDlnaController instances.
     */
    private int playerId;

    public PlayerQimoListener(QimoControlPanel callback, PlayerMainAreaUIMgr2 view, int playerId) {
        this.playerCallback = callback;
        this.playerView = view;
        this.playerId = playerId;
    }

    /**
     * 开启或关闭推屏
     *
     * @param isStartPush
     */
    @Override
    public void onConnectionChanged(boolean isStartPush) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onStartOrStopQimoPlayer # Qimo sInQimoPlaying=", isStartPush);
        if (playerCallback != null) {
            playerCallback.showUI(isStartPush);
        }
        if (playerView != null) {
            // Sets play mode -1 on both start and stop; message 38 then carries the flag as its
            // object.
            playerView.setPlayMode(-1);
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(38, isStartPush).sendToTarget();
    }

    /**
     * 服务连接成功
     */
    @Override
    public void onConnected() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onServiceConnectSucc # Qimo");
        if (playerCallback == null) return;
        playerCallback.onServiceConnected();
    }

    /**
     * 选择设备连接成功或者失败时,通知UI
     */
    @Override
    public void onDeviceSelected(MQimoService.DeviceDesc devDesc, boolean isConnSucc) {
        // devDesc is read for the log before any check, so callers must pass a non-null device.
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "dev =" + devDesc.name);
        if (playerCallback == null) return;
        playerCallback.onDeviceConnected(devDesc, isConnSucc);
    }

    /**
     * 可以推屏当前视频
     */
    @Override
    public void onQimoFound(Qimo qimo2) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPrepareVideoPush # Qimo", "video =" + qimo2.getVideoName());
        // Events are dropped while this player's data center is not looping; otherwise the panel
        // is prepared and empty message 39 is sent.
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;
        if (playerCallback != null) {
            playerCallback.onPrepareVideoPush(qimo2);
        }
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(39);
    }


    /**
     * 设备变更
     */
    @Override
    public void onDisconnected() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceChanged # Qimo");
        if (!PlayDataCenter.getInstance(playerId).isLooping())
            return;

        if (playerCallback != null) {
            // Reports the controller's current device; a null device is passed on as a failed
            // connection.
            MQimoService.DeviceDesc desc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
            playerCallback.onDeviceConnected(desc, desc != null);
        }
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(39);
    }

    /**
     * 设备连接中
     */
    @Override
    public void onDeviceRemoved(MQimoService.DeviceDesc devDesc) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDeviceConnecting # Qimo", "dev =" + devDesc.name);
        if (playerCallback == null) return;
        // Forwards the device to the panel's connecting state.
        playerCallback.onDeviceConnecting(devDesc);
    }

    @Override
    public void onSearchResult(Qimo qimo2, boolean bl) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "video =" + qimo2.getVideoName());
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;

        if (playerView != null) {
            // Uses the casting model's resolution as the play mode, then posts message 36 with the
            // model.
            playerView.setPlayMode(qimo2.getResolution());
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(36, qimo2).sendToTarget();
    }

    /**
     * 显示设备弹窗
     */
    @Override
    public void onStart() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "showDevPopuWindow # Qimo");
        if (playerCallback == null) return;
        playerCallback.showPopup();
    }

    /**
     * 中断或恢复进度条更新
     */
    @Override
    public void onMuteChanged(boolean isInterrupt) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onInterRuptSeekBarThread # Qimo", "isInterrupt =" + isInterrupt);
        if (playerCallback == null) return;
        // True stops seek bar updates and false restarts them.
        if (isInterrupt) playerCallback.stopSeekUpdate();
        else playerCallback.startSeekUpdate();
    }

    /**
     * 显示连接状态UI
     */
    @Override
    public void onPauseChanged(boolean isPause) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onConStatusChanged # Qimo");
        if (playerCallback == null) return;
        playerCallback.onQimoConnectStatusChanged(isPause);
    }

    /**
     * 服务断开时更新UI
     */
    @Override
    public void onStop() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onDisConnentService # Qimo");
        if (playerCallback == null) return;
        playerCallback.onDisconnectService();
    }

    /**
     * 更新提示信息
     */
    @Override
    public void onError(int playStatusType, String... playStatusContent) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onUpdateSubtitleUI # Qimo",
                "type = " + playStatusType + ";tips = " + (playStatusContent.length > 0 ? playStatusContent[0] : null));
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;
        if (playerCallback == null) return;
        playerCallback.updateQimoState(playStatusType, playStatusContent);
    }

    /**
     * 更新进度
     */
    @Override
    public void onProgress(long progress, int duration) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updateProgress # Qimo", "ms " + progress + "  totaltime = " + duration);
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;
        // Progress is narrowed to int for arg1, so values past Integer.MAX_VALUE wrap; the
        // duration goes in arg2.
        PlayerUiHandler.getInstance(playerId).obtainMessage(35, (int) progress, duration).sendToTarget();
        // When the lock timer reports time up, a back click of type 1 is issued, and only if the
        // panel exists, because its activity is needed.
        if (LockTimerManager.getInstance().onTimeUp(false) && playerCallback != null) {
            PlayerUiHandler.getInstance(playerId).onBackClick(1, playerCallback.activity);
        }
    }

    @Override
    public void onVolumeChanged(int value) {
        Logger2.trace("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo", "state =" + value);
        // Sent regardless of the looping state, with the value in arg1 and 0 in arg2.
        PlayerUiHandler.getInstance(playerId).obtainMessage(37, value, 0).sendToTarget();
    }

    /**
     * 请求显示VIP提示
     */
    @Override
    public void onComplete() {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onQimoRequestShowVIPTips # Qimo");
        // Dispatches the BuyVip panel message with true, without a looping check.
        PlayerUiHandler.getInstance(playerId).dispatchPanelMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
    }

    @Override
    public void onSwitched(Qimo oModelContent) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPortraitReflaction # Qimo", oModelContent.toString());
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;
        // Posts the same message 34 as onRemoved, with the received model as its object.
        PlayerUiHandler.getInstance(playerId).obtainMessage(34, oModelContent).sendToTarget();
    }

    @Override
    public void onRemoved(Qimo modelContent) {
        Logger2.log("CARTOON_PLAYER", "PlayerQimoUIEventListenerImpl", "onPlayVideoChanged # Qimo");
        if (!PlayDataCenter.getInstance(playerId).isLooping()) return;
        PlayerUiHandler.getInstance(playerId).obtainMessage(34, modelContent).sendToTarget();
    }

    @Override
    public boolean isReady() {
        // Reports whether the BuyVip panel message is present, as answered by checkPanelMessage.
        return PlayerUiHandler.getInstance(playerId).checkPanelMessage(PanelMsgUIMgr.UIMessageType.BuyVip);
    }
}
