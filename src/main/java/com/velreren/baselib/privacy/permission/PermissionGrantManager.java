/*
 * Hands the result of the permission request screen back to whoever asked for it. A process-wide
 * singleton registers one broadcast receiver on its first getInstance call and holds the pending
 * ResultCallback listeners. When a broadcast with the listener action arrives, it passes the
 * granted permission list and message to each pending listener once, then drops them. A listener
 * has to be added before that broadcast is sent, which is why PrivacyPermissionHelper adds it just
 * before starting the activity.
 */
package com.velreren.baselib.privacy.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util2.ReceiverRegistrar;

public final class PermissionGrantManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile PermissionGrantManager instance;

    /**
     * Pending one-shot callbacks; copy-on-write lets adds from other threads run while a snapshot
     * is taken without throwing.
     */
    private CopyOnWriteArrayList<RequestConfig.ResultCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * The receiver is registered once, with the context passed to the first getInstance call;
     * contexts passed later are ignored.
     */
    private PermissionGrantManager(Context context) {
        ReceiverRegistrar.registerReceiver(context,
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (null == intent ||
                                !"qiyi.receiver.privacy.permission.listener".equals(intent.getAction())) {
                            return;
                        }

                        // Null if the broadcast carries no list; listeners receive it as is.
                        ArrayList<String> permissions = intent.getStringArrayListExtra("key_granted_permissions");
                        String reason = intent.getStringExtra("key_message");
                        notifyListeners(permissions, reason);
                    }
                }, new IntentFilter("qiyi.receiver.privacy.permission.listener"));
    }

    public static PermissionGrantManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionGrantManager.class) {
                if (instance == null) {
                    instance = new PermissionGrantManager(context);
                }
            }
        }
        return instance;
    }

    private void notifyListeners(List<String> permissions, String reason) {
        if (listeners.size() <= 0) {
            return;
        }

        // Snapshot, then clear, so each registration fires at most once; a listener added while
        // callbacks run waits for the next broadcast instead of being called now.
        List<RequestConfig.ResultCallback> listCopy = new ArrayList<>(listeners);
        listeners.clear();
        for (RequestConfig.ResultCallback listener : listCopy) {
            listener.onResult(permissions, reason);
        }
        listCopy.clear();
    }

    void addListener(RequestConfig.ResultCallback listener) {
        // contains uses equals, so adding the same listener twice still yields one call per
        // broadcast.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
