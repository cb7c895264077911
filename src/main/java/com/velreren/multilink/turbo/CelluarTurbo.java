/*
 * Obtains a cellular internet network from ConnectivityManager, caches it and reports each change
 * to registered listeners. acquireNetwork registers a request and waits on lock for up to one
 * second; the platform callback's onAvailable stores the network and wakes the waiter with
 * notifyAll. onLost and request errors clear the cache. The resulting listener notification goes
 * through getNetwork, which on an empty cache schedules another acquireNetwork on TurboExecutor.
 * disconnect clears the cache and unregisters the callback so the system can release the link.
 */
package com.velreren.multilink.turbo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import api.Turbo;
import app.turbo.TurboNetworkManager;

import com.velreren.multilink.bean.TurboNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net2.NetworkCallback;

import thread.turbo.TurboExecutor;
import thread.turbo.TurboLog;

public class CelluarTurbo implements Turbo {

    private static final String TAG = TurboNetworkManager.TAG;
    private Context context;
    private boolean inited;
    private AtomicBoolean requested = new AtomicBoolean();
    private volatile TurboNetwork cachedNetwork;
    private ConnectivityManager.NetworkCallback networkCallback;
    private final Object lock = new Object();
    private List<NetworkListener> listeners = new ArrayList<>();

    public CelluarTurbo(Context context) {
        this.context = context;
    }

    /**
     * Adapts the project callback to the platform one, forwarding only onAvailable and onLost. A
     * null callback turns both into no-ops.
     */
    private ConnectivityManager.NetworkCallback createCallback(final NetworkCallback callback) {
        return new ConnectivityManager.NetworkCallback() {
            // Signal network just available.
            @Override
            public void onAvailable(Network network) {
                if (callback != null) {
                    callback.onAvailable(network);
                }
            }

            @Override
            public void onLost(Network network) {
                if (callback != null) {
                    callback.onLost(network);
                }
            }
        };
    }


