/*
 * Declares an empty final class with no fields or methods.
 */
package app.debug2;

public final class UnusedHolder {
}
