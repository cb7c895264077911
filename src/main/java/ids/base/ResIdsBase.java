/*
 * Holds two consecutive int id constants; secondId is firstId plus one.
 */
package ids.base;

public final class ResIdsBase {
    public static final int firstId = 2131166192;
    public static final int secondId = 2131166193;
}
