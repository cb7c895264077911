/*
 * Carries no state; its only member is a public no-argument constructor.
 */
package net.velmedor;

public class RateLimitHolder {
    public RateLimitHolder() {
    }
}
