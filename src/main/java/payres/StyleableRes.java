package payres;

import com.velreren.video.child.R;

/**
 * Styleable attributes of the pay widgets, read through the app's R.
 */
public final class StyleableRes {

    /** The pay loading arc: colour, border width and its start, sweep, max and min angles. */
    public static final int[] SecurityLoadingView = R.styleable.SecurityLoadingView;
    public static final int SecurityLoadingView_color = R.styleable.SecurityLoadingView_color;
    public static final int SecurityLoadingView_borderWidth = R.styleable.SecurityLoadingView_borderWidth;
    public static final int SecurityLoadingView_startAngle = R.styleable.SecurityLoadingView_startAngle;
    public static final int SecurityLoadingView_sweepAngle = R.styleable.SecurityLoadingView_sweepAngle;
    public static final int SecurityLoadingView_maxAngle = R.styleable.SecurityLoadingView_maxAngle;
    public static final int SecurityLoadingView_minAngle = R.styleable.SecurityLoadingView_minAngle;

    private StyleableRes() {
    }
}
