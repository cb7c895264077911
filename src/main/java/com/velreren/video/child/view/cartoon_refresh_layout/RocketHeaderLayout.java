package com.velreren.video.child.view.cartoon_refresh_layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

/**
 * The pull-to-refresh header that CartoonRefreshLayout slides in from the left: a rocket that turns
 * with the pull, spins while the page refreshes, and is put back when the pull ends.
 */
public class RocketHeaderLayout extends RelativeLayout {
    /** The pull distance in pixels (100dp) at which the header is fully out. */
    public static final int baseWidth = (int) (100 * Resources.getSystem().getDisplayMetrics().density);

    private final ImageView rocketView;

    public RocketHeaderLayout(Context context) {
        super(context);
        rocketView = new ImageView(context);
        rocketView.setImageResource(R.drawable.rocket_rotate_wp);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(rocketView, params);
    }

    /** A pull begins: the rocket starts upright. */
    public void onPullStart(CartoonRefreshLayout layout) {
        rocketView.clearAnimation();
        rocketView.setRotation(0f);
    }

    /** progress is the pull distance over baseWidth; one full pull turns the rocket once. */
    public void setProgress(CartoonRefreshLayout layout, float progress) {
        rocketView.setRotation(progress * 360f);
    }

    /** The pull went past the threshold: the rocket spins until the header is reset or retracted. */
    public void startRefresh(CartoonRefreshLayout layout) {
        RotateAnimation spin = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800L);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        rocketView.startAnimation(spin);
    }

    /** The header goes back without a refresh: the spin stops. */
    public void retract() {
        rocketView.clearAnimation();
    }

    /** Back to the resting state, hidden. */
    public void reset(CartoonRefreshLayout layout) {
        rocketView.clearAnimation();
        rocketView.setRotation(0f);
        setVisibility(GONE);
    }
}