    /**
     * Listeners run on whichever thread called updateNetwork, in registration order, and receive
     * null when the link is gone.
     */
    private void notifyListeners(TurboNetwork celluarNetwork) {
        if (!listeners.isEmpty()) {
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(celluarNetwork);
            }
        }
    }

    /**
     * Synchronized together with unregisterCallback so the stored networkCallback is not swapped
     * while it is being unregistered.
     */
    private synchronized void registerNetworkCallback(ConnectivityManager connMgr, NetworkCallback callback) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        // The callback is stored so that disconnect can unregister it; a previous callback is
        // unregistered before a new request replaces it.
        if (networkCallback != null) {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is no
            // longer registered. That happens after disconnect, since disconnect leaves
            // networkCallback set. The error is logged and the new request still goes out.
            try {
                connMgr.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                TurboLog.logInfo(TAG, "unregister network exception:" + e.getMessage());
            }
        }
        networkCallback = createCallback(callback);
        // requestNetwork asks the system to satisfy this request, bringing up cellular if needed
        // even while wifi is the default network.
        connMgr.requestNetwork(request, networkCallback);
    }

    private void requestCelluarNetwork() {
        requestNetworkWith(context, new NetworkCallback() {

            @Override
            public void onError(String msg) {
                TurboLog.logInfo(TAG, "request celluar network callback exception:" + msg);
                updateNetwork(null);
            }

            @Override
            public void onLost(Network network) {
                TurboLog.logInfo(TAG, "request celluar network callback onLost");
                updateNetwork(null);
            }

            @Override
            public void onAvailable(Network network) {
                if (network != null) {
                    TurboLog.logError(TAG, "request celluar network callback onAvailable:" + network.toString());
                }
                // The wrapper is typed 1 (cellular) and stored before the waiter is woken, so
                // acquireNetwork sees it when wait returns.
                TurboNetwork celluarNetwork = new TurboNetwork();
                // 1 = celluar
                celluarNetwork.setNetType(1);
                celluarNetwork.setNetwork(network);
                updateNetwork(celluarNetwork);
                try {
                    TurboLog.logInfo(TAG, "mObject notify all...");
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (IllegalArgumentException e) {
                    TurboLog.logInfo(TAG, "mObject exception: " + e);
                }

            }
        });
    }

    /**
     * A missing context or ConnectivityManager is reported through onError, which clears the cache
     * just as a lost network does.
     */
    private void requestNetworkWith(Context context, NetworkCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onError("context is empty");
            }
            return;
        }
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            registerNetworkCallback(connManager, callback);
        } else {
            if (callback != null) {
                callback.onError("connManager is empty");
            }
        }
    }


    /**
     * Runs acquireNetwork off the calling thread, so callers such as getNetwork don't block for
     * the one-second wait.
     */
    private void requestNetworkAsync() {
        TurboExecutor.execute(new Runnable() {
            @Override
            public void run() {
                acquireNetwork();
            }
        });
    }

    /**
     * Trace on loss: onLost calls this with null and the cache is cleared. getNetwork then finds
     * it empty and schedules a new request, and listeners receive null.
     */
    private void updateNetwork(TurboNetwork celluarNetwork) {
        cachedNetwork = celluarNetwork;
        notifyListeners(getNetwork());
    }

    @Override
    public void init() {
        if (inited) {
            TurboLog.logInfo(TAG, "celluar turbo already inited");
            return;
        }
        inited = true;
        TurboLog.logInfo(TAG, "celluar turbo init async");
    }


    /**
     * Returns the cached network at once when present. Otherwise the request is made while holding
     * lock. onAvailable's notifyAll therefore cannot run before wait releases the lock, so the
     * wake-up can't be lost.
     */
    @Override
    public TurboNetwork acquireNetwork() {
        if (cachedNetwork != null) {
            TurboLog.logInfo(TAG, "request celluar network already exist,reuse it");
            return cachedNetwork;
        }
        if (requested.get()) {
            TurboLog.logInfo(TAG, "request celluar network,already requested,reuse it");
            requested.set(true);
            return cachedNetwork;
        }

        TurboLog.logInfo(TAG, "request celluar network realtime");
        //同步请求蜂窝网络
        synchronized (lock) {
            try {
                requestCelluarNetwork();
                TurboLog.logInfo(TAG, "mObject wait 500ms if request network blocked");
                // Returns after notifyAll, the 1000 ms timeout, an interrupt or a spurious
                // wake-up. The cache is read afterwards and may still be null, for example when
                // the system takes longer than a second.
                lock.wait(1000);
                TurboLog.logInfo(TAG, "mObject unlocked");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return cachedNetwork;
        }


    }

    /**
     * Resetting the cache makes the next acquireNetwork issue a new request, and unregistering
     * releases the system's hold on the cellular link.
     */
    @Override
    public void disconnect() {
        requested.set(false);
        cachedNetwork = null;
        unregisterCallback(context);
        TurboLog.logInfo(TAG, "celluar turbo disconnect");
    }

    private synchronized void unregisterCallback(Context context) {
        if (context == null) {
            return;
        }
        if (networkCallback == null) {
            return;
        }
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            try {
                connManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                TurboLog.logInfo(TAG, "unregister network exception:" + e.getMessage());
            }
            TurboLog.logInfo(TAG, "unregister network callback");
        }
    }

    /**
     * Returns the cache without waiting. When it is empty a background acquire is started, and its
     * result arrives later through listeners rather than through this return value.
     */
    public TurboNetwork getNetwork() {
        if (cachedNetwork != null) {
            TurboLog.logInfo(TAG, "get celluar network:" + cachedNetwork.toString());
        } else {
            TurboLog.logInfo(TAG, "get celluar network:empty");
            requestNetworkAsync();
        }
        return cachedNetwork;
    }

    /**
     * Null listeners and ones already present (by equals) are ignored, so each listener is called
     * once per change.
     */
    public void addListener(NetworkListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Implemented by the mix turbos to follow the cellular link; network is a cellular
     * TurboNetwork or null.
     */
    protected interface NetworkListener {

        void onNetworkChanged(TurboNetwork network);

    }
}
