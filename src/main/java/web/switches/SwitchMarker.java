/*
 * Declares no methods; SwitchConfig.getListener returns this type.
 */
package web.switches;

public interface SwitchMarker {
}
