/*
 * Declares an interface with no members, so any class can implement it.
 */
package net.ralnodor;

public interface Connection2 {
}
