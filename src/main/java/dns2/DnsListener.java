/*
 * Callback with one method receiving resolved addresses and a reason string.
 */
package dns2;

import java.net.InetAddress;
import java.util.List;

public interface DnsListener {

    void onResolved(List<InetAddress> addresses, String reason);
}
