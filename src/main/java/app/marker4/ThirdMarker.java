/*
 * Empty marker interface extending BaseMarker directly; SecondMarker and FourthMarker build on it.
 */
package app.marker4;

public interface ThirdMarker extends BaseMarker {
}
