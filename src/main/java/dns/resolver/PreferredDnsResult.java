package dns.resolver;

import java.net.InetAddress;
import java.util.List;

import app.network.DnsResult;

/**
 * A lookup result that also carries a backup address list and whether that list comes first.
 */
public class PreferredDnsResult extends DnsResult {

    private final List<InetAddress> backupAddresses;

    private final boolean backupFirst;

    public PreferredDnsResult(List<InetAddress> inetAddresses, int type,
                              List<InetAddress> backupAddresses, boolean backupFirst) {
        super(inetAddresses, type);
        this.backupAddresses = backupAddresses;
        this.backupFirst = backupFirst;
    }

    public List<InetAddress> getBackupAddresses() {
        return backupAddresses;
    }
}
