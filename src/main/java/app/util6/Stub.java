/*
 * Declares an empty final class with no members.
 */
package app.util6;

public final class Stub {
}
