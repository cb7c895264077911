/*
 * Opens a socket bound to the cellular network on Android and returns its file descriptor number,
 * with subclasses deciding the socket type. setConnectivityManager registers a process-wide
 * request whose callback remembers the current cellular Network in a static field. createSocket
 * checks the API level, any VPN transport and the SIM state, then openSocket tries that remembered
 * network first. If that fails, it makes a one-off network request and blocks on wait_lock until
 * the instance callback has opened the socket or given up. destorySocket closes the socket,
 * releases the descriptor wrapper and unregisters the one-off callback, and reports each failure
 * as a bit in its result.
 */
package com.norvabex.qtp;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;

public abstract class QtpCellularSocket {
    protected static final String LOGTAG = "QTPJAVA";
    ///////////////////////////////////////
    // create error
    private static final int CREATE_SOCKET_ERROR_INVALID = -1;
    /**
     * Create codes are negative so callers can tell them from a valid descriptor number, which is
     * zero or more.
     */
    private static final int CREATE_SOCKET_ERROR_LOW_API = -2;
    private static final int CREATE_SOCKET_ERROR_TRANSPORT_VPN = -3;
    private static final int CREATE_SOCKET_ERROR_INVALID_SIM = -4;
    private static final int CREATE_SOCKET_ERROR_INVALID_NETWORK = -5;
    private static final int CREATE_SOCKET_ERROR_EXCEPTION = -6;
    private static final int CREATE_SOCKET_ERROR_INVALID_MANAGER = -7;
    // close error
    private static final int CLOSE_SOCKET_ERROR_LOW_API = 1;
    /**
     * Close codes are distinct powers of two that destorySocket adds up, so its result is a bit
     * mask; for example, a failed close plus a failed unregister gives 2 + 8 = 10.
     */
    private static final int CLOSE_SOCKET_ERROR_CLOSE_SOCKET = 2;
    private static final int CLOSE_SOCKET_ERROR_CLOSE_FD = 4;
    private static final int CLOSE_SOCKET_ERROR_UNREGISTER_CALLBACK = 8;
    /**
     * Guards count, cellular_network, cellular_network_callback and cellular_request, which
     * constructors, openSocket and the static callback's onAvailable and onLost all touch.
     */
    private static final Object cellular_lock = new Object();
    // static
    private static int count = 0;
    /**
     * Last network reported by the static callback's onAvailable; it is null before the first
     * report and after that network is lost.
     */
    private static Network cellular_network = null;
    private static ConnectivityManager.NetworkCallback cellular_network_callback = null;
    private static NetworkRequest cellular_request = null;
    private static ConnectivityManager connectivity_manager = null;
    private static TelephonyManager telephony_manager = null;

