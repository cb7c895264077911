/*
 * Empty final class with no members, holding no state or behaviour.
 */
package app.interact.choice;

public final class Marker2 {
}
