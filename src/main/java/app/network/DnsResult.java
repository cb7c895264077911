package app.network;

import java.net.InetAddress;
import java.util.List;

/**
 * The addresses of one host lookup and the type of the lookup that produced them.
 */
public class DnsResult {

    private final List<InetAddress> inetAddresses;

    private final int type;

    public DnsResult(List<InetAddress> inetAddresses, int type) {
        this.inetAddresses = inetAddresses;
        this.type = type;
    }

    public List<InetAddress> getInetAddresses() {
        return inetAddresses;
    }

    public int getType() {
        return type;
    }
}
