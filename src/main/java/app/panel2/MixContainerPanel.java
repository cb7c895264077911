/*
 * Bubble tip that lays a hidden, animated MixContainerRelativeLayout over the base bubble content.
 * When that container shows, the content slides left by its own width and becomes GONE once the
 * slide ends. When it dismisses, the content becomes visible and slides back in from the left.
 * show must call the base show first, because the content view it returns is what the listeners
 * animate. The panel is hidden by default, with a 330dp width and an 82dp right margin.
 */
package app.panel2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.brivolio.widget.MixContainerRelativeLayout;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;

public class MixContainerPanel extends BubbleTip {

    /**
     * Builds the overlay with a fixed resource id and starts it GONE; its listener captures
     * contentView, so each show call creates a fresh overlay bound to that call's content.
     */
    private MixContainerRelativeLayout createMixContainer(Activity activity, RelativeLayout contentView) {
        MixContainerRelativeLayout bubble = new MixContainerRelativeLayout(activity);
        bubble.setId(R.id.mix_container);
        bubble.setAnimated(true);
        bubble.setListener(new MixContainerRelativeLayout.VisibilityListener() {
            @Override
            public void onDismiss() {
                contentView.setVisibility(RelativeLayout.VISIBLE);
                // Starts one content-width off to the left and returns to 0, reversing the slide
                // that onShow performs.
                ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -contentView.getWidth(), 0).start();
            }

            @Override
            public void onShow() {
                // Width is read when the event fires, so the slide distance matches the content's
                // current laid-out width.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, -contentView.getWidth());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hiding only after the slide finishes keeps the content visible while it
                        // moves out.
                        contentView.setVisibility(RelativeLayout.GONE);
                    }
                });
                objectAnimator.start();
            }
        });
        bubble.setVisibility(View.GONE);
        return bubble;
    }

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout container, View anchor, BubbleParams params) {
        RelativeLayout contentView = super.show(activity, container, anchor, params);
        MixContainerRelativeLayout mixContainerRelativeLayout = createMixContainer(activity, contentView);
        // Added after the base content and matching the parent in both directions, so the overlay
        // covers the whole bubble.
        bubbleView.addView(mixContainerRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    @Override
    protected boolean shouldShow() {
        return false;
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        // Uses the screen-level landscape check rather than the activity: 72% of display height in
        // landscape, 65% in portrait.
        return (int) (ScreenUtil.isLandscapeScreen() ? ScreenUtil.getDisplayHeight(activity) * 0.72f : ScreenUtil.getDisplayHeight(activity) * 0.65f);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 330);
    }

    @Override
    protected int getRightMargin() {
        return DensityUtil.dpToPx(null, 82);
    }
}
