// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6core;

/** Answer of a configuration request. */
public interface BaseMessageStorage {
    void onSuccess(String response);

    void onFailure(Exception e);
}
