/*
 * Declares ReservedStub4, an empty final class with no members.
 */
package app.device6;

public final class ReservedStub4 {
}
