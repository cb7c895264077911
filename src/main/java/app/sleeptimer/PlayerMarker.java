/*
 * Declares an empty interface with no methods or constants of its own.
 */
package app.sleeptimer;

public interface PlayerMarker {}
