/*
 * Resolves host names first through an optional DNS policy and otherwise through a fallback
 * resolver, which is the system resolver when none is given. A policy that can return an address
 * list is asked for all addresses. Any other policy gives one address string, which is turned into
 * an address with InetAddress.getByName. A non-empty policy answer returns at once with type 3 and
 * bypasses the listener, so only fallback answers reach the DnsListener. lookup runs the same path
 * and returns just the address list.
 */
package app.network3;

import android.text.TextUtils;

import app.network.DnsResolver;
import app.network.DnsResult;
import dns.resolver.SystemDnsResolver;
import dns2.DnsListener;
import net.jalvovia.AddressListFallback;
import net.jalvovia.HostFallback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 先按设置的DNS策略解析，没有结果时交给默认的DNS解析器。
 */
public class PolicyDnsResolver implements DnsResolver {
    private static Object lock = new Object();

    private DnsResolver fallbackDns;
    private HostFallback dnsPolicy;
    private DnsListener dnsCallback;

    public PolicyDnsResolver(DnsResolver fallbackDns) {
        this.fallbackDns = fallbackDns;

        if (fallbackDns == null) {
            this.fallbackDns = new SystemDnsResolver();
        }
    }

    @Override
    public DnsResult resolveRecords(String host) throws UnknownHostException {
        if (dnsPolicy != null) {
            if (dnsPolicy instanceof AddressListFallback) {
                List<InetAddress> list = ((AddressListFallback) dnsPolicy).resolveAll(host);
                if (list != null && !list.isEmpty()) {
                    return new DnsResult(list, 3);
                }
            } else {
                // 策略只给出单个地址
                String addr = dnsPolicy.fallbackFor(host);
                if (!TextUtils.isEmpty(addr)) {
                    try {
                        List<InetAddress> addresses = new ArrayList<>();
                        addresses.add(InetAddress.getByName(addr));
                        return new DnsResult(addresses, 3);
                    } catch (UnknownHostException e) {
                        // The policy's address did not resolve; the fallback resolver answers below.
                    }
                }
            }
        }

        // Reached when no policy is set, when the policy gives no address, or when its single
        // address fails to resolve. A null fallback result becomes UnknownHostException, so
        // callers never get null.
        DnsResult result = fallbackDns.resolveRecords(host);
        if (result == null) {
            throw new UnknownHostException("OkhttpDns Failed for " + host);
        }

        if (dnsCallback != null) {
            dnsCallback.onResolved(result.getInetAddresses(), host);
        }

        return result;
    }

    public DnsResolver getFallbackDns() {
        return fallbackDns;
    }

    public void setDnsCallback(DnsListener callback) {
        dnsCallback = callback;
    }

    public void setDnsPolicy(HostFallback host) {
        dnsPolicy = host;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return resolveRecords(host).getInetAddresses();
    }
}
