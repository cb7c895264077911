/*
 * Holds one host's cached addresses with a time-to-live measured on the uptime clock.
 * replaceAddresses swaps in a new list and stamps it. getAddresses returns the list while it is
 * fresh, and returns stale entries only on request.
 */
package dns.resolver;

import android.os.SystemClock;

import java.net.InetAddress;

import app.network.DnsResult;
import okhttp3.QYCacheInetAddressList;
import org.velreren.net.NetLog;

public class DnsCacheRecord {
    private long ttlMillis = 0;
    private QYCacheInetAddressList addressList;
    private long lastUpdateTime = 0;

    /**
     * A TTL of zero or less falls back to ten minutes (600,000 ms).
     */
    public DnsCacheRecord(long ttlMillis) {
        if (ttlMillis > 0) this.ttlMillis = ttlMillis;
        else this.ttlMillis = 600_000L;
        this.addressList = null;
    }

    public DnsResult getAddresses(boolean ignoreExpired) {
        if (addressList == null || addressList.isAddressListEmpty()) return null;
        // Example: ttl 600,000, stamped at 1,000,000; at 1,500,000 the gap of 500,000 is fresh,
        // and at 1,700,000 the gap of 700,000 is expired.
        if (isExpired()) {
            if (ignoreExpired) {
                NetLog.log("DNS cache expired, but ignore expired, still return.");
                return addressList.getQyInetAddressList();
            }
            return null;
        }
        return addressList.getQyInetAddressList();
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - lastUpdateTime > ttlMillis;
    }

    public boolean isOlderThanTwoSeconds() {
        return SystemClock.elapsedRealtime() - lastUpdateTime > 2_000L;
    }

    public boolean updateAddressPriority(InetAddress addr, int success) {
        if (addressList != null) return addressList.updateInetAddressPriority(addr, success);
        return false;
    }

    /**
     * The timestamp must come from SystemClock.elapsedRealtime, because isExpired subtracts it
     * from that clock.
     */
    public synchronized void replaceAddresses(long timestamp, DnsResult result) {
        lastUpdateTime = timestamp;
        addressList = new QYCacheInetAddressList(result);
    }
}
