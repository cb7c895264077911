/*
 * Empty interface with no members; DeviceCapability.getCurrentConfig returns this type.
 */
package app.brivolio;

public interface BrivoLioMarker {
}
