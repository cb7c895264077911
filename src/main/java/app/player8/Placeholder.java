/*
 * Declares an empty final class with no fields or methods.
 */
package app.player8;

public final class Placeholder {
}
