/*
 * Retries a request whose failure cause is an I/O exception, using the grown timeouts, and can pin
 * the client's DNS to backup addresses from the DNS cache. isAvailable both answers availability
 * and fills resolvedAddresses, which configureClient later reads, so isAvailable must run first on
 * the same instance for the DNS override to apply.
 */
package send.policy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import app.network.DnsResult;

import dns.resolver.PreferredDnsResult;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：调整Timeout的发送策略
 * </pre>
 */

public class ChangeTimeoutSendPolicy extends BaseSendPolicy {
    /**
     * Written only in isAvailable from a PreferredDnsResult; any other cache result leaves the
     * previous value in place.
     */
    List<InetAddress> resolvedAddresses;

    public ChangeTimeoutSendPolicy(RequestConfig2 config, int retryTimes) {
        super(config, retryTimes);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        return NetworkUtils.isIOException(error.getCause());
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        // With no addresses the builder keeps its own DNS; otherwise every hostname resolves to
        // this same list.
        if (resolvedAddresses != null && !resolvedAddresses.isEmpty()) {
            clientBuilder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return resolvedAddresses;
                }
            });
        }
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.addMarker("change timeout send policy, timeout = " + getConnectTimeout());
        req.getPerformanceListener().markSendPolicy(3);
    }

    @Override
    public boolean isAvailable(Request req) {
        if (HttpManager.getDnsCacheManager() != null) {
            DnsResult dnsResult = HttpManager.getDnsCacheManager().get(req.getHost());
            if (dnsResult instanceof PreferredDnsResult) {
                resolvedAddresses = ((PreferredDnsResult) dnsResult).getBackupAddresses();
                // Backup addresses make the policy unavailable up front, though they stay stored
                // for configureClient.
                if (resolvedAddresses != null && !resolvedAddresses.isEmpty()) {
                    return false;
                }
            }
        }

        return isUnconfigured() && isDefaultPolicy();
    }
}
