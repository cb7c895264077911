/*
 * Forwards QimoListener callbacks for one player to two targets: an optional QimoPanelController
 * and the per-player PlayerUiHandler. Each panel call is skipped when panel is null, while handler
 * messages go out regardless. Many callbacks act only while PlayDataCenter reports isLooping.
 * Progress updates also ask LockTimerManager whether time is up, and if so trigger a back click on
 * the panel's activity.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.cartoon.qimo.MQimoService;

import app.detail.QimoListener;
import app.detail.QimoPanelController;
import app.merch.PlayDataCenter;
import app.player.lock.LockTimerManager;
import dlna.PlayerDlnaController;
import hessian.Qimo;
import logging.Logger;

public class QimoEventAdapter implements QimoListener {

	/**
	 * May be null; every use in this class checks for null first.
	 */
	QimoPanelController panel;
	/**
	 * Selects the PlayerUiHandler, PlayDataCenter and PlayerDlnaController instances that belong
	 * to this player.
	 */
	private int playerId;

	public QimoEventAdapter(QimoPanelController panel, int playerId) {
		this.panel = panel;
		this.playerId = playerId;
	}

	@Override
	public void onConnectionChanged(boolean isStart) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onStartOrStopQimoPlayer # Qimo sInQimoPlaying=", isStart);
		// Message 38 carries isStart as a Boolean and is sent even when there is no panel.
		if(panel != null) panel.showUI(isStart);
		PlayerUiHandler.getInstance(playerId).obtainMessage(38, Boolean.valueOf(isStart)).sendToTarget();
	}

	@Override
	public void onConnected() {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onServiceConnectSucc # Qimo");
		if (panel == null) {
			return;
		}
		panel.onServiceConnected();
	}

	@Override
	public void onDeviceSelected(MQimoService.DeviceDesc dev, boolean  isFresh) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onPrepareVideoPush # Qimo", "dev =" + dev.name);
		if (panel == null) {
			return;
		}
		panel.onDeviceConnected(dev, isFresh);
	}


	@Override
	public void onQimoFound(Qimo qimo) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onPrepareVideoPush # Qimo", "video =" + qimo.getVideoName());
		if (!PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		if (panel != null) {
			panel.onPrepareVideoPush(qimo);
		}
		PlayerUiHandler.getInstance(playerId).sendEmptyMessage(39);
	}

	
	@Override
	public void onDisconnected() {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onDeviceChanged # Qimo");
		if (!PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		// Re-reports whatever device the controller now holds, with isFresh true only when one
		// remains.
		if (panel != null) {
			MQimoService.DeviceDesc currentQimo = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
			panel.onDeviceConnected(currentQimo, currentQimo != null  );
		}
		PlayerUiHandler.getInstance(playerId).sendEmptyMessage(39);
	}
	@Override
	public void onDeviceRemoved(MQimoService.DeviceDesc dev) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onDeviceConnecting # Qimo", "dev =" + dev.name);
		if (panel == null) {
			return;
		}
		// The removed device is forwarded to the panel's onDeviceConnecting.
		panel.onDeviceConnecting(dev);
	}

	@Override
	public void onSearchResult(Qimo qimo, boolean exception) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"updataPauseOrPlay4Qimo # Qimo", "video =" + qimo.getVideoName());
		if (!PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		// Message 36 carries the qimo as its obj, and only while looping.
		PlayerUiHandler.getInstance(playerId).obtainMessage(36, qimo).sendToTarget();

	}

	@Override
	public void onStart() {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"showDevPopuWindow # Qimo");
		if (panel == null) {
			return;
		}
		panel.showPopup();

	}

	@Override
	public void onMuteChanged(boolean isInterrupt) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onInterRuptSeekBarThread # Qimo", "isInterrupt ="
						+ isInterrupt);
		if (panel == null) {
			return;
		}
		// True stops the panel's seek updates; false starts them again.
		if (isInterrupt) {
			panel.stopSeekUpdate();
		} else {
			panel.startSeekUpdate();
		}

	}

	@Override
	public void onPauseChanged(boolean flag) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onConStatusChanged # Qimo");
		if (panel == null) {
			return;
		}
		panel.onQimoConnectStatusChanged(flag);
	}

	@Override
	public void onStop() {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onDisConnentService # Qimo");
		
		if (panel == null) {
			return;
		}
		panel.onDisconnectService();
	}

	@Override
	public void onError(int type, String... msg) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onUpdateSubtitleUI # Qimo", "type = " + type
						+ ";tips = " + (msg.length > 0 ? msg[0] : null));
		if (PlayDataCenter.getInstance(playerId).isLooping()) {
			if (panel != null) {
				panel.updateQimoState(type, msg);
			}
		}
	}

	@Override
	public void onProgress(long position, int duration) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"updateProgress # Qimo", "" + position + "  totaltime = "
						+ duration);
		if(PlayDataCenter.getInstance(playerId).isLooping()) {
			// Message 35 holds the position, cast from long to int, in arg1 and the duration in
			// arg2.
			PlayerUiHandler.getInstance(playerId).obtainMessage(35, (int)position, duration).sendToTarget();
			// When the lock timer reports time up and a panel exists, the handler performs back
			// click 1 using the panel's activity.
			if(LockTimerManager.getInstance().onTimeUp(false) && panel != null) {
				PlayerUiHandler.getInstance(playerId).onBackClick(1, panel.activity);
			}
		}
	}

	@Override
	public void onVolumeChanged(int seekplus) {
		Logger.info("CARTOON_PLAYER",
				"EduPlayerQimoUIEventListenerImpl", "updataPauseOrPlay4Qimo # Qimo",
				"state =" + seekplus);
		// Message 37 puts the value in arg1 and 0 in arg2; unlike progress it is not gated on
		// looping.
		PlayerUiHandler.getInstance(playerId).obtainMessage(37, seekplus, 0).sendToTarget();
	}

	@Override
	public void onComplete() {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onQimoRequestShowVIPTips # Qimo");
		// Asks the handler to show the BuyVip panel message.
		PlayerUiHandler.getInstance(playerId).dispatchPanelMessage(true, PanelMsgUIMgr.UIMessageType.BuyVip);
	}

	@Override
	public void onSwitched(Qimo qimo) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onPortraitReflaction # Qimo", qimo.toString());
		if (!PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		// Switched and removed videos both become message 34 with the qimo, only while looping.
		PlayerUiHandler.getInstance(playerId).obtainMessage(34, qimo).sendToTarget();
	}

	@Override
	public void onRemoved(Qimo qimo) {
		Logger.debug("CARTOON_PLAYER", "EduPlayerQimoUIEventListenerImpl",
				"onPlayVideoChanged # Qimo");
		if (!PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		PlayerUiHandler.getInstance(playerId).obtainMessage(34, qimo).sendToTarget();
	}


	@Override
	public boolean isReady() {
		// Ready is whatever the handler reports for the BuyVip panel message.
		return PlayerUiHandler.getInstance(playerId).checkPanelMessage(PanelMsgUIMgr.UIMessageType.BuyVip);
	}

}