    ///////////////////////////////////////
    // static utils
    private static boolean checkSimValid() {
        // Without a TelephonyManager the SIM counts as not ready, so createSocket returns -4 until
        // setTelephonyManager has been called.
        if (telephony_manager == null) {
            return false;
        }

        return telephony_manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static boolean checkVpnActive() {
        boolean has_vpn_transport = false;

        Network active = null;
        NetworkCapabilities network_capabilities = null;
        int sdk_version = Build.VERSION.SDK_INT;

        // With no manager, this reports that no VPN is active, so this check does not block
        // createSocket.
        if (connectivity_manager == null) {
            return false;
        }

        // From M on, only the active network is inspected; below M, a VPN transport on any known
        // network counts.
        if (sdk_version >= Build.VERSION_CODES.M) {
            active = connectivity_manager.getActiveNetwork();

            network_capabilities = connectivity_manager.getNetworkCapabilities(active);
            if (null != network_capabilities
                    && network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                has_vpn_transport = true;
            }
        } else {
            // Get all network infos.
            for (Network network : connectivity_manager.getAllNetworks()) {
                network_capabilities = connectivity_manager.getNetworkCapabilities(network);
                if (null != network_capabilities
                        && network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    has_vpn_transport = true;
                    break;
                }
            }
        }
        return has_vpn_transport;
    }

    ///////////////////////////////////////
    // instance
    protected final int index;
    /**
     * Per-instance monitor: openSocketInNetworkCallback waits on it and the instance callback
     * notifies it.
     */
    private final Object wait_lock;
    /**
     * Held so that unregisterCallback can release the one-off network request made by
     * openSocketInNetworkCallback.
     */
    private ConnectivityManager.NetworkCallback callback;
    protected final String class_name;
    protected int sdk_version_limit;
    /**
     * -1 while no socket is open; it is set by openSocket or by the instance callback's
     * onAvailable and reset by closeSocket.
     */
    private int socket_fd;
    private int wait_timeout;
    protected ParcelFileDescriptor parcel_file_descriptor;

    /**
     * The index comes from the shared counter under cellular_lock, so instances built on different
     * threads get distinct numbers in their log tags.
     */
    public QtpCellularSocket() {
        synchronized (cellular_lock) {
            index = count++;
        }
        wait_lock = new Object();
        class_name = getClass().getSimpleName();
        socket_fd = -1;

        // 1500 ms bounds the one-off network request: it is passed to requestNetwork from O on,
        // and to wait below O.
        wait_timeout = 1500;
        // Subclasses may set this to a higher level; createSocket and destorySocket do nothing
        // below it.
        sdk_version_limit = Build.VERSION_CODES.LOLLIPOP;
        parcel_file_descriptor = null;
        callback = null;

        Log.d(LOGTAG, String.format("[%s-%d]: create", class_name, index));
    }

    /**
     * Must open a socket on the given network and store its descriptor in parcel_file_descriptor,
     * because both callers read getFd from it right after this returns.
     */
    protected abstract void openCellularSocket(Network network) throws Exception;

    /**
     * Returning false means nothing was closed, and closeSocket then leaves socket_fd as it is.
     */
    protected abstract boolean closeCellularSocket() throws Exception;

    private boolean closeParcelFileDescriptor() {
        boolean success = true;

        if (parcel_file_descriptor == null) {
            Log.d(LOGTAG,
                    String.format("[%s-%d]: closeParcelFileDescriptor with empty object", class_name,
                            index));
            success = false;
        } else {
            try {
                // detachFd takes the descriptor out of the wrapper first, so the close below does
                // not close the descriptor number handed out by createSocket.
                parcel_file_descriptor.detachFd();
                parcel_file_descriptor.close();
                parcel_file_descriptor = null;

                Log.d(LOGTAG,
                        String.format("[%s-%d]: closeParcelFileDescriptor success",
                                class_name, index));
            } catch (IOException ex) {
                success = false;
                Log.e(LOGTAG, String.format("[%s-%d]: closeParcelFileDescriptor error, %s",
                        class_name, index, ex.toString()));
            }
        }

        return success;
    }

    private boolean closeSocket() {
        boolean success = true;

        try {
            // close cellular socket
            if (!closeCellularSocket()) {
                success = false;
            } else {
                // socket_fd goes back to -1 only after the subclass reports a successful close.
                socket_fd = -1;

                Log.d(LOGTAG,
                        String.format("[%s-%d]: closeSocket success", class_name, index));
            }
        } catch (Exception ex) {
            success = false;
            Log.e(LOGTAG, String.format("[%s-%d]: closeSocket error, %s", class_name, index,
                    ex.toString()));
        }

        return success;
    }

    /**
     * Returns a descriptor number or a negative code. The remembered cellular network is tried
     * under cellular_lock, so onLost cannot clear it in the middle of the attempt.
     */
    private int openSocket() {
        int ret = -1;

        // try use cellular_network at first
        synchronized (cellular_lock) {
            // open socket
            if (cellular_network == null) {
                ret = CREATE_SOCKET_ERROR_INVALID_NETWORK;
                Log.w(LOGTAG, String.format("[%s-%d]: openSocket with invalid cellular_network",
                        class_name, index));
            } else {
                try {
                    openCellularSocket(cellular_network);
                    // If the subclass left parcel_file_descriptor null, the resulting exception
                    // lands in the catch below and gives -6.
                    ret = parcel_file_descriptor.getFd();
                    socket_fd = ret;

                    Log.d(LOGTAG, String.format("[%s-%d]: openSocket %d from cellular_network %d",
                            class_name, index, socket_fd, cellular_network.hashCode()));
                } catch (Exception ex) {
                    ret = CREATE_SOCKET_ERROR_EXCEPTION;
                    Log.e(LOGTAG, String.format("[%s-%d]: openSocket error, %s", class_name, index,
                            ex.toString()));
                }
            }
        }

        // try open in networkcallback as backup
        if (ret < 0) {
            // Any negative result from the first try, whether -5 or -6, falls back to a one-off
            // network request.
            Log.d(LOGTAG,
                    String.format("[%s-%d]: openSocket failed from cellular_network with %d, "
                            + "retry openSocketInNetworkCallback", class_name, index, ret));
            ret = openSocketInNetworkCallback();
        }

        return ret;
    }

    ///////////////////////////////////////
    // network callback

    private int openSocketInNetworkCallback() {
        // Registers a one-off callback for a cellular network with internet capability and blocks
        // until that callback notifies wait_lock. The result is whatever socket_fd holds
        // afterwards.
        int ret = -1;

        if (connectivity_manager == null) {
            Log.e(LOGTAG, String.format("[%s-%d]: openCellularRequest with empty"
                    + " connectivity_manager", class_name, index));
            return CREATE_SOCKET_ERROR_INVALID_MANAGER;
        } else {
            int sdk_version = Build.VERSION.SDK_INT;

            Log.d(LOGTAG,
                    String.format("[%s-%d]: openSocketInNetworkCallback", class_name, index));

            NetworkRequest.Builder building_network_request = new NetworkRequest.Builder();
            ConnectivityManager.NetworkCallback callback_listen =
                    new QTPCellularNetworkCallback();

            // request cellular network
            building_network_request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            building_network_request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Built locally for this call, apart from the static cellular_request.
            NetworkRequest cellular_request = building_network_request.build();

            this.callback = callback_listen;

            // From O on, the system calls onUnavailable if no network comes up within
            // wait_timeout, and that call ends the untimed wait below.
            if (sdk_version >= Build.VERSION_CODES.O) {
                Log.d(LOGTAG,
                        String.format("[%s-%d]: openSocketInNetworkCallback with timeout %d",
                                class_name, index, wait_timeout));
                connectivity_manager.requestNetwork(cellular_request, this.callback,
                        wait_timeout);
            } else {
                // request network without timeout
                connectivity_manager.requestNetwork(cellular_request, callback_listen);
            }

            // wait until the network callback has opened the socket or given up
            synchronized (wait_lock) {
                try {
                    if (sdk_version >= Build.VERSION_CODES.O) {
                        Log.d(LOGTAG, String.format("[%s-%d]: lock.wait() begin", class_name, index));
                        wait_lock.wait();
                    } else {
                        Log.d(LOGTAG,
                                String.format("[%s-%d]: lock.wait() begin with timeout %d",
                                        class_name, index, wait_timeout));
                        // Below O the request has no timeout, so the wait itself is bounded to
                        // wait_timeout ms.
                        wait_lock.wait(wait_timeout);
                    }
                    // If onAvailable failed or never ran, socket_fd keeps its earlier value;
                    // starting from -1, the caller gets -1, the same value as
                    // CREATE_SOCKET_ERROR_INVALID.
                    ret = socket_fd;
                } catch (Exception ex) {
                    ret = CREATE_SOCKET_ERROR_EXCEPTION;
                    Log.e(LOGTAG, String.format("[%s-%d]: lock.wait() error, %s", class_name, index,
                            ex.toString()));
                }
            }
        }

        return ret;
    }

    /**
     * Must be called before createSocket can use the fast path, since it starts the static request
     * that fills cellular_network.
     */
    public static void setConnectivityManager(ConnectivityManager manager) {
        Log.d(LOGTAG, "[QtpCellularSocket]: set connectivity_manager");
        connectivity_manager = manager;

        registerStaticCallback();
    }

    /**
     * Requests a cellular network with internet capability for the whole process. The callback
     * then keeps cellular_network up to date.
     */
    private static boolean registerStaticCallback() {
        boolean success = true;

        synchronized (cellular_lock) {
            if (connectivity_manager == null) {
                Log.d(LOGTAG, "[QtpCellularSocket]: registerStaticCallback with empty object");
                success = false;
            } else {
                // A second call is a no-op while the callback exists; cellular_request is reused
                // if it was already built.
                if (cellular_network_callback != null) {
                    Log.d(LOGTAG, "[QtpCellularSocket]: registerStaticCallback already done");
                } else {
                    Log.d(LOGTAG, "[QtpCellularSocket]: create cellular_network_callback");
                    cellular_network_callback = new QTPCellularNetworkStaticCallback();

                    try {
                        if (cellular_request == null) {
                            Log.d(LOGTAG, "[QtpCellularSocket]: create cellular_request");
                            NetworkRequest.Builder building_network_request =
                                    new NetworkRequest.Builder();
                            building_network_request.addTransportType(
                                    NetworkCapabilities.TRANSPORT_CELLULAR);
                            building_network_request.addCapability(
                                    NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            cellular_request = building_network_request.build();
                        }
                        connectivity_manager.requestNetwork(cellular_request,
                                cellular_network_callback);

                        Log.d(LOGTAG, "[QtpCellularSocket]: registerStaticCallback success");
                    } catch (Exception ex) {
                        success = false;
                        Log.e(LOGTAG,
                                String.format("[QtpCellularSocket]: registerStaticCallback error, %s",
                                        ex.toString()));
                    }
                }
            }
        }

        return success;
    }

    /**
     * Needed by checkSimValid; until it is set, createSocket fails with -4.
     */
    public static void setTelephonyManager(TelephonyManager manager) {
        Log.d(LOGTAG, "[QtpCellularSocket]: set telephony_manager");
        telephony_manager = manager;
    }

    /**
     * Having no callback to release counts as success; only a missing manager or an exception from
     * unregistering counts as failure.
     */
    private boolean unregisterCallback() {
        boolean success = true;

        if (connectivity_manager == null) {
            success = false;

            Log.w(LOGTAG, String.format("[%s-%d]: unregisterCallback with empty"
                    + " connectivity_manager", class_name, index));
        } else {
            if (callback == null) {
                Log.d(LOGTAG, String.format("[%s-%d]: unregisterCallback with empty callback",
                        class_name, index));
            } else {
                try {
                    connectivity_manager.unregisterNetworkCallback(callback);
                    callback = null;

                    Log.d(LOGTAG, String.format("[%s-%d]: unregisterCallback success", class_name,
                            index));
                } catch (Exception ex) {
                    success = false;
                    Log.e(LOGTAG, String.format("[%s-%d]: unregisterCallback error, %s", class_name,
                            index, ex.toString()));
                }
            }
        }

        return success;
    }

    /**
     * Clears both the callback and the request, so a later registerStaticCallback builds them
     * again.
     */
    private static boolean unregisterStaticCallback() {
        boolean success = true;

        synchronized (cellular_lock) {
            if (connectivity_manager == null || cellular_network_callback == null) {
                success = false;
                Log.d(LOGTAG, "[QtpCellularSocket]: unregisterStaticCallback with empty object");
            } else {
                try {
                    // unregister NetworkCallback of receiving CELLULAR
                    connectivity_manager.unregisterNetworkCallback(cellular_network_callback);
                    cellular_network_callback = null;
                    cellular_request = null;

                    Log.d(LOGTAG, "[QtpCellularSocket]: unregisterStaticCallback success");
                } catch (Exception ex) {
                    success = false;
                    Log.e(LOGTAG, String.format("[QtpCellularSocket]: unregisterStaticCallback"
                            + " error, %s", ex.toString()));
                }
            }
        }

        return success;
    }

    ///////////////////////////////////////
    // socket lifecycle
    public int createSocket() {
        // Checks run in order (API level, VPN, SIM) and the first one that fails decides the code,
        // so with both a VPN and no SIM the result is -3.
        int sdk_version = Build.VERSION.SDK_INT;
        if (sdk_version < sdk_version_limit) {
            Log.e(LOGTAG, String.format("[%s-%d]: unsupport api %d for createSocket", class_name,
                    index, sdk_version));
            return CREATE_SOCKET_ERROR_LOW_API;
        }

        if (checkVpnActive()) {
            Log.e(LOGTAG, String.format("[%s-%d]: createSocket in vpn network", class_name, index));
            return CREATE_SOCKET_ERROR_TRANSPORT_VPN;
        }

        if (!checkSimValid()) {
            Log.e(LOGTAG,
                    String.format("[%s-%d]: createSocket with invalid sim card", class_name, index));
            return CREATE_SOCKET_ERROR_INVALID_SIM;
        }

        return openSocket();
    }

    // close socket and descriptor, then unregister NetworkCallback of receiving CELLULAR
    public int destorySocket() {
        // Sum of the close flags; 0 means every step succeeded.
        int ret = 0;

        int sdk_version = Build.VERSION.SDK_INT;
        if (sdk_version < sdk_version_limit) {
            Log.e(LOGTAG, String.format("[%s-%d]: unsupport api %d for destorySocket", class_name,
                    index, sdk_version));
            // Below the limit only 1 is returned, and nothing is closed or unregistered.
            ret += CLOSE_SOCKET_ERROR_LOW_API;
        } else {
            // Each step runs even if an earlier one failed, so every failure adds its own bit.
            if (!closeSocket()) {
                ret += CLOSE_SOCKET_ERROR_CLOSE_SOCKET;
            }

            if (!closeParcelFileDescriptor()) {
                ret += CLOSE_SOCKET_ERROR_CLOSE_FD;
            }

            if (!unregisterCallback()) {
                ret += CLOSE_SOCKET_ERROR_UNREGISTER_CALLBACK;
            }
        }

        return ret;
    }

    /**
     * When the instance is garbage collected, destorySocket releases whatever the instance still
     * holds.
     */
    @Override
    protected void finalize() {
        Log.d(LOGTAG, String.format("[%s-%d]: destory", class_name, index));

        destorySocket();
    }

    /**
     * Non-static, so it writes this instance's socket_fd and parcel_file_descriptor and notifies
     * its wait_lock.
     */
    private class QTPCellularNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            Log.d(LOGTAG, String.format("[%s-%d]: onAvailable for QTPCellularNetworkCallback",
                    class_name, index));

            try {
                // open socket
                openCellularSocket(network);
                // If opening throws, socket_fd is left unchanged and the waiter returns that old
                // value.
                socket_fd = parcel_file_descriptor.getFd();

                Log.d(LOGTAG, String.format("[%s-%d]: openSocket %d in onAvailable network %d",
                        class_name, index, socket_fd, network.hashCode()));
            } catch (Exception ex) {
                Log.e(LOGTAG, String.format("[%s-%d]: openSocket error in onAvailable, %s",
                        class_name, index, ex.toString()));
            } finally {
                // wake up the thread waiting in openSocketInNetworkCallback
                synchronized (wait_lock) {
                    wait_lock.notify();
                }
                Log.d(LOGTAG, String.format("[%s-%d]: lock.notify() end", class_name, index));
            }
        }

        @Override
        public void onUnavailable() {
            // Wakes the waiter without opening anything, so openSocketInNetworkCallback returns
            // the unchanged socket_fd.
            Log.e(LOGTAG, String.format("[%s-%d]: onUnavailable for "
                    + "QTPCellularNetworkCallback", class_name, index));

            synchronized (wait_lock) {
                wait_lock.notify();
            }
            Log.d(LOGTAG, String.format("[%s-%d]: lock.notify() end", class_name, index));
        }
    }

    /**
     * Process-wide callback that only records the latest available cellular network for
     * openSocket's first try; it opens no socket.
     */
    private static class QTPCellularNetworkStaticCallback extends
            ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            Log.d(LOGTAG, "[QtpCellularSocket]: onAvailable for QTPCellularNetworkCallback");

            synchronized (cellular_lock) {
                cellular_network = network;
                Log.w(LOGTAG, String.format("[QtpCellularSocket]: save cellular_network %d",
                        cellular_network.hashCode()));
            }
        }

        @Override
        public void onLost(Network network) {
            Log.d(LOGTAG, "[QtpCellularSocket]: onLost for QTPCellularNetworkCallback");

            synchronized (cellular_lock) {
                // Only the loss of the remembered network clears it; losing some other network
                // leaves cellular_network as it is.
                if (network.equals(cellular_network)) {
                    Log.w(LOGTAG, String.format("[QtpCellularSocket]: lost cellular_network %d",
                            cellular_network.hashCode()));
                    cellular_network = null;
                }
            }
        }
    }
}
