/*
 * Hands the outcome of the scene permission screen back to callers. A process-wide singleton
 * registers one broadcast receiver on its first getInstance call and keeps pending
 * SceneResultCallback listeners. When a broadcast with its listener action arrives, it passes the
 * boolean result and reason to each pending listener once, then drops them.
 * PrivacyPermissionHelper.startScenePermissionActivity adds its callback before launching the
 * activity so the callback is pending when the broadcast comes.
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

public final class SceneGrantManager {
    /**
     * Volatile so that the double-checked locking in getInstance never exposes a partly built
     * instance.
     */
    private static volatile SceneGrantManager instance;

    private CopyOnWriteArrayList<PrivacyPermissionHelper.SceneResultCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registered once, with the context of the first getInstance caller; later contexts are
     * ignored.
     */
    private SceneGrantManager(Context context) {
        ReceiverRegistrar.registerReceiver(context,
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (null == intent ||
                                !"qiyi.receiver.scene.permission.listener".equals(intent.getAction())) {
                            return;
                        }

                        // A broadcast without key_result counts as not granted, since the default
                        // is false.
                        boolean result = intent.getBooleanExtra("key_result", false);
                        String reason = intent.getStringExtra("key_reason");
                        notifyListeners(result, reason);
                    }
                }, new IntentFilter("qiyi.receiver.scene.permission.listener"));
    }

    public static SceneGrantManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneGrantManager.class) {
                if (instance == null) {
                    instance = new SceneGrantManager(context);
                }
            }
        }
        return instance;
    }

    private void notifyListeners(boolean result, String reason) {
        if (listeners.size() <= 0) {
            return;
        }

        // Snapshot, then clear, so listeners are one-shot; one added during the callbacks waits
        // for the next broadcast.
        List<PrivacyPermissionHelper.SceneResultCallback> listCopy = new ArrayList<>(listeners);
        listeners.clear();
        for (PrivacyPermissionHelper.SceneResultCallback listener : listCopy) {
            listener.onResult(result, reason);
        }
        listCopy.clear();
    }

    void addListener(PrivacyPermissionHelper.SceneResultCallback listener) {
        // Duplicates by equals and null are ignored, so each listener is called once per
        // broadcast.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
