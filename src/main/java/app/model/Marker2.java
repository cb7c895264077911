/*
 * An empty marker interface with no members, for types to implement.
 */
package app.model;


public interface Marker2 {
}
