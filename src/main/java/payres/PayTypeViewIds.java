package payres;

/**
 * Views of the pay type row layout (PayTypeLayouts.payTypeItem).
 */
public final class PayTypeViewIds {

    public static final int container = com.velreren.video.child.R.id.payTypeContainer;
    public static final int icon = com.velreren.video.child.R.id.payTypeIcon;
    public static final int checkIcon = com.velreren.video.child.R.id.payTypeCheck;
    public static final int name = com.velreren.video.child.R.id.payTypeName;
    public static final int promotion = com.velreren.video.child.R.id.payTypePromotion;

    private PayTypeViewIds() {
    }
}
