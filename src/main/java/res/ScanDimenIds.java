package res;

/**
 * Dimensions of the bank-card scanner: the margin kept between the screen edge and the card frame.
 */
public final class ScanDimenIds {
    public static final int scan_border_width = com.velreren.video.child.R.dimen.scan_border_width;

    private ScanDimenIds() {
    }
}
