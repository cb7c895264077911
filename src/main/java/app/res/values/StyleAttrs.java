/*
 * Integer constants for style attribute resource ids, each named after its own value.
 */
package app.res.values;

public final class StyleAttrs {
    
    public static final int attrId2130772082 = 2130772082;
    public static final int attrId2130772083 = 2130772083;
    public static final int attrId2130772084 = 2130772084;
}
