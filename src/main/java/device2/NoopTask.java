/*
 * Declares an abstract Runnable with no members, so each subclass must supply its own run.
 */
package device2;

abstract class NoopTask implements Runnable {
}
