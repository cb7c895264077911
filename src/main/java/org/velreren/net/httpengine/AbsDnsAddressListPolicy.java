package org.velreren.net.httpengine;

import java.net.InetAddress;
import java.util.List;

/**
 * A DNS policy that names all the addresses of a host; OkHttpDns asks it for the whole list
 * (null or empty: no answer, the system resolver is used).
 */
public abstract class AbsDnsAddressListPolicy implements IDnsPolicy {

    public abstract List<InetAddress> getIpAddressListByHostName(String hostName);
}
