/*
 * Two consecutive int id constants, sharing field names with ids.base.ResIdsBase but holding other
 * values.
 */
package ids.extra;

public final class ResIdsPrimary {
    public static final int firstId = 2131101358;
    public static final int secondId = 2131101359;
}
