package com.velreren.multilink.bean;

import android.net.Network;

/**
 * A network link handed out by a turbo, with its kind.
 */
public class TurboNetwork {

    /** Kind of link: 1 cellular, 2 wifi; 0 while unknown. */
    private int netType;

    private Network network;

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "TurboNetwork{netType=" + netType + ", network=" + network + '}';
    }
}
