package app.resources5;

/**
 * Holds three fixed resource ids, assigned once in the static block and never changed afterwards.
 */
public final class ResourceIds {
    public static final int firstResId ;

    public static final int secondResId ;

    public static final int thirdResId ;

    static {
        firstResId = 0x7f060054;

        secondResId = 0x7f0606b9;

        thirdResId = 0x7f0606c6;

    }

    /**
     * The skin views' default colour, used when a view's XML gives none.
     */
    public static final int defaultSkinColor = com.velreren.video.child.R.color.defaultTintColor;
}
