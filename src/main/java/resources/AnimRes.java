package resources;

/**
 * Animation resources of the VIP cashier dialogs, each the app's R anim of the same use, or a
 * resource id for AnimationUtils.loadInterpolator.
 */
public final class AnimRes {

    /** The pace of the shine that sweeps across the retain dialogs' pay button. */
    public static final int shineInterpolator = com.velreren.video.child.R.anim.shine_interpolator;

    /**
     * The add-on offer dialog's shine sweep and breathing button: the app holds no interpolator
     * resource of its own for it, so the offer keeps the platform's plain linear pace.
     */
    public static final int bundleInterpolator = android.R.anim.linear_interpolator;
}
