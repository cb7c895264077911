package privacy;

/**
 * Holds one public compile-time int constant named contentResId, inlined into callers.
 */
public final class ResourceIdsCommon {
    public static final int contentResId = 2131099740;
}
