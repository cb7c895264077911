/*
 * Declares an empty final class with no declared members or state.
 */
package app.sleeptimer;

public final class PlayerHelper4 {
}
