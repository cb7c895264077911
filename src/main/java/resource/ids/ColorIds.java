/*
 * Groups four int constants as public static final fields so other code can refer to them by name.
 */
package resource.ids;

public final class ColorIds {
    public static final int colorPrimaryId = 0x7f06005b;
    public static final int colorSecondaryId = 0x7f0604e0;
    public static final int colorTertiaryId = 0x7f0604ef;
    public static final int colorQuaternaryId = 0x7f0604f0;
}
