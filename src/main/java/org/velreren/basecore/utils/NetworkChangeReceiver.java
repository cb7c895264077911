/*
 * Keeps one app-wide receiver that turns connectivity broadcasts into a NetworkStatus and tells
 * keyed listeners when that status changes. A broadcast posts its status as message 0 to a
 * main-looper handler. While listeners are registered, message 1 also fires every minute to poll
 * the status. Both paths end in updateStatus, which compares against currentStatus and notifies
 * all listeners only on a change, moving any call made off the main thread onto it first.
 */
package org.velreren.basecore.utils;

import com.velreren.plugin.qimo.NetworkStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.velreren.baselib.utils.StringHelper;

import org.velreren.basecore.network.NetworkAwareListener;
import org.velreren.basecore.network.NetworkListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 网络监听类，接收系统Networkchange广播
 */
@Deprecated
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final static String TAG = NetworkChangeReceiver.class.getSimpleName();
    /**
     * Keyed by caller. ConcurrentHashMap rejects null keys and values, and the null checks in
     * registReceiver keep nulls out.
     */
    private Map<String, NetworkListener> listeners = new ConcurrentHashMap<>();
    /**
     * Tracks the same keys as listeners; whether it is empty decides if the minute poll keeps
     * running.
     */
    private CopyOnWriteArraySet<String> activeKeys = new CopyOnWriteArraySet<>();
    /**
     * Null until the first status is read; the first update only records it and notifies no one.
     */
    private NetworkStatus currentStatus;
    Context appContext;
    Handler mainHandler;

    private NetworkChangeReceiver() {
        super();
        // Bound to the main looper, so its messages are handled on the main thread whichever
        // thread creates the receiver.
        mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    }

    /**
     * volatile so the double-checked locking in getNetworkChangeReceiver publishes a fully built
     * instance.
     */
    private static volatile NetworkChangeReceiver instance;

    /**
     * The one receiver. On first use it registers itself for connectivity broadcasts with the
     * application context and records the current status.
     */
    public static NetworkChangeReceiver getNetworkChangeReceiver(Context context) {
        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    NetworkChangeReceiver receiver = new NetworkChangeReceiver();
                    // With a null context the instance is kept unregistered and without a status.
                    // Later calls with a context will not register it, because instance is already
                    // set.
                    if (context != null) {
                        receiver.appContext = context.getApplicationContext();
                        receiver.currentStatus = NetWorkTypeUtils.getNetworkStatus(receiver.appContext);
                        receiver.appContext.registerReceiver(receiver,
                                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    }
                    instance = receiver;
                }
            }
        }
        return instance;
    }

    /**
     * Adds a listener under key (replacing one with the same key); while any listener is
     * registered, the status is also checked every minute.
     */
    public void registReceiver(String key, NetworkListener listener) {
        if (key == null || listener == null) {
            return;
        }
        listeners.put(key, listener);
        activeKeys.add(key);
        // Only one poll message is kept queued, so repeated registrations do not start parallel
        // minute loops.
        if (!mainHandler.hasMessages(1)) {
            scheduleDelayedCheck(mainHandler);
        }
    }

    public void unRegistReceiver(String key) {
        if (key == null) {
            return;
        }
        listeners.remove(key);
        activeKeys.remove(key);
        // Stops polling once the last key is gone.
        if (!hasActiveKeys()) {
            cancelDelayedCheck(mainHandler);
        }
    }

    /**
     * A broadcast's status reached the main thread.
     */
    final void onStatusResolved(NetworkStatus status) {
        updateStatus(status);
    }

    /**
     * The minute check: takes the current status and schedules the next check while listeners
     * remain.
     */
    final void onDelayedCheck(@NonNull Handler handler) {
        if (appContext != null) {
            updateStatus(NetWorkTypeUtils.getNetworkStatus(appContext));
        }
        if (hasActiveKeys()) {
            scheduleDelayedCheck(handler);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = StringHelper.toStr((Object) intent.getAction(), "");
        // Refreshed here so the minute poll has a context even if none was given at creation.
        appContext = context.getApplicationContext();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
            // A status still in the queue is dropped, so a burst of broadcasts delivers only the
            // newest one.
            mainHandler.removeMessages(0);
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = status;
            mainHandler.sendMessage(msg);
        }
    }

    private void scheduleDelayedCheck(@NonNull Handler handler) {
        Message msg = Message.obtain();
        msg.what = 1;
        // 1000 * 60 = 60000 ms, one minute.
        handler.sendMessageDelayed(msg, 1000 * 60);
    }

    final void cancelDelayedCheck(@NonNull Handler handler) {
        handler.removeMessages(1);
    }

    final boolean hasActiveKeys() {
        return activeKeys.size() > 0;
    }

    private void updateStatus(NetworkStatus status) {
        if (currentStatus == null)
            currentStatus = status;
        else {
            // A non-zero result means the status differs from the last one recorded.
            int result = currentStatus.compareTo(status);
            if (result != 0) {
                currentStatus = status;
                for (Map.Entry<String, NetworkListener> entry : listeners.entrySet()) {
                    if (entry.getValue() != null)
                        notifyListener(status, entry.getValue());
                }
            }
        }
    }

    // true: nothing more to do on this thread (posted to the main thread, or no listener)
    private boolean postToMainThread(NetworkStatus status, NetworkListener listener) {
        // Returns true when the listener is null or the call was reposted to the main thread as a
        // StatusDispatchTask. False means the caller is already on the main thread and must
        // deliver the status itself.
        if (listener != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new StatusDispatchTask(this, status, listener));
                return true;
            }
            return false;
        }
        return true;
    }

    final void notifyListener(NetworkStatus status, NetworkListener listener) {
        if (postToMainThread(status, listener)) {
            return;
        }
        if (listener instanceof NetworkAwareListener)
            dispatchToAwareListener(status, (NetworkAwareListener) listener);
        else
            listener.onConnectionChange(NetworkStatus.OFF != status);
    }

    private void dispatchToAwareListener(NetworkStatus status, NetworkAwareListener listener) {
        if (postToMainThread(status, listener)) {
            return;
        }
        // Every status except OFF, including OTHER, counts as connected here. For example,
        // MOBILE_3G triggers onConnectionChange(true), onNetworkChange, onChangeToMobile,
        // onChangeToMobile3G, onChangeToConnected and onChangeToNotWifi.
        listener.onConnectionChange(NetworkStatus.OFF != status);
        listener.onNetworkChange(status);
        if (NetworkStatus.WIFI == status)
            listener.onChangeToWifi(status);
        if (NetworkStatus.OFF == status)
            listener.onChangeToOff(status);
        if (NetworkStatus.MOBILE_2G == status
                || NetworkStatus.MOBILE_3G == status
                || NetworkStatus.MOBILE_4G == status)
            listener.onChangeToMobile(status);
        if (NetworkStatus.MOBILE_2G == status)
            listener.onChangeToMobile2G(status);
        if (NetworkStatus.MOBILE_3G == status)
            listener.onChangeToMobile3G(status);
        if (NetworkStatus.MOBILE_4G == status)
            listener.onChangeToMobile4G(status);
        // OTHER is left out here, although onConnectionChange reported it as connected.
        if (NetworkStatus.OFF != status && NetworkStatus.OTHER != status)
            listener.onChangeToConnected(status);
        if (NetworkStatus.OFF != status && NetworkStatus.WIFI != status)
            listener.onChangeToNotWifi(status);
    }
}
