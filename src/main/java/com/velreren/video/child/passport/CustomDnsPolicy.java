package com.velreren.video.child.passport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import logging.DebugLog;
import okhttp3.Dns;

/**
 * Sends a passport request to the given address instead of what DNS answers for its host; the
 * system DNS answers when that address does not parse.
 */
class CustomDnsPolicy implements Dns {

    private final CartoonPassportHttpProxy proxy;
    private final String address;

    CustomDnsPolicy(CartoonPassportHttpProxy proxy, String address) {
        this.proxy = proxy;
        this.address = address;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            return Collections.singletonList(InetAddress.getByName(address));
        } catch (UnknownHostException e) {
            DebugLog.d(CartoonPassportHttpProxy.TAG, "dns %1$s for %2$s failed", address, hostname);
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
