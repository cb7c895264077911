/*
 * Declares an interface with no members, usable as a type marker.
 */
package net.jalvovia;

public interface DnsOption {
}
