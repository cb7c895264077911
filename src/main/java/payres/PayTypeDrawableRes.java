package payres;

/**
 * Check marks of the cashier pay-type rows (selected / not selected), the app's common payment
 * check drawables.
 */
public final class PayTypeDrawableRes {

    public static final int checkSelected = com.velreren.video.child.R.drawable.p_common_payment_checked;
    public static final int checkUnselected = com.velreren.video.child.R.drawable.p_common_payment_unchecked;

    private PayTypeDrawableRes() {
    }
}
