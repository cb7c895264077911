/*
 * Empty final class with no fields or methods.
 */
package app.placeholder5;

public final class Placeholder {
}
