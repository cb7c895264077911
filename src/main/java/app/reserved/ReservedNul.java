/*
 * Declares an empty final class with no members of its own.
 */
package app.reserved;

public final class ReservedNul {}
