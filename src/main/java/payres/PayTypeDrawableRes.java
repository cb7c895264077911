package payres;

/**
 * The pay type row's check mark drawables, selected and unselected (the app's payTypeChecked and
 * payTypeUnchecked, as the pay type info list shows them).
 */
public final class PayTypeDrawableRes {

    public static final int checkSelected = com.velreren.video.child.R.drawable.payTypeChecked;
    public static final int checkUnselected = com.velreren.video.child.R.drawable.payTypeUnchecked;

    private PayTypeDrawableRes() {
    }
}
