/*
 * Holds a single named int constant in a final class with no behaviour.
 */
package resource.ids;

public final class LayoutIds2 {
    public static final int layoutId = 0x7f03000c;
}
