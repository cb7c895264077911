/*
 * Empty marker interface extending BaseMarker directly, adding no methods of its own.
 */
package app.marker4;

public interface FirstMarker extends BaseMarker{}
