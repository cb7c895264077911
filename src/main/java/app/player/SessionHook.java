/*
 * Empty interface in the player package that declares no methods.
 */
package app.player;

public interface SessionHook {
}
