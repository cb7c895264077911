package org.velreren.android.network.share.ipv6.common;

/**
 * Answer of a configuration request made through {@link INetwork}: the response text, or the
 * failure.
 */
public interface INetworkCallback {

    void onSuccess(String resp);

    void onFail(Exception e);
}
