/*
 * Holds four fixed integer resource identifiers as compile-time constants, grouped in one class.
 */
package app.resources3;

public final class ResourceIdsSetTwo {
    public static final int idFirst = 0x7f120146;
    public static final int idFourth = 0x7f12034c;
    public static final int idSecond = 0x7f12026d;
    public static final int idThird = 0x7f120333;
}
