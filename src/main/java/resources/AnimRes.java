package resources;

/**
 * Animation pacing of the VIP cashier's add-on offer dialog (its shine sweep and breathing button),
 * a resource id for AnimationUtils.loadInterpolator. The app holds no interpolator resource of its
 * own, so the offer keeps the platform's plain linear pace.
 */
public final class AnimRes {

    public static final int bundleInterpolator = android.R.anim.linear_interpolator;
}
