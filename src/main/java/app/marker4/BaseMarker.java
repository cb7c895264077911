/*
 * Empty marker interface with no methods, serving as the root of the marker chain.
 */
package app.marker4;

public interface BaseMarker{}
