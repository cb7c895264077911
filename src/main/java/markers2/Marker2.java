/*
 * Declares an empty interface with no methods or constants.
 */
package markers2;

public interface Marker2 {
}
