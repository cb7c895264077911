package res;

import com.velreren.video.child.R;

/**
 * Style ids of the player's mask layers: the VIP coupon dialog uses the app's common dialog style.
 */
public final class StyleIds {

    public static final int vipDialogTheme = R.style.common_dialog;
}
