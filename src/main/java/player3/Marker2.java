/*
 * An empty interface: implementing it adds a type and no methods.
 */
package player3;

public interface Marker2 {
}
