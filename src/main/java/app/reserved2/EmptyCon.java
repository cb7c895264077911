/*
 * Final class with no members, so it carries no state or behavior.
 */
package app.reserved2;

public final class EmptyCon {
}
