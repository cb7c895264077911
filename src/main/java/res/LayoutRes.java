package res;

public final class LayoutRes {
    /**
     * Resource id kept here as a fixed int.
     */
    public static final int layoutResId = 2131034112;

    /** The vip gift animation view (VipAnimationView): root "base" with the image "animation_img". */
    public static final int view_vip_animation = com.velreren.video.child.R.layout.view_vip_animation;
}
