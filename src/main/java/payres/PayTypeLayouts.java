package payres;

/**
 * Layout of one pay type row (icon, name, promotion, check mark).
 */
public final class PayTypeLayouts {

    public static final int payTypeItem = com.velreren.video.child.R.layout.pay_type_item;

    private PayTypeLayouts() {
    }
}
