package res;

public final class LayoutRes {
    /**
     * Resource id kept here as a fixed int.
     */
    public static final int layoutResId = 2131034112;

    /** The vip gift animation view (VipAnimationView): root "base" with the image "animation_img". */
    public static final int view_vip_animation = com.velreren.video.child.R.layout.view_vip_animation;

    /** The red packet floats with one, two and three packets (VipSendOnePackageView and its kin). */
    public static final int vip_send_one_package_view = com.velreren.video.child.R.layout.vip_send_one_package_view;
    public static final int vip_send_two_package_view = com.velreren.video.child.R.layout.vip_send_two_package_view;
    public static final int vip_send_three_package_view = com.velreren.video.child.R.layout.vip_send_three_package_view;
}
