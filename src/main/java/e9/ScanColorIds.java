package e9;

/**
 * Colors of the bank-card scanner's frame overlay: the corner marks and the dimmed area around
 * the card frame.
 */
public final class ScanColorIds {
    public static final int cornerColor = com.velreren.video.child.R.color.scan_corner_color;
    public static final int maskColor = com.velreren.video.child.R.color.scan_mask_color;

    private ScanColorIds() {
    }
}
