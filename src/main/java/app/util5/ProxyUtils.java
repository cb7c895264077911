/*
 * Network helpers: reading the HTTP proxy from JVM system properties, and replacing a null
 * response with a failure response.
 */
package app.util5;

import factory.NetworkResponse;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyUtils {
    public static final ProxyUtils instance = new ProxyUtils();

    private ProxyUtils() {
    }

    public final Proxy getHttpProxy() {
        int port;
        String host = System.getProperty("http.proxyHost");
        if (host == null) {
            host = "";
        }
        try {
            String portText = System.getProperty("http.proxyPort");
            // A missing or non-numeric port becomes -1; an empty host or a port of 0 or less makes
            // the method return null.
            port = Integer.parseInt(portText == null ? "" : portText);
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (host.length() <= 0 || port <= 0) {
            return null;
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public final NetworkResponse ensureResult(NetworkResponse result) {
        return result == null ? new NetworkResponse(-1, "Network Failed!") : result;
    }
}
