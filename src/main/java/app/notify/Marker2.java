/*
 * Declares an empty interface with no methods, constants or type parameters.
 */
package app.notify;

public interface Marker2 {
}
