/*
 * Resolves addresses for a single fixed signing URL and returns null for every other URL. For that
 * URL, when local DNS is enabled and stored hosts exist, it picks one at random and resolves it
 * with InetAddress. Otherwise, or when that lookup fails, it asks an HttpDnsResolver that the
 * constructor built against a randomly chosen server address. Lookup errors are logged and give
 * null.
 */
package com.velreren.security.fingerprint.dns;

import android.content.Context;

import com.velreren.net.adapter.DnsPolicy;
import com.velreren.net.adapter.dns.HttpDnsResolver;
import com.velreren.security.fingerprint.FingerPrintGlobals;
import com.velreren.security.fingerprint.common.FingerPrintData;
import com.velreren.security.fingerprint.common.FingerPrintUtils;
import com.velreren.security.fingerprint.util.log.FingerPrintLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class DFPDNSPolicyImpl implements DnsPolicy {

    private HttpDnsResolver delegate;

    public DFPDNSPolicyImpl(Context c) {
        try {
            // pick one server address at random
            JSONArray jArray = new JSONArray("[\"203.0.113.1\",\"203.0.113.2\",\"203.0.113.3\",\"203.0.113.4\",\"203.0.113.5\"]");
            // nextInt(length) gives an index from 0 up to length minus one, so each of the five
            // entries can be picked.
            String ip = jArray.get(new Random().nextInt(jArray.length())).toString();
            delegate = new HttpDnsResolver(ip, "httpdns.example");
        } catch (JSONException e) {
            FingerPrintLogger.log("DFPDNSPolicyImpl ", e);
            // If the address list cannot be parsed, the resolver is still created, with a null
            // server address.
            delegate = new HttpDnsResolver(null, "httpdns.example");
        }
    }

    @Override
    public List<InetAddress> resolve(String url) {
        if (!"https://fingerprint-sign.example/security/dfp/sign".equals(url)) {
            return null;
        }

        if (FingerPrintData.isLocalDnsEnabled()) {
            int size = FingerPrintUtils.getHostCount(FingerPrintGlobals.context);
            // A host count of zero skips the local path, because nextInt would reject a bound of
            // zero.
            if (size > 0) {
                String hostAddress = FingerPrintUtils.getHost(FingerPrintGlobals.context, new Random().nextInt(size));
                try {
                    InetAddress address = InetAddress.getByName(hostAddress);
                    List<InetAddress> addresses = new ArrayList<>();
                    addresses.add(address);
                    return addresses;
                } catch (UnknownHostException e) {
                    FingerPrintLogger.log("DFPDNSPolicyImpl ", e);
                }
            }
        }

        List<InetAddress> address = null;
        try {
            address = delegate.lookup(url);
        } catch (Exception e) {
            FingerPrintLogger.log("DFPDNSPolicyImpl ", e.getMessage());
        }

        return address;
    }
}
