package app.share3;

/**
 * The styleable arrays and indices of the share views' custom attributes.
 */
public final class ShareStyleables {
    public static final int[] RoundedCornerImageView = R.styleable.RoundedCornerImageView;
    public static final int RoundedCornerImageView_corner_mode = R.styleable.RoundedCornerImageView_corner_mode;
    public static final int RoundedCornerImageView_corner_radius = R.styleable.RoundedCornerImageView_corner_radius;
    public static final int[] LinePosterView = R.styleable.LinePosterView;
    public static final int LinePosterView_lps_style = R.styleable.LinePosterView_lps_style;
}
