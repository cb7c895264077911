/*
 * Relays the result of a contact request, received as an in-app broadcast, to callbacks that each
 * fire once. The first getInstance call creates the singleton, and its constructor registers a
 * receiver for the action "qiyi.receiver.contact.listener". Each matching broadcast reads the
 * result flag, the name and the phone number extras and hands them to every callback added through
 * addListener. The callback list is then emptied, so a caller must call addListener again before
 * each request it wants to hear about.
 */
package com.velreren.baselib.privacy.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.location.LocationStatusCallback;
import util2.ReceiverRegistrar;

public final class ContactListenerHub {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built hub to
     * another thread.
     */
    private static volatile ContactListenerHub instance;
    private CopyOnWriteArrayList<LocationStatusCallback> listeners = new CopyOnWriteArrayList<LocationStatusCallback>();

    public static ContactListenerHub getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactListenerHub.class) {
                if (instance == null) {
                    // Only the context from the first call registers the receiver; contexts passed
                    // on later calls are ignored.
                    instance = new ContactListenerHub(context);
                }
            }
        }
        return instance;
    }

    private ContactListenerHub(Context context) {
        ReceiverRegistrar.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "qiyi.receiver.contact.listener".equals(intent.getAction())) {
                    // An absent result extra reads as false, and absent name or number extras read
                    // as null, so callbacks must accept nulls.
                    boolean result = intent.getBooleanExtra("key_contact_result", false);
                    String contactName = intent.getStringExtra("key_contact_name");
                    String contactPhoneNumber = intent.getStringExtra("key_contact_ph_number");
                    notifyListeners(result, contactName, contactPhoneNumber);
                }
            }
        }, new IntentFilter("qiyi.receiver.contact.listener"));
    }

    private void notifyListeners(boolean result, String contactName, String contactPhoneNumber) {
        // The list is copied and then cleared before any callback runs. A callback that calls
        // addListener from inside onStatus lands in the fresh list and waits for the next
        // broadcast instead of being called again for this one.
        List<LocationStatusCallback> callbacks = new ArrayList<>(listeners);
        listeners.clear();
        for (LocationStatusCallback callback : callbacks) {
            callback.onStatus(result, contactName, contactPhoneNumber);
        }
        callbacks.clear();
    }

    /**
     * 已添加过的callback不会重复添加
     */
    void addListener(LocationStatusCallback callback) {
        // Duplicates are found with equals, so one callback object is notified at most once per
        // broadcast.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }
}
