/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.pingback3;

public final class PingbackHolderThree {
}
