/*
 * Holds one fixed integer resource id for an icon.
 */
package app.resource.ids;

public final class ResIdsSecond {
    public static final int iconId = 2131558616;
}
