/*
 * An empty final class in the player package; it declares no constants.
 */
package app.child.growth;

public final class PlayerConstants {
}
