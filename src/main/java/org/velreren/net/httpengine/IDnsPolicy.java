package org.velreren.net.httpengine;

/**
 * A DNS policy of the HTTP engine: the address a host name is to be reached at, or null / empty
 * when the policy has none (OkHttpDns then asks the system resolver).
 */
public interface IDnsPolicy {

    String getIpAddressByHostName(String hostName);
}
