package app.res.drawable;

/**
 * Drawable resource ids kept as compile-time constants. Each value has to equal the id the
 * resource table assigns.
 */
public final class DrawableIds {
    
    public static final int drawableId2131231701 = 2131231701;
    public static final int drawableId2131231704 = 2131231704;
    /** A bubble tip's action icon that leads on (icon type 2). */
    public static final int firstResId = com.velreren.video.child.R.drawable.vector_base_arrow_right;
    /** A bubble tip's action icon that closes it (icon type 1). */
    public static final int secondResId = com.velreren.video.child.R.drawable.vector_base_close;
    /** The blurred background a panel over the player shows while its cover image has none. */
    public static final int posture_blur_default = com.velreren.video.child.R.drawable.gaussian_blur_background;
}
