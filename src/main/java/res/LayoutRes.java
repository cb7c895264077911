package res;

public final class LayoutRes {
    /**
     * Resource id kept here as a fixed int.
     */
    public static final int layoutResId = 2131034112;
}
