/*
 * Empty marker interface that declares no methods.
 */
package markers;

public interface Marker2 {}
