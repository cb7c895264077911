package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts that stay inside the app (login results, share results, page finish requests),
 * delivered through the process's LocalBroadcastManager. The register/unregister/send names are
 * the same operations as registerReceiver/unregisterReceiver/sendBroadcast.
 */
public final class LocalBroadcast {

    private static volatile LocalBroadcast instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcast(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static LocalBroadcast getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalBroadcast.class) {
                if (instance == null) {
                    instance = new LocalBroadcast(context);
                }
            }
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && filter != null) {
            manager.registerReceiver(receiver, filter);
        }
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /** Returns whether any receiver matched the intent. */
    public boolean sendBroadcast(Intent intent) {
        return intent != null && manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
