// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6core;

/** What the resolver reports connection results to. */
public interface AudioAuthDialog {
}
