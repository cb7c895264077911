package org.velreren.basecore.utils;

import com.velreren.plugin.qimo.NetworkStatus;

import org.velreren.basecore.network.NetworkListener;

/**
 * Tells one listener of a network status on the thread it runs on (the main thread).
 */
final class StatusDispatchTask implements Runnable {

    private final NetworkChangeReceiver receiver;
    private final NetworkStatus status;
    private final NetworkListener listener;

    StatusDispatchTask(NetworkChangeReceiver receiver, NetworkStatus status, NetworkListener listener) {
        this.receiver = receiver;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public void run() {
        receiver.notifyListener(status, listener);
    }
}
