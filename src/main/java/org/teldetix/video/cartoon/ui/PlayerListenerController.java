/*
 * Registers and unregisters the player activity's broadcast receivers and its network-change
 * callback, recording each registration in receiverMap by intent action so an action is registered
 * at most once. Phone-state and user-present receivers are released only by
 * unRegisterBroadCastOnActivityDestory; unRegisterBroadCast releases the network callback and the
 * other actions, skipping those. Registration must go through the two-argument registerBroadCast
 * first so the map exists.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.cartoon.receiver.PlayerNetWorkReciever;
import org.teldetix.video.presenter.PlayerPresenter;
import logging.DebugLog;
import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import org.velreren.basecore.utils.NetworkChangeReceiver;

public class PlayerListenerController {

	private Handler handler;
	private Activity activity;
	private NetworkChangeReceiver networkChangeReceiver;

	protected AbsNetworkChangeCallback mNetWorkReciever;

	protected Map<String, BroadcastReceiver> receiverMap;

	int playerId = 0;

	private final BroadcastReceiver userPresentReceiver = new UserPresentReceiver(this);

	protected BroadcastReceiver finishAppReceiver = new FinishAppReceiver(this);

	protected BroadcastReceiver phoneComing = new PhoneStateReceiver(this);

	PlayerPresenter.IResumeCallBack resumeCallBack;

	public void setResumeMothedCallBack(PlayerPresenter.IResumeCallBack resumeCallBack) {
		this.resumeCallBack = resumeCallBack;
	}

	public PlayerListenerController(Handler handler, Activity activity, int playerId) {
		this.handler = handler;
		this.activity = activity;
		this.playerId = playerId;
	}

	public void registerBroadcastOnActivityCreate() {

		// The same phoneComing receiver is registered under two separate filters, so the map gets
		// two keys pointing at one receiver.
		registerBroadCast(phoneComing, "android.intent.action.PHONE_STATE");
		registerBroadCast(phoneComing, "android.intent.action.NEW_OUTGOING_CALL");
		registerBroadCast(userPresentReceiver, "android.intent.action.USER_PRESENT");

	}

	public void unRegisterBroadCastOnActivityDestory() {
		if (activity != null && receiverMap != null) {
			try {
				// Throws if the receiver was never registered; the catch logs it, and map cleanup
				// and clearing resumeCallBack are then skipped.
				activity.unregisterReceiver(userPresentReceiver);
				// The SCREEN_OFF and USER_PRESENT keys are removed from the map.
				receiverMap.remove("android.intent.action.SCREEN_OFF");
				receiverMap.remove("android.intent.action.USER_PRESENT");
				resumeCallBack = null;
			} catch (Exception e) {
				DebugLog.log("unRegisterBroadCast", "exception lockReceiver; " + e.getMessage());
			}

			try {
				// One unregisterReceiver call drops every filter registered for phoneComing, so
				// both phone keys are removed after it.
				activity.unregisterReceiver(phoneComing);
				receiverMap.remove("android.intent.action.PHONE_STATE");
				receiverMap.remove("android.intent.action.NEW_OUTGOING_CALL");

			} catch (Exception e) {
				DebugLog.log("unRegisterBroadCast", "exception phoneComing; " + e.getMessage());
			}

			try {
				receiverMap.remove("android.intent.action.HEADSET_PLUG");
			} catch (Exception e) {
				DebugLog.log("unRegisterBroadCast", "exception mWiredHeadStateReceiver; " + e.getMessage());

			}

		}
	}

	public void registerBroadcast() {
		if (mNetWorkReciever == null) {
			// Created once and reused on later calls; the network receiver registers it under the
			// tag "PlayerListenerController", which unRegisterBroadCast uses to remove it.
			mNetWorkReciever = new PlayerNetWorkReciever(handler);
		}
		networkChangeReceiver = NetworkChangeReceiver.getNetworkChangeReceiver(activity);
		networkChangeReceiver.registReceiver("PlayerListenerController", mNetWorkReciever);

		registerBroadCast(finishAppReceiver, "INSTALLAPP");

	}

	protected void registerBroadCast(BroadcastReceiver receiver, String action) {
		if (receiverMap == null) {
			receiverMap = new HashMap<String, BroadcastReceiver>();
		}
		DebugLog.log("registerBroadcast", "registerBroadcast " + action);
		registerBroadCast(receiver, action, true);
	}

	protected void registerBroadCast(BroadcastReceiver receiver, String action, boolean onlyOne) {
		// With onlyOne set, a second registration of an already recorded action is ignored even if
		// the receiver differs. A null receiver is never recorded.
		if (onlyOne && receiverMap.containsKey(action)) {
			return;
		}
		if (receiver == null) {
			return;
		}
		DebugLog.log("registerBroadcast", "registerBroadcast true " + action);
		receiverMap.put(action, receiver);
		IntentFilter temp = new IntentFilter(action);
		activity.registerReceiver(receiver, temp);
	}

	public void unRegisterBroadCast() {
		if (networkChangeReceiver != null) {
			DebugLog.log("registerBroadcast", "unRegisterBroadCast networkChangeReceiver ");
			networkChangeReceiver.unRegistReceiver("PlayerListenerController");
			// Also calls onDestroy on the callback, which stays in the field and is reused by the
			// next registerBroadcast.
			mNetWorkReciever.onDestroy();
		}

		if (receiverMap != null && receiverMap.size() != 0) {
			if (activity != null) {
				Iterator<Map.Entry<String, BroadcastReceiver>> iterator = receiverMap.entrySet().iterator();

				// Keys are collected and removed after the loop, since removing from the map while
				// its iterator runs would throw ConcurrentModificationException.
				ArrayList<String> actionToRemove = new ArrayList<String>();

				while (iterator.hasNext()) {

					String action = "";
					try {
						BroadcastReceiver receiver;
						Map.Entry<String, BroadcastReceiver> entry = iterator.next();
						action = entry.getKey();
						// These lifetime actions stay registered here and are left to
						// unRegisterBroadCastOnActivityDestory.
						if ("android.intent.action.SCREEN_OFF".equals(action) || "android.intent.action.USER_PRESENT".equals(action)
								|| "android.intent.action.PHONE_STATE".equals(action) || "android.intent.action.NEW_OUTGOING_CALL".equals(action)
								|| "android.intent.action.HEADSET_PLUG".equals(action)) {
							continue;
						}

						receiver = entry.getValue();
						activity.unregisterReceiver(receiver);
						actionToRemove.add(action);
						DebugLog.v("registerBroadCast", "unRegisterBroadCast = start:" + activity.hashCode() + "--" + action);
					} catch (Exception e) {
						DebugLog.log("unRegisterBroadCast", "exception " + action + "; " + e.getMessage());
					}
				}

				if (!actionToRemove.isEmpty()) {
					for (String str : actionToRemove) {
						receiverMap.remove(str);
					}
				}

			}
		}
	}

}
