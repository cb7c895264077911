package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, in immersive mode, keeps its content out of the system bars and the
 * display cutout: on each side chosen with {@link #setFitWindows} it takes the window inset of
 * that side as padding. Sides that are not chosen keep no inset padding.
 */
public class FitWindowsRelativeLayout extends RelativeLayout {
    private boolean mFitLeft;
    private boolean mFitTop;
    private boolean mFitRight;
    private boolean mFitBottom;

    public FitWindowsRelativeLayout(Context context) {
        super(context);
    }

    public FitWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWindowsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses the sides that take the window insets as padding, and applies the insets again.
     */
    public void setFitWindows(boolean left, boolean top, boolean right, boolean bottom) {
        mFitLeft = left;
        mFitTop = top;
        mFitRight = right;
        mFitBottom = bottom;
        requestApplyInsets();
    }

    /**
     * Chooses whether only the top side takes the window inset (the other sides keep theirs).
     */
    public void setFitTopWindows(boolean fitTop) {
        mFitTop = fitTop;
        requestApplyInsets();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(mFitLeft ? insets.getSystemWindowInsetLeft() : 0,
                mFitTop ? insets.getSystemWindowInsetTop() : 0,
                mFitRight ? insets.getSystemWindowInsetRight() : 0,
                mFitBottom ? insets.getSystemWindowInsetBottom() : 0);
        return insets;
    }
}
