/*
 * Holds two named int constants in a final class with no behaviour.
 */
package resource.ids;

public final class StringIds {
    public static final int firstId = 0x7f1203d3;
    public static final int secondId = 0x7f1203d4;
}
