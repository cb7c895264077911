/*
 * Declares a lookup that maps a hostname to an alternative hostname.
 */
package net.jalvovia;

public interface HostFallback {
    String fallbackFor(String hostname);
}
