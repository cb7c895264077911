/*
 * Holds a single named int constant in a final class with no behaviour.
 */
package resource.ids;

public final class StyleAttrIds {
    public static final int attrId = 0x7f01007c;
}
