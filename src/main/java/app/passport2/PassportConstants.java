/*
 * Declares an empty final class; it holds no constants or methods.
 */
package app.passport2;

public final class PassportConstants {
}
