package dnspolicy;

import okhttp3.Dns;

/**
 * A request's own DNS: the addresses its host is reached at, used by the HTTP client in place of
 * its usual lookup (Request.Builder.setDnsPolicy).
 */
public interface DnsPolicy extends Dns {
}
