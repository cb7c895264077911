/*
 * Declares an empty interface with no methods.
 */
package log.format;

public interface Marker2 {
}
