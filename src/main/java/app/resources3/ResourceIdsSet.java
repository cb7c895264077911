/*
 * Holds three fixed integer resource identifiers as compile-time constants.
 */
package app.resources3;

public final class ResourceIdsSet {
    public static final int idSecondary = 0x7f06005b;
    public static final int idPrimary = 0x7f060054;
    public static final int idTertiary = 0x7f060070;
}
