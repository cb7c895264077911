/*
 * Declares an interface with no members, usable as a type marker.
 */
package common.listener;

public interface Event2 {
}
