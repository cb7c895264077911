package org.velreren.android.network.share.ipv6.common;

/**
 * How the IPv6 configuration fetches its configuration from the given url.
 */
public interface INetwork {

    void fetch(String url, INetworkCallback callback);
}
