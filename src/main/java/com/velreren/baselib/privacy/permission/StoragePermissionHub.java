/*
 * Receives the storage result broadcast sent by SafStorageActivity and hands it to callbacks that
 * each fire once. The first getInstance call creates the singleton and registers the receiver with
 * that call's context. A read result (key_is_read true) goes to FullResultCallback listeners along
 * with the file name and MIME type. A write result goes to SimpleResultCallback listeners.
 * Dispatching either kind clears both lists, so a pending listener of the other kind is dropped
 * and must be added again.
 */
package com.velreren.baselib.privacy.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util2.ReceiverRegistrar;

public final class StoragePermissionHub {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built hub.
     */
    private static volatile StoragePermissionHub instance;
    private CopyOnWriteArrayList<StorageConfig.SimpleResultCallback> simpleListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<StorageConfig.FullResultCallback> fullListeners = new CopyOnWriteArrayList<>();

    public static StoragePermissionHub getInstance(Context context) {
        if (instance == null) {
            synchronized (StoragePermissionHub.class) {
                if (instance == null) {
                    // Later calls ignore their context; the receiver stays bound to the first one.
                    instance = new StoragePermissionHub(context);
                }
            }
        }
        return instance;
    }

    private StoragePermissionHub(Context context) {
        ReceiverRegistrar.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "qiyi.receiver.storage.permission.listener".equals(intent.getAction())) {
                    // A broadcast without key_is_read is treated as a write result.
                    boolean isRead = intent.getBooleanExtra("key_is_read", false);
                    boolean result = intent.getBooleanExtra("key_is_success", false);
                    // SafStorageActivity sends Uri.EMPTY rather than null when no document was
                    // chosen.
                    Uri uri = intent.getParcelableExtra("key_uri");
                    String message = intent.getStringExtra("key_message");
                    if (isRead) {
                        String filename = intent.getStringExtra("key_file_name");
                        String mimeType = intent.getStringExtra("key_mime_type");
                        notifyFullListeners(result, uri, filename, mimeType, message);
                    } else {
                        notifySimpleListeners(result, uri, message);
                    }
                }
            }
        }, new IntentFilter("qiyi.receiver.storage.permission.listener"));
    }

    private void notifyFullListeners(boolean result, Uri uri, String filename, String mimeType, String message) {
        // With no full listeners this returns before clearing anything, so pending simple
        // listeners survive a read broadcast.
        if (fullListeners.size() <= 0) {
            return;
        }

        List<StorageConfig.FullResultCallback> callbacks = new ArrayList<>(fullListeners);
        fullListeners.clear();
        // Clearing the simple list here drops any pending write callbacks even though they are not
        // called.
        simpleListeners.clear();
        for (StorageConfig.FullResultCallback callback : callbacks) {
            callback.onResult(result, uri, filename, mimeType, message);
        }
        callbacks.clear();
    }

    private void notifySimpleListeners(boolean result, Uri uri, String message) {
        if (simpleListeners.size() <= 0) {
            return;
        }

        // The list is copied and then both lists are cleared before any callback runs, so a
        // callback that registers again waits for the next broadcast.
        List<StorageConfig.SimpleResultCallback> callbacks = new ArrayList<>(simpleListeners);
        fullListeners.clear();
        simpleListeners.clear();
        for (StorageConfig.SimpleResultCallback callback : callbacks) {
            callback.onResult(result, uri, message);
        }
        callbacks.clear();
    }

    void addFullListener(StorageConfig.FullResultCallback callback) {
        // Duplicates are found with equals, so one callback object is notified at most once per
        // broadcast.
        if (callback != null && !fullListeners.contains(callback)) {
            fullListeners.add(callback);
        }
    }

    void addSimpleListener(StorageConfig.SimpleResultCallback callback) {
        if (callback != null && !simpleListeners.contains(callback)) {
            simpleListeners.add(callback);
        }
    }
}
