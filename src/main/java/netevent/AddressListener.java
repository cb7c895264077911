/*
 * Callback that receives a list of InetAddress values with a host string.
 */
package netevent;

import java.net.InetAddress;
import java.util.List;

public interface AddressListener {
    void onAddressesResolved(List<InetAddress> addresses, String host);
}
