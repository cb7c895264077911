/*
 * Declares the callbacks a casting player UI receives: service and device connection results,
 * video push progress, numbered state changes with optional tips, progress and play/pause updates,
 * plus queries and actions such as whether the VIP purchase layer is showing.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

/**
 * 乐投协议接口
 *
 */
public interface IPlayerQimoUIEventListener {

	void onStartOrStopQimoPlayer(boolean flag);

	void onServiceConnectSucc();

	void onDisConnentService();

	void onDeviceConnecting(MQimoService.DeviceDesc device);

	void onPrepareVideoPush(Qimo video);

	void onVideoPushBack(Qimo video, boolean push);

	void onQimoStateChanged(int type, String... tips);

	void onDeviceConnected(MQimoService.DeviceDesc device, boolean res);

	/**
	 * interrupt selects whether the seek bar update is interrupted.
	 */
	void onInterRuptSeekBarThread(boolean interrupt);

	void onConStatusChanged(boolean connected);

	void onDeviceChanged();

	void onPlayVideoChanged(Qimo video);

	void onQimoRequestShowVIPTips();

	void onPortraitReflaction(Qimo video);

	void updateProgress(long curDuration, int total);

	void updataPauseOrPlay4Qimo(int curState);

	boolean isDlnaVipBuyLayerShowing();

	void showDevPopuWindow();

	void onRequestPushToDlan();
}
