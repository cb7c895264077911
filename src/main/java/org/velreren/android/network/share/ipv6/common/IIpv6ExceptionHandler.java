package org.velreren.android.network.share.ipv6.common;

/**
 * Hears IPv6 connection failures from the connection listeners, with the module and type they are
 * reported under.
 */
public interface IIpv6ExceptionHandler {

    void handle(String message, Throwable throwable, String module, String type);
}
