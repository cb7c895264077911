/*
 * Routes player UI work onto the main thread, passing it to a view controller or a player event
 * listener, and keeps one handler per room id. getInstance switches the shared handler held in
 * InstanceHolder by id, creating and registering one in instanceMap when that id has none yet.
 * setPlayerViewController and setQYPlayerUIEventSelfListener must be called first, since most
 * paths return quietly while their target is null. handleMessage dispatches posted messages by
 * their what code. The play, seek and back paths check DlanPlayDataCenter, so work goes to the
 * casting controller while a device is connected instead of to the local player.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.Utility;

import hessian.Qimo;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.dlna.IDlnaPlayerTaskController;
import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.RequestParam;
import org.teldetix.video.player.WholeVideoPlayStats;
import org.teldetix.video.tools.RequestParamUtils;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.constant.PlayerUIMSG;

public class UIRefreshHandler extends Handler implements PlayerUIMSG {
	private static final String TAG = "UIRefreshHandler";

	/**
	 * 房间默认标识
	 */
	private static final int NEW_ROOM = 0;
	/**
	 * 当前房间，默认0房间
	 */
	private static int currentInstanceId = NEW_ROOM;
	/**
	 * 多场景保存UIRefreshHandler实例
	 */
	private static Map<Integer, UIRefreshHandler> instanceMap = new HashMap<Integer, UIRefreshHandler>();

	/**
	 * Receives the screen-level actions; set per room, and cleared again by onDestory.
	 */
	private IPlayerViewController viewController;
	/**
	 * Receives playback commands such as play, pause, seek, stop and rate changes.
	 */
	private IPlayerUIEvent eventListener;
	private int instanceId = NEW_ROOM;

	/**
	 * Bound to the main looper, so handleMessage and everything it calls run on the UI thread,
	 * whichever thread sends the message.
	 */
	private UIRefreshHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * Switching ids replaces InstanceHolder.instance, so a handler fetched earlier for another id
	 * stays usable but is no longer the one returned by id-less callers. For example,
	 * getInstance(0) then getInstance(2) then getInstance(0) gives back the first handler from
	 * instanceMap.
	 */
	public static UIRefreshHandler getInstance(int instanceId) {
		if (currentInstanceId != instanceId) {
			// 切换房间
			InstanceHolder.instance = instanceMap.get(instanceId);
			// Each handler keeps the id it was created for and uses it for static lookups such as
			// DlanPlayDataCenter and IDlnaPlayerTaskController.
			currentInstanceId = instanceId;
		}
		// At the first call, the handler is created here and put in instanceMap.
		if (InstanceHolder.instance == null) {
			// 创建新房间
			InstanceHolder.instance = new UIRefreshHandler();
			InstanceHolder.instance.instanceId = instanceId;
			instanceMap.put(instanceId, InstanceHolder.instance);
		}
		return InstanceHolder.instance;
	}

	public void setPlayerViewController(IPlayerViewController viewController) {
		this.viewController = viewController;
	}

	public void setQYPlayerUIEventSelfListener(IPlayerUIEvent eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each case checks its target for null, so a message that arrives before the controller or
		// listener is set, or after onDestory, is dropped.
		switch (msg.what) {
		case 1:
			if (viewController != null) {
				DebugLog.log(TAG, "msg.arg1 = " + msg.arg1);
				viewController.doResizeScreen(msg.arg1, msg.arg2);
			}
			break;
		case 17:
			if (viewController != null) {
				viewController.doHidePopupWindow();
			}
			break;
		case 18:
			if (viewController != null) {
				viewController.doHideUnlockUI();
			}
			break;
		case 19:
			if(eventListener == null){
				break;
			}
			break;
		case 20:
			if (eventListener != null) {
				// While casting, the seek goes to the device through the room's DLNA controller;
				// otherwise the local player seeks to msg.arg1 with the source code 2.
				if (!DlanPlayDataCenter.getInstance(instanceId)
						.isConnected()) {
					eventListener.doSeekFinishEvent(2, msg.arg1);
				} else {
					IDlnaPlayerTaskController.getInstance(instanceId).onSeekBarProgress(msg.arg1);
				}
			}
			break;
		case 22:
			if (viewController != null) {
				viewController.playNextVideo(false);
			}
			break;
		case 23:
			if (viewController != null) {
				viewController.playPreviousVideo();
			}
			break;
		case 24:
			if (viewController != null) {
				viewController.updatePreAndNext(msg.arg1, msg.arg2);
			}
			break;
		case 25:
			if (viewController != null) {
				viewController.showOrHiddenRightPanel(true, msg.arg1, msg.arg2,
						msg.obj);
			}
			break;
		case 32:
			if (viewController != null) {
				viewController.showOrHiddenRightPanel(false, msg.arg1,
						msg.arg2, null);
			}
			break;
		// msg.obj must be a Qimo here, or the cast throws.
		case 34:
			if (msg.obj != null && viewController != null) {
				viewController.onVideoChangedFromQimo((Qimo) msg.obj);
			}
			break;
		case 35:
			if (viewController != null) {
				viewController.onProgressChanged(msg.arg1, msg.arg2);
			}
			break;
		case 38:
			if (viewController != null) {
				// A missing or unreadable msg.obj is treated as false.
				viewController.onStartOrStopQimoPlayer(StringUtils.toBoolean(
						msg.obj, false));
			}
			break;
		case 40:
			if (viewController != null) {
				viewController.switchAudioMode(msg.arg1);
			}
			break;
		// All four gesture codes share one call, and the controller tells them apart by the passed
		// what value.
		case 42:
		case 43:
		case 47:
		case 49:
			if (viewController != null) {
				viewController.gestureDetectorUpdate(msg.what, msg.arg1,
						msg.arg2);
			}
			break;
		case 50:
			// Passing the current playing state as pause makes this a toggle: while playing, pause
			// is true and playback pauses, and while paused it resumes. Priority 5 turns it into a
			// user request.
			doPauseOrPlay(CurrentVideoPlayStats.getInstance(instanceId).isPlaying(), 5, true);
			PingBackUtils.sendClick("dhw_player", "", "dhw_bf_play");
			break;
		case 51:
			if (viewController != null) {
				viewController.doResizeScreen(msg.arg1, msg.arg2);
				PingBackUtils.sendClick("dhw_player", "", "dhw_bf_bp");
			}
			break;
		case 52:
			if (viewController != null) {
				viewController.babyUnlocked();
			}
			break;
		case 553:
			if (viewController != null) {
				viewController.networkChanged(msg.arg1, msg.arg2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * data must not be null on either branch, because both dereference it or hand it on.
	 */
	public void doPlay(PlayData data) {
		if (eventListener == null) {
			return;
		}
		if (DlanPlayDataCenter.getInstance(instanceId).isConnected()) {
			Qimo qimo = new Qimo.Builder(data.getAlbumId(), data.getTvId())
					.nFromSource(data.getPlayerStatistics().getFromType())
					.build();
			// The content type is turned into its decimal string, so 3 becomes "3".
			qimo.setCtype(data.getCtype() + "");
			qimo.setVideoName(data.getTitle());
			// 投屏push到电视
			IDlnaPlayerTaskController.getInstance(instanceId).onPushDlna(qimo);
		} else {
			eventListener.doPlay(data);
		}
	}

	/**
	 * Priority 5 replaces the low-priority parameter with a user request; any other value, such as
	 * 2, keeps createLowPriority(2).
	 */
	public void doPauseOrPlay(boolean pause, int priority, boolean useEvent) {
		if (eventListener == null) {
			return;
		}
		RequestParam param = RequestParamUtils
				.createLowPriority(priority);
		if (priority == 5) {
			param = RequestParamUtils.createUserRequest();
		}
		eventListener.doPauseOrStart(pause, param);
	}

	public void doPlayFromQimo(Qimo qimo) {
		if (eventListener == null || qimo == null) {
			return;
		}
		DebugLog.i("qiyippsplay", "doPlayFromDlan");
		// The player style is reset to DEFAULT before the new play data is handed on.
		WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(
				PlayerStyle.DEFAULT);
		// playTime is cast to int, so any fractional part is dropped, and values beyond the int
		// range wrap.
		PlayData data = new PlayData.PlayDataBuilder().setAlbumId(qimo.getAlbum_id())
				.setTvId(qimo.getTv_id()).setSourceId(qimo.getpListId())
				.setPlayTime((int) qimo.playTime)
				.setRcCheckPolicy(2).build();
		eventListener.playback(data);
	}
	
	/**
	 * Reports false when no view controller is set.
	 */
	public boolean ishowOrHiddenForMessageType(PanelMsgUIMgr.UIMessageType pType) {
		if (viewController != null) {
			return viewController.ishowOrHiddenForMessageType(pType);
		
		} else {
			return false;
		}
	}
	
	public void showOrHideMsgLayer(boolean pSHow, PanelMsgUIMgr.UIMessageType pType) {
		if (viewController != null)
			viewController.showOrHideMsgLayer(pSHow, pType);
	}
	
	/**
	 * Returns 0 when no listener is set; otherwise it returns whatever the listener returns.
	 */
	public int doFavoritesVideo(PlayerInfo mPlayerInfo){
		int result = 0;
		if (eventListener != null)
			result = eventListener.doFavoritesVideo(mPlayerInfo);
		return result;
	}

	public void doStopPlayer() {
		// Both targets are needed; if either is missing, nothing is hidden and playback is not
		// stopped.
		if (eventListener == null || viewController == null) {
			return;
		}
		// The unlock UI is hidden before the player stops.
		viewController.doHideUnlockUI();
		eventListener.doStopPlayer();
	}

	public void doBackEvent(int screenMode, Activity activity) {
		if (activity == null) {
			return;
		}
		// Only in screen mode 1 with a connected device is casting ended on back. Dongle-type
		// devices and an unknown device keep playing.
		if (screenMode == 1
				&& DlanPlayDataCenter.getInstance(instanceId).isConnected()) {
			MQimoService.DeviceDesc deviceDesc = IDlnaPlayerTaskController
					.getInstance(instanceId).getConnectedDev();
			if (deviceDesc != null && !MQimoService.isDongleType(deviceDesc.type)) {
				// dongle设备不主动退出投屏
				IDlnaPlayerTaskController.getInstance(instanceId).onExitQimoPlay();
			}
		}
		// For from-types 1 and 3, a confirmation is requested instead of leaving the activity.
		// Without a viewController, nothing is done here.
		if (PlayerDataManager.getInstance().getPlayerUIConfig(
				instanceId).getFromType() == 1
				|| PlayerDataManager.getInstance().getPlayerUIConfig(
						instanceId).getFromType() == 3) {
			if (viewController != null) {
				viewController.backConfirm();
			}
		} else {
			// If Utility.backActivityWithLanchMain returns false, the activity finishes on its
			// own.
			if (!Utility.backActivityWithLanchMain(activity)) {
				activity.finish();
			}
		}
	}

	public void doChangePlayCodeRate(FenleNex rate) {
		if (rate == null || eventListener == null) {
			return;
		}
		eventListener.doChangeCodeRate(rate);
	}
	
	

	public void continuePlay() {
		if (eventListener == null){
			return;
		}
		// Either big-core check being true selects the big-core continue path.
		if (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore()) {
			eventListener.doNetStatusTipContinuePlay4BigCore();
		} else {
			eventListener.doNetStatusTipContinuePlay();
		}
	}
	
	/**
	 * Walks every registered room rather than only this one, so each room with a controller
	 * updates its timer view.
	 */
	public void doUpdateTimer(int mLauncher) {
		for (Map.Entry<Integer, UIRefreshHandler> e : instanceMap.entrySet()) {
			UIRefreshHandler uiRefreshHandler = e.getValue();
			if (uiRefreshHandler.viewController != null) {
				uiRefreshHandler.viewController.updataTimmerView(mLauncher);
			}
		}
	}

	public void onMuteEvent() {
		if (viewController != null) {
			viewController.onMuteEvent();
		}
	}

	/**
	 * Drops messages of these codes that are still pending, so a late resize, hide or seek does
	 * not land after the screen has been torn down.
	 */
	public void clearMsg() {
		removeMessages(1);
		removeMessages(17);
		removeMessages(18);
		removeMessages(19);
		removeMessages(20);
		removeMessages(21);
	}

	/**
	 * Holds the handler that getInstance last selected; it is shared by all rooms and replaced
	 * whenever the id changes.
	 */
	private static class InstanceHolder {
		private static UIRefreshHandler instance;
	}

	/**
	 * Only the two targets are cleared; the handler stays in instanceMap and is returned again for
	 * its id, with null targets until they are set again.
	 */
	public void onDestory() {
		viewController = null;
		eventListener = null;
	}
}
