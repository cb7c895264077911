/*
 * Empty final class in the constants package that declares no fields or methods.
 */
package app.constants;

public final class Placeholder {
}
