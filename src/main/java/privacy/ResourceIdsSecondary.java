package privacy;

/**
 * Two public static final int constants, inlined into callers at compile time.
 */
public final class ResourceIdsSecondary {
    public static final int firstResId = 2131558538;

    public static final int secondResId = 2131560321;
}
