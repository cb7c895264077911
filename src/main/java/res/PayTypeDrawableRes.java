package res;

import com.velreren.video.child.R;

/**
 * Close button of the digital-currency account popup, light and dark.
 */
public final class PayTypeDrawableRes {

    public static final int closeIcon = R.drawable.closeIcon;
    public static final int closeIconDark = R.drawable.closeIconDark;

    private PayTypeDrawableRes() {
    }
}
