package resources;

/**
 * Animation resources of the VIP cashier dialogs, each the app's R anim of the same use.
 */
public final class AnimRes {

    /** The pace of the shine that sweeps across the retain dialogs' pay button. */
    public static final int shineInterpolator = com.velreren.video.child.R.anim.shine_interpolator;
}
