/*
 * Declares an empty final class with no members or constants.
 */
package app.dialog2;

public final class Constants {
}
