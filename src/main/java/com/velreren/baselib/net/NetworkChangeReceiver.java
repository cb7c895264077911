/*
 * Watches connectivity, Wi-Fi state and foreground-entry broadcasts through one lazily created
 * receiver and passes each change of network status to keyed listeners. onReceive reads the status
 * and posts it to a main-looper handler. The handler compares it with the last known status and,
 * only when it differs, notifies every listener on the main thread. Callbacks registered with the
 * retrieve flag also keep a 60-second polling message alive on the same handler. Connectivity
 * broadcasts also trigger a filtered network-type update through the privacy API.
 */
package com.velreren.baselib.net;

import com.velreren.plugin.qimo.NetworkStatus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import logging.Logger2;
import cupid.platform.ProcessNameHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import network.BizWhitelist;
import app.network4.NetworkChangeListener;
import app.network4.NetworkTypeUtils;

import passport.util.ExceptionLogger;
import privacy.PrivacyApi;
import util2.ReceiverRegistrar;

import static com.velreren.plugin.qimo.NetworkStatus.MOBILE_2G;
import static com.velreren.plugin.qimo.NetworkStatus.MOBILE_3G;
import static com.velreren.plugin.qimo.NetworkStatus.MOBILE_4G;
import static com.velreren.plugin.qimo.NetworkStatus.MOBILE_5G;
import static com.velreren.plugin.qimo.NetworkStatus.OFF;
import static com.velreren.plugin.qimo.NetworkStatus.OTHER;
import static com.velreren.plugin.qimo.NetworkStatus.WIFI;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before its
     * fields are set.
     */
    private volatile static NetworkChangeReceiver instance;
    /**
     * Listeners keyed by caller key or by a hash code string; the concurrent map lets registration
     * run while handleNetStatusChange iterates, without a ConcurrentModificationException.
     */
    private Map<String, NetworkChangeListener> callbacks = new ConcurrentHashMap<>();
    /**
     * Keys whose callbacks asked for polling; while it is non-empty the handler keeps one delayed
     * poll message pending.
     */
    private CopyOnWriteArraySet<String> selfRetrieveKeys = new CopyOnWriteArraySet<>();
    private Context appContext;
    /**
     * Last status delivered to listeners; each new status is compared against it, and it is sent
     * to a callback as soon as that callback registers.
     */
    private NetworkStatus currentNetworkStatus;
    /**
     * Time of the last accepted Wi-Fi state broadcast; -1 means none accepted yet, which lets the
     * first one through.
     */
    private long lastWifiChangeTime = -1;

    /**
     * 第一次收到连接变化广播时不更新网络类型
     */
    private boolean firstBroadcastSkipped = false;

    private boolean hasSelfRetrieveCallbacks() {
        return selfRetrieveKeys.size() > 0;
    }

    private void removeNetworkCheckMessages(Handler handler) {
        handler.removeMessages(1);
    }

    /**
     * Returns true when the caller must stop. That happens when there is no listener, or when the
     * call came off the main thread and notifyCallback has been reposted to the main looper.
     * Returns false only on the main thread with a listener, so listener methods always run on the
     * main thread.
     */
    private boolean postToMainThreadIfNeeded(final NetworkStatus status, final NetworkChangeListener listener) {
        if (listener == null) {
            return true;
        }
        // 如果不是主线程，执行时再post到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(status, listener);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Preserve the reference of application context.
     */
    public static NetworkChangeReceiver getInstance(Context context) {
        // The instance is published only after registration and the initial status read, so a
        // second caller sees a receiver that is fully set up.
        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    NetworkChangeReceiver receiver = new NetworkChangeReceiver();
                    receiver.appContext = context.getApplicationContext();
                    receiver.registerSystemReceiver(receiver.appContext);
                    receiver.currentNetworkStatus = NetworkTypeUtils.getNetworkStatus(receiver.appContext);
                    instance = receiver;
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler that runs status handling in order. what 0 carries a broadcast status
     * with its source in arg1 (1 connectivity, 2 foreground entry, 3 Wi-Fi state). what 1 is the
     * polling tick, handled as source 4.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 收到广播, 根据当前网络状态变化来处理
                    handleNetStatusChange((NetworkStatus) msg.obj, msg.arg1);
                    if (hasSelfRetrieveCallbacks()) {
                        // Removing before re-posting keeps at most one poll pending and restarts
                        // the 60-second wait after every broadcast.
                        removeNetworkCheckMessages(this);
                        scheduleNetworkCheck(this);
                    }
                    break;
                case 1: // 轮询网络状态
                    // A null reading skips the comparison but still reschedules the poll below.
                    NetworkStatus currentNetworkStatusTmp = NetworkTypeUtils.getCurrentNetworkStatus(appContext);
                    if (currentNetworkStatusTmp != null) {
                        handleNetStatusChange(currentNetworkStatusTmp, 4);
                    }
                    if (hasSelfRetrieveCallbacks()) {
                        removeNetworkCheckMessages(this);
                        scheduleNetworkCheck(this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fans one status out to the specific hooks. MOBILE_4G yields onNetworkChange(true),
     * onNetworkChange(status), onChangeToMobile2GAnd3GAnd4G, onChangeToMobile4G,
     * onChangeToConnected and onChangeToNotWIFI. WIFI yields the two generic calls plus
     * onChangeToWIFI and onChangeToConnected. OFF yields onNetworkChange(false),
     * onNetworkChange(status) and onChangeToOff only.
     */
    private void dispatchStatusToCallback(final NetworkStatus status, final BizWhitelist callback) {
        if (postToMainThreadIfNeeded(status, callback)) {
            return;
        }
        if (OFF != status) {
            callback.onNetworkChange(true);
        } else {
            callback.onNetworkChange(false);
        }
        callback.onNetworkChange(status);

        if (Logger2.isDebug()) {
            Logger2.log("base_NetworkChangeReceiver", "handleMessageChangeCallback#status:", status);
        }
        if (WIFI == status) {
            callback.onChangeToWIFI(status);
        }
        if (OFF == status) {
            callback.onChangeToOff(status);
        }
        if (MOBILE_2G == status || MOBILE_3G == status || MOBILE_4G == status || MOBILE_5G == status) {
            callback.onChangeToMobile2GAnd3GAnd4G(status);
        }
        if (MOBILE_2G == status) {
            callback.onChangeToMobile2G(status);
        }
        if (MOBILE_3G == status) {
            callback.onChangeToMobile3G(status);
        }
        if (MOBILE_4G == status) {
            callback.onChangeToMobile4G(status);
        }
        if (MOBILE_5G == status) {
            callback.onChangeToMobile5G(status);
        }
        // OTHER counts as on for onNetworkChange(true) but is kept out of the connected hook,
        // while still reaching onChangeToNotWIFI below.
        if (OFF != status && OTHER != status) {
            callback.onChangeToConnected(status);
        }
        if (OFF != status && WIFI != status) {
            callback.onChangeToNotWIFI(status);
        }
    }

    /**
     * Plain listeners get only the boolean form, true for any status except OFF; BizWhitelist
     * callbacks get the full fan-out.
     */
    private void notifyCallback(final NetworkStatus status, final NetworkChangeListener listener) {
        if (postToMainThreadIfNeeded(status, listener)) {
            return;
        }
        if (listener instanceof BizWhitelist) {
            dispatchStatusToCallback(status, (BizWhitelist) listener);
        } else {
            listener.onNetworkChange(OFF != status);
        }
    }

    /**
     * The first status seen only seeds currentNetworkStatus with no notification. A status equal
     * to the stored one is dropped, so repeated broadcasts for the same network produce one round
     * of callbacks. from is used only in the debug log.
     */
    private void handleNetStatusChange(final NetworkStatus status, int from) {
        if (currentNetworkStatus == null) {
            currentNetworkStatus = status;
            if (Logger2.isDebug()) {
                Logger2.d("base_NetworkChangeReceiver", "handleNetStatusChange, mCurrentNetworkStatus is Null");
            }
            return;
        }
        if (currentNetworkStatus.compareTo(status) == 0) {
            if (Logger2.isDebug()) {
                Logger2.v("base_NetworkChangeReceiver", "handleNetStatusChange, mCurrentNetworkStatus=", currentNetworkStatus, " status=", status);
            }
            return;
        }
        if (Logger2.isDebug()) {
            Logger2.log("base_NetworkChangeReceiver", "handleNetStatusChange from:", from, " status:", status);
        }
        currentNetworkStatus = status;
        for (Map.Entry<String, NetworkChangeListener> entry : callbacks.entrySet()) {
            if (entry.getValue() != null) {
                notifyCallback(status, entry.getValue());
            }
        }
    }

    /**
     * Registers for the three actions onReceive accepts; a SecurityException is logged and the
     * receiver stays unregistered.
     */
    private void registerSystemReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("org.velreren.video.action.ENTER_FOREGROUND");
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        try {
            ReceiverRegistrar.registerReceiver(context, this, intentFilter);
        } catch (SecurityException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * we should request to check network status every 60 seconds.
     *
     * @param handler handler, used to send message
     */
    private void scheduleNetworkCheck(Handler handler) {
        Message msgRetrieve = Message.obtain();
        msgRetrieve.what = 1;
        handler.sendMessageDelayed(msgRetrieve, 60000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or empty action becomes "", which matches none of the accepted actions and
        // returns below.
        final String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
        appContext = context.getApplicationContext();
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                && !"org.velreren.video.action.ENTER_FOREGROUND".equals(action)
                && !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            return;
        }
        // Drops a status message still waiting in the queue, so a burst of broadcasts is handled
        // only with the latest reading.
        handler.removeMessages(0);
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            long millis = System.currentTimeMillis();
            // Wi-Fi state broadcasts are limited to one per second, measured from the last
            // accepted one. If one was accepted at 5000 ms, one at 5600 ms is dropped (600 ≤ 1000)
            // and one at 6200 ms passes (1200 > 1000).
            if (lastWifiChangeTime <= 0) {
                lastWifiChangeTime = millis;
            } else if (millis - lastWifiChangeTime > 1000) {
                lastWifiChangeTime = millis;
            } else {
                if (Logger2.isDebug()) {
                    Logger2.d("base_NetworkChangeReceiver", "onReceive drop NETWORK_STATE_CHANGED_ACTION less 1s");
                }
                return;
            }
            if (Logger2.isDebug()) {
                Logger2.i("base_NetworkChangeReceiver", "onReceive use NETWORK_STATE_CHANGED_ACTION");
            }
        }
        // Fresh info is stored through setCachedNetworkInfo and the status is read back through
        // getCachedNetworkStatus, so the value queued below reflects this broadcast.
        NetworkInfo networkInfo = NetworkTypeUtils.fetchNetworkInfo(context, true);
        NetworkTypeUtils.setCachedNetworkInfo(networkInfo);
        final NetworkStatus status = NetworkTypeUtils.getCachedNetworkStatus(context);
        if (Logger2.isDebug()) {
            Logger2.log("base_NetworkChangeReceiver", "onReceive: ", action, " ", status, " networkInfo:", networkInfo, " currentNetworkStatus:", currentNetworkStatus);
        }
        int from = -1;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            from = 1;
        } else if ("org.velreren.video.action.ENTER_FOREGROUND".equals(action)) {
            from = 2;
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            from = 3;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = status;
        msg.arg1 = from;
        handler.sendMessage(msg);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Exceptions from the type update are caught so they cannot escape onReceive after the
            // status message is already queued.
            try {
                updateNetworkTypeOnConnectivityChange(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册回调，不自己拉取网络状态变化。
     */
    public void register(String key, BizWhitelist callback) {
        registerInternal(key, callback, false);
    }

    public void registerWithRetrieveFlag(String key, BizWhitelist callback, boolean needRetrieveBySelf) {
        registerInternal(key, callback, needRetrieveBySelf);
    }

    public void addCallback(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        // The key is the listener's hash code as a string, so
        // unregister(String.valueOf(listener.hashCode())) removes it; a different listener with
        // the same hash code replaces the earlier entry.
        String key = String.valueOf(listener.hashCode());

        // Unlike registerInternal, this adds nothing to selfRetrieveKeys and sends no immediate
        // status. It only starts a poll if polling callbacks already exist and none is pending.
        if (callbacks.get(key) != listener) {
            callbacks.put(key, listener);
            if (hasSelfRetrieveCallbacks() && !handler.hasMessages(1)) {
                scheduleNetworkCheck(handler);
            }
        }
    }

    /**
     * register
     *
     * @param mNeedRetrieveBySelf if false, callback will be invoked only when system broadcast is received. Else, callback
     *                            can be invoked actively(every 60s) .
     */
    public void registerInternal(String key, BizWhitelist callback, boolean mNeedRetrieveBySelf) {
        if (callback == null) {
            return;
        }
        // An empty key falls back to the callback's hash code string, the same scheme addCallback
        // uses.
        if (TextUtils.isEmpty(key)) {
            key = "" + callback.hashCode();
        }
        // Re-registering the same callback under the same key does nothing; a different callback
        // under that key replaces it.
        if (callbacks.get(key) != callback) {
            callbacks.put(key, callback);
            // unregister reads this flag to decide whether the key leaves selfRetrieveKeys.
            callback.mNeedRetrieveBySelf = mNeedRetrieveBySelf;
            if (mNeedRetrieveBySelf) {
                selfRetrieveKeys.add(key);
                if (hasSelfRetrieveCallbacks() && !handler.hasMessages(1)) {
                    scheduleNetworkCheck(handler);
                }
            }
            // Delivers the stored status at once, so a new callback does not wait for the next
            // change.
            dispatchStatusToCallback(currentNetworkStatus, callback);
        }
    }

    /**
     * Unknown or empty keys are ignored. When the last polling callback leaves, the pending poll
     * is cancelled, which ends the handler's polling loop.
     */
    public void unregister(String key) {
        if (!TextUtils.isEmpty(key) && callbacks.containsKey(key)) {
            final NetworkChangeListener listener = callbacks.remove(key);
            if (listener instanceof BizWhitelist && ((BizWhitelist) listener).mNeedRetrieveBySelf) {
                selfRetrieveKeys.remove(key);
                if (!hasSelfRetrieveCallbacks()) {
                    removeNetworkCheckMessages(handler);
                }
            }
        }
    }

    /**
     * Stops polling and unregisters from the application context. The IllegalArgumentException
     * thrown when the receiver is not registered is logged. The singleton reference is kept.
     */
    public void unregisterSystemReceiver() {
        if (appContext == null || instance == null) {
            return;
        }
        removeNetworkCheckMessages(handler);
        try {
            appContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            ExceptionLogger.log(e);
        }
    }


    @SuppressLint("MissingPermission")
    private void updateNetworkTypeOnConnectivityChange(Context context, Intent intent) {
        // The first connectivity broadcast handled here only sets the flag; later ones go on to
        // the checks below.
        if (!firstBroadcastSkipped) {
            firstBroadcastSkipped = true;
            Logger2.d("base_NetworkChangeReceiver", "first time trig connectivity broadcast,skip update network type");
            return;
        }

        if (!ProcessNameHolder.isMainProcess()) {
            Logger2.d("base_NetworkChangeReceiver", "not main process,skip update network type:" + Process.myPid());
            return;
        }

        final NetworkInfo netInfo;
        final BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            // "networkInfo" is the extra in which connectivity broadcasts carry the NetworkInfo of
            // the changed network.
            netInfo = (NetworkInfo) bundle.get("networkInfo");
        } else {
            netInfo = null;
        }

        if (netInfo == null) {
            //skip realtime get network type
            Logger2.d("base_NetworkChangeReceiver", "net info is null,skip update network type");
            return;
        }

        final NetworkInfo.State state = netInfo.getState();

        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();

        // A broadcast network that is connected but is not the active one is ignored. For example,
        // a connected TYPE_WIFI broadcast while TYPE_MOBILE is active skips the update. Any
        // disconnect, or a missing active network, goes on to updatePhNetType.
        boolean isConnected = state == NetworkInfo.State.CONNECTED;
        boolean isTypeMismatch = activeNetInfo != null && activeNetInfo.getType() != netInfo.getType();
        Logger2.print("base_NetworkChangeReceiver", "isConnected:" + isConnected);
        Logger2.print("base_NetworkChangeReceiver", "isTypeMismatch:" + isTypeMismatch);
        Logger2.printValues("base_NetworkChangeReceiver", "activeNetInfo.getType:", activeNetInfo != null ? activeNetInfo.getType() : "unknown");
        Logger2.printValues("base_NetworkChangeReceiver", "netInfo.getType:", netInfo.getType());

        if (isConnected && isTypeMismatch) {
            //skip realtime get network type
            Logger2.d("base_NetworkChangeReceiver", "condition not satisfied,skip update network type");
            return;
        }

        // update network type
        Logger2.print("base_NetworkChangeReceiver", "update network type realtime");
        PrivacyApi.updatePhNetType(context);
    }
}
