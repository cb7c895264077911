package e9;

/**
 * Dimensions of the bank-card scanner's frame overlay: the length of the corner marks and the
 * width of their stroke.
 */
public final class ScanDimenIds {
    public static final int cornerLength = com.velreren.video.child.R.dimen.scan_corner_length;
    public static final int strokeWidth = com.velreren.video.child.R.dimen.scan_corner_stroke_width;

    private ScanDimenIds() {
    }
}
