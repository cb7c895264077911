/*
 * Empty marker interface extending ThirdMarker, and so also a BaseMarker, with no methods.
 */
package app.marker4;

public interface SecondMarker extends ThirdMarker {
}
