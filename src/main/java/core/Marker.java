/*
 * Declares no methods, so implementing it only tags a type as a Marker.
 */
package core;

public interface Marker {
}
