/*
 * Resolves hostnames for OkHttp through a replaceable Dns delegate, and uses Dns.SYSTEM when no
 * delegate is set.
 */
package app.dns3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class DnsWrapper implements Dns {

    Dns delegate;

    public void setDelegate(Dns delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The delegate is read on each lookup, so setting null goes back to the system resolver.
        if (delegate != null) {
            return delegate.lookup(hostname);
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
