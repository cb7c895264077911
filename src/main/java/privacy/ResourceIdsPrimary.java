package privacy;

/**
 * Groups three public static final int constants, which javac inlines into every caller.
 */
public final class ResourceIdsPrimary {
    public static final int primaryViewId = 2131363087;

    public static final int secondaryViewId = 2131367079;

    public static final int tertiaryViewId = 2131368959;
}
