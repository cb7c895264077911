/*
 * Holds three fixed integer identifiers for use elsewhere by field name.
 */
package res.ids;

public final class StringIds2 {
    public static final int stringA = 0x7f0604a4;
    public static final int stringB = 0x7f060512;
    public static final int stringC = 0x7f0606cc;
}
