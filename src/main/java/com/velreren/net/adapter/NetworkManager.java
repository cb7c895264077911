/*
 * A lazily created process-wide holder for a pluggable network initiator and operator, set through
 * chained networkInit and networkOperate calls. init forwards the Context to whatever initiator is
 * set at that moment, so networkInit must come before init for the initiator to run.
 */
package com.velreren.net.adapter;

import android.content.Context;

public class NetworkManager {

    private static NetworkManager instance = null;

    private INetworkInitiator networkInitor = null;

    private boolean initialized = false;

    INetworkOperator networkOperator = null;

    public static NetworkManager getInstance() {
        // Checks once outside and again inside the class lock, so only early callers contend for
        // the lock and the inner check stops a second instance being made.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public NetworkManager networkOperate(INetworkOperator networkOperator) {
        this.networkOperator = networkOperator;
        return this;
    }

    public NetworkManager networkInit(INetworkInitiator networkInitor) {
        this.networkInitor = networkInitor;
        return this;
    }

    public INetworkInitiator getNetworkInitor() {
        return networkInitor;
    }

    public INetworkOperator getNetworkOperator() {
        return networkOperator;
    }

    public boolean isInit() {
        return initialized;
    }

    public void init(Context context) {
        // The flag is set before the initiator runs and even when none is set, so isInit reports
        // true after any init call.
        initialized = true;
        if (networkInitor != null) {
            networkInitor.init(context);
        }
    }
}
