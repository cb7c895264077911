/*
 * Empty marker whose supertype chain runs through SecondMarker and ThirdMarker to BaseMarker.
 */
package app.marker4;

public interface FourthMarker extends SecondMarker{}
