/*
 * Registers and unregisters the player screen's broadcast receivers on its Activity, tracking each
 * one in a map keyed by intent action. The phone receiver pauses or resumes playback on the
 * PlayerUiHandler chosen by playerHash. The lock receiver forwards USER_PRESENT to the session
 * callback. The network listener is registered separately through NetworkChangeReceiver.
 * unregisterBroadcasts removes the network listener and the ordinary action receivers, but leaves
 * the screen, lock, phone and headset actions. unregisterLockAndPhoneReceivers handles the lock
 * and phone receivers.
 */
package app.player.portrait2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.velreren.baselib.net.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

import app.cartoon.network.NetworkStatusReceiver;
import app.logging.Logger2;
import app.network4.BaseNetworkReceiver;

public class BroadcastRegistrar {

    protected BaseNetworkReceiver networkListener;

    protected Map<String, BroadcastReceiver> receivers;

    private Handler handler;

    private Activity activity;

    private NetworkChangeReceiver networkChangeReceiver;

    private PlayerSession.SessionCallback sessionCallback;
    /**
     * Selects the PlayerUiHandler instance that the phone receiver pauses and resumes; it is set
     * from the constructor's mode2.
     */
    private int playerHash = 0;
    private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onSessionEvent fires only while a callback is set; unregisterLockAndPhoneReceivers
            // clears the callback once the lock receiver is removed.
            if (intent.getAction().equals("android.intent.action.USER_PRESENT") && BroadcastRegistrar.this.sessionCallback != null) {
                BroadcastRegistrar.this.sessionCallback.onSessionEvent();
            }
        }
    };
    protected BroadcastReceiver installAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked but not acted on.
            intent.getAction().equals("INSTALLAPP");
        }
    };
    protected BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = "lxj";
            Logger2.debug(tag, getClass().getName() + "::TelephonyManager1");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            int callState = telephonyManager.getCallState();
            // 0: idle, 1: ringing
            if (callState != 0) {
                // Ringing pauses playback with the first flag true; any other non-idle state, such
                // as an active call, returns without a call.
                if (callState == 1) {
                    Logger2.debug(tag, getClass().getName() + "::TelephonyManager2");
                    PlayerUiHandler.getInstance(BroadcastRegistrar.this.playerHash).pausePlayback(true, 16, true);
                    return;
                }
                return;
            }
            // Returning to idle makes the same pausePlayback call as ringing, but with the first
            // flag false.
            PlayerUiHandler.getInstance(BroadcastRegistrar.this.playerHash).pausePlayback(false, 16, true);
        }
    };

    public BroadcastRegistrar(Handler handler, Activity activity, int mode2) {
        this.handler = handler;
        this.activity = activity;
        this.playerHash = mode2;
    }

    protected void registerBroadcast(BroadcastReceiver numberReceiver, String activityName) {
        // The map is created lazily here, so registerReceiverIfNeeded must not be called directly
        // before the first registerBroadcast.
        if (this.receivers == null) {
            this.receivers = new HashMap<>();
        }
        Logger2.debug("registerBroadcast", "registerBroadcast " + activityName);
        registerReceiverIfNeeded(numberReceiver, activityName, true);
    }

    protected void registerReceiverIfNeeded(BroadcastReceiver numberReceiver, String activityName, boolean isRegistered) {
        // With isRegistered true, as registerBroadcast passes, an action already in the map is
        // skipped: calling registerPhoneAndLockReceivers twice registers PHONE_STATE once. Passing
        // false re-registers the receiver and replaces the map entry. A null receiver is never
        // registered.
        if ((!this.receivers.containsKey(activityName) || !isRegistered) && numberReceiver != null) {
            Logger2.debug("registerBroadcast", "registerBroadcast true " + activityName);
            this.receivers.put(activityName, numberReceiver);
            this.activity.registerReceiver(numberReceiver, new IntentFilter(activityName));
        }
    }

    public void registerNetworkReceiver() {
        // The listener is reused across calls and rebuilt only after unregisterBroadcasts clears
        // it.
        if (this.networkListener == null) {
            this.networkListener = new NetworkStatusReceiver(this.handler);
        }
        // The fixed tag PlayerListenerController is also the key unregisterBroadcasts uses to
        // remove the listener.
        this.networkChangeReceiver = NetworkChangeReceiver.getInstance(this.activity);
        this.networkChangeReceiver.register("PlayerListenerController", this.networkListener);
    }

    public void registerPhoneAndLockReceivers() {
        registerBroadcast(this.phoneReceiver, "android.intent.action.PHONE_STATE");
        registerBroadcast(this.lockReceiver, "android.intent.action.USER_PRESENT");
    }

    public void setSessionCallback(PlayerSession.SessionCallback lockListener) {
        this.sessionCallback = lockListener;
    }

    public void unregisterBroadcasts() {
        // Network teardown runs only if registerNetworkReceiver ran; clearing the listener makes
        // the next registration build a new one.
        if (this.networkChangeReceiver != null) {
            Logger2.debug("registerBroadcast", "unRegisterBroadCast networkChangeReceiver ");
            this.networkChangeReceiver.unregister("PlayerListenerController");
            BaseNetworkReceiver networkListener = this.networkListener;
            if (networkListener != null) {
                networkListener.onDestroy();
            }
            this.networkListener = null;
        }
        if (this.receivers == null || this.receivers.size() == 0 || this.activity == null) {
            return;
        }
        // Keys are collected first and removed after the loop, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, BroadcastReceiver> entry : this.receivers.entrySet()) {
            String key = entry.getKey();
            // These four actions stay registered and stay in the map. A receiver whose unregister
            // throws also keeps its map entry.
            if (!"android.intent.action.SCREEN_OFF".equals(key) && !"android.intent.action.USER_PRESENT".equals(key) && !"android.intent.action.PHONE_STATE".equals(key) && !"android.intent.action.HEADSET_PLUG".equals(key)) {
                try {
                    this.activity.unregisterReceiver(entry.getValue());
                    list.add(key);
                    Logger2.info("registerBroadCast", "unRegisterBroadCast = start:" + this.activity.hashCode() + "--" + key);
                } catch (Exception e) {
                    Logger2.debug("unRegisterBroadCast", "exception " + key + "; " + e.getMessage());
                }
            }
        }
        if (list.isEmpty()) {
            return;
        }
        for (String removedKey : list) {
            this.receivers.remove(removedKey);
        }
    }

    /**
     * Each receiver is unregistered in its own try block, so a failure on one still lets the next
     * run. A map entry, and for the lock receiver the session callback, is dropped only after its
     * unregister succeeds.
     */
    public void unregisterLockAndPhoneReceivers() {
        if (this.activity != null && this.receivers != null) {
            try {
                this.activity.unregisterReceiver(this.lockReceiver);
                this.receivers.remove("android.intent.action.USER_PRESENT");
                this.sessionCallback = null;
            } catch (Exception e) {
                Logger2.debug("unRegisterBroadCast", "exception lockReceiver; " + e.getMessage());
            }
            try {
                this.activity.unregisterReceiver(this.phoneReceiver);
                this.receivers.remove("android.intent.action.PHONE_STATE");
            } catch (Exception e) {
                Logger2.debug("unRegisterBroadCast", "exception phoneComing; " + e.getMessage());
            }
            // The headset entry is only removed from the map; no receiver is unregistered for it
            // here.
            try {
                this.receivers.remove("android.intent.action.HEADSET_PLUG");
            } catch (Exception e) {
                Logger2.debug("unRegisterBroadCast", "exception mWiredHeadStateReceiver; " + e.getMessage());
            }
        }
    }
}
