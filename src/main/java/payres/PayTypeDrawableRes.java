package payres;

/**
 * Check marks of the cashier pay-type rows (selected / not selected), the app's common payment
 * check drawables.
 */
public final class PayTypeDrawableRes {

    public static final int checkSelected = com.velreren.video.child.R.drawable.p_common_payment_checked;
    public static final int checkUnselected = com.velreren.video.child.R.drawable.p_common_payment_unchecked;
    public static final int checkedIcon = com.velreren.video.child.R.drawable.checkedIcon;
    public static final int checkedIconDark = com.velreren.video.child.R.drawable.checkedDark;
    public static final int uncheckedIcon = com.velreren.video.child.R.drawable.uncheckedIcon;
    public static final int uncheckedIconDark = com.velreren.video.child.R.drawable.uncheckedDark;

    private PayTypeDrawableRes() {
    }
}
