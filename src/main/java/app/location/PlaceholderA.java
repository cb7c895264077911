/*
 * Declares an empty final class with no declared fields or methods.
 */
package app.location;

public final class PlaceholderA {
}
