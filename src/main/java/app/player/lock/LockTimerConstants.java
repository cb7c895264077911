/*
 * Empty final class with no members, fields or methods.
 */
package app.player.lock;

public final class LockTimerConstants {}
