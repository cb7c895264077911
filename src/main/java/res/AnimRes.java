package res;

/**
 * The styleable arrays and indices of the pay SDK's loading views: the circle spinner reads the
 * shared circle loading attributes, the progress bar its own.
 */
public final class AnimRes {
    public static final int[] circleLoadingView = R.styleable.CircleLoadingView;
    public static final int circleLoadingViewDiameter = R.styleable.CircleLoadingView_clvDiameter;
    public static final int circleLoadingViewPadding = R.styleable.CircleLoadingView_clvInset;
    public static final int circleLoadingViewColor = R.styleable.CircleLoadingView_clvColor;
    public static final int circleLoadingViewMeasureOnLayout = R.styleable.CircleLoadingView_clvAutoResize;
    public static final int circleLoadingViewAnimateOnVisible = R.styleable.CircleLoadingView_clvStartOnVisible;
    public static final int circleLoadingViewStrokeWidth = R.styleable.CircleLoadingView_clvStrokeWidth;

    public static final int[] loadingProgressBar = R.styleable.LoadingProgressBar;
    public static final int loadingProgressBarColor = R.styleable.LoadingProgressBar_color;
    public static final int loadingProgressBarStrokeWidth = R.styleable.LoadingProgressBar_strokeWidth;
    public static final int loadingProgressBarStartAngle = R.styleable.LoadingProgressBar_startAngle;
    public static final int loadingProgressBarSweepAngle = R.styleable.LoadingProgressBar_sweepAngle;
    public static final int loadingProgressBarSweepEnd = R.styleable.LoadingProgressBar_sweepEnd;
    public static final int loadingProgressBarSweepStart = R.styleable.LoadingProgressBar_sweepStart;
}
