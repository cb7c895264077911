/*
 * Inflates a TV-casting status panel into the activity's qimoPanelContainer and keeps it hidden
 * until showUI(true) is called. Connection callbacks (service connected, device connecting or
 * connected, push prepared, service disconnected) turn events into integer state codes.
 * updateQimoState uses the code to set the tip text, the loading animation, the retry button and
 * the cast tip controller. While the panel is visible, a main-looper handler ticks once a second
 * through updateSeekBarFromQimo until polling is stopped. Clicks quit casting, retry the push,
 * open feedback or open a RightPopupWindow, each through per-playerId singletons.
 */
package app.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.cartoon.network.NetworkStatusReceiver;
import app.player5.PlayerSession;

import com.velreren.baselib.net.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

/**
 * 广播控制
 */
public class BaseReceiverController {
    /**
     * Maps an action string to its receiver, with one entry per action. registerBroadcast creates
     * the map on first use, and both unregister methods read it.
     */
    protected Map<String, BroadcastReceiver> receiverMap;
    private NetworkChangeReceiver networkReceiver;
    protected NetworkStatusReceiver playerListener;
    private PlayerSession.ResumeCallback callback;
    private Handler handler;
    private Activity activity;
    private int playerId = 0;

    /**
     * Calls the resume callback set through setCallback when the device is unlocked. Does nothing
     * while no callback is set.
     */
    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.USER_PRESENT") && callback != null) {
                callback.onResume();
            }
        }
    };
    protected BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean checkSuccess = action.equals("INSTALLAPP");
        }
    };
    /**
     * Reads the current call state on each broadcast. While ringing it calls this player's
     * pausePlayback with true, and when idle it calls pausePlayback with false. The off-hook state
     * goes to default and is ignored.
     */
    protected BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("dev", getClass().getName() + "::TelephonyManager1");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 16, true);
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    Logger2.log("dev", getClass().getName() + "::TelephonyManager2");
                    PlayerUiHandler.getInstance(playerId).pausePlayback(true, 16, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * playerId picks which PlayerUiHandler instance the phone-state receiver drives.
     */
    public BaseReceiverController(Handler handler, Activity activity, int playerId) {
        this.handler = handler;
        this.activity = activity;
        this.playerId = playerId;
    }

    /**
     * Registration entry point. It makes sure receiverMap exists before registerReceiver reads it,
     * and it always requests the duplicate-action check.
     */
    protected void registerBroadcast(BroadcastReceiver receiver, String action) {
        if (receiverMap == null) {
            receiverMap = new HashMap<>();
        }
        Logger2.log("registerBroadcast", "registerBroadcast " + action);
        registerReceiver(receiver, action, true);

    }

    /**
     * receiverMap must be non-null before this is called. With isNeedCheckKey true, an action
     * already in the map is skipped. With false, a second receiver replaces the map entry and is
     * registered as well. A null receiver is dropped only after the key check.
     */
    protected void registerReceiver(BroadcastReceiver receiver, String action, boolean isNeedCheckKey) {
        if (receiverMap.containsKey(action) && isNeedCheckKey) {
            return;
        }

        if (receiver == null) return;
        Logger2.log("registerBroadcast", "registerBroadcast true " + action);

        receiverMap.put(action, receiver);
        activity.registerReceiver(receiver, new IntentFilter(action));
    }


    /**
     * Reuses a leftover listener if one exists. It registers the listener with the shared network
     * receiver under the same key that unregisterReceivers later removes.
     */
    public void initNetworkListener() {
        if (playerListener == null) {
            playerListener = new NetworkStatusReceiver(handler);
        }
        networkReceiver = NetworkChangeReceiver.getInstance(activity);
        networkReceiver.register("PlayerListenerController", playerListener);
    }

    public void registerReceivers() {
        registerBroadcast(phoneStateReceiver, "android.intent.action.PHONE_STATE");
        registerBroadcast(userPresentReceiver, Intent.ACTION_USER_PRESENT); //开锁屏广播
    }

    public void setCallback(PlayerSession.ResumeCallback callback) {
        this.callback = callback;
    }

    public void unregisterReceivers() {
        // The network listener is detached and destroyed, and the field is nulled, so the next
        // initNetworkListener builds a fresh one.
        if (networkReceiver != null) {
            Logger2.log("registerBroadcast", "unRegisterBroadCast networkChangeReceiver ");
            networkReceiver.unregister("PlayerListenerController");
            if (playerListener != null) {
                playerListener.onDestroy();
            }
            playerListener = null;
        }


        // Without mapped receivers or an activity there is nothing left to unregister.
        if (receiverMap == null || receiverMap.size() == 0 || activity == null) return;
        ArrayList<String> removelist = new ArrayList<>();
        Set<Map.Entry<String, BroadcastReceiver>> entrySet = receiverMap.entrySet();
        for (Map.Entry<String, BroadcastReceiver> entry : entrySet) {
            String key = entry.getKey();
            // These system actions stay registered here; only unregisterSystemReceivers removes
            // them.
            if (Intent.ACTION_SCREEN_OFF.equals(key) || Intent.ACTION_USER_PRESENT.equals(key)
                    || "android.intent.action.PHONE_STATE".equals(key) || "android.intent.action.HEADSET_PLUG".equals(key)) {
                continue;
            }
            // A receiver that throws on unregistering is logged and stays in the map, and the loop
            // continues with the remaining entries.
            try {
                activity.unregisterReceiver(entry.getValue());
                removelist.add(key);
                Logger2.print("registerBroadCast", "unRegisterBroadCast = start:" + activity.hashCode() + "--" + key);
            } catch (Exception e) {
                Logger2.log("unRegisterBroadCast", "exception " + key + "; " + e.getMessage());
            }
        }
        // Keys are removed after the loop, because removing from a HashMap while iterating its
        // entry set throws ConcurrentModificationException.
        if (!removelist.isEmpty()) {
            for (String key : removelist) {
                receiverMap.remove(key);
            }
        }
    }

    /**
     * Each receiver gets its own try block, so a failure on one does not skip the others. The
     * callback is cleared only when the user-present receiver unregisters without error.
     */
    public void unregisterSystemReceivers() {
        if (activity != null && receiverMap != null) {
            try {
                // The user-present receiver is unregistered and its map entry removed, so
                // registerBroadcast can register that action again afterwards.
                activity.unregisterReceiver(userPresentReceiver);
                receiverMap.remove(Intent.ACTION_USER_PRESENT);
                callback = null;
            } catch (Exception e) {
                Logger2.log("unRegisterBroadCast", "exception lockReceiver; " + e.getMessage());
            }

            try {
                activity.unregisterReceiver(phoneStateReceiver);
                receiverMap.remove("android.intent.action.PHONE_STATE");
            } catch (Exception e) {
                Logger2.log("unRegisterBroadCast", "exception phoneComing; " + e.getMessage());
            }

            // For headset plug only the map entry is removed; no receiver is unregistered here.
            try {
                receiverMap.remove("android.intent.action.HEADSET_PLUG");
            } catch (Exception e) {
                Logger2.log("unRegisterBroadCast", "exception mWiredHeadStateReceiver; " + e.getMessage());
            }
        }
    }
}
