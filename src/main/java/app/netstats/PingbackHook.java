/*
 * Defines an interface with no methods, so implementing it adds no behaviour.
 */
package app.netstats;

public interface PingbackHook {
    
}
