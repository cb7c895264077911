package com.iqiyi.nexus.proxy;

import javax.net.SocketFactory;

/**
 * How the nexus connection reaches its server. Only the direct connection is used
 * (NexusConfiguration takes createDefault), so sockets come from the platform's default factory.
 */
public class ProxyInfo {

    private ProxyInfo() {
    }

    public static ProxyInfo createDefault() {
        return new ProxyInfo();
    }

    public SocketFactory getSocketFactory() {
        return SocketFactory.getDefault();
    }
}
