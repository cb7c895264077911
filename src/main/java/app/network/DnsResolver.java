/*
 * OkHttp Dns that can also return a DnsResult record set for a host.
 */
package app.network;

import java.net.UnknownHostException;

import okhttp3.Dns;

public interface DnsResolver extends Dns {

	public DnsResult resolveRecords(String host) throws UnknownHostException;
}
