/*
 * Declares an empty final class that has no members.
 */
package app.dialog7;

public final class PlaceholderB {}
