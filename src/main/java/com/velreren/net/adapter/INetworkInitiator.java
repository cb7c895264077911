package com.velreren.net.adapter;

import android.content.Context;

import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

/**
 * Sets up the network stack behind NetworkManager: init runs once with the app context, and the
 * ipv6 settings, given before init, are applied then. Each setter returns this initiator.
 */
public interface INetworkInitiator {

    void init(Context context);

    INetworkInitiator ipv6Dns(IDns dns);

    INetworkInitiator ipv6SetConnTimeout(int timeout);

    INetworkInitiator ipv6ConnectionListener(IConnectionListener connectionListener);

    INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4);
}
