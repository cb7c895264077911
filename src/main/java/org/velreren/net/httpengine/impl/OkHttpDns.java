/*
 * Resolves host names for OkHttp by asking a configurable policy first and falling back to the
 * system resolver. A policy that extends AbsDnsAddressListPolicy supplies a whole address list,
 * while any other policy supplies one IP string that becomes a one-element list. Only addresses
 * from the system resolver pass through the optional customizer, which may change that list before
 * it is returned.
 */
package org.velreren.net.httpengine.impl;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import org.velreren.net.httpengine.AbsDnsAddressListPolicy;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

public class OkHttpDns implements Dns {

    /**
     * Every instance returns this one shared object's hash code, so all instances hash alike,
     * which matches equals below.
     */
    private static Object sharedLock = new Object();

    private IDnsCustomizer dnsCustomizer;
    private IDnsPolicy dnsPolicy;


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addressList = null;
        if (dnsPolicy != null) {
            if (dnsPolicy instanceof AbsDnsAddressListPolicy) {
                addressList = ((AbsDnsAddressListPolicy) dnsPolicy).getIpAddressListByHostName(hostname);
                if (null != addressList && !addressList.isEmpty()) {
                    return addressList;
                }
            } else {
                String ipAddress = dnsPolicy.getIpAddressByHostName(hostname);
                // A null or empty string, like a null or empty list above, falls through to the
                // system lookup.
                if (!TextUtils.isEmpty(ipAddress)) {
                    addressList = new ArrayList<>();
                    addressList.add(InetAddress.getByName(ipAddress));
                    return addressList;
                }
            }
        }

        //由系统dns解析
        addressList = Dns.SYSTEM.lookup(hostname);

        if (dnsCustomizer != null) {
            dnsCustomizer.customize(addressList, hostname);
        }
        return addressList;
    }

    public IDnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    public void setDnsPolicy(IDnsPolicy dnsPolicy) {
        this.dnsPolicy = dnsPolicy;
    }

    @Override
    public int hashCode() {
        return sharedLock.hashCode();
    }

    /**
     * Any two OkHttpDns objects are equal whatever their policy or customizer, because only the
     * type is checked.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof OkHttpDns;
    }

    public void setDnsCustomizer(IDnsCustomizer dnsCustomizer) {
        this.dnsCustomizer = dnsCustomizer;
    }


}
