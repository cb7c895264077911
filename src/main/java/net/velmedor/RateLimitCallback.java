/*
 * Declares an empty interface with no methods.
 */
package net.velmedor;

public interface RateLimitCallback {
}
